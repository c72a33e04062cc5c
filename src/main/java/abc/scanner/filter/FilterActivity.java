/*
 * Shows a filter chooser for one Doc and saves the chosen filter. onCreate reads the doc and two
 * source flags from the intent and finishes at once if no doc was passed. It adds a FilterFragment
 * unless one is already in the container, sets up the back and done buttons and loads a banner.
 * Pressing done logs the selected filter name to both analytics trackers and asks the fragment to
 * save.
 */
package abc.scanner.filter;

import abc.scanner.ads.AdLoader;
import abc.scanner.analytics.Analytics;
import abc.scanner.analytics.AnalyticsObject;
import abc.scanner.base.BaseActivity;
import abc.scanner.entity.Doc;
import abc.scanner.mix.AnalyticsParam;
import abc.scanner.mix.EventTracker;
import abc.scanner.util.Logger;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import butterknife.ButterKnife;

import com.ruelaparicio.smartscanner.R;

public class FilterActivity extends BaseActivity implements View.OnClickListener {

  private FilterFragment filterFragment;
  private int doneButtonId;

  private Doc doc;
  private boolean fromMain;
  private boolean fromSingle;
  /**
   * Set on the first done tap and never reset, so saveFilter runs at most once for each activity
   * instance.
   */
  boolean submitted = false;

  @Override public void onClick(View v) {
    if (v.getId() == doneButtonId) {
      Logger.logDebug(tag, "btnDoneId");
      if (filterFragment != null && !submitted) {
        // The filter name is lower-cased for both analytics events.
        FilterItem curItem = filterFragment.getSelectedFilter();
        Analytics.getInstance()
            .logEventWithParams("cemera_single_filtersure",
                new AnalyticsObject("cemera_single_filtersure", curItem.name.toLowerCase()));
        submitted = true;
        filterFragment.saveFilter(fromSingle);
        EventTracker.getInstance()
            .track("singal_crop_confirm",
                new AnalyticsParam("filter", curItem.name.toLowerCase()));
      }
    } else if (v.getId() == R.id.iv_back) {
      Analytics.getInstance().logEvent("cemera_single_filterback");
      finish();
    }
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_filter);
    ButterKnife.bind(this);

    doc = getIntent().getParcelableExtra("doc");
    fromMain = getIntent().getBooleanExtra("from_main", false);
    fromSingle = getIntent().getBooleanExtra("from_single", false);

    if (doc == null) {
      finish();
      return;
    }

    // After a configuration change the fragment manager restores the existing fragment. A new one
    // is created only when none is found, which avoids stacking duplicates.
    filterFragment = (FilterFragment) getSupportFragmentManager().findFragmentById(R.id.filter_content);
    if (filterFragment == null) {
      filterFragment = FilterFragment.newInstanceForDoc(doc, fromMain);
      FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
      transaction.add(R.id.filter_content, filterFragment);
      transaction.commit();
    }
    setNavigationButton(R.drawable.abc_ic_back, this);
    // onClick compares against the returned id to recognize the done button.
    this.doneButtonId = addActionButton(R.drawable.selector_ic_ok, this);
    setTitle("");
    // If the layout has no adView, findViewById returns null and loadBanner does nothing.
    AdLoader.loadBanner(this, findViewById(R.id.adView));
  }
}
