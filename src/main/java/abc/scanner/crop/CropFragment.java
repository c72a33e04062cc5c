/*
 * Shows a document image in a smart-crop view and turns the user's crop into a new bitmap, either
 * through the presenter or through an animated crop run on a background thread. Arguments supply
 * the document and mode flags. When ORIGIN_FROM is set they also supply a preview wrapper, whose
 * document replaces the doc argument. Loading goes through presenter.loadImage into
 * onBitmapLoaded, which either uses the smart-crop path or selects the whole image; in single mode
 * onCropDone sends the result to the filter screen. The active flag, originalBitmap,
 * savedCropPoints and currentBitmap are shared between the animation and the host activity's back
 * and restart handling.
 */
package abc.scanner.crop;

import app.scanner.MyApplication;
import abc.scanner.analytics.Analytics;
import abc.scanner.base.BaseFragment;
import abc.scanner.docs.SubDocActivity;
import abc.scanner.edit.EditActivity;
import abc.scanner.entity.Doc;
import abc.scanner.filter.FilterActivity;
import abc.scanner.filter.FilterItem;
import abc.scanner.mix.MyIntent;
import abc.scanner.preview.PreviewWrapper;
import abc.scanner.prefs.AppPreferences;
import abc.scanner.util.AnimationUtil;
import abc.scanner.util.FileUtil;
import abc.scanner.util.ImageUtil;
import abc.scanner.util.Logger;
import abc.scanner.util.ToastUtils;
import app.scanner.view.LoadingDialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ruelaparicio.smartscanner.R;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import me.pqpo.smartcropperlib.SmartCropper;

/**
 * Acts as the crop view for a presenter, handles the trim and rotate buttons, and receives filter
 * and preview hooks as an edit page.
 */
public class CropFragment extends BaseFragment implements CropContract, View.OnClickListener, EditActivity.EditPage {


    /**
     * Called with the new angle (0, 90, 180 or 270) each time rotate runs.
     */
    public interface RotationListener {
        void onRotationChanged(int rotation);
    }

    private RotationListener rotationListener;

    private static class FragmentHandler extends Handler {

        private WeakReference<CropFragment> fragmentRef;

        private FragmentHandler(CropFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            CropFragment fragment = fragmentRef.get();
            if (fragment == null)
                return;
        }
    }

    /**
     * Taken from currentBitmap by animateCrop just before cropping, or a half-size version after
     * OutOfMemoryError; restoreOriginalBitmap shows it again.
     */
    Bitmap originalBitmap;
    /**
     * The bitmap the crop view shows and animateCrop crops from; loads, filters and finished crops
     * replace it.
     */
    Bitmap currentBitmap;


    //核心view
    @BindView(R.id.crop_iv)
    public MyCropImageView mCropView;
    //自动裁剪：拖动区域角点之后，让角点到最边界
    @BindView(R.id.enlarge_size)
    ImageView mCropTrim;
    //旋转view
    @BindView(R.id.rotate_img)
    View mCropRotate;


    private CropPresenter presenter;
    private LoadingDialog mLoading;
    private Doc doc;
    private PreviewWrapper previewWrapper;

    /**
     * Set by resetImage so that the next onBitmapLoaded skips smart crop and selects the full
     * image; onBitmapLoaded then clears it.
     */
    boolean exifApplied = false;
    boolean fromEdit;
    /**
     * True when the loaded bitmap is wider than it is tall; it decides the scale used when the
     * image is turned sideways.
     */
    boolean landscape = false;
    /**
     * Flipped by the trim button; true means the crop frame covers the whole image.
     */
    boolean trimAll = false;

    //旋转角度
    int rotation = 0;
    private boolean singleMode;
    private boolean fromMain;

    /**
     * True while animateCrop runs. Its final frame, an error or onDetach sets it false, and the
     * frame loop and consumer stop as soon as it does; CropActivity ignores back while it is true.
     */
    public boolean active = false;

    public CropFragment() {
        new FragmentHandler(this);
    }

    /**
     * FileUtil picks whichever of the document's files exists. If none exists, a toast is shown
     * and the host closes; otherwise the presenter loads that path.
     */
    private void loadDocImage() {
        String path = FileUtil.getExistingPath(doc);
        if (TextUtils.isEmpty(path)) {
            ToastUtils.showShort(getActivity(), R.string.file_not_exist);
            finishActivity();
        } else {
            presenter.loadImage(path);
        }
    }

    public Bitmap getCroppedBitmap() {
        return mCropView.crop();
    }

    /**
     * Asks the presenter to restore the crop for this document with rotation 0, whatever the
     * view's current angle.
     */
    public void resetCrop() {
        presenter.restoreCrop(mCropView, doc, 0);
    }

    public Bitmap getCurrentBitmap() {
        return currentBitmap;
    }

    public boolean isCropTouched() {
        return mCropView.getTouched();
    }

    private boolean rotated;

    public boolean isRotated() {
        return rotated;
    }

    /**
     * Steps the angle by 90 and wraps at 360, so 270 becomes 0. It applies the angle to the view,
     * tells the listener, then animates and rescales through updateViewTransform.
     */
    public void rotate() {
        rotated = true;
        rotation = (rotation + 90) % 360;
        mCropView.setRotation(rotation);
        if (this.rotationListener != null){
            rotationListener.onRotationChanged(rotation);
        }
        Logger.logDebug(TAG, "rotate:" + rotation + "度");
        updateViewTransform();
        if (fromEdit) {
            Analytics.getInstance().logEvent("editor_crop_rotate");
        } else {
            Analytics.getInstance().logEvent("cemera_single_croprotate");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Request 100 is the filter screen started by openFilter; in single mode its OK result is
        // passed up and this host closes as well.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            if (singleMode) {
                setActivityResult(Activity.RESULT_OK);
                finishActivity();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.enlarge_size:
                Analytics.getInstance().logEvent("cemera_single_cropcoordinate");
                // Each tap flips trim mode, swaps the button icon and applies the new mode to the
                // crop frame.
                trimAll = !trimAll;
                if (trimAll) {
                    mCropTrim.setImageResource(R.drawable.icon_adsorb);
                } else {
                    mCropTrim.setImageResource(R.drawable.icon_trim_all);
                }
                setTrimMode(trimAll);
                break;
            case R.id.rotate_img:
                Logger.logDebug(TAG, "crop cancel");
                rotate();
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_cropper, container, false);
        ButterKnife.bind(this, view);

        // With no arguments doc stays null, and the check below closes the host.
        Bundle args = getArguments();
        if (args != null) {
            doc = args.getParcelable("doc");
            fromMain = args.getBoolean("from_main", false);
            fromEdit = args.getBoolean("ORIGIN_FROM", false);
            // Here the document comes from the preview wrapper instead of the doc argument;
            // without a wrapper the host closes and setup stops.
            if (fromEdit) {
                previewWrapper = args.getParcelable("preview_wrapper");
                if (previewWrapper == null) {
                    Logger.logWarning(TAG, "init: wrapper is null, finish");
                    finishActivity();
                    return view;
                }
                doc = previewWrapper.doc;
            }
            singleMode = args.getBoolean("single_mode", false);
        }

        if (doc == null) {
            Logger.logWarning(TAG, "init: doc is null, finish");
            finishActivity();
            return view;
        }
        // Keeps a presenter already given through setPresenter; otherwise creates the default
        // implementation bound to this view.
        if (presenter == null)
            presenter = new CropPresenterImpl(this);
        mLoading = new LoadingDialog(getContext());
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing active makes a running crop animation stop emitting and its consumer stop
        // delivering frames.
        active = false;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Listeners are attached before the image load starts; only editor mode changes the
        // background.
        setupViews(view);
        loadDocImage();
        if (fromEdit) {
            view.findViewById(R.id.crop_edit_layout).setBackgroundColor(getResources().getColor(R.color.activity_bg_color));
        }
        super.onViewCreated(view, savedInstanceState);
    }


    //切换状态或切换图片时更新mCropView的位置
    public void updateViewTransform() {

        // Animates from 90 degrees behind the new angle to it, matching the 90-degree step in
        // rotate.
        AnimationUtil.rotateView(mCropView, rotation - 90, rotation);

        // At 90 or 270 degrees the image lies sideways, so a landscape bitmap is scaled to 1.2 and
        // a portrait one to 0.8. At 0 or 180 the scale goes back to 1.
        if (rotation % 180 != 0) {
            if (landscape) {
                mCropView.setScaleX(1.2f);
                mCropView.setScaleY(1.2f);
            } else {
                mCropView.setScaleX(0.8f);
                mCropView.setScaleY(0.8f);
            }
        } else {
            mCropView.setScaleX(1f);
            mCropView.setScaleY(1f);
        }
    }

    /**
     * Uses request code 100, which onActivityResult checks to close this screen after filtering in
     * single mode.
     */
    private void openFilter(Doc doc) {
        Analytics.getInstance().logEvent("cemera_single_filter");
        Intent intent = new MyIntent(getActivity(), FilterActivity.class);
        intent.putExtra("single_mode", true);
        intent.putExtra("doc", doc);
        intent.putExtra("from_main", fromMain);
        intent.putExtra("from_single", singleMode);
        startActivityForResult(intent, 100);
    }

    @Override
    public void setFilter(FilterItem item) {
        // Only editor mode has a wrapper; in other modes the filter item is not stored.
        if (previewWrapper != null) {
            previewWrapper.imageFilter = item;
        }
    }

    /**
     * Saves through the database's doc DAO. On any exception it shows a failure toast and stays.
     * On success it opens the sub-document screen with a rating flag, reports OK and closes the
     * host.
     */
    @Override
    public void saveDoc(Doc doc) {
        Logger.logDebug(TAG, "saveDoc");
        try {
            MyApplication.getInstance().getDatabase().getDocDao().save(doc);
        } catch (Exception e) {
            Logger.logDebug(TAG, e.toString());
            ToastUtils.showShort(getActivity(), R.string.save_fail);
            return;
        }
        Intent intent = new MyIntent(getHostActivity(), SubDocActivity.class);
        intent.putExtra("doc", doc);
        intent.putExtra("show_rating", true);
        startActivity(intent);
        setActivityResult(Activity.RESULT_OK);
        finishActivity();
    }

    /**
     * Passes the crop view and this fragment's document to the presenter with rotation 0.
     */
    public void applyCrop(Doc d) {
        presenter.cropDoc(mCropView, doc, 0);
    }

    /**
     * Has no effect until animateCrop has stored originalBitmap. After that it restores that
     * bitmap and the crop corners that were in place before the crop.
     */
    public void restoreOriginalBitmap() {
        if (originalBitmap != null) {
            currentBitmap = originalBitmap;
            mCropView.setImageBitmap(originalBitmap);
            mCropView.setCropPoints(savedCropPoints);
        }
    }

    @Override
    public void setPresenter(CropPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void resetImage(String path) {
        //恢复初始角度并记录更新角度值
        int currentRotation = (int) mCropView.getRotation();
        // Animates back from the view's present angle to 0 and zeroes both the view and the
        // rotation field, so later rotate steps start again from 0.
        AnimationUtil.rotateView(mCropView, currentRotation, 0);
        mCropView.setRotation(0);
        rotation = 0;
        //重载图片
        exifApplied = true;
        //获取图片exif 旋转角度
        int exifOrientation = ImageUtil.getExifRotation(path);
        // The EXIF angle is only logged here.
        Logger.logDebug(TAG, "exifOrientation:" + exifOrientation);
        //加载图片
        presenter.loadImage(path);
    }

    /**
     * Null bitmaps are ignored; otherwise the filtered image becomes current and the crop frame
     * resets to the full image.
     */
    public void setFilteredBitmap(Bitmap bitmap) {
        Logger.logDebug(TAG, "filterImg: ");
        if (bitmap != null) {
            currentBitmap = bitmap;
            mCropView.setImageBitmap(bitmap);
            mCropView.setFullImgCrop();
        }
    }

    @Override
    public void setPreview(PreviewWrapper previewWrapper) {
    }

    public void setTrimMode(boolean trim) {
        if (trim) {
            // Corner points are copied into new Point objects only the first time trim turns on.
            // Turning trim off then restores the frame from before the first trim, and later frame
            // changes cannot alter the stored points.
            if (originalCropPoints == null) {
                Point[] points = mCropView.getCropPoints();
                if (points != null) {
                    originalCropPoints = new Point[4];
                    for (int i = 0; i < points.length; i++) {
                        originalCropPoints[i] = new Point(points[i].x, points[i].y);
                    }
                }
            }
            mCropView.setFullImgCrop();
        } else if (originalCropPoints != null) {
            mCropView.setCropPoints(originalCropPoints);
        }
    }

    /**
     * In editor mode the trim controls are hidden.
     */
    private void setupViews(View view) {
        mCropTrim.setOnClickListener(this);
        mCropRotate.setOnClickListener(this);

        if (fromEdit) {
            view.findViewById(R.id.trim_layout).setVisibility(View.GONE);
        }
    }

    @Override
    public void onCropDone(Doc doc) {
        Logger.logDebug(TAG, "onCropDone");
        if (doc == null) {
            ToastUtils.showShort(getActivity(), R.string.crop_failed);
            return;
        }
        if (singleMode) {
            openFilter(doc);
        } else if (fromEdit) {
            Logger.logDebug(TAG, "isFromEdit:true");
        }
    }


    //展示裁剪前的动画
    private Point[] originalCropPoints, savedCropPoints;
    /**
     * Number of frames in the animated crop; the last frame cuts exactly at the user's corners.
     */
    private int cropAnimationFrameRate = 12;
    /**
     * Counts frames as the main thread receives them, so the consumer can tell which one is the
     * last.
     */
    private int frameIndex = 1;

    /**
     * Skips only when there is no preview wrapper and an animation is already running; otherwise
     * it starts animateCrop.
     */
    public void cropWhenReady(CropCallback callback) {
        if (previewWrapper == null && active) {
            return;
        }
        animateCrop(callback);
    }

    /**
     * The crop is built on a new thread and its bitmaps are delivered on the main thread.
     * Intermediate frames reach the callback with false and the final cropped bitmap with true.
     * The loading dialog stays up until the final frame, a null bitmap or an error.
     */
    public void animateCrop(final CropCallback callback) {
        active = true;
        mLoading.showLoadingStyle(-1);
        Observable.create(new ObservableOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(ObservableEmitter<Bitmap> emitter) throws InterruptedException {
                // Without crop points the current bitmap is emitted as the only frame, and
                // frameIndex is set to the frame count so the consumer treats it as final.
                Point[] points = mCropView.getCropPoints();
                if (points == null) {
                    frameIndex = cropAnimationFrameRate;
                    emitter.onNext(currentBitmap);
                    return;
                }
                // On OutOfMemoryError a half-size scaled version is kept instead, for example
                // 2000x3000 becomes 1000x1500.
                try {
                    originalBitmap = Bitmap.createBitmap(currentBitmap);
                } catch (OutOfMemoryError error) {
                    Logger.logException(TAG, error);
                    originalBitmap = Bitmap.createScaledBitmap(currentBitmap, currentBitmap.getWidth() / 2, currentBitmap.getHeight() / 2,
                            true);
                }
                // Shares the array the view returned, so restoreOriginalBitmap can put these
                // corners back.
                savedCropPoints = points;
                List<Point> array = new ArrayList<>();
                Point leftTop = new Point();
                Point rightTop = new Point();
                Point rightBottom = new Point();
                Point leftBottom = new Point();
                int width = currentBitmap.getWidth();
                int height = currentBitmap.getHeight();
                // A corner is near its image corner when within a tenth of the width and height;
                // for a 1000x2000 bitmap, boundX is 100 and boundY is 200.
                int boundX = width / 10;
                int boundY = height / 10;
                // Points are read in the order top-left, top-right, bottom-right, bottom-left. If
                // all four lie near their image corners, the bitmap is cropped in one step with no
                // animation frames.
                if (points[0].x < boundX && points[0].y < boundY
                        && width - points[1].x < boundX && points[1].y < boundY
                        && width - points[2].x < boundX && height - points[2].y < boundY
                        && points[3].x < boundX && height - points[3].y < boundY) {
                    frameIndex = cropAnimationFrameRate;
                    Bitmap bitmap = SmartCropper.crop(currentBitmap, points);
                    Logger.logDebug(TAG, "裁剪后的bitmap：" + bitmap.getWidth() + "x" + bitmap.getHeight());
                    emitter.onNext(bitmap);
                } else {
                    // Otherwise frame j moves each corner from its image corner toward the user's
                    // point by j/12 of the way. A top-left x of 300 gives 25 at j=1 and 300 at
                    // j=12; intermediate values are truncated by integer division.
                    frameIndex = 1;
                    for (int j = 1; j <= cropAnimationFrameRate; j++) {
                        Logger.logDebug(TAG, "i=" + j + "   cropAnimationFrameRate=" + cropAnimationFrameRate);
                        // Stops emitting as soon as active is cleared, for example by onDetach.
                        if (!active)
                            return;
                        leftTop.x = points[0].x * j / cropAnimationFrameRate;
                        leftTop.y = points[0].y * j / cropAnimationFrameRate;
                        rightTop.x = width - (width - points[1].x) * j / cropAnimationFrameRate;
                        rightTop.y = points[1].y * j / cropAnimationFrameRate;
                        rightBottom.x = width - (width - points[2].x) * j / cropAnimationFrameRate;
                        rightBottom.y = height - (height - points[2].y) * j / cropAnimationFrameRate;
                        leftBottom.x = points[3].x * j / cropAnimationFrameRate;
                        leftBottom.y = height - (height - points[3].y) * j / cropAnimationFrameRate;
                        array.clear();
                        array.add(leftTop);
                        array.add(rightTop);
                        array.add(rightBottom);
                        array.add(leftBottom);
                        // Intermediate frames are cropped from new arrays and spaced 10 ms apart.
                        if (j != cropAnimationFrameRate) {
                            emitter.onNext(SmartCropper.crop(currentBitmap, array.toArray(new Point[4])));
                            Thread.sleep(10);
                        } else {
                            // toArray stores the moving points into the original points array,
                            // since it already has four slots. At the last frame each one equals
                            // the user's corner exactly, so savedCropPoints, which shares that
                            // array, keeps the same coordinates.
                            emitter.onNext(SmartCropper.crop(currentBitmap, array.toArray(points)));
                        }
                    }
                }
            }
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Bitmap>() {
                    @Override
                    public void accept(Bitmap bitmap) {
                        // A null bitmap means nothing was cropped. If no bitmap is held yet, the
                        // document file is reloaded and turned by its EXIF angle, and the
                        // unrotated bitmap is recycled once a rotated one exists. The current
                        // bitmap is then delivered as final.
                        if (bitmap == null) {
                            if (currentBitmap == null) {
                                String path = FileUtil.getExistingPath(doc);
                                Bitmap tempBitmap = ImageUtil.loadBitmap(path, 1080);
                                if (tempBitmap != null) {
                                    Logger.logDebug(TAG, "originBitmap height：" + tempBitmap.getHeight() + "\n width:" + tempBitmap.getWidth());

                                    Bitmap proccesedBitmap = null;
                                    int degree = ImageUtil.getExifRotation(path);
                                    if (degree != 0) {
                                        proccesedBitmap = ImageUtil.rotateBitmap(tempBitmap, degree);
                                    }
                                    if (proccesedBitmap != null) {
                                        tempBitmap.recycle();
                                    }
                                    currentBitmap = proccesedBitmap != null ? proccesedBitmap : tempBitmap;
                                }
                            }
                            mLoading.dismissLoading();
                            if (!active)
                                return;
                            callback.onCropped(currentBitmap, true);
                            active = false;
                        } else {
                            // frameIndex starts at 1 and rises once per earlier frame, so it
                            // reaches 12 exactly when frame 12 arrives. That frame becomes
                            // currentBitmap (half-size on OutOfMemoryError) and is delivered with
                            // true, which ends the animation.
                            if (cropAnimationFrameRate == frameIndex) {
                                mLoading.dismissLoading();
                                if (!active)
                                    return;
                                try {
                                    currentBitmap = Bitmap.createBitmap(bitmap);
                                } catch (OutOfMemoryError error) {
                                    Logger.logException(TAG, error);
                                    currentBitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / 2,
                                            bitmap.getHeight() / 2, true);
                                }
                                callback.onCropped(bitmap, true);
                                active = false;
                            } else {
                                frameIndex++;
                                if (!active)
                                    return;
                                callback.onCropped(bitmap, false);
                            }
                        }
                    }
                }, throwable -> {
                    // On error the dialog closes, the animation ends and the callback gets the
                    // current bitmap flagged as not final.
                    mLoading.dismissLoading();
                    active = false;
                    callback.onCropped(currentBitmap, false);
                });
    }

    @Override
    public void onBitmapLoaded(Bitmap originBitmap) {
        // A null load only logs, leaving the previous image in place.
        if (originBitmap == null) {
            Logger.logDebug(TAG, "bitmap is null,zoom failed");
            return;
        }
        Logger.logDebug(TAG, "originBitmap height：" + originBitmap.getHeight() + "\n width:" + originBitmap.getWidth());

        // Set once per load; updateViewTransform later uses it to choose the sideways scale.
        landscape = originBitmap.getHeight() < originBitmap.getWidth();
        currentBitmap = originBitmap;

        // Smart crop runs only on a load not started by resetImage, when the document has no temp
        // path and the open_smart_crop preference is on (it defaults to true). Otherwise the full
        // image is selected and exifApplied is cleared.
        if (!exifApplied && TextUtils.isEmpty(doc.tempPath)
                && AppPreferences.getInstance().getBoolean("open_smart_crop", true)) {
            Logger.logDebug(TAG, "smart crop");
            if (getHostActivity() != null) {
                mLoading.showLoadingStyle(1);
            }
            mLoading.dismissLoading();
            mCropView.setImageToCrop(originBitmap);
        } else {
            mCropView.setImageBitmap(originBitmap);
            mCropView.setFullImgCrop();
            if (exifApplied)
                exifApplied = !exifApplied;
        }
    }

    public void setRotationListener(RotationListener rotationListener) {
        this.rotationListener = rotationListener;
    }
}
