package app.scanner.album;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

public class RoundedCornersTransformation extends com.bumptech.glide.load.o.c.g_2 {

    private int radius = 0;

    public RoundedCornersTransformation(int radius) {
        this.radius = radius;
    }

    @Override
    protected Bitmap a(com.bumptech.glide.load.engine.y.e_2 pool, Bitmap toTransform,
                       int outWidth, int outHeight) {
        return roundCorners(pool, super.a(pool, toTransform,
                            outWidth, outHeight));
    }

    private Bitmap roundCorners(com.bumptech.glide.load.engine.y.e_2 pool, Bitmap source) {
        if (source == null) return null;

        Bitmap result = pool.a(source.getWidth(), source
                .getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(source,
                Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);

        RectF rectF = new RectF(0f, 0f, source.getWidth(),
                source.getHeight());

        canvas.drawRoundRect(rectF, radius, radius, paint);

        return result;
    }
}
