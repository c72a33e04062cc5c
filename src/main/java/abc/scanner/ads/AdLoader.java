/*
 * Loads a banner ad from the Google Mobile Ads SDK into a given AdView and reports what happens to
 * it through EventTracker. loadBanner reads the ad unit id from string resources and initializes
 * the SDK with it. It then attaches a listener that hides the view on failure and shows it on
 * load, and issues the request. The request, show and click events all carry the same three
 * parameters: placement (the ad unit id), ad source and format.
 */
package abc.scanner.ads;

import abc.scanner.mix.AnalyticsParam;
import abc.scanner.mix.EventTracker;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.ruelaparicio.smartscanner.R;

public class AdLoader {
  public static void loadBanner(Context context, final AdView adView) {
    // A null view is ignored, so a layout with no adView is harmless. In that case no SDK
    // initialization or tracking happens.
    if (adView == null) return;
    final String adUnitId = context.getResources().getString(R.string.ad_main_id);
    MobileAds.initialize(context, adUnitId);
    AdRequest adRequest = new AdRequest.Builder().build();
    // The listener is attached before loadAd so that callbacks for this request reach it. The
    // adView captured here is the one it shows or hides.
    adView.setAdListener(new AdListener() {
      @Override public void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
        Log.d("aadd", "failed");
        adView.setVisibility(View.GONE);
      }

      @Override public void onAdClicked() {
        super.onAdClicked();
        Log.d("aadd", "click");
        EventTracker.getInstance()
            .track("ev_ads_click", new AnalyticsParam("placement", adUnitId),
                new AnalyticsParam("ad_source", "admob"),
                new AnalyticsParam("format", "banner"));
      }

      @Override public void onAdLoaded() {
        super.onAdLoaded();
        Log.d("aadd", "loaded");
        adView.setVisibility(View.VISIBLE);
        EventTracker.getInstance()
            .track("ev_ads_show", new AnalyticsParam("placement", adUnitId),
                new AnalyticsParam("ad_source", "admob"),
                new AnalyticsParam("format", "banner"));
      }
    });
    adView.loadAd(adRequest);
    EventTracker.getInstance()
        .track("ev_ads_request", new AnalyticsParam("placement", adUnitId),
            new AnalyticsParam("ad_source", "admob"),
            new AnalyticsParam("format", "banner"));
  }
}
