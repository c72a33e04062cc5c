/*
 * Carries one PDF request from compression to writing. It holds the source paths, the title used
 * as the file name, the images built once, the written path (null until success), the display
 * size, the size group and an action: -1 none, 0 open, 1 share.
 */
package app.scanner.pdf;

import com.itextpdf.text.Image;

import java.util.List;

public class PdfJob {
    public String[] sourcePaths;
    public String title;
    public Image[] images;
    public String outputPath;
    public String sizeText;
    public String sizeGroup;
    public int action = -1;
    public ResultCallback callback;

    public PdfJob(String[] sourcePaths, String title, ResultCallback callback) {
        this.sourcePaths = sourcePaths;
        this.title = title;
        this.callback = callback;
    }

    public PdfJob(List<String> paths, String title, ResultCallback callback){
        this(paths.toArray(new String[paths.size()]), title, callback);
    }
}
