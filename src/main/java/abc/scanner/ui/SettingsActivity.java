/*
 * Settings screen for PDF page size, PDF margins, smart crop and a persistent notification.
 * refreshViews reads the stored size and margin through PdfManager and the two switch states
 * through AppPreferences. It then attaches listeners that save switch changes, and the
 * notification switch also shows or cancels the notification through MyApplication. The size and
 * margin dialogs report back through onPageSizeSelected, which refreshes the labels, logs the new
 * value and dismisses whichever dialog is open.
 */
package abc.scanner.ui;

import app.scanner.MyApplication;
import abc.scanner.ads.AdLoader;
import abc.scanner.analytics.Analytics;
import abc.scanner.analytics.AnalyticsObject;
import abc.scanner.base.BaseActivity;
import app.scanner.pdf.PdfManager;
import abc.scanner.prefs.AppPreferences;
import abc.scanner.util.Logger;
import app.scanner.view.PageSizeAdapter;
import app.scanner.view.PdfMarginDialog;
import app.scanner.view.PdfSizeDialog;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ruelaparicio.smartscanner.R;

public class SettingsActivity extends BaseActivity implements PageSizeAdapter.OnPageSizeSelectedListener, PdfMarginDialog.OnMarginSelectedListener {
    @BindView(R.id.size)
    TextView mSize;
    @BindView(R.id.marginse)
    TextView mMarginse;
    @BindView(R.id.smart_crop_switch)
    SwitchCompat mSmartCropSwitch;
    @BindView(R.id.notification_bar_switch)
    SwitchCompat notificationBarSwitch;

    /**
     * Kept so that onPageSizeSelected can tell which dialog is showing and dismiss it; each tap
     * replaces it with a new dialog.
     */
    private PdfSizeDialog sizeDialog;
    private PdfMarginDialog marginDialog;


    private void refreshViews() {
        mSize.setText(String.format(getResources().getString(R.string.pdfsize), PdfManager.loadPageSize().name));
        mMarginse.setText(String.format(getResources().getString(R.string.pdfmarginse), PdfManager.loadMargin().label));

        // Smart crop defaults to on and the notification switch defaults to off when nothing is
        // stored.
        mSmartCropSwitch.setChecked(AppPreferences.getInstance().getBoolean("open_smart_crop", true));
        // The listener is attached after setChecked, so restoring the stored state on the first
        // call neither saves it again nor toggles the notification.
        mSmartCropSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            Logger.logDebug(tag, "isChecked:" + isChecked);
            AppPreferences.getInstance().putBoolean("open_smart_crop", isChecked);
        });

        notificationBarSwitch.setChecked(AppPreferences.getInstance().getBoolean("notification_bar", false));
        notificationBarSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            Logger.logDebug(tag, "isChecked:" + isChecked);

            // The notification is shown or cancelled before the new state is saved.
            if (isChecked) {
                MyApplication.getInstance().showConstantNotification();
                Analytics.getInstance().logEvent("settings_notification_open");
            } else {
                MyApplication.getInstance().cancelNotification();
                Analytics.getInstance().logEvent("settings_notification_close");
            }

            AppPreferences.getInstance().putBoolean("notification_bar", isChecked);
        });
    }

    @OnClick(R.id.pdf_marginse)
    void showMarginDialog() {
        marginDialog = new PdfMarginDialog(this, R.style.LeDialog);
        marginDialog.setListener(this);
        marginDialog.show();
    }

    @OnClick(R.id.pdf_size)
    void showSizeDialog() {
        sizeDialog = new PdfSizeDialog(this, R.style.LeDialog);
        sizeDialog.setListener(this);
        sizeDialog.show();
    }

    @OnClick(R.id.settings_about)
    void forwardAboutPage() {
        this.startActivity(new Intent(SettingsActivity.this, AboutActivity.class));
        Analytics.getInstance().logEvent("settings_page_aboutus");
    }

    @OnClick(R.id.settings_privacy)
    void forwardPrivacyPage() {
        // An ACTION_VIEW intent with a web address lets the system choose which app opens the
        // privacy policy page.
        Intent intent = new Intent(Intent.ACTION_VIEW);

        intent.setData(Uri.parse("https://scanner.example/policy/scannerpolicy.htm"));

        this.startActivity(intent);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        ButterKnife.bind(this);

        // finish only schedules the close, so the back event after it is still logged.
        setNavigationButton(R.drawable.abc_ic_back, v -> {
            finish();
            Analytics.getInstance().logEvent("settings_page_back");
        });
        setTitle(R.string.settings);

        setTitleTextSize(26);
        setTitleBold(true);

        refreshViews();

        Analytics.getInstance().logEvent("settings_page_show");

        AdLoader.loadBanner(this, findViewById(R.id.adView));
    }

    @Override
    public void onPageSizeSelected(int position) {
        // Labels are refreshed first, and the log calls below read the newly stored values through
        // PdfManager.
        refreshViews();

        // This callback checks both dialogs; whichever one is showing decides which event is
        // logged and which dialog is dismissed.
        if (sizeDialog != null && sizeDialog.isShowing()) {
            Analytics.getInstance().logEventWithParams("settings_page_size", new AnalyticsObject("settings_page_size", PdfManager.loadPageSize().name));
            sizeDialog.dismiss();
        }
        if (marginDialog != null && marginDialog.isShowing()) {
            Analytics.getInstance().logEventWithParams("settings_page_margin", new AnalyticsObject("settings_page_margin", PdfManager.loadMargin().label));
            marginDialog.dismiss();
        }
    }
}
