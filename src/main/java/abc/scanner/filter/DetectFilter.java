/*
 * Chains three GPUImage stages applied in list order: IntensityFilter, Sobel edge detection, then
 * color inversion. The constructor merges them once, after all three are added.
 */
package abc.scanner.filter;

import jp.co.cyberagent.android.gpuimage.GPUImageColorInvertFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageSobelEdgeDetection;

/**
 * Reuses BlackWhiteFilter's intensity, edge and invert steps, at intensity 2.5.
 */
public class DetectFilter extends GPUImageFilterGroup {

    public DetectFilter() {
        mFilters.add(new IntensityFilter(2.5f));
        mFilters.add(new GPUImageSobelEdgeDetection());
        mFilters.add(new GPUImageColorInvertFilter());
        updateMergedFilters();
    }
}
