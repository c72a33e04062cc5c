/*
 * Maps an image's MD5 and compression level to a JPEG file under the app cache path: level 0 goes
 * in a medium folder and any other level goes in an ordinary folder. createDirs must run before
 * files are written there.
 */
package app.scanner.pdf;

import abc.scanner.util.FileUtil;

import java.io.File;

public class ImageCache {
    private static final String rootDir = FileUtil.getCachePath();
    private static final String mediumDir = rootDir + "/medium";
    private static final String ordinaryDir = rootDir + "/ordinary";

    /**
     * The root is created first because mkdir makes only one level, so the subfolders need it to
     * exist already.
     */
    public static void createDirs() {
        ensureDir(rootDir);
        ensureDir(mediumDir);
        ensureDir(ordinaryDir);
    }

    public static String imagePath(String md5, int level) {
        if (level == 0) {
            return mediumDir + "/" + md5+ ".jpg";
        }
        return ordinaryDir + "/" + md5+ ".jpg";
    }

    private static void ensureDir(String dir) {
        File file = new File(dir);
        if (!file.exists()) {
            file.mkdir();
        }
    }

    public static String findCachedPath(String md5, int level){
        File file = new File(imagePath(md5, level));
        if (file.exists()) {
            return file.getPath();
        }
        return null;
    }
}
