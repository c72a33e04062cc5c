/*
 * Glide model loader for string URLs that may embed a list of available widths in a __w-...__
 * marker. Before fetching, it rewrites the marker to a single listed width chosen against the
 * target width, then hands the URL to Glide's GlideUrl stream loader. The factory gives every
 * loader the same static model cache.
 */
package abc.scanner.image;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelCache;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SizedUrlLoader extends com.bumptech.glide.load.model.stream.BaseGlideUrlLoader<String> {

    /**
     * Static, so every loader built by the factory shares one cache of up to 150 entries.
     */
    private static final ModelCache<String, GlideUrl> urlCache = new ModelCache<>(150L);
    private static final Pattern sizePattern = Pattern.compile("__w-((?:-?\\d+)+)__");

    public SizedUrlLoader(ModelLoader<GlideUrl, InputStream> concreteLoader,
                          ModelCache<String, GlideUrl> modelCache) {
        super(concreteLoader, modelCache);
    }

    // picks the first listed width that covers the requested width
    @Override
    protected String getUrl(String url, int width, int height, Options options) {
        String result = url;
        Matcher matcher = sizePattern.matcher(url);
        if (matcher.find()) {
            String group = matcher.group(1);
            String[] split = group.split("-");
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
    public boolean handles(String model) {
        // Accepts every string, so URLs without the marker also pass through getUrl and come out
        // unchanged.
        return true;
    }

    public static class UrlLoaderFactory implements ModelLoaderFactory<String, InputStream> {

        @Override
        public ModelLoader<String, InputStream> build(MultiModelLoaderFactory multiFactory) {
            // The actual fetch is delegated to the loader Glide has registered for GlideUrl to
            // InputStream.
            return new SizedUrlLoader(multiFactory.build(GlideUrl.class, InputStream.class), urlCache);
        }

        @Override
        public void teardown() {
        }

    }
}
