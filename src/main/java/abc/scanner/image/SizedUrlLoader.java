package abc.scanner.image;

import com.bumptech.glide.load.i_2;
import com.bumptech.glide.load.n.g_2;
import com.bumptech.glide.load.n.m;
import com.bumptech.glide.load.n.n;
import com.bumptech.glide.load.n.o;
import com.bumptech.glide.load.n.r;

import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SizedUrlLoader extends com.bumptech.glide.load.n.y.a_2<String> {

    private static final m<String, com.bumptech.glide.load.n.g_2> urlCache = new m<>(150L);
    /**
     * Matches a marker such as "__w-100-200-400__"; group 1 is the dash-separated width list, and
     * the whole marker is replaced.
     */
    private static final Pattern sizePattern = Pattern.compile("__w-((?:-?\\d+)+)__");

    public SizedUrlLoader(n<g_2, InputStream> concreteLoader,
                          m<String, g_2> modelCache) {
        super(concreteLoader, modelCache);
    }

    // picks the first listed width that covers the requested width
    @Override
    protected String d(String url, int width, int height, i_2 options) {
        String result = url;
        Matcher matcher = sizePattern.matcher(url);
        boolean find = matcher.find();
        if (find) {
            String group = matcher.group(1);
            String[] split = group.split("-");
            // If no width is large enough the last listed one is kept: for "__w-100-200__" and
            // width 300 the marker becomes "w200". A chosen width of 0 or less leaves the URL
            // unchanged.
            int w = 0;
            for (String s : split) {
                w = Integer.parseInt(s);
                if (w >= width) {
                    break;
                }
            }
            if (w > 0) {
                result = matcher.replaceFirst("w" + w);
            }
        }
        return result;
    }

    @Override
    public boolean a(String model) {
        return true;
    }

    /**
     * All loaders from this factory share the static urlCache.
     */
    public static class UrlLoaderFactory implements o<String, InputStream> {

        @Override
        public n<String, InputStream> a(r multiFactory) {
            return new SizedUrlLoader(multiFactory.a(g_2.class, InputStream.class), urlCache);
        }

    }
}
