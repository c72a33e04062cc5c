package abc.scanner.filter;

import android.graphics.Bitmap;

import jp.co.cyberagent.android.gpuimage.GPUImageColorInvertFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageGammaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSoftLightBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSobelEdgeDetection;

/**
 * Filters go into mFilters in a fixed order, and updateMergedFilters() is called only after the whole list is built.
 */
public class BlackWhiteFilter extends GPUImageFilterGroup {

    private GPUImageSoftLightBlendFilter softFilter;

    public BlackWhiteFilter() {
        mFilters.add(new GPUImageFilter());
        mFilters.add(new IntensityFilter(2f));
        mFilters.add(new GPUImageSobelEdgeDetection());
        mFilters.add(new GPUImageColorInvertFilter());
        mFilters.add(new GPUImageGammaFilter(0.2f));
        // Kept in a field so setBitmap() reaches the same instance that sits in the chain.
        softFilter = new GPUImageSoftLightBlendFilter();
        mFilters.add(softFilter);
        mFilters.add(new GPUImageSaturationFilter(0f));
        updateMergedFilters();
    }

    public void setBitmap(Bitmap bitmap){
        softFilter.getBitmap();
        softFilter.setBitmap(bitmap);
    }
}
