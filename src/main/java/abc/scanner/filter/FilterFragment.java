/*
 * Shows a document image on a GPUImage-backed GL surface. The user picks one of the shared
 * FilterManager filters from a horizontal palette of thumbnails, and the filtered image is written
 * back over the document's crop file. onViewCreated loads the image, starts background thumbnail
 * rendering and attaches GPUImage; onPreviewCreated then builds or refreshes the palette. Palette
 * taps reach onFilterSelected, which swaps the live filter. saveFilter renders the full-size
 * result on an io thread, stores the file and the Doc, and finishes the activity. resetImage and
 * onCropBack replace the working bitmap and re-run thumbnail generation against the static filter
 * list that PaletteAdapter also reads.
 */
package abc.scanner.filter;

import app.scanner.MyApplication;
import abc.scanner.base.BaseFragment;
import abc.scanner.docs.SubDocActivity;
import abc.scanner.edit.EditActivity;
import abc.scanner.entity.Doc;
import abc.scanner.util.FileUtil;
import abc.scanner.util.ImageUtil;
import abc.scanner.util.Logger;
import abc.scanner.util.ToastUtils;
import abc.scanner.mix.MyIntent;
import abc.scanner.preview.PreviewWrapper;
import app.scanner.view.LoadingDialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ruelaparicio.smartscanner.R;

import java.io.ByteArrayOutputStream;
import java.io.File;

import jp.co.cyberagent.android.gpuimage.GPUImage;

/**
 * filter fragment
 *
 */
public class FilterFragment extends BaseFragment implements FilterView, EditActivity.EditPage {
    private Unbinder unbinder;
    private PaletteAdapter paletteAdapter;
    private FilterPresenter presenter;
    /**
     * Looked up in the host activity's layout, not this fragment's view, and only when a bitmap
     * was loaded; null otherwise.
     */
    private GLSurfaceCompatView glSurfaceView;
    @BindView(R.id.palette_recycler_view)
    RecyclerView paletteView;
    /**
     * When true, a successful save opens SubDocActivity for the doc before the activity finishes.
     */
    private boolean fromMain = false;
    /**
     * Created lazily by showLoading and reused; hideLoading and onDetach dismiss it only if it
     * exists.
     */
    LoadingDialog loadingDialog;

    private void hideLoading() {
        if (loadingDialog != null)
            loadingDialog.dismissLoading();
    }

    private void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity());
        }
        loadingDialog.showDefaultLoading();
    }

    /**
     * Set only by newInstanceForPreview and held in a field rather than in the arguments, so a
     * fragment rebuilt from its arguments has none. Every palette tap is forwarded to it.
     */
    private FilterSelectionListener listener;

    /**
     * Draws the live image into glSurfaceView and is also the lock object in applyFilter; stays
     * null when the bitmap fails to load.
     */
    GPUImage gpuImage;
    /**
     * Filter currently set on gpuImage; onViewCreated starts it at list index 0, the type 1
     * original.
     */
    FilterItem selectedFilter;
    private Doc doc;
    /**
     * Full-size working image. onViewCreated loads it only when null, so it survives view
     * recreation; saveFilter recycles it once the filtered copy exists.
     */
    private Bitmap bitmap;

    public FilterItem getSelectedFilter() {
        return selectedFilter;
    }

    /**
     * Renders selectedFilter over the whole working bitmap, independent of the on-screen surface;
     * saveFilter calls it from its io thread.
     */
    public Bitmap getFilteredBitmap() {
        return applyFilter(bitmap);
    }

    /**
     * Set from the preview_wrapper argument; supplies the Doc when no Doc argument was given, and
     * receives the rotation and the chosen filter.
     */
    @Nullable
    private PreviewWrapper previewWrapper;

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_filter, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls paletteView, which onPreviewCreated checks when thumbnails finish after
        // the view is gone.
        unbinder.unbind();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dismisses a dialog left showing, for example when onViewCreated finished the activity
        // after showLoading because the file was missing.
        if (loadingDialog != null)
            loadingDialog.dismissLoading();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fills the shared static list on first use only; later calls return at once because it is
        // non-empty.
        FilterManager.initFilters();
        unbinder = ButterKnife.bind(this, view);
        Bundle bundle = getArguments();
        if (bundle != null) {
            previewWrapper = bundle.getParcelable("preview_wrapper");
            // newInstanceForDoc stores the Doc under the key bitmap, and a Doc from the arguments
            // wins over the wrapper's doc.
            doc = bundle.getParcelable("bitmap");
            fromMain = bundle.getBoolean("from_main", false);
        }
        if (doc == null && previewWrapper != null) {
            doc = previewWrapper.doc;
        }
        if (doc == null) {
            Logger.logWarning(TAG, "init: doc is null, finish.");
            finishActivity();
            return;
        }
        if (presenter == null) {
            // FilterPresenterImpl's constructor calls setPresenter on this view, so presenter ends
            // up set by both paths.
            presenter = new FilterPresenterImpl(this);
        }
        // Shown before the file check, so the early return below leaves the dialog for onDetach to
        // dismiss.
        showLoading();
        String path = FileUtil.getExistingPath(doc);
        if (TextUtils.isEmpty(path)) {
            ToastUtils.showToast(getActivity(), R.string.file_not_exist);
            finishActivity();
            return;
        }
        // Only logged here; rotation by EXIF is applied in resetImage.
        int exifOrientation = ImageUtil.getExifRotation(path);
        Logger.logDebug(TAG, "exifOrientation:" + exifOrientation);
        selectedFilter = FilterManager.filters.get(0);
        if (bitmap == null) {
            bitmap = ImageUtil.loadBitmap(path, 1440);
        }
        if (bitmap != null) {
            // Marks index 0 in the shared list so the palette highlights the same entry as
            // selectedFilter, whatever an earlier session left selected.
            FilterManager.resetSelection();
            // Rendering runs on an io thread; completion or failure calls onPreviewCreated, which
            // hides the dialog and builds the palette.
            FilterManager.generatePreviews(bitmap, this);
            gpuImage = new GPUImage(getActivity());
            glSurfaceView = getActivity().findViewById(R.id.filter_view);
            // Lets GLSurfaceCompatView fit itself to the bitmap's aspect ratio when it is
            // measured.
            glSurfaceView.setContentSize(bitmap.getWidth(), bitmap.getHeight());
            gpuImage.setGLSurfaceView(glSurfaceView);
            gpuImage.setScaleType(GPUImage.ScaleType.CENTER_INSIDE);
            gpuImage.setImage(bitmap);
        }
        Logger.logDebug(TAG, "onViewCreated");
    }

    /**
     * Holds the gpuImage lock so renders on the shared instance run one at a time. A type 4 filter
     * is first given the input bitmap and set on gpuImage again. The GPU result is compressed to a
     * quality-100 JPEG and decoded, so the returned bitmap is a new opaque copy.
     */
    public Bitmap applyFilter(Bitmap input) {
        synchronized (gpuImage) {
            if (selectedFilter.type == 4) {
                ((BlackWhiteFilter) selectedFilter.filter).setBitmap(input);
                gpuImage.setFilter(selectedFilter.filter);
            }
            Bitmap bm = gpuImage.getBitmapWithFilterApplied(input);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bm.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            byte[] byteArray = stream.toByteArray();
            bm = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
            return bm;
        }
    }

    /**
     * Called on the main thread when thumbnails finish or fail. The first call wires a horizontal
     * palette adapter back to this fragment. Later calls, after resetImage or onCropBack, refresh
     * the thumbnails and set selectedFilter on gpuImage again for the new image.
     */
    @Override
    public void onPreviewCreated() {
        hideLoading();
        if (paletteView == null) {
            Logger.logWarning(TAG, "createPreviewComplete: paletteView is null. Ignore it.");
            return;
        }
        if (paletteAdapter == null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            paletteView.setLayoutManager(layoutManager);
            paletteAdapter = new PaletteAdapter();
            paletteAdapter.setListener(this);
            paletteView.setAdapter(paletteAdapter);
        } else {
            paletteAdapter.notifyDataSetChanged();
            if (selectedFilter != null)
                gpuImage.setFilter(selectedFilter.filter);
        }
    }

    private String TAG = "FilterFragment";

    /**
     * Entry for preview pages: the doc comes from the wrapper, and selection changes are reported
     * to listener.
     */
    public static FilterFragment newInstanceForPreview(PreviewWrapper previewWrapper, FilterSelectionListener listener) {
        FilterFragment fragment = new FilterFragment();
        fragment.listener = listener;
        Bundle bundle = new Bundle();
        bundle.putParcelable("preview_wrapper", previewWrapper);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Entry for a stored Doc; fromMain decides whether saving opens SubDocActivity.
     */
    public static FilterFragment newInstanceForDoc(Doc doc, boolean fromMain) {
        FilterFragment fragment = new FilterFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("from_main", fromMain);
        bundle.putParcelable("bitmap", doc);
        fragment.setArguments(bundle);
        return fragment;
    }

    private boolean fromSingle;

    /**
     * Filtering and file writing run on an io thread. The Doc is saved to the database and the
     * result set only on the main thread after the file is written. Once a filtered copy is made,
     * the working bitmap is recycled and can no longer be drawn. Success finishes the activity;
     * failure only shows a toast.
     */
    public void saveFilter(boolean fromSingle) {
        Logger.logDebug(TAG, "save filter");
        this.fromSingle = fromSingle;
        showLoading();
        io.reactivex.Observable.create(new io.reactivex.ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(io.reactivex.ObservableEmitter<Integer> emitter) {
                Bitmap bitmap = null;
                // With no selection, the unfiltered working bitmap is written as is.
                if (selectedFilter != null) {
                    bitmap = getFilteredBitmap();
                    FilterFragment.this.bitmap.recycle();
                } else {
                    bitmap = FilterFragment.this.bitmap;
                }
                if (bitmap != null) {
                    Logger.logDebug(TAG, "save filter bitmap:" + bitmap.getWidth() + "x" + bitmap.getHeight());
                    // Overwrites the doc's existing crop file, and cropPath is made absolute
                    // before the Doc is stored.
                    File file = new File(doc.cropPath);
                    doc.cropPath = file.getAbsolutePath();
                    FileUtil.saveBitmap(file, bitmap);
                    bitmap.recycle();
                    // A single value signals success; onNext on the main thread does the database
                    // and navigation work.
                    emitter.onNext(0);
                    emitter.onComplete();
                } else {
                    emitter.onError(new Exception("export image error"));
                }
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.Observer<Integer>() {
            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable d) {

            }

            @Override
            public void onNext(Integer integer) {
                hideLoading();
                new MyIntent().putExtra("CROP_BACK", doc);
                MyApplication.getInstance().getDatabase().getDocDao().save(doc);
                setActivityResult(Activity.RESULT_OK);
                if (fromMain) {
                    Intent intent = new MyIntent(getActivity(), SubDocActivity.class);
                    intent.putExtra("doc", doc);
                    // Receives fromMain, which is always true inside this branch.
                    intent.putExtra("show_rating", fromMain);
                    intent.putExtra("from_single", fromSingle);
                    startActivity(intent);
                }
                finishActivity();

            }

            @Override
            public void onError(Throwable e) {
                hideLoading();
                ToastUtils.showToast(getActivity(), R.string.save_fail);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Reloads the image from path and relies on previewWrapper being non-null. After the wrapper's
     * rotation is reset, the image is rotated by the EXIF rotation plus the wrapper's rotation.
     * Example: EXIF 90 plus 0 rotates by 90, while a sum of 0 uses the decoded bitmap directly. It
     * then regenerates thumbnails and returns the selection to the original filter.
     */
    @Override
    public void resetImage(String path) {
        if (presenter == null) {
            Logger.logWarning(TAG, "mPresenter is null.");
            return;
        }
        showLoading();
        previewWrapper.setRotation(0);
        Bitmap bitmap = ImageUtil.loadBitmap(path, 1440);
        Logger.logDebug(TAG, "rotate:" + previewWrapper.getRotation());
        int exifOrientation = ImageUtil.getExifRotation(path);
        if (exifOrientation + previewWrapper.getRotation() != 0) {
            this.bitmap = ImageUtil.rotateBitmap(bitmap, exifOrientation + previewWrapper.getRotation());
            int pixel = this.bitmap.getPixel(0, 0);
            int alpha = Color.alpha(pixel);
            int red = Color.red(pixel);
            int green = Color.green(pixel);
            int blue = Color.blue(pixel);
            if (alpha == 255 && red == 0 && green == 0 && blue == 0) {
                hideLoading();
                return;// an opaque black corner pixel is treated as a failed rotation
            }
        } else {
            this.bitmap = bitmap;
        }


        // Runs even when the GL surface is absent; its callback then refreshes the palette.
        FilterManager.generatePreviews(this.bitmap, this);
        Logger.logDebug(TAG, "resetView");
        if (this.bitmap != null) {
            if (glSurfaceView != null) {
                glSurfaceView.setContentSize(this.bitmap.getWidth(), this.bitmap.getHeight());
                glSurfaceView.forceLayout();
                gpuImage.deleteImage();
                gpuImage.setImage(this.bitmap);
                // Selects by type, not position. The type 1 original sits at index 0, the entry
                // the adapter's resetSelection points at.
                for (FilterItem item : FilterManager.filters) {
                    if (item.type == 1) {
                        item.selected = true;
                        selectedFilter = item;
                    } else {
                        item.selected = false;
                    }
                }
                if (paletteAdapter != null) {
                    paletteAdapter.notifyDataSetChanged();
                    paletteAdapter.resetSelection();
                }
            }
        }
    }


    /**
     * Called on each palette tap. A type 4 filter needs the working bitmap first. The GPU filter
     * changes only when the tapped type differs from the current one, while the wrapper and
     * listener are updated on every tap.
     */
    @Override
    public void onFilterSelected(FilterItem filterItem) {
        if (filterItem.type == 4) {
            ((BlackWhiteFilter) filterItem.filter).setBitmap(bitmap);
        }
        if (previewWrapper != null)
            this.previewWrapper.imageFilter = filterItem;
        if (selectedFilter == null || (selectedFilter != null && selectedFilter.type != filterItem.type)) {
            selectedFilter = filterItem;
            gpuImage.setFilter(selectedFilter.filter);
        }
        if (listener != null) {
            listener.onFilterSelected(filterItem);
        }
    }

    public interface FilterSelectionListener {
        void onFilterSelected(FilterItem filter);
    }


    /**
     * Called from FilterPresenterImpl's constructor.
     */
    @Override
    public void setPresenter(FilterPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void setFilter(FilterItem item) {

    }


    /**
     * Copies only the rotation, and does nothing when this fragment has no wrapper of its own.
     */
    @Override
    public void setPreview(PreviewWrapper previewWrapper) {
        if (this.previewWrapper != null) {
            this.previewWrapper.setRotation(previewWrapper.getRotation());
        }
    }

    /**
     * Swaps in a bitmap supplied by the caller and copies the wrapper's rotation. Thumbnails and
     * GL updates happen only when the surface exists; onPreviewCreated later sets the selected
     * filter on gpuImage again.
     */
    public void onCropBack(Bitmap bitmap, PreviewWrapper wrapper) {
        Logger.logDebug(TAG, "cropBack");
        this.bitmap = bitmap;
        if (previewWrapper != null) {
            previewWrapper.setRotation(wrapper.getRotation());
        }
        if (this.bitmap != null) {
            if (glSurfaceView != null) {
                presenter.generatePreviews(this.bitmap);
                glSurfaceView.setContentSize(this.bitmap.getWidth(), this.bitmap.getHeight());
                glSurfaceView.forceLayout();
                gpuImage.deleteImage();
                gpuImage.setImage(this.bitmap);
            }
        }
    }


}
