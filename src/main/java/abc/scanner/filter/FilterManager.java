/*
 * Holds the app-wide list of seven filters, renders their palette thumbnails, and offers a
 * synchronous auto enhancement for a bitmap or a file. initFilters fills the static list once.
 * resetSelection and the adapter index into it, so initFilters must run first; autoFilter calls it
 * itself. generatePreviews shrinks the source until its shorter side is 140 and applies each
 * filter in list order on an io thread. It stores each result in the item's preview field, then
 * calls back on the main thread. FilterFragment and PaletteAdapter read this same list and its
 * selected flags.
 */
package abc.scanner.filter;

import app.scanner.MyApplication;

import android.content.Context;
import android.graphics.Bitmap;

import com.itextpdf.text.PageSize;
import com.ruelaparicio.smartscanner.R;

import io.reactivex.android.schedulers.AndroidSchedulers;

import abc.scanner.util.ImageUtil;
import abc.scanner.util.Logger;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGrayscaleFilter;

public class FilterManager {
    /**
     * Order matters: index 0 is the original (type 1) and index 1 the auto enhancement (type 2)
     * used by autoFilter. Types do not follow positions; gray, type 3, is at index 5.
     */
    public static List<FilterItem> filters = new ArrayList<>();

    /**
     * Held only while the Observable is created and subscribed; the rendering runs afterwards on
     * an io thread outside it.
     */
    private static Object lock = new Object();

    public static void generatePreviews(Bitmap originalImage, FilterView listener) {
        synchronized (lock) {
            Logger.logDebug("FilterPrefab", "开始生成预览：" + originalImage);
            io.reactivex.Observable.create(new io.reactivex.ObservableOnSubscribe<Integer>() {
                @Override
                public void subscribe(io.reactivex.ObservableEmitter<Integer> e) {
                    Logger.logDebug("FilterPrefab", "缩小图片:");
                    Bitmap scaledImage;
                    // Example: 1080x1440 keeps width 140 and gets height 1440 / (1080 / 140) = 186
                    // after truncation; 1440x1080 gives 186x140.
                    int previewWidth = 140;
                    int previewHeight = 140;
                    if (originalImage.getWidth() < originalImage.getHeight()) {
                        previewHeight = (int) (originalImage.getHeight() / (originalImage.getWidth() / (float) previewWidth));
                    } else {
                        previewWidth = (int) (originalImage.getWidth() / (originalImage.getHeight() / (float) previewHeight));
                    }
                    scaledImage = Bitmap.createScaledBitmap(originalImage, previewWidth, previewHeight, true);
                    // A separate GPUImage on the application context, so the fragment's on-screen
                    // instance is untouched.
                    GPUImage imageFilter = new GPUImage(MyApplication.getInstance());
                    imageFilter.setImage(scaledImage);
                    for (int i = 0; i < filters.size(); i++) {
                        // The black-and-white filter must be given the same scaled image before it
                        // renders.
                        if (filters.get(i).type == 4) {
                            ((BlackWhiteFilter) filters.get(i).filter).setBitmap(scaledImage);
                        }
                        imageFilter.setFilter(filters.get(i).filter);
                        // Written from the io thread; rows pick it up when the adapter is created
                        // or refreshed in onPreviewCreated.
                        filters.get(i).preview = imageFilter.getBitmapWithFilterApplied();
                        Logger.logDebug("FilterPrefab", "渲染第" + i + "张预览完成");
                        e.onNext(i);
                    }
                    Logger.logDebug("FilterPrefab", "生成预览完成！");
                    // Releases the image held by this GPUImage once all thumbnails are rendered.
                    imageFilter.deleteImage();
                    e.onComplete();

                }
            }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new io.reactivex.Observer<Integer>() {
                private io.reactivex.disposables.Disposable disposable;

                @Override
                public void onSubscribe(io.reactivex.disposables.Disposable d) {
                    disposable = d;
                }

                @Override
                public void onComplete() {
                    // Disposes its own subscription, then notifies the view. onError notifies as
                    // well, so the loading dialog is dismissed either way.
                    disposable.dispose();
                    if (listener != null)
                        listener.onPreviewCreated();
                }

                @Override
                public void onNext(Integer integer) {
                }

                @Override
                public void onError(Throwable e) {
                    if (listener != null)
                        listener.onPreviewCreated();
                }
            });
        }
    }

    /**
     * Returns at once when the list has entries, so every fragment can call it. Names come from
     * application string resources, and only the original entry starts selected.
     */
    public static void initFilters() {
        if (filters.size() > 0)
            return;
        GPUImageFilterGroup originalGroup = new GPUImageFilterGroup();
        originalGroup.addFilter(new GPUImageFilter());
        filters.add(new FilterItem(1, MyApplication.getInstance().getString(R.string.filter_original), originalGroup,true));
        filters.add(new FilterItem(2, MyApplication.getInstance().getString(R.string.filter_auto), new EnhanceFilterGroup()));
        filters.add(new FilterItem(4, MyApplication.getInstance().getString(R.string.filter_black_white), new BlackWhiteFilter()));
        filters.add(new FilterItem(5, MyApplication.getInstance().getString(R.string.filter_lighten), new LightenFilter()));
        filters.add(new FilterItem(6, MyApplication.getInstance().getString(R.string.filter_enhance), new EnhanceFilter()));
        GPUImageFilterGroup grayGroup = new GPUImageFilterGroup();
        grayGroup.addFilter(new GPUImageGrayscaleFilter());
        filters.add(new FilterItem(3, MyApplication.getInstance().getString(R.string.filter_gray), grayGroup));
        filters.add(new FilterItem(7, MyApplication.getInstance().getString(R.string.filter_detect), new DetectFilter()));
    }

    /**
     * Index 0 is the original filter; throws when initFilters has not filled the list.
     */
    public static void resetSelection(){
        for (int i = 0; i < filters.size(); i++) {
            filters.get(i).selected=false;
        }
        filters.get(0).selected = true;
    }

    /**
     * Applies index 1, the contrast-and-saturation group, on the calling thread and returns the
     * rendered bitmap.
     */
    public static Bitmap autoFilter(Context context, Bitmap origin){
        Logger.logDebug("FilterPrefab", "autoFilter:");
        initFilters();
        GPUImage imageFilter = new GPUImage(context);
        imageFilter.setImage(origin);
        imageFilter.setFilter(filters.get(1).filter);
        return imageFilter.getBitmapWithFilterApplied();
    }

    public static Bitmap autoFilterFromPath(Context context, String srcPath) {
        Logger.logDebug("FilterPrefab", "autoFilter:" + srcPath);
        long timeCount = System.currentTimeMillis();
        // The size passed to loadBitmap is the right edge of iText's A3 page size, in points.
        Bitmap origin = ImageUtil.loadBitmap(srcPath, (int) PageSize.A3.getRight());
        Logger.logDebug("FilterPrefab", "bitmap decode time:" + (System.currentTimeMillis() - timeCount));
        return autoFilter(context, origin);
    }
}
