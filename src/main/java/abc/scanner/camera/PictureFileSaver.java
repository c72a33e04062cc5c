/*
 * Writes captured image bytes to a file named filename plus .jpg in the directory from
 * FileUtil.getCameraDir, then reports the absolute path, or null on failure, to a PictureSaveView.
 * The constructor registers this saver as the view's presenter. savePicture does the file work on
 * the RxJava io scheduler and delivers the outcome on the Android main thread. An existing file
 * with the same name is deleted first, and on a write error the partial file is removed.
 */
package abc.scanner.camera;

import abc.scanner.util.FileUtil;

import android.util.Log;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Saves the taken picture into a file.
 */

class PictureFileSaver implements PictureSaver {

    private final PictureSaveView view;
    private final String tag = PictureFileSaver.class.getSimpleName();

    public PictureFileSaver(PictureSaveView view) {
        this.view = view;
        this.view.setPresenter(this);
    }

    @Override
    public void savePicture(byte[] data, String filename) {
        Observable.create((final ObservableEmitter<String> emitter) -> {
            File captureDir = FileUtil.getCameraDir();
            File file = new File(captureDir, filename + ".jpg");

            if (file.exists()) {
                file.delete();
            }
            OutputStream os = null;
            try {
                os = new FileOutputStream(file);
                os.write(data);
                os.close();
            } catch (IOException e) {
                Log.w(tag, "Cannot write to " + file, e);
                file.delete();
            } finally {
                if (os != null) {
                    try {
                        os.close();
                    } catch (IOException e) {
                    }
                }
                if (file.exists()) {
                    Log.d(tag, "file path:" + file.getAbsolutePath() + "\n file exist:" + file.exists());
                }
            }
            // Success is judged by whether the file exists after writing, so an IOException that
            // removed the file leads to the error branch.
            if (file.exists()) {
                emitter.onNext(file.getAbsolutePath());
            } else {
                emitter.onError(new Throwable());
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(path -> {
            view.showResult(path);
        }, throwable -> {
            view.showResult(null);
        });
    }
}
