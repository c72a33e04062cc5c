/*
 * Shows the about screen with a back button in the title bar and a version label filled from a
 * string resource. The fifth tap on that label fills a second text view with a value read from
 * MMKV default storage.
 */
package abc.scanner.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import abc.scanner.base.BaseActivity;

import com.ruelaparicio.smartscanner.R;
import com.tencent.mmkv.MMKV;

public class AboutActivity extends BaseActivity {

    /**
     * Counts taps on the version label for the life of this activity instance. It is never reset,
     * so only the fifth tap shows the value and later taps do nothing.
     */
    private int clickCount = 0;

    // Tapping the version label five times reveals the stored test referrer
    private void setupVersionClick() {
        findViewById(R.id.version).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickCount++;
                if (clickCount == 5) {
                    ((TextView) AboutActivity.this.findViewById(R.id.test_referrer)).setText(MMKV.defaultMMKV().decodeString("test_referrer_test2", "xxxxxxx"));
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        setNavigationButton(R.drawable.abc_ic_back, v -> finish());
        setTitle(getResources().getString(R.string.about));

        setTitleTextSize(26);
        setTitleBold(true);

        TextView versionText = findViewById(R.id.version);
        versionText.setText(String.format(getResources().getString(R.string.version), "1.0.7"));
        setupVersionClick();
    }
}
