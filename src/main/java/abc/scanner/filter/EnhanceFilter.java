/*
 * Two GPUImage stages in order: an exposure lift, then saturation at 1.18, where 1.0 leaves colors
 * unchanged. The constructor merges them after both are added.
 */
package abc.scanner.filter;

import jp.co.cyberagent.android.gpuimage.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;

/**
 * Uses exposure at 0.5, below LightenFilter's 0.57, followed by a saturation stage.
 */
public class EnhanceFilter extends GPUImageFilterGroup{
    public EnhanceFilter() {
        mFilters.add(new GPUImageExposureFilter(0.5f));
        mFilters.add(new GPUImageSaturationFilter(1.18f));
        updateMergedFilters();
    }
}
