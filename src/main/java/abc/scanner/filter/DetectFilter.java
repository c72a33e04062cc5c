package abc.scanner.filter;

import jp.co.cyberagent.android.gpuimage.c_2;
import jp.co.cyberagent.android.gpuimage.g_2;
import jp.co.cyberagent.android.gpuimage.p;

/**
 * Reuses BlackWhiteFilter's intensity, p and c_2 steps, at intensity 2.5.
 */
public class DetectFilter extends g_2 {

    public DetectFilter() {
        k_3.add(new IntensityFilter(2.5f));
        k_3.add(new p());
        k_3.add(new c_2());
        m();
    }
}
