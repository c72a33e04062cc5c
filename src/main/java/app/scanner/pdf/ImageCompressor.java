/*
 * Builds three PdfJob variants from the same source images on an io thread, then hands the list to
 * listCallback on the main thread. The first variant keeps the originals and is labelled "big".
 * The other two are JPEG re-encodes at quality 50 ("mid") and 10 ("small"). Each job carries a
 * readable total file size. Compressed files are cached by the MD5 of their content, so repeated
 * runs reuse them. The shared running flag lets stop() abort between images and between groups; a
 * stopped run never reports.
 */
package app.scanner.pdf;

import abc.scanner.config.DebugConfig;
import abc.scanner.util.Logger;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ImageCompressor {
    /**
     * Shared between callers and the io worker, and volatile so a stop() from another thread is
     * seen at the next image or group check.
     */
    private static volatile boolean running;

    public static void stop() {
        running = false;
    }

    /**
     * Resolves each source to a compressed path: first the MD5 cache, then a fresh compression,
     * and finally the original file. It builds a job from the results and returns null if any
     * exception escapes.
     */
    private static PdfJob compressGroup(final List<String> sourcePaths, final int level, final String title,
        final ResultCallback callback) {
        try {
            List<String> compressedPaths = new ArrayList<>();
            for (String path : sourcePaths) {
                // A stop part way through leaves a shorter list; the job is still built, but
                // compressAll then does not report it.
                if (!running) {
                    break;
                }
                File file = new File(path);
                String md5 = md5OfFile(file);
                // When hashing fails, the original path itself is taken as the result and added
                // unchanged; otherwise a cache miss yields null.
                String cachedPath = md5 == null ? path : ImageCache.findCachedPath(md5, level);
                if (cachedPath != null) {
                    compressedPaths.add(cachedPath);
                } else {
                    cachedPath = compressImage(path, level, md5);
                    // Falls back to the original image when decoding or writing fails, so each
                    // processed source still has one entry.
                    compressedPaths.add(cachedPath != null ? cachedPath : path);
                }
            }
            PdfJob job = new PdfJob(compressedPaths, title, callback);
            job.sizeText = formatSize(totalSize(compressedPaths));
            return job;
        } catch (Exception e) {
            Logger.logException("PDFCompress", e);
        }
        return null;
    }

    /**
     * Resets running and creates the cache folders before starting the background work. jobs is
     * filled on the io thread and read only in onComplete on the main thread.
     */
    public static void compressAll(final List<String> sourcePaths, final String title, final PdfListCallback listCallback,
            final ResultCallback callback) {
        running = true;
        ImageCache.createDirs();
        final List<PdfJob> jobs = new ArrayList<>();
        io.reactivex.Observable.create(new io.reactivex.ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(io.reactivex.ObservableEmitter<Integer> emitter) {
                //original
                try {
                    // The untouched sources form the first job, and its size is measured from the
                    // originals.
                    PdfJob job = new PdfJob(sourcePaths, title, callback);
                    job.sizeText = formatSize(totalSize(sourcePaths));
                    job.sizeGroup = "big";
                    jobs.add(job);
                    if (running) {
                        //medium quality
                        job = compressGroup(sourcePaths, 0, title, callback);
                        if (job != null) {
                            job.sizeGroup = "mid";
                            jobs.add(job);
                        }
                    }
                    if (running) {
                        //low quality
                        job = compressGroup(sourcePaths, 1, title, callback);
                        if (job != null) {
                            job.sizeGroup = "small";
                            jobs.add(job);
                        }
                    }
                    emitter.onNext(1);
                    emitter.onComplete();
                } catch (Exception e) {
                    Logger.logException("PDFCompress", e);
                    return;
                }
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.Observer<Integer>() {
            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable disposable) {

            }

            @Override
            public void onNext(Integer integer) {

            }

            @Override
            public void onError(Throwable t) {

            }

            @Override
            public void onComplete() {
                // Reports only when not stopped and all three variants exist; a null from either
                // compressGroup call leaves fewer jobs and suppresses the callback.
                if (running && jobs.size() == 3) {
                    listCallback.onPdfsCreated(jobs);
                }
            }
        });
    }

    /**
     * compress image
     *
     * @param level      0-medium 1-ordinary
     */
    private static String compressImage(String sourcePath, int level, String md5) {
        // Decodes at full size first. On OutOfMemoryError it retries with inSampleSize 2, which
        // halves width and height: a 4000x3000 image decodes as 2000x1500, a quarter of the
        // pixels.
        Bitmap bm = null;
        try {
            bm = BitmapFactory.decodeFile(sourcePath);
        } catch (OutOfMemoryError exception) {
            Logger.logException("PDFCompress", exception);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = false;
            options.inSampleSize = 2;    //width，hight设为原来的二分一
            options.inPurgeable = true;
            options.inInputShareable = true;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            bm = BitmapFactory.decodeFile(sourcePath, options);
        }
        // A null bitmap (an unreadable file or a failed retry) returns null, so the caller keeps
        // the original path.
        if (bm == null) {
            return null;
        }
        File compressedFile = new File(ImageCache.imagePath(md5, level));
        // Level 0 encodes at JPEG quality 50 and any other level at 10.
        int quality = level == 0 ? 50 : 10;
        try {
            if (!compressedFile.exists()) {
                compressedFile.createNewFile();
            }
            FileOutputStream fos = new FileOutputStream(compressedFile);
            try {
                bm.compress(Bitmap.CompressFormat.JPEG, quality, fos);
                fos.flush();
            } finally {
                fos.close();
            }
            bm.recycle();

            // Bitmap.compress writes no EXIF data, so the source orientation tag is copied onto
            // the new file; without it, rotated photos would lose their orientation.
            ExifInterface sourceExif = new ExifInterface(sourcePath);
            int orientation = sourceExif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

            ExifInterface exif = new ExifInterface(compressedFile.getPath());
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
            exif.saveAttributes();

            return compressedFile.getPath();
        } catch (IOException e) {
            e.printStackTrace();
            Logger.logException("PDFCompress", e);
        }
        return null;
    }

    /**
     * Skips null or empty paths. Because the return sits in finally, an exception ends the loop
     * and the sum so far is returned instead of propagating.
     */
    private static long totalSize(List<String> paths) {
        long size = 0;
        try {
            for (String path : paths) {
                if (TextUtils.isEmpty(path)) {
                    continue;
                }
                size += fileLength(path);
            }
        } catch (Exception ex) {
            Logger.logException("PDFCompress", ex);
        } finally {
            return size;
        }
    }

    /**
     * Reads the size through FileInputStream.available(). A missing file yields 0, except when
     * DebugConfig.isDebug() is true; then it throws, which makes totalSize stop summing.
     */
    private static long fileSize(File file) throws Exception {
        long size = 0;
        FileInputStream fis = null;
        if (file.exists()) {
            try {
                fis = new FileInputStream(file);
                size = fis.available();
            } finally {
                try {
                    if (fis != null) {
                        fis.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else {
            if (DebugConfig.isDebug())
                throw new Exception(file.getPath() + " file no exist");
        }
        return size;
    }

    /**
     * Divides by 1024 for each unit step and prints two decimals: 1536 gives 1.50KB, 500 gives
     * 500.00B, and zero gives 0B.
     */
    private static String formatSize(long size) {
        DecimalFormat format = new DecimalFormat("#.00");
        if (size == 0) {
            return "0B";
        } else if (size < 1024) {
            return format.format((double) size) + "B";
        } else if (size < 1024 * 1024) {
            return format.format((double) size / 1024) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            return format.format((double) size / (double) (1024 * 1024)) + "MB";
        } else {
            return format.format((double) size / (double) (1024 * 1024 * 1024)) + "GB";
        }
    }

    /**
     * 获取指定文件大小
     */
    private static long fileLength(String path) throws Exception {
        // A null or empty path counts as 0 without touching the file system.
        if (TextUtils.isEmpty(path)) {
            return 0l;
        }
        return fileSize(new File(path));
    }

    /**
     * Hashes the whole file in 1024-byte chunks. It returns null for anything that is not a
     * regular file or when reading fails, and compressGroup then uses the original path without
     * caching.
     */
    private static String md5OfFile(File file) {
        if (!file.isFile()) {
            return null;
        }
        MessageDigest digest = null;
        FileInputStream in = null;
        byte buffer[] = new byte[1024];
        int len;
        try {
            digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            while ((len = in.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, len);
            }
            in.close();
        } catch (Exception e) {
            Logger.logException("PDFCompress", e);
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return toHex(digest.digest());
    }

    /**
     * Writes each byte as two lowercase hex digits, padding with a leading 0, so byte 10 becomes
     * 0a and a 16-byte digest becomes 32 characters.
     */
    private static String toHex(byte[] bytes) {
        if (bytes == null || bytes.length <= 0) {
            return null;
        }
        StringBuilder ret = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            String hex = Integer.toHexString(bytes[i] & 0xff);
            if (hex.length() < 2) {
                ret.append(0);
            }

            ret.append(hex);
        }
        return ret.toString();
    }
}
