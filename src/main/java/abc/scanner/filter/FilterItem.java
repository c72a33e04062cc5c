/*
 * One palette entry: a display name, the GPU filter group it applies, and a numeric type that
 * other code branches on (1 is the original, 4 needs a bitmap set). It also holds a rendered
 * thumbnail and a selection flag.
 */
package abc.scanner.filter;

import android.graphics.Bitmap;

import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;

public class FilterItem {
    public FilterItem(int type, String name, GPUImageFilterGroup filter) {
        this.name = name;
        this.type = type;
        this.filter = filter;
    }

    public FilterItem(int type, String name, GPUImageFilterGroup filter, boolean selected) {
        this.name = name;
        this.type = type;
        this.filter = filter;
        this.selected = selected;
    }

    /**
     * 滤镜名称
     */
    public String name;
    public Bitmap preview;
    public boolean selected = false;
    public GPUImageFilterGroup filter;
    public int type;
}
