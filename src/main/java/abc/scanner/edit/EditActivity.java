/*
 * Edits one scanned page using two tabbed fragments, crop and filter, which are looked up by their
 * fragment tags. The page arrives as a PreviewWrapper intent extra, and the screen closes at once
 * if that extra or its origin path is missing. Moving from crop to filter crops the image first
 * and passes a rotated copy to the filter tab; moving back renders the crop plus filter on a
 * background thread. Saving writes the visible tab's bitmap to a JPEG in the camera directory and
 * returns its absolute path as the "temp_path" result extra. Leaving with unsaved changes asks for
 * confirmation.
 */
package abc.scanner.edit;

import abc.scanner.analytics.Analytics;
import abc.scanner.analytics.AnalyticsObject;
import abc.scanner.crop.CropCallback;
import abc.scanner.crop.CropFragment;
import abc.scanner.entity.Doc;
import abc.scanner.filter.FilterFragment;
import abc.scanner.filter.FilterItem;
import abc.scanner.base.BaseActivity;
import abc.scanner.preview.PreviewWrapper;
import abc.scanner.util.FileUtil;
import abc.scanner.util.ImageUtil;
import abc.scanner.util.Logger;
import abc.scanner.util.ToastUtils;
import app.scanner.view.LoadingDialog;
import app.scanner.view.MyDialog;
import app.scanner.view.MyTitleBar;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ruelaparicio.smartscanner.R;

import io.reactivex.ObservableOnSubscribe;

import java.io.File;

public class EditActivity extends BaseActivity implements View.OnClickListener, EditContract {
    @BindView(R.id.filter_view) ImageView mFilterView;
    @BindView(R.id.crop_view) ImageView mCropView;
    @BindView(R.id.titlebar) MyTitleBar mMyTitleBar;

    private Fragment currentFragment;
    private Doc doc;
    private LoadingDialog loadingDialog;
    private boolean cropEdited;
    private PreviewWrapper preview;
    /**
     * Fragment tags scanned by switchTab, resetAll, applyFilter and setRotation; switchTab only
     * creates fragments for "crop" and "filter".
     */
    String[] tabs = new String[]{"edit", "crop", "filter"};

    /**
     * Rotation reported by the crop fragment; it is applied to the cropped bitmap when saving and
     * to the copy passed to the filter tab.
     */
    int rotation = 0;
    String currentTab = "";
    /**
     * Whether trim-all mode is on; it flips on each crop-icon tap while the crop tab is showing.
     */
    boolean trimAll = false;
    /**
     * Set by reset and by returning to crop; hasUnsavedChanges treats it as a pending change.
     */
    boolean dirty = false;
    /**
     * Once the filter icon has been tapped, trim-mode toggles are no longer forwarded to the crop
     * fragment.
     */
    boolean filterClicked = false;
    /**
     * While true, onClick ignores both tab icons, so a second tap cannot start another crop while
     * one is pending.
     */
    boolean cropping = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);
        ButterKnife.bind(this);
        // Without a usable preview the activity finishes and returns before any views are wired or
        // fragments added.
        if (!loadPreview()) {
            finish();
            return;
        }
        bindClickListeners();
        this.showCropTab();
        initTitleBar();
    }

    private boolean loadPreview() {
        preview = getIntent().getParcelableExtra("preview_wrapper");
        // Requires both the parcelable extra and a non-empty origin path on its doc.
        return preview != null && !TextUtils.isEmpty(preview.doc.originPath);
    }

    private void showLoading() {
        // The loading dialog is created on first use and reused afterwards.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.showDefaultLoading();
    }

    private void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismissLoading();
        }
    }

    @Override
    public void onClick(View view) {
        if (cropping ) {
            Logger.logDebug(tag, "isCropping");
            return;
        }
        switch (view.getId()) {
            case R.id.crop_view:
                mFilterView.setImageResource(R.drawable.icon_filter);
                // A tap on the crop icon while already on the crop tab toggles trim mode. The icon
                // set here reflects the old value, so it shows the mode the next tap switches to.
                if (currentTab.equals("crop")) {// trim adsorb
                    CropFragment fragment = (CropFragment) findFragment("crop");
                    if (trimAll) {
                        mCropView.setImageResource(R.drawable.icon_trim_all);
                    } else {
                        mCropView.setImageResource(R.drawable.icon_adsorb);
                    }
                    trimAll = !trimAll;
                    if (!filterClicked) {
                        fragment.setTrimMode(trimAll);
                    }
                    Analytics.getInstance().logEvent("editor_crop_coordinate");
                } else { // crop switch to trimAll
                    // Coming back from the filter tab, the icon is chosen from the current trimAll
                    // value without flipping it.
                    if (trimAll) {
                        mCropView.setImageResource(R.drawable.icon_adsorb);
                    } else {
                        mCropView.setImageResource(R.drawable.icon_trim_all);
                    }
                    switchTab("crop");
                    showLoading();
                    // Renders the crop plus the chosen filter in the background and shows the
                    // result in the crop fragment.
                    applyCropAndFilter();
                    CropFragment cropFragment = (CropFragment) findFragment("crop");
                    cropFragment.mCropView.setFullImgCrop();
                }
                Logger.logDebug(tag, "isTrimAll:" + trimAll);
                break;
            case R.id.filter_view:
                filterClicked = true;
                Logger.logDebug(tag, "onClick filter_view");
                // Returns early when the filter tab is already showing, so no second crop is
                // started.
                if (currentTab.equals("filter")) {
                    return;
                }
                Analytics.getInstance().logEvent("editor_filter_click");
                cropping = true;
                mFilterView.setImageResource(R.drawable.icon_filter_on);
                mCropView.setImageResource(R.drawable.icon_trim);
                final CropFragment cropFragment = (CropFragment) findFragment("crop");
                if (cropFragment != null) {
                    Logger.logDebug(tag, "cropOriginPic");
                    // Crops asynchronously; taps stay blocked until the callback clears or updates
                    // the cropping flag.
                    cropFragment.cropWhenReady(new CropCallback() {
                        @Override
                        public void onCropped(Bitmap bmp, boolean hasCroppedChanged) {
                            cropFragment.mCropView.setImageBitmap(bmp);
                            if (hasCroppedChanged) {
                                switchTab("filter");
                                // Rotates a copy of the cropped bitmap by the current rotation
                                // before handing it to the filter tab. The cast on the next line
                                // relies on switchTab having just made the filter fragment
                                // current.
                                Bitmap rotated = ImageUtil.rotateBitmap(Bitmap.createBitmap(bmp), rotation);
                                ((FilterFragment)EditActivity.this.currentFragment).onCropBack(rotated, preview);
                                cropping = false;
                            } else {
                                // When the crop did not change, the block on taps follows the crop
                                // fragment's active flag.
                                cropping = cropFragment.active;
                            }
                        }
                    });
                }
                break;
        }
    }


    private void applyCropAndFilter() {
        dirty = true;
        Logger.logDebug(tag, "cropSetFilter");
        // The crop fragment's current bitmap is passed through the filter fragment's filter when
        // both exist; a null result goes to onError, which only hides the loading dialog.
        io.reactivex.Observable.create((ObservableOnSubscribe<Bitmap>) e -> {
            long startTime = System.currentTimeMillis();
            Bitmap bmp = null;
            Fragment filterFragment = findFragment("filter");
            Fragment cropFragment = findFragment("crop");
            if (cropFragment != null) {
                bmp = ((CropFragment) cropFragment).getCurrentBitmap();
            }
            if (filterFragment != null && bmp != null) {
                bmp = ((FilterFragment) filterFragment).applyFilter(bmp);
            }
            Logger.logDebug(tag, "getRenderedBitmap time: " + (System.currentTimeMillis() - startTime));
            if (bmp == null) {
                e.onError(new Throwable());
            } else {
                e.onNext(bmp);
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.functions.Consumer<Bitmap>() {
            @Override
            public void accept(Bitmap bmp) {
                EditActivity.this.dismissLoading();
                Fragment fragment = findFragment("crop");
                if (fragment != null) {
                    ((CropFragment) fragment).setFilteredBitmap(bmp);
                }
            }
        }, new io.reactivex.functions.Consumer<Throwable>() {
            @Override
            public void accept(Throwable t) {
                EditActivity.this.dismissLoading();
            }
        });
    }

    private Fragment findFragment(String key) {
        return getSupportFragmentManager().findFragmentByTag(key);
    }

    private void showCropTab() {
        switchTab("crop");
    }

    private void initTitleBar() {
        mMyTitleBar.setBackButton(R.drawable.abc_ic_back, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back goes through the same unsaved-changes check as the hardware back key.
                Logger.logDebug(EditActivity.this.tag, "on back ");
                Analytics.getInstance().logEvent("editor_edit_back");
                if (EditActivity.this.hasUnsavedChanges()) {
                    EditActivity.this.confirmQuit();
                }else{
                    finish();
                }
            }
        });

        View resetLayoutView = LayoutInflater.from(this).inflate(R.layout.reset_layout,null);
        resetLayoutView.findViewById(R.id.reset_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Analytics.getInstance().logEvent("editor_edit_reset");
                // Marks the screen dirty, so a reset still counts as a change when leaving.
                dirty=true;
                resetAll();
            }
        });
        mMyTitleBar.addMenuView(resetLayoutView, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetAll();

            }
        });

        mMyTitleBar.addIconButton(R.drawable.selector_ic_ok, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveResult();
            }
        });
    }

    /**
     * A change is pending if the screen is dirty, the crop frame was touched, or a filter of any
     * type other than 1 is selected.
     */
    private boolean hasUnsavedChanges() {
        if (dirty){
            return true;
        }
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("crop");
        if (fragment != null && ((CropFragment)fragment).isCropTouched()){
            return true;
        }
        Fragment filterFragment = getSupportFragmentManager().findFragmentByTag("filter");
        if (filterFragment != null){
            FilterItem selected = ((FilterFragment) filterFragment).getSelectedFilter();
                if (selected != null && selected.type != 1){
                    return true;
                }

        }
        return false;
    }

    private void resetAll(){
        rotation = 0;
        dirty=true;
        Logger.logDebug(tag, "resetAllView");
        // Each existing tab that is an EditPage is reset to the original image with rotation 0. An
        // empty origin path shows a toast and stops the loop, leaving any later tabs untouched.
        for (String key : tabs) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(key);
            if (fragment != null) {
                if (fragment instanceof EditPage) {
                    if (TextUtils.isEmpty(preview.doc.originPath)){
                        ToastUtils.show(this,R.string.reset_fail);
                        return;
                    }
                    preview.setRotation(0);
                    ((EditPage) fragment).resetImage(preview.doc.originPath);
                }
            }
        }

    }

    private void saveResult() {
        Fragment fragment = findFragment("crop");
        // With no crop fragment, the filter tab's output is saved as it is.
        if (fragment == null) {
            fragment = findFragment("filter");
            if (fragment != null) {
                Bitmap bitmap = ((FilterFragment) fragment).getFilteredBitmap();
                if (bitmap != null) {
                    saveBitmap(bitmap);
                } else {
                    Logger.logDebug(tag, "bitmap is null ");
                }
            }
        } else {
            CropFragment cropFragment = (CropFragment) fragment;
            cropEdited = cropFragment.isCropTouched();
            // When the crop tab is visible, the cropped bitmap is rotated here, because the crop
            // fragment's output does not include the rotation.
            if (!fragment.isHidden()) { // crop
                Bitmap bitmap = cropFragment.getCroppedBitmap();
                if (bitmap != null) {
                    if (rotation != 0) {
                        Logger.logDebug(tag, "rotate:" + rotation);
                        bitmap = ImageUtil.rotateBitmap(bitmap, rotation);
                    }
                    saveBitmap(bitmap);
                } else {
                    Logger.logDebug(tag, "bitmap is null ");
                }
            } else { // filter
                fragment = findFragment("filter");
                if (fragment != null) {
                    Bitmap bitmap = ((FilterFragment) fragment).getFilteredBitmap();
                    if (bitmap != null) {
                        saveBitmap(bitmap);
                    } else {
                        Logger.logDebug(tag, "bitmap is null ");
                    }
                }
            }
        }
    }

    private void bindClickListeners() {
        mFilterView.setOnClickListener(this);
        mCropView.setOnClickListener(this);
    }

    /**
     * Sends a value of the form "<cropped>_<filter>", for example "1_original" when the crop was
     * touched and no filter is selected, or the lowercased filter name in place of "original" when
     * one is.
     */
    private void trackSure() {
        int isCropped = cropEdited ? 1 : 0;
        String action = "original";
        Fragment fragment = findFragment("filter");
        if (fragment != null) {
            FilterItem selected = ((FilterFragment) fragment).getSelectedFilter();
            if (selected != null) {
                action = selected.name.toLowerCase();
            }
        }
        Analytics.getInstance().logEventWithParams("editor_edit_sure",
                new AnalyticsObject("editor_page_show", isCropped + "_" + action));
    }

    private void confirmQuit() {
        MyDialog dialog = new MyDialog(this);
        dialog.setMessage(R.string.confirm_quit);
        dialog.setConfirmText(R.string.save);
        dialog.setCancelText(R.string.cancel);
        dialog.setListener(new MyDialog.DialogListener() {
            @Override
            public void onCancel() {
                // Choosing cancel discards the edits and closes the screen; confirm saves instead,
                // and that closes the screen only when a bitmap was produced.
                dialog.dismiss();
                finish();
            }

            @Override
            public void onConfirm(String input) {
                saveResult();
            }
        });
        dialog.show();
    }

    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (hasUnsavedChanges()) {
                confirmQuit();
            } else {
                finish();
            }
            // Back is always consumed here, so the default finish never runs on top of the confirm
            // dialog.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_edit_ok:
                saveResult();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override public boolean onPrepareOptionsMenu(Menu menu) {
        // The menu is cleared and rebuilt on each prepare, so the save item is never added twice.
        menu.clear();
        menu.add(1, R.id.menu_edit_ok, 1, getString(R.string.save))
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override public void setPresenter(EditView view) {
    }

    private void applyFilter(FilterItem item) {
        // A null filter is ignored; otherwise it is stored on the preview and pushed to every
        // EditPage tab.
        if (item == null) {
            return;
        }
        preview.imageFilter = item;
        for (String key : tabs) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(key);
            if (fragment != null) {
                if (fragment instanceof EditPage) {
                    ((EditPage) fragment).setFilter(item);
                }
            }
        }
    }

    private void setRotation(int rotation) {
        this.rotation = rotation;
        preview.setRotation(rotation);
        // Only the filter tab receives the updated preview; the crop fragment reported the
        // rotation and keeps its own.
        for (String key : tabs) {
            if (key.equals("filter")){
                Fragment fragment = getSupportFragmentManager().findFragmentByTag(key);
                if (fragment != null) {
                    if (fragment instanceof EditPage) {
                        preview.setRotation(rotation);
                        ((EditPage)fragment).setPreview(preview);
                    }
                }
            }
        }
    }

    void switchTab(String targetTabFlag) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Hides every existing tab in one transaction before the target is shown or added.
        for (String key : tabs) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(key);
            currentFragment = fragment;
            if (fragment != null) {
                transaction.hide(fragment);
            }
        }
        currentTab = targetTabFlag;
        currentFragment = getSupportFragmentManager().findFragmentByTag(currentTab);
        Bundle args = new Bundle();
        // A tab that does not exist yet is created and added under its tag, so later
        // findFragmentByTag calls can find it; an existing tab is only shown.
        if (currentFragment == null) {
            switch (targetTabFlag) {
                case "filter":
                    // Filter choices made in the new fragment are routed to applyFilter, which
                    // updates the preview and all tabs.
                    currentFragment = FilterFragment.newInstanceForPreview(preview, new FilterFragment.FilterSelectionListener() {
                        @Override
                        public void onFilterSelected(FilterItem filter) {
                            applyFilter(filter);
                        }
                    });
                    break;
                case "crop":
                    currentFragment = new CropFragment();
                    ((CropFragment) currentFragment).setRotationListener(new CropFragment.RotationListener() {
                        @Override
                        public void onRotationChanged(int rotation) {
                            setRotation(rotation);
                        }
                    });
                    args.putParcelable("doc", doc);
                    args.putBoolean("ORIGIN_FROM", true);
                    args.putBoolean("single_mode", false);
                    args.putParcelable("preview_wrapper", preview);
                    currentFragment.setArguments(args);
                    break;
            }
            transaction.add(R.id.edit_fra_layout, currentFragment, targetTabFlag);
        } else {
            transaction.show(currentFragment);
        }
        // Allows the commit even after the activity state has been saved, at the cost of that
        // change possibly being lost on restore.
        transaction.commitAllowingStateLoss();
    }

    private void saveBitmap(Bitmap bitmap) {
        Logger.logDebug(tag, "save temp");
        if (bitmap == null) {
            Logger.logDebug(tag, "save failed");
            return;
        }
        trackSure();
        // The file name uses the current time in milliseconds, such as "Doc_<millis>.jpg", so each
        // save gets a new file in the camera directory.
        String tempName = "Doc_" + System.currentTimeMillis() + ".jpg";
        File temp = new File(FileUtil.getCameraDir(), tempName);
        FileUtil.saveBitmap(temp, bitmap);

        Intent intent = new Intent();
        Logger.logDebug(tag, "temp_path:" + temp.getAbsolutePath());
        // The caller reads the saved image from the "temp_path" extra of the RESULT_OK intent.
        intent.putExtra("temp_path", temp.getAbsolutePath());
        setResult(RESULT_OK, intent);
        finish();
    }


    /**
     * Implemented by tab fragments that follow preview, reset and filter changes made by this
     * activity.
     */
    public interface EditPage {
        void setPreview(PreviewWrapper preview);
        public void resetImage(String path);
        void setFilter(FilterItem item);
    }
}
