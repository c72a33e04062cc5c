/*
 * Shows the contents of one parent doc by hosting a DocsFragment in children mode, with a toolbar
 * and camera and album buttons around it. The fragment reports back through ItemSelectionListener:
 * onDocsUpdated rebuilds the toolbar, and onSelectModeChanged swaps between the normal toolbar
 * (rename, PDF, share, edit) and the edit toolbar, hiding the capture buttons while selecting.
 * Both the toolbar back button and system back leave selection mode before closing. A rename
 * writes the new name to every doc in the fragment's list and to the database, and a
 * weak-referenced handler hides the keyboard shortly after the rename dialog closes.
 */
package abc.scanner.docs;

import app.scanner.MyApplication;
import abc.scanner.base.BaseActivity;
import abc.scanner.camera.CameraActivity;
import abc.scanner.entity.Doc;
import abc.scanner.mix.AnalyticsParam;
import abc.scanner.mix.EventTracker;
import abc.scanner.ui.AlbumSelectActivity;
import abc.scanner.util.FileUtil;
import abc.scanner.util.Logger;
import abc.scanner.util.ToastUtils;
import app.scanner.view.EditDialog;
import app.scanner.view.MyDialog;

import abc.scanner.analytics.Analytics;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ruelaparicio.smartscanner.R;

import java.lang.ref.WeakReference;
import java.util.List;

import org.greenrobot.greendao.DaoException;

public class SubDocActivity extends BaseActivity implements DocsFragment.ItemSelectionListener {

    @BindView(R.id.doc_children_album)
    ImageView mAlbumView;
    @BindView(R.id.doc_children_camera)
    ImageView mCameraView;

    /**
     * Records where the screen was opened from; used only to tag the PDF export event.
     */
    private boolean fromSingle;
    private boolean fromGallery;

    private Doc doc;

    private UiHandler handler;

    private DocsFragment docsFragment;

    /**
     * A missing intent leaves doc null, and every title use then falls back to an empty string.
     */
    private void readIntent() {
        Intent data = getIntent();
        if (data != null) {
            doc = data.getParcelableExtra("doc");
            data.getBooleanExtra("show_rating", false);
            fromSingle = data.getBooleanExtra("from_single", false);
            fromGallery = data.getBooleanExtra("from_gallery", false);
        }
    }

    private void setupBackButton() {
        // Replaces the plain finish button set in onCreate; in selection mode it only leaves
        // selection mode.
        setNavigationButton(R.drawable.abc_ic_back, (v) -> {

            if (docsFragment != null && docsFragment.isSelectMode()) {
                docsFragment.setSelectMode(false);
                Analytics.getInstance().logEvent("doc_edit_back");
            } else {
                Analytics.getInstance().logEvent("doc_page_back");
                finish();
            }
        });
    }


    private void setupNormalToolbar() {
        setupBackButton();
        setTitle(doc == null ? "" : doc.getFolderName());
        setTitleMaxLength(20);
        setupTitleEditing();
        // Buttons are cleared before adding, so repeated refreshes do not stack duplicates.
        clearActionButtons();
        addActionButton(R.drawable.abc_ic_pdf, (v) -> {
            // fromSingle wins over fromGallery if both flags are set; with neither flag the export
            // is tagged as coming from the list.
            if (fromSingle) {
                EventTracker.getInstance().track("singal_pdf");
            } else if (fromGallery) {
                EventTracker.getInstance().track("gallery_pdf");
            } else {
                EventTracker.getInstance().track("list_pdf");
            }
            docsFragment.exportPdf();
            Analytics.getInstance().logEvent("doc_pdf_preview");
        });
        addActionButton(R.drawable.abc_ic_share, (v) -> {
            docsFragment.shareDocs();
        });
        addActionButton(R.drawable.abc_ic_edit2, (v) -> {
            if (docsFragment != null) {
                Analytics.getInstance().logEvent("doc_edit_click");
                docsFragment.setSelectMode(true);
            }
        });

        // The title is clickable only in this toolbar; the edit toolbar disables it and strips its
        // pencil icon.
        getTitleBar().getTitleView().setEnabled(true);
    }

    private void setupEditToolbar() {
        getTitleBar().getTitleView().setEnabled(false);
        setupBackButton();
        setTitle(R.string.doc_edit);
        getTitleBar().getTitleView().setCompoundDrawables(null, null, null, null);
        clearActionButtons();
        // In edit mode, the single action asks the fragment to clear its selection.
        addActionButton(R.drawable.abc_ic_multiselect, (v) -> {
            if (docsFragment != null) {
                docsFragment.clearSelection();
            }
        });
    }

    private void setupTitleEditing() {
        TextView title = getTitleBar().getTitleView();
        Drawable drawableEnd = getResources().getDrawable(R.drawable.abc_ic_write);
        // Bounds must be set by hand because setCompoundDrawables, unlike the intrinsic-bounds
        // variant, draws nothing without them.
        drawableEnd.setBounds(0, 0, drawableEnd.getMinimumWidth(), drawableEnd.getMinimumHeight());
        title.setCompoundDrawables(null, null, drawableEnd, null);
        title.setOnClickListener(v -> {
            // Title taps are ignored while selecting.
            if (docsFragment.isSelectMode()) {
                return;
            }
            Logger.logDebug(tag, "click title,change title");
            showRenameDialog();
            Analytics.getInstance().logEvent("doc_name_click");
        });
    }

    private void showRenameDialog() {
        EditDialog dialog = new EditDialog(this);
        // The dialog stays open on confirm, so a rejected name leaves it showing alongside the
        // toast.
        dialog.setDismissOnClick(false);
        dialog.setMessage(doc == null ? "" : doc.folderName);
        dialog.setConfirmText(R.string.save);
        dialog.setListener(new MyDialog.DialogListener() {
            @Override
            public void onCancel() {
                dialog.dismiss();
            }

            @Override
            public void onConfirm(String args) {
                // An empty name, or one FileUtil rejects, keeps the dialog open and saves nothing.
                if (TextUtils.isEmpty(args)) {
                    ToastUtils.showShort(SubDocActivity.this, R.string.doc_name_empty);
                    return;
                }
                Logger.logDebug(tag, "change folder name:" + args);
                if (!FileUtil.isValidFileName(args)) {
                    ToastUtils.showLong(SubDocActivity.this, R.string.not_available_filename);
                    return;
                }
                doc.setFolderName(args);
                // Every doc in the fragment's list gets the same folder name, then all of them are
                // written in one transaction.
                List<Doc> docs = docsFragment.getDocList();
                for (Doc one : docs) {
                    one.folderName = args;
                }
                try {
                    MyApplication.getInstance().getDatabase().getDocDao().updateInTx(docs);
                } catch (DaoException e) {
                    Logger.logException(tag, "db do not contains this data", e);
                } catch (Exception e) {
                    Logger.logException(tag, e);
                }
                getTitleBar().setTitle(args);
                dialog.dismiss();
                Analytics.getInstance().logEvent("doc_name_sure");
            }
        });
        // Dismissal by either cancel or save queues message 1 with a 50 ms delay, and the handler
        // then hides the keyboard if the activity is still alive.
        dialog.setOnDismissListener((dialogInterface) -> {
            Logger.logDebug(tag, "showing:" + dialog.isShowing());
            Logger.logDebug(tag, "onDismiss");
            if (handler != null) {
                handler.sendEmptyMessageDelayed(1, 50);
            }
        });
        dialog.show();
    }

    /**
     * Picks the toolbar from the fragment's current select mode, so it can be called after any
     * state change.
     */
    private void refreshToolbar() {
        if (docsFragment != null && docsFragment.isSelectMode()) {
            setupEditToolbar();
        } else {
            setupNormalToolbar();
        }
    }

    @OnClick(R.id.doc_children_album)
    void clickAlbum() {
        Analytics.getInstance().logEvent("doc_local_click");
        Intent intent = new Intent(this, AlbumSelectActivity.class);
        // Both capture paths pass the parent doc and set orgin_from_main to false.
        intent.putExtra("orgin_from_main", false);
        intent.putExtra("doc", doc);
        startActivity(intent);
    }

    @OnClick(R.id.doc_children_camera)
    void clickCamera() {
        EventTracker.getInstance().track("cammer_click", new AnalyticsParam("source", "filepage"));
        Analytics.getInstance().logEvent("doc_camera_click");
        Intent intent = new Intent(this, CameraActivity.class);
        intent.putExtra("orgin_from_main", false);
        intent.putExtra("doc", doc);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 20 with RESULT_OK and a true pre_delete_doc extra closes this screen as
        // well.
        if (requestCode == 20 && resultCode == RESULT_OK) {
            boolean docDeleted = data.getBooleanExtra("pre_delete_doc", false);
            if (docDeleted) {
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // System back first leaves selection mode, the same as the toolbar back button.
        if (docsFragment != null && docsFragment.isSelectMode()) {
            docsFragment.setSelectMode(false);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_doc);
        ButterKnife.bind(this);
        readIntent();
        // A temporary back button, kept until the fragment reports docs and refreshToolbar
        // installs the full toolbar.
        setNavigationButton(R.drawable.abc_ic_back, (v) -> {
            finish();
        });
        setTitle(doc == null ? "" : doc.getFolderName());

        handler = new UiHandler(this);

        // After recreation the fragment manager restores the existing fragment, so a new one is
        // added only on first creation and two are never stacked.
        docsFragment = (DocsFragment) getSupportFragmentManager().findFragmentById(R.id.doc_children_content);
        if (docsFragment == null) {
            docsFragment = new DocsFragment();
            Bundle args = new Bundle();
            // children set to true, together with the parent doc, is what the fragment receives to
            // show this doc's children.
            args.putBoolean("children", true);
            args.putParcelable("doc", doc);
            docsFragment.setArguments(args);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.doc_children_content, docsFragment);
            transaction.commit();
        }

        new DocsPresenterImpl(docsFragment);

        docsFragment.addSelectionListener(this);

        Analytics.getInstance().logEvent("doc_page_show");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from the fragment and drops queued messages, so the delayed keyboard hide
        // cannot run after destruction.
        docsFragment.removeSelectionListener(this);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    public void onDocsUpdated(List<Doc> data) {
        // Actions are cleared first; a non-empty list then rebuilds the toolbar, while an empty
        // one leaves it with no action buttons.
        clearActionButtons();
        if (data != null && !data.isEmpty()) {
            refreshToolbar();
        } else {
            clearActionButtons();
        }
    }

    /**
     * Ignores empty names, and does nothing when no doc was passed in.
     */
    public void onDocRenamed(String docName) {
        if (!TextUtils.isEmpty(docName) && doc != null) {
            doc.setFolderName(docName);
            setTitle(docName);
        }
    }

    @Override
    public void onSelectModeChanged(boolean selecting) {
        // The camera and album buttons are hidden while selecting.
        mCameraView.setVisibility(selecting ? View.GONE : View.VISIBLE);
        mAlbumView.setVisibility(selecting ? View.GONE : View.VISIBLE);
        refreshToolbar();
    }

    private static class UiHandler extends Handler {
        /**
         * The weak reference lets the activity be collected even if a delayed message is still
         * queued.
         */
        private final WeakReference<SubDocActivity> activityRef;

        private UiHandler(SubDocActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            SubDocActivity activity = activityRef.get();
            if (activity == null) return;
            // Messages that arrive after the activity starts finishing are dropped.
            if (activity.isFinishingOrDestroyed()) {
                return;
            }
            switch (msg.what) {
                // sent shortly after the rename dialog is dismissed
                case 1:
                    activity.hideKeyboard();
                    break;
            }
        }
    }

}
