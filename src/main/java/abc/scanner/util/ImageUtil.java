/*
 * Decodes image files into bitmaps scaled toward a maximum width, reads EXIF rotation, rotates
 * bitmaps, and encodes images as base64 JPEG. decodeBitmap reads the bounds first and derives a
 * target width and height. It then gets an inSampleSize from calculateInSampleSize and decodes,
 * retrying once with the halving rule if memory runs out. encodeJpegBase64 goes through
 * readJpegBytes, which decodes toward a width of 1080 and compresses at quality 50.
 */
package abc.scanner.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

public class ImageUtil {
  public static Bitmap loadBitmap(String imagePath, int maxSize) {
    return decodeBitmap(imagePath, maxSize, false);
  }

  /**
   * Maps the EXIF orientation to degrees; a missing or unreadable file, a missing tag, or any
   * other orientation, such as a mirrored one, gives 0.
   */
  public static int getExifRotation(String uri) {
    if (TextUtils.isEmpty(uri) || !new File(uri).exists()) {
      return 0;
    }

    ExifInterface exif = null;
    try {
      // A failed read leaves exif null, which falls through to the final return of 0.
      exif = new ExifInterface(uri);
    } catch (IOException e) {
      Logger.logException("ImageUtil", e);
    }

    if (null != exif) {
      int rotation = exif
          .getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);

      if (rotation != -1) {
        switch (rotation) {
          case ExifInterface.ORIENTATION_ROTATE_90:
            return 90;
          case ExifInterface.ORIENTATION_ROTATE_180:
            return 180;
          case ExifInterface.ORIENTATION_ROTATE_270:
            return 270;
          default:
            return 0;
        }
      }
    }

    return 0;
  }

  private static byte[] readJpegBytes(String imagePath) {
    // Uses the halving rule with a maximum width of 1080.
    Bitmap bitmap = decodeBitmap(imagePath, 1080, true);
    if (bitmap == null) {
      // a missing or undecodable file is sent as an empty image, which the services answer with no text
      return new byte[0];
    }
    ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
    // Re-encodes as lossy JPEG at quality 50, so the bytes are a smaller copy, not the file's own
    // contents.
    bitmap.compress(Bitmap.CompressFormat.JPEG, 50, outputStream);
    return outputStream.toByteArray();
  }

  private static final String tag = "ImageUtil";

  public static Bitmap decodeBitmap(String imagePath, int maxSize, boolean widthExpected) {
    BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();

    // firstly decode to get width & height
    bmpFactoryOptions.inJustDecodeBounds = true;
    // No pixels are allocated in this pass; only outWidth and outHeight are filled in.
    BitmapFactory.decodeFile(imagePath, bmpFactoryOptions);

    int srcWidth = bmpFactoryOptions.outWidth;
    int height = bmpFactoryOptions.outHeight;
    Logger.logDebug(tag, "處理前圖片大小：" + bmpFactoryOptions.outWidth
        + "x" + bmpFactoryOptions.outHeight);

    // set width to resized width
    int width = Math.min(srcWidth, maxSize);
    if (width < maxSize) {
      // don't resize
    } else {
      // keep the ratio of width and height
      height = Float.valueOf((float) height * width / srcWidth).intValue();
    }

    // real decode
    Bitmap bmp = null;
    bmpFactoryOptions.inJustDecodeBounds = false;
    bmpFactoryOptions.inPurgeable = true;
    bmpFactoryOptions.inInputShareable = true;
    bmpFactoryOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
    try {
      // The first attempt uses the caller's rule; on OutOfMemoryError the retry switches to the
      // halving rule, still using the bounds read in the first pass.
      bmpFactoryOptions.inSampleSize = calculateInSampleSize(bmpFactoryOptions, width, height, widthExpected);
      Logger.logDebug(tag, "inSampleSize: " + bmpFactoryOptions.inSampleSize);
      bmp = BitmapFactory.decodeFile(imagePath, bmpFactoryOptions);
    } catch (OutOfMemoryError e) {
      e.printStackTrace();
      bmpFactoryOptions.inSampleSize = calculateInSampleSize(bmpFactoryOptions, width, height, true);
      Logger.logDebug(tag, "inSampleSize: " + bmpFactoryOptions.inSampleSize);
      bmp = BitmapFactory.decodeFile(imagePath, bmpFactoryOptions);
    }

    if (bmp != null) {
      Logger.logDebug(tag, "occupy memroy size " + bmp.getByteCount());
      Logger.logInfo(tag, "處理後圖片大小:" + bmp.getWidth() + "x" + bmp.getHeight());
    }

    return bmp;
  }

  /**
   * Returns 1 unless the source is larger than the request in some dimension. The halving rule
   * doubles the sample while both divided sides stay above the request, so 4000x3000 against
   * 1080x810 gives 4. The other rule takes the larger integer ratio: 4000/1080 and 3000/810 both
   * give 3, which the decoder rounds down to a power of two, 2.
   */
  public static int calculateInSampleSize(BitmapFactory.Options options,
                                          int reqWidth, int reqHeight, boolean widthExpected) {
    // 圖片原寬高
    final int height = options.outHeight;
    final int width = options.outWidth;
    // 設定圖片縮放比
    int inSampleSize = 1;

    if ((height > reqHeight) || (width > reqWidth)) {
      if (widthExpected) {
        // 用2的次方開始縮放
        while (((height / inSampleSize) > reqHeight)
            && ((width / inSampleSize) > reqWidth)) {
          inSampleSize *= 2;
        }
      } else {
        int heightSample = height / reqHeight;
        int widthSample = width / reqWidth;
        Logger.logDebug(tag, "calculateInSampleSize: widthSample = " + widthSample
            + " , heightSample = " + heightSample);
        inSampleSize = Math.max(widthSample, heightSample);
      }
    }
    return inSampleSize;
  }

  /**
   * Returns a rotated copy and recycles origin. If creating the copy runs out of memory, or
   * createBitmap hands back origin itself (as with a zero rotation), origin is returned and not
   * recycled.
   */
  public static Bitmap rotateBitmap(Bitmap origin, final float rotation) {
    if (origin == null) {
      return null;
    }

    final int width = origin.getWidth();
    final int height = origin.getHeight();
    final Matrix matrix = new Matrix();
    matrix.setRotate(rotation);
    Bitmap rotatedBitmap = origin;
    try {
      rotatedBitmap =
          Bitmap.createBitmap(origin, 0, 0, width, height, matrix, false);
    } catch (OutOfMemoryError e) {
      Logger.logException("ImageUtil", e);
    }
    if (rotatedBitmap.equals(origin)) {
      return rotatedBitmap;
    }
    origin.recycle();

    return rotatedBitmap;
  }

  /**
   * Encodes the image as JPEG in base64, the form the OCR services take in their image field.
   *
   * @param imagePath The absolute path of image
   */
  public static String encodeJpegBase64(String imagePath) {
    // NO_WRAP keeps the base64 text on one line, without newlines; an undecodable file gives an
    // empty result.
    byte[] imageData = readJpegBytes(imagePath);
    return Base64.encodeToString(imageData, Base64.NO_WRAP);
  }
}
