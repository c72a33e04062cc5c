package abc.scanner.filter;

import app.scanner.MyApplication;

import android.content.Context;
import android.graphics.Bitmap;

import com.itextpdf.text.PageSize;
import com.ruelaparicio.smartscanner.R;

import d.c.i.b.a_2;

import abc.scanner.util.ImageUtil;
import abc.scanner.util.Logger;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.f_2;
import jp.co.cyberagent.android.gpuimage.i_2;

public class FilterManager {
    public static List<FilterItem> filters = new ArrayList<>();

    private static Object lock = new Object();

    public static void generatePreviews(Bitmap originalImage, FilterView listener) {
        synchronized (lock) {
            Logger.logDebug("FilterPrefab", "开始生成预览：" + originalImage);
            d.c.c_2.a(new d.c.e_2<Integer>() {
                @Override
                public void a(d.c.d_2<Integer> e) {
                    Logger.logDebug("FilterPrefab", "缩小图片:");
                    Bitmap originalImage_;
                    int previewWidth = 140;
                    int previewHeight = 140;
                    if (originalImage.getWidth() < originalImage.getHeight()) {
                        previewHeight = (int) (originalImage.getHeight() / (originalImage.getWidth() / (float) previewWidth));
                    } else {
                        previewWidth = (int) (originalImage.getWidth() / (originalImage.getHeight() / (float) previewHeight));
                    }
                    originalImage_ = Bitmap.createScaledBitmap(originalImage, previewWidth, previewHeight, true);
                    GPUImage imageFilter = new GPUImage(MyApplication.getInstance());
                    imageFilter.setImage(originalImage_);
                    for (int i = 0; i < filters.size(); i++) {
                        if (filters.get(i).type == 4) {
                            ((BlackWhiteFilter) filters.get(i).filter).setBitmap(originalImage_);
                        }
                        imageFilter.setFilter(filters.get(i).filter);
                        filters.get(i).preview = imageFilter.b();
                        Logger.logDebug("FilterPrefab", "渲染第" + i + "张预览完成");
                        e.a(i);
                    }
                    Logger.logDebug("FilterPrefab", "生成预览完成！");
                    imageFilter.a();
                    e.onComplete();

                }
            }).b(d.c.n.a_2.b()).a(a_2.a()).a(new d.c.g_2<Integer>() {
                private d.c.j.b_2 disposable;

                @Override
                public void a(d.c.j.b_2 d) {
                    disposable = d;
                }

                @Override
                public void onComplete() {
                    disposable.b();
                    if (listener != null)
                        listener.onPreviewCreated();
                }

                @Override
                public void a(Integer integer) {
                }

                @Override
                public void a(Throwable e) {
                }
            });
        }
    }

    public static void initFilters() {
        if (filters.size() > 0)
            return;
        GPUImageFilterGroup filterGroup0 = new GPUImageFilterGroup();
        filterGroup0.addFilter(new f_2());
        filters.add(new FilterItem(1, MyApplication.getInstance().getString(R.string.filter_original), filterGroup0,true));
        filters.add(new FilterItem(2, MyApplication.getInstance().getString(R.string.filter_auto), new EnhanceFilterGroup()));
        filters.add(new FilterItem(4, MyApplication.getInstance().getString(R.string.filter_black_white), new BlackWhiteFilter()));
        filters.add(new FilterItem(5, MyApplication.getInstance().getString(R.string.filter_lighten), new LightenFilter()));
        filters.add(new FilterItem(6, MyApplication.getInstance().getString(R.string.filter_enhance), new EnhanceFilter()));
        GPUImageFilterGroup filterGroup1 = new GPUImageFilterGroup();
        filterGroup1.addFilter(new i_2());
        filters.add(new FilterItem(3, MyApplication.getInstance().getString(R.string.filter_gray), filterGroup1));
        filters.add(new FilterItem(7, MyApplication.getInstance().getString(R.string.filter_detect), new DetectFilter()));
    }

    public static void resetSelection(){
        for (int i = 0; i < filters.size(); i++) {
            filters.get(i).selected=false;
        }
        filters.get(0).selected = true;
    }

    public static Bitmap autoFilter(Context context, Bitmap origin){
        Logger.logDebug("FilterPrefab", "autoFilter:");
        initFilters();
        GPUImage imageFilter = new GPUImage(context);
        imageFilter.setImage(origin);
        imageFilter.setFilter(filters.get(1).filter);
        return imageFilter.b();
    }

    public static Bitmap autoFilterFromPath(Context context, String srcPath) {
        Logger.logDebug("FilterPrefab", "autoFilter:" + srcPath);
        long timeCount = System.currentTimeMillis();
        Bitmap origin = ImageUtil.loadBitmap(srcPath, (int) PageSize.A3.getRight());
        Logger.logDebug("FilterPrefab", "bitmap decode time:" + (System.currentTimeMillis() - timeCount));
        return autoFilter(context, origin);
    }
}
