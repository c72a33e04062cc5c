/*
 * Glide transformation that first center-crops the image to the requested size through CenterCrop,
 * then redraws the cropped bitmap with rounded corners of a fixed radius. The result is a
 * same-size ARGB_8888 bitmap taken from Glide's bitmap pool.
 */
package app.scanner.album;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

public class RoundedCornersTransformation extends com.bumptech.glide.load.resource.bitmap.CenterCrop {

    /**
     * Corner radius in bitmap pixels, used for both the x and y radius.
     */
    private int radius = 0;

    public RoundedCornersTransformation(int radius) {
        this.radius = radius;
    }

    @Override
    protected Bitmap transform(com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool pool, Bitmap toTransform,
                       int outWidth, int outHeight) {
        return roundCorners(pool, super.transform(pool, toTransform,
                            outWidth, outHeight));
    }

    private Bitmap roundCorners(com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool pool, Bitmap source) {
        // A null crop result is passed through as null.
        if (source == null) return null;

        Bitmap result = pool.get(source.getWidth(), source
                .getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // A shader with clamped edges paints the source pixels wherever the round rectangle is
        // drawn.
        paint.setShader(new BitmapShader(source,
                Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);

        RectF rectF = new RectF(0f, 0f, source.getWidth(),
                source.getHeight());

        // Only the area inside the rounded rectangle is painted, so the corners keep whatever the
        // pooled bitmap already held.
        canvas.drawRoundRect(rectF, radius, radius, paint);

        return result;
    }
}
