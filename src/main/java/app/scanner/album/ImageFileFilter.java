package app.scanner.album;

import java.io.File;
import java.io.FileFilter;
import java.util.Locale;

/**
 * Accepts the image files of an album folder (the types the media store query asks for).
 */
public class ImageFileFilter implements FileFilter {

    private static final String[] EXTENSIONS = {".jpg", ".jpeg", ".png", ".bmp"};

    @Override
    public boolean accept(File file) {
        if (!file.isFile())
            return false;
        String name = file.getName().toLowerCase(Locale.US);
        for (String extension : EXTENSIONS) {
            if (name.endsWith(extension))
                return true;
        }
        return false;
    }
}
