package abc.scanner.filter;

import jp.co.cyberagent.android.gpuimage.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;

/**
 * A single exposure stage; EnhanceFilter uses it at 0.5.
 */
public class LightenFilter extends GPUImageFilterGroup {
    public LightenFilter() {
        mFilters.add(new GPUImageExposureFilter(0.57f));
        updateMergedFilters();
    }
}
