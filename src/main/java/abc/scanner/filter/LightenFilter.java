package abc.scanner.filter;

import jp.co.cyberagent.android.gpuimage.e_2;
import jp.co.cyberagent.android.gpuimage.g_2;

/**
 * A single e_2 stage; EnhanceFilter uses it at 0.5.
 */
public class LightenFilter extends g_2 {
    public LightenFilter() {
        k_3.add(new e_2(0.57f));
        m();
    }
}
