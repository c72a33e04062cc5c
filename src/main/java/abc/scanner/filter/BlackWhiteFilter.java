package abc.scanner.filter;

import android.graphics.Bitmap;

import jp.co.cyberagent.android.gpuimage.c_2;
import jp.co.cyberagent.android.gpuimage.f_2;
import jp.co.cyberagent.android.gpuimage.g_2;
import jp.co.cyberagent.android.gpuimage.h_2;
import jp.co.cyberagent.android.gpuimage.j;
import jp.co.cyberagent.android.gpuimage.l;
import jp.co.cyberagent.android.gpuimage.p;

/**
 * Filters go into k_3 in a fixed order, and m() is called only after the whole list is built.
 */
public class BlackWhiteFilter extends g_2 {

    private j softFilter;

    public BlackWhiteFilter() {
        k_3.add(new f_2());
        k_3.add(new IntensityFilter(2f));
        k_3.add(new p());
        k_3.add(new c_2());
        k_3.add(new h_2(0.2f));
        // Kept in a field so apply() reaches the same instance that sits in the chain.
        softFilter = new j();
        k_3.add(softFilter);
        k_3.add(new l(0f));
        m();
    }

    public void apply(Bitmap bitmap){
        softFilter.g();
        softFilter.a(bitmap);
    }
}
