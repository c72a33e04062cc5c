/*
 * Runs the home screen. It hosts a DocsFragment with a DocsPresenterImpl and listens for its
 * selection-mode and document-list changes. On those changes it swaps the title-bar action button
 * and shows or hides the bridge view. Taps on album, camera and settings open their screens. The
 * launch intent and every new intent go through handleIntent, where one extra can push the task to
 * the background and a function id opens the camera. A banner ad loads the first time the document
 * list is non-empty, and a static flag tracks whether this screen is in the foreground.
 */
package abc.scanner.ui;

import abc.scanner.ads.AdLoader;
import abc.scanner.analytics.Analytics;
import abc.scanner.base.BaseActivity;
import abc.scanner.camera.CameraActivity;
import abc.scanner.docs.DocsFragment;
import abc.scanner.docs.DocsPresenterImpl;
import abc.scanner.entity.Doc;
import abc.scanner.mix.AnalyticsParam;
import abc.scanner.mix.EventTracker;
import abc.scanner.util.Logger;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ruelaparicio.smartscanner.R;

import java.util.List;

public class MainActivity extends BaseActivity implements DocsFragment.ItemSelectionListener {

    /**
     * Set to true in onResume and false in onPause. Because it is static, it can be read without
     * an instance and reflects the last MainActivity to resume or pause.
     */
    public static boolean resumed = false;
    @BindView(R.id.main_bridge)
    View mBridgeView;
    private DocsFragment docsFragment;
    /**
     * Guards loadBanner so the banner is requested only once per activity instance, on the first
     * non-empty list.
     */
    private boolean adShown;

    private void refreshDocs() {
        if (docsFragment != null) {
            docsFragment.onEmptyAction();
        }
    }

    private void updateActionButton() {
        // Buttons are cleared first, so each call leaves exactly one action button while
        // docsFragment exists and none when it is null.
        clearActionButtons();
        if (docsFragment != null) {
            if (docsFragment.isSelectMode()) {
                // In select mode the button clears the selection; outside select mode the edit
                // button turns select mode on.
                addActionButton(R.drawable.abc_ic_multiselect, v -> {
                    if (docsFragment != null) {
                        docsFragment.clearSelection();
                    }
                });
            } else {
                addActionButton(R.drawable.abc_ic_edit2, v -> {
                    if (docsFragment != null) {
                        docsFragment.setSelectMode(true);
                        Analytics.getInstance().logEvent("main_docedit_click");
                    }
                });
            }
        }
    }

    @Override
    public void onSelectModeChanged(boolean selectMode) {
        updateActionButton();
        // The bridge view is hidden while selecting and shown again when select mode ends.
        mBridgeView.setVisibility(selectMode ? View.GONE : View.VISIBLE);
    }

    public void handleIntent(Intent intent) {
        if (intent != null) {
            // When isCharge is true the whole task goes to the back, but the function id below is
            // still handled, so both extras can act on one intent.
            boolean isCharge = intent.getBooleanExtra("isCharge", false);
            Logger.logDebug(tag, "isCharge: " + isCharge);
            if (isCharge) {
                moveTaskToBack(true);
            }
            // -1 means no function was requested. Any other id is passed unchanged to
            // CameraActivity along with the from-main flag, and only the two ids in the switch are
            // logged.
            int functionId = intent.getIntExtra("function_id", -1);
            if (functionId != -1) {
                Intent cameraIntent = new Intent(MainActivity.this, CameraActivity.class);
                cameraIntent.putExtra("orgin_from_main", true);
                cameraIntent.putExtra("function_id", functionId);
                MainActivity.this.startActivity(cameraIntent);

                //统计打开功能的次数
                switch (functionId) {
                    case 0x10001:
                        Analytics.getInstance().logEvent("notification_pdf_click");
                        break;
                    case 0x10002:
                        Analytics.getInstance().logEvent("notification_ocr_click");
                        break;

                }

            }
        }
    }


    @OnClick(R.id.main_album)
    void clickAlbum() {
        EventTracker.getInstance().track("gallery_click");

        Analytics.getInstance().logEvent("main_local_click");
        Intent intent = new Intent(this, AlbumSelectActivity.class);
        intent.putExtra("orgin_from_main", true);
        startActivity(intent);
    }

    @OnClick(R.id.main_camera)
    void clickCamera() {
        EventTracker.getInstance().track("cammer_click", new AnalyticsParam("source", "homepage"));

        Analytics.getInstance().logEvent("main_camera_click");
        Intent intent = new Intent(this, CameraActivity.class);
        intent.putExtra("orgin_from_main", true);
        startActivity(intent);
    }

    @OnClick(R.id.main_settings)
    void clickSettings() {
        Analytics.getInstance().logEvent("main_settings_click");
        startActivity(new Intent(this, SettingsActivity.class));
    }

    @Override
    public void onBackPressed() {
        // Back first leaves select mode; the normal back behaviour runs only when select mode is
        // already off.
        if (docsFragment != null && docsFragment.isSelectMode()) {
            docsFragment.setSelectMode(false);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);

        setNavigationVisible(false);
        setTitle(getResources().getString(R.string.app_name));
        setTitleTextSize(26);
        setTitleBold(true);


        // Reuses a fragment restored into main_content rather than adding a duplicate.
        docsFragment = (DocsFragment) getSupportFragmentManager().findFragmentById(R.id.main_content);
        if (docsFragment == null) {
            docsFragment = new DocsFragment();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.main_content, docsFragment);
            transaction.commit();
        }

        // The presenter is created only for its effect on the fragment; this class keeps no
        // reference to it.
        new DocsPresenterImpl(docsFragment);
        docsFragment.addSelectionListener(this);

        Analytics.getInstance().logEvent("main_page_show");


        handleIntent(getIntent());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the listener registered in onCreate, so the fragment stops calling back into
        // this destroyed activity.
        docsFragment.removeSelectionListener(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this intent instead of the launch intent.
        setIntent(intent);
        handleIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        refreshDocs();
    }

    @Override
    public void onDocsUpdated(List<Doc> docs) {
        // With a null or empty list the action button is removed and not put back, so no edit
        // action is offered.
        clearActionButtons();

        if (docs != null && !docs.isEmpty()) {
            updateActionButton();

            if (!adShown) {
                adShown = true;
                AdLoader.loadBanner(this, findViewById(R.id.adView));
            }
        }
    }
}
