/*
 * Hosts a crop screen for one document passed in the launching intent. It reads the document and
 * mode flags, finishes at once if there is no document or origin path, and otherwise adds a
 * CropFragment carrying the same values as arguments. A 'next' view in the title bar and a crop
 * menu item both ask the fragment to apply its crop. The title-bar back button, the back key and
 * the home item all go through handleBack, which shows a save-or-discard dialog unless the
 * fragment's active flag is set. On restart the fragment shows again the bitmap it held before its
 * last animated crop.
 */
package abc.scanner.crop;

import abc.scanner.ads.AdLoader;
import abc.scanner.analytics.Analytics;
import abc.scanner.analytics.AnalyticsObject;
import abc.scanner.base.BaseActivity;
import abc.scanner.entity.Doc;
import abc.scanner.mix.AnalyticsParam;
import abc.scanner.mix.EventTracker;
import abc.scanner.util.DisplayUtil;
import abc.scanner.util.FileUtil;
import app.scanner.view.MyDialog;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.ruelaparicio.smartscanner.R;

public class CropActivity extends BaseActivity {

    private CropFragment cropFragment;
    /**
     * Defaults to true when the intent has no such extra; the value is handed on to the fragment.
     */
    private boolean singleMode;
    private Doc doc;

    private boolean fromMain;

    /**
     * Does nothing while the fragment's active flag is set, so back cannot cut into a running
     * animated crop.
     */
    private void handleBack() {
        if (cropFragment.active)
            return;
        if (doc != null) {
            showSaveDialog();
        }
    }

    /**
     * Deletes the document's origin file; onCreate has already ensured that doc and originPath are
     * present.
     */
    private void discardDoc() {
        FileUtil.deleteFile(doc.originPath);
    }

    /**
     * Must run before the document check in onCreate; a missing doc extra leaves doc null, which
     * makes onCreate finish.
     */
    private void readIntent() {
        Intent intent = getIntent();
        singleMode = intent.getBooleanExtra("single_mode", true);
        fromMain = intent.getBooleanExtra("from_main", false);
        doc = intent.getParcelableExtra("doc");
    }

    private void setupActionBar() {
        getTitleBar().setBackButton(R.drawable.abc_ic_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.getInstance().logEvent("cemera_single_cropback");
                handleBack();
            }
        });
        // The 'next' button is built in code. In the ColorStateList the first matching entry wins,
        // so the pressed colour must come before the catch-all entry.
        TextView nextText = new TextView(this);
        nextText.setText(R.string.next);
        nextText.setClickable(true);
        nextText.setTextColor(new ColorStateList(
                new int[][]{
                        new int[]{android.R.attr.state_pressed},
                        new int[]{0},
                },
                new int[]{
                        getResources().getColor(R.color.color_next_press),
                        getResources().getColor(R.color.color_next)
                }
        ));
        nextText.setTextSize(20);
        nextText.setPadding(0, 0, DisplayUtil.dpToPx(14), 0);
        // Applies the crop and logs two analytics events: one records 1 or 0 for whether the crop
        // frame was dragged, the other a yes/no 'modify' flag that also counts rotation.
        setRightView(nextText, v -> {
            if (cropFragment != null) {
                cropFragment.applyCrop(doc);
                Analytics.getInstance().logEventWithParams("cemera_single_cropnext",
                        new AnalyticsObject("cemera_single_cropnext", cropFragment.isCropTouched() ? 1 : 0));
                EventTracker.getInstance().track("singal_crop_next", new AnalyticsParam("modify",
                        (cropFragment.isCropTouched() || cropFragment.isRotated()) ? "yes" : "no"));
            }
        });
    }

    /**
     * Confirm (labelled save) resets the crop frame through the fragment and keeps the screen
     * open. Cancel deletes the origin file and closes the activity.
     */
    public void showSaveDialog() {
        MyDialog dialog = new MyDialog(this);
        dialog.setConfirmText(R.string.save);
        dialog.setCancelText(R.string.cancel);
        dialog.setMessage(R.string.un_save_file);
        dialog.setListener(new MyDialog.DialogListener() {
            @Override
            public void onCancel() {
                discardDoc();
                finish();
            }

            @Override
            public void onConfirm(String name) {
                cropFragment.resetCrop();
            }
        });
        dialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cropper);
        setTitle(R.string.crop);
        readIntent();

        // Without a document or its origin path there is nothing to crop, so the activity closes
        // before the title bar or fragment is set up.
        if (doc == null || TextUtils.isEmpty(doc.originPath)) {
            finish();
            return;
        }
        setupActionBar();
        // Looks for an existing fragment first, so a recreated activity reuses the one the
        // fragment manager restored instead of adding a second copy.
        cropFragment = (CropFragment) getSupportFragmentManager().findFragmentById(R.id.filter_content);
        if (cropFragment == null) {
            cropFragment = new CropFragment();
            Bundle args = new Bundle();
            args.putParcelable("doc", doc);
            args.putBoolean("single_mode", singleMode);
            args.putBoolean("from_main", fromMain);
            cropFragment.setArguments(args);
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(R.id.filter_content, cropFragment);
            ft.commit();
        }
        if (fromMain) {
            onEnterFromMain();
        }
        AdLoader.loadBanner(this, findViewById(R.id.adView));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed and routed through handleBack, so the system never closes the
        // activity directly on this key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        switch (itemId) {
            case android.R.id.home:
                handleBack();
                return true;
            // After applying the crop, the item still goes on to the superclass handler.
            case R.id.menu_corp_ok:
                if (cropFragment != null) {
                    cropFragment.applyCrop(doc);
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The menu is cleared and rebuilt on every prepare, so the single crop item is never added
        // twice.
        menu.clear();
        menu.add(1, R.id.menu_corp_ok, 1, getString(R.string.crop))
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Shows again the bitmap and crop points kept by the fragment's last animated crop, so
        // coming back from a later screen shows the image as it was before cropping.
        cropFragment.restoreOriginalBitmap();
    }

    public void onEnterFromMain() {
    }
}
