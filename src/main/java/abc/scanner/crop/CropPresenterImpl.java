/*
 * Presenter for the crop screen. It loads the source image, crops it with a CropImageView, rotates
 * it and writes the result as a JPEG, then reports back through the CropContract view. loadImage
 * and restoreCrop do their bitmap and file work on an RxJava io thread and deliver results on the
 * main thread, while cropDoc runs inside the fragment's crop animation callback. Both crop paths
 * store the file path in doc.cropPath before handing the same Doc back, and pass null to the view
 * when a step fails.
 */
package abc.scanner.crop;

import abc.scanner.entity.Doc;
import abc.scanner.util.FileUtil;
import abc.scanner.util.ImageUtil;
import abc.scanner.util.Logger;

import android.graphics.Bitmap;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import me.pqpo.smartcropperlib.view.CropImageView;

public class CropPresenterImpl implements CropPresenter {
    private final CropContract view;

    public CropPresenterImpl(CropContract view) {
        this.view = view;
        // Registers itself on the view during construction, so the view holds its presenter as
        // soon as this object exists.
        view.setPresenter(this);
    }

    @Override
    public void cropDoc(final CropImageView cropView, final Doc doc, final int rotation) {
        // When canRightCrop() is false nothing runs, and the view gets no callback.
        if (cropView.canRightCrop()) {
            // The cast requires the view to be a CropFragment; any other CropContract throws
            // ClassCastException here.
            final CropFragment fragment = (CropFragment) view;
            fragment.animateCrop(new CropCallback() {
                @Override
                public void onCropped(Bitmap bitmap, boolean cropped) {
                    // The view shows the bitmap exactly as the animation returned it, before the
                    // rotation below is applied.
                    fragment.mCropView.setImageBitmap(bitmap);
                    if (cropped) {
                        // Sums the view's float rotation, cut to an int, with the caller's
                        // rotation. For example, 90 on the view plus 180 passed in gives 270. Only
                        // a sum of 0 skips rotating.
                        int totalRotate = (int) cropView.getRotation() + rotation;
                        Logger.logDebug("CropperPresenter", "rotate:" + totalRotate);
                        if (totalRotate != 0) {
                            bitmap = ImageUtil.rotateBitmap(Bitmap.createBitmap(bitmap), totalRotate);
                        }
                        String originFileName = FileUtil.getFileName(doc.originPath);
                        // The name depends only on originPath, so cropping the same original again
                        // overwrites the same crop_ file.
                        File outFile = new File(FileUtil.getCameraDir(),"crop_" + originFileName);
                        try (FileOutputStream fos = new FileOutputStream(outFile)) {
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                            fos.flush();
                            fos.close();
                            doc.cropPath = outFile.getAbsolutePath();
                            // No scheduler is involved on this path, so the view is told on
                            // whatever thread calls onCropped.
                            view.onCropDone(doc);
                        } catch (IOException e) {
                            Logger.logException("CropperPresenter", e);
                            // A failed write reports null, and doc.cropPath keeps whatever value
                            // it had before.
                            view.onCropDone(null);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void restoreCrop(final CropImageView cropView, final Doc doc, final int rotation){


        io.reactivex.Observable.create((io.reactivex.ObservableOnSubscribe<Doc>) emitter -> {
            // Without a possible crop, the stream completes with no item and saveDoc is never
            // called.
            if (cropView.canRightCrop()) {
                Bitmap croppedBmp = cropView.crop();
                int totalRotate = (int) cropView.getRotation() + rotation;
                Logger.logDebug("CropperPresenter", "rotate:" + totalRotate);
                if (totalRotate != 0) {
                    croppedBmp = ImageUtil.rotateBitmap(croppedBmp, totalRotate);
                }
                String originFileName = FileUtil.getFileName(doc.originPath);
                File outFile = new File(FileUtil.getCameraDir(),"crop_" + originFileName);
                try (FileOutputStream fos = new FileOutputStream(outFile)) {
                    croppedBmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.flush();
                    fos.close();
                    croppedBmp.recycle();
                    doc.cropPath = outFile.getAbsolutePath();
                    // Emitted on the io thread; observeOn moves accept, and so saveDoc, onto the
                    // main thread.
                    emitter.onNext(doc);
                } catch (IOException e) {
                    Logger.logException("CropperPresenter", e);
                    emitter.onError(e);
                }
            }
            // Reached after onNext or onError. After onError RxJava ignores this completion, and
            // the error handler passes null to saveDoc.
            emitter.onComplete();
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Doc>() {

            @Override
            public void accept(Doc doc) {
                view.saveDoc(doc);
            }
        }, throwable -> view.saveDoc(null));

    }

    @Override
    public void loadImage(final String path) {
        io.reactivex.Observable.create((io.reactivex.ObservableOnSubscribe<Bitmap>) emitter -> {
            Bitmap originBitmap = ImageUtil.loadBitmap(path, 1440);
            if (originBitmap != null) {
                Logger.logDebug("CropperPresenter", "originBitmap " +
                        "height：" + originBitmap.getHeight() +
                        "\n width:" + originBitmap.getWidth());
                Bitmap result = null;
                // Turns the bitmap by the rotation ImageUtil reads from the file's EXIF data; a
                // value of 0 keeps the loaded bitmap as it is.
                int rotate = ImageUtil.getExifRotation(path);
                if (rotate != 0) {
                    result = ImageUtil.rotateBitmap(originBitmap, rotate);
                }
                // The original is recycled only when a rotated result replaced it, so it is not
                // recycled in the case where it is the bitmap emitted.
                if (result != null) {
                    originBitmap.recycle();
                }
                emitter.onNext(result == null ? originBitmap : result);
            } else {
                // A failed load sends an error, which the subscriber turns into
                // onBitmapLoaded(null) on the main thread.
                emitter.onError(new Throwable());
            }
            emitter.onComplete();
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Bitmap>() {
            @Override
            public void accept(Bitmap bitmap) {
                view.onBitmapLoaded(bitmap);
            }
        }, throwable -> view.onBitmapLoaded(null));
    }

}
