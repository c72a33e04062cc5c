package abc.scanner.filter;

import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.d_2;
import jp.co.cyberagent.android.gpuimage.l;

public class EnhanceFilterGroup extends GPUImageFilterGroup {
    public EnhanceFilterGroup() {
        k_3.add(new d_2(1.69f));
        k_3.add(new l(1.18f));
        m();
    }
}
