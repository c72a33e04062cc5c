/*
 * Chains a 1.69 contrast filter and a 1.18 saturation filter into one group. Because mFilters is
 * filled directly, updateMergedFilters rebuilds the chain the group draws with.
 */
package abc.scanner.filter;

import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;

public class EnhanceFilterGroup extends GPUImageFilterGroup {
    public EnhanceFilterGroup() {
        mFilters.add(new GPUImageContrastFilter(1.69f));
        mFilters.add(new GPUImageSaturationFilter(1.18f));
        updateMergedFilters();
    }
}
