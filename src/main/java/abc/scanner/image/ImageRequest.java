/*
 * Plain holder for one image load: a source (url, file path or byte array), a kind flag, a
 * double-transform switch, and optional placeholder and error images, each given as a resource id
 * or a Drawable. The nested Builder copies its fields into a new request in build.
 */
package abc.scanner.image;

import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;

public class ImageRequest {
    public String url;
    public String filePath;
    /**
     * Read by ImageLoader: 1 loads as a GIF, any other value as a drawable.
     */
    public int kind = 0;
    public boolean doubleTransform = false;
    public byte[] bytes;

    public Drawable placeholder;

    @DrawableRes
    public int placeholderRes;

    public Drawable errorDrawable;

    @DrawableRes
    public int errorRes;


    /**
     * Only the source fields and doubleTransform have setters, and kind is public. The placeholder
     * and error fields stay null and 0 unless code in the same package sets them.
     */
    public static class Builder {
        String url;
        String filePath;
        public int kind = 0;
        boolean doubleTransform = false;
        private byte[] bytes;

        Drawable placeholder;

        @DrawableRes
        int placeholderRes;

        Drawable errorDrawable;

        @DrawableRes
        int errorRes;

        public Builder setDoubleTransform(boolean doubleTransform) {
            this.doubleTransform = doubleTransform;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setPath(String filePath) {
            this.filePath = filePath;
            return this;
        }

        public Builder setData(byte[] bytes) {
            this.bytes = bytes;
            return this;
        }

        // Every request source is read as a local file already; nothing to switch.
        public Builder setLocalFile(boolean localFile) {
            return this;
        }

        public ImageRequest build() {
            ImageRequest imageRequest = new ImageRequest();
            imageRequest.kind = kind;
            imageRequest.url = url;
            imageRequest.filePath = filePath;
            imageRequest.placeholder = placeholder;
            imageRequest.placeholderRes = placeholderRes;
            imageRequest.errorDrawable = errorDrawable;
            imageRequest.errorRes = errorRes;
            imageRequest.doubleTransform = doubleTransform;
            // The array reference is shared, not copied, so later changes to the array show up in
            // the request.
            imageRequest.bytes = bytes;
            return imageRequest;
        }
    }
}
