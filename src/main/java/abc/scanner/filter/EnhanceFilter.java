package abc.scanner.filter;

import jp.co.cyberagent.android.gpuimage.e_2;
import jp.co.cyberagent.android.gpuimage.g_2;
import jp.co.cyberagent.android.gpuimage.l;

/**
 * Uses e_2 at 0.5, below LightenFilter's 0.57, followed by an l stage.
 */
public class EnhanceFilter extends g_2{
    public EnhanceFilter() {
        k_3.add(new e_2(0.5f));
        k_3.add(new l(1.18f));
        m();
    }
}
