// Working replacement for the smart-crop library's SmartCropper (me.pqpo.smartcropperlib; native, not served):
// scan() finds the four corners of a light page against a darker background (threshold between the darkest and
// brightest grey, then the extreme points of the bright region); crop() maps the quad onto a rectangle
// (perspective transform, bilinear sampling), all in Java.
package me.pqpo.smartcropperlib;

import android.graphics.Bitmap;
import android.graphics.Point;

public class SmartCropper {

    /** Corners in the order leftTop, rightTop, rightBottom, leftBottom (bitmap coordinates). */
    public static Point[] scan(Bitmap srcBmp) {
        // A null bitmap fails here with NullPointerException, whereas the library's scan throws
        // IllegalArgumentException for it.
        int w = srcBmp.getWidth(), h = srcBmp.getHeight();
        int[] px = new int[w * h];
        srcBmp.getPixels(px, 0, w, 0, 0, w, h);
        int min = 255, max = 0;
        int[] grey = new int[px.length];
        for (int i = 0; i < px.length; i++) {
            int c = px[i];
            grey[i] = (((c >> 16) & 0xff) * 299 + ((c >> 8) & 0xff) * 587 + (c & 0xff) * 114) / 1000;
            min = Math.min(min, grey[i]);
            max = Math.max(max, grey[i]);
        }
        Point[] points = {new Point(0, 0), new Point(w - 1, 0), new Point(w - 1, h - 1), new Point(0, h - 1)};
        if (max - min < 32) return points;
        int threshold = (min + max) / 2;
        int minSum = Integer.MAX_VALUE, maxSum = Integer.MIN_VALUE, minDiff = Integer.MAX_VALUE, maxDiff = Integer.MIN_VALUE;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                if (grey[y * w + x] <= threshold) continue;
                int sum = x + y, diff = x - y;
                if (sum < minSum) { minSum = sum; points[0].set(x, y); }
                if (diff > maxDiff) { maxDiff = diff; points[1].set(x, y); }
                if (sum > maxSum) { maxSum = sum; points[2].set(x, y); }
                if (diff < minDiff) { minDiff = diff; points[3].set(x, y); }
            }
        }
        return points;
    }

    /** Maps the quad (leftTop, rightTop, rightBottom, leftBottom) onto an upright rectangle. */
    public static Bitmap crop(Bitmap srcBmp, Point[] cropPoints) {
        // The library throws IllegalArgumentException for a null bitmap, null points, or a points
        // array whose length is not 4. Nothing is checked here: null fails with
        // NullPointerException and a shorter array with ArrayIndexOutOfBoundsException.
        Point lt = cropPoints[0], rt = cropPoints[1], rb = cropPoints[2], lb = cropPoints[3];
        int outW = (int) Math.max(dist(lt, rt), dist(lb, rb));
        int outH = (int) Math.max(dist(lt, lb), dist(rt, rb));
        outW = Math.max(outW, 1);
        outH = Math.max(outH, 1);
        double[] m = squareToQuad(lt, rt, rb, lb);
        int sw = srcBmp.getWidth(), sh = srcBmp.getHeight();
        int[] src = new int[sw * sh];
        srcBmp.getPixels(src, 0, sw, 0, 0, sw, sh);
        int[] out = new int[outW * outH];
        for (int y = 0; y < outH; y++) {
            double v = outH == 1 ? 0 : (double) y / (outH - 1);
            for (int x = 0; x < outW; x++) {
                double u = outW == 1 ? 0 : (double) x / (outW - 1);
                double z = m[6] * u + m[7] * v + 1;
                double sx = (m[0] * u + m[1] * v + m[2]) / z;
                double sy = (m[3] * u + m[4] * v + m[5]) / z;
                out[y * outW + x] = sample(src, sw, sh, sx, sy);
            }
        }
        return Bitmap.createBitmap(out, outW, outH, Bitmap.Config.ARGB_8888);
    }

    private static double dist(Point a, Point b) {
        return Math.hypot(a.x - b.x, a.y - b.y);
    }

    /** Homography taking the unit square (0,0),(1,0),(1,1),(0,1) to the four points. */
    private static double[] squareToQuad(Point p0, Point p1, Point p2, Point p3) {
        double dx1 = p1.x - p2.x, dx2 = p3.x - p2.x, dx3 = p0.x - p1.x + p2.x - p3.x;
        double dy1 = p1.y - p2.y, dy2 = p3.y - p2.y, dy3 = p0.y - p1.y + p2.y - p3.y;
        double g = 0, hh = 0;
        double det = dx1 * dy2 - dx2 * dy1;
        if ((dx3 != 0 || dy3 != 0) && det != 0) {
            g = (dx3 * dy2 - dx2 * dy3) / det;
            hh = (dx1 * dy3 - dx3 * dy1) / det;
        }
        return new double[]{
                p1.x - p0.x + g * p1.x, p3.x - p0.x + hh * p3.x, p0.x,
                p1.y - p0.y + g * p1.y, p3.y - p0.y + hh * p3.y, p0.y,
                g, hh};
    }

    private static int sample(int[] src, int w, int h, double x, double y) {
        x = Math.max(0, Math.min(w - 1, x));
        y = Math.max(0, Math.min(h - 1, y));
        int x0 = (int) x, y0 = (int) y;
        int x1 = Math.min(x0 + 1, w - 1), y1 = Math.min(y0 + 1, h - 1);
        double fx = x - x0, fy = y - y0;
        int c00 = src[y0 * w + x0], c10 = src[y0 * w + x1], c01 = src[y1 * w + x0], c11 = src[y1 * w + x1];
        int result = 0;
        for (int shift = 0; shift <= 24; shift += 8) {
            double top = ((c00 >>> shift) & 0xff) * (1 - fx) + ((c10 >>> shift) & 0xff) * fx;
            double bottom = ((c01 >>> shift) & 0xff) * (1 - fx) + ((c11 >>> shift) & 0xff) * fx;
            result |= ((int) Math.round(top * (1 - fy) + bottom * fy) & 0xff) << shift;
        }
        return result;
    }
}
