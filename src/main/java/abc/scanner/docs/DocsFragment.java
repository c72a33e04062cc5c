/*
 * Shows a three-column grid of documents: the top-level folders, or, when opened with the children
 * argument, the pages of one parent document. A presenter given through setPresenter reloads the
 * data on every resume and answers through onDocsLoaded and onDocsDeleted, while the adapter
 * reports taps, drags and selection changes through DocsAdapterCallback. Select mode shows a
 * bottom bar with the selected count and notifies every registered ItemSelectionListener. In
 * children mode a tap opens the preview screen for one page and reacts to its result, and the
 * pages can be exported or shared as a PDF.
 */
package abc.scanner.docs;

import abc.scanner.base.BaseFragment;
import abc.scanner.entity.AdDoc;
import abc.scanner.entity.Doc;
import abc.scanner.mix.EventTracker;
import abc.scanner.mix.MyIntent;
import app.scanner.pdf.PdfJob;
import app.scanner.pdf.PdfManager;
import app.scanner.pdf.ResultCallback;
import abc.scanner.prefs.AppPreferences;
import abc.scanner.preview.PreviewActivity;
import abc.scanner.preview.PreviewOptions;
import abc.scanner.util.FileUtil;
import abc.scanner.util.ToastUtils;
import abc.scanner.util.VibrationUtil;
import app.scanner.view.ItemDragCallback;
import app.scanner.view.LoadingDialog;
import app.scanner.view.MyDialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ruelaparicio.smartscanner.R;

import java.util.ArrayList;
import java.util.List;

public class DocsFragment extends BaseFragment implements DocsAdapter.DocsAdapterCallback,
        DocsView {
    @BindView(R.id.docs_bottombar)
    View mBottomBarView;
    @BindView(R.id.docs_bottombar_count)
    TextView mCountView;

    /**
     * Stays null until setPresenter is called, so each use checks it first.
     */
    private DocsEventListener presenter;
    /**
     * Created on the first load and then refilled in place, so the adapter built from it keeps
     * seeing the current items.
     */
    private List<Doc> docs;
    @BindView(R.id.empty_bg_layout)
    View mEmptyBgView;
    @BindView(R.id.documents_data)
    RecyclerView mDataView;
    /**
     * Mirrors the adapter's selection mode and the bottom bar's visibility; changed only through
     * setSelectMode.
     */
    private boolean selectMode;
    /**
     * True when the grid lists the pages of parentDoc; both are read from the arguments in each
     * onCreateView.
     */
    private boolean childrenMode;
    private DocsAdapter adapter;
    private List<ItemSelectionListener> selectionListeners;
    private ItemDragCallback touchCallback;
    private Doc parentDoc;
    /**
     * Guards against attaching a second ItemTouchHelper each time the data reloads; reset for
     * every new view.
     */
    private boolean touchHelperAttached = false;
    private boolean needsRefresh = false;

    private ShareDialog shareHelper;
    private LoadingDialog progressDialog;
    private boolean previewOpened = false;

    /**
     * Listeners receive every reloaded list and every change of select mode; null entries in the
     * list are skipped.
     */
    public interface ItemSelectionListener {
        void onDocsUpdated(List<Doc> docs);
        void onSelectModeChanged(boolean enabled);
    }

    private void readArguments() {
        Bundle args = getArguments();
        if (args != null) {
            // Without arguments the fragment stays in top-level mode and parentDoc stays null.
            childrenMode = args.getBoolean("children", false);
            parentDoc = args.getParcelable("doc");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        readArguments();
        View v = inflater.inflate(R.layout.fragment_docs, container, false);
        ButterKnife.bind(this, v);
        // a new view (the fragment kept across a detach) gets its own adapter and touch helper
        adapter = null;
        touchHelperAttached = false;
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        mDataView.setLayoutManager(layoutManager);
        mDataView.addItemDecoration(new DocsItemDecoration());

        progressDialog = new LoadingDialog(getContext(), true);

        // After a result needsRefresh ends true only when sharing succeeded.
        shareHelper = new ShareDialog(getContext(), new ShareDialog.ShareListener() {
            @Override
            public void onResult(boolean success) {
                needsRefresh = true;
                if (!success) {
                    needsRefresh = false;
                }
            }
        });
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (progressDialog != null) {
            progressDialog.dismissLoading();
        }
        // Queued PDF work is dropped together with the loading dialog when the fragment is
        // destroyed.
        PdfManager.clearPending();
    }

    @Override
    public void onResume() {
        if (previewOpened) {
            previewOpened = false;
        }
        if (needsRefresh) {
            needsRefresh = false;
        }
        //REFRESH DATA
        super.onResume();
        // Reloading on every resume makes changes made on the preview or sub-document screens show
        // up on return.
        refreshData();
    }


    /**
     * Does nothing before a presenter is set; children mode loads the pages of parentDoc,
     * otherwise the top-level documents.
     */
    private void refreshData() {
        if (presenter == null) {
            return;
        }
        if (childrenMode) {
            presenter.loadChildren(parentDoc);
        } else {
            presenter.loadDocs();
        }
    }

    @Override
    public void onDocClicked(Doc doc) {
        // In children mode a tap opens the preview at the tapped page with the whole list; request
        // code 20 is what onActivityResult looks for. Otherwise the tapped folder opens in
        // SubDocActivity.
        if (childrenMode) {
            abc.scanner.analytics.Analytics.getInstance().logEventWithParams("editor_page_show",new  abc.scanner.analytics.AnalyticsObject("editor_page_show",2));
            abc.scanner.analytics.Analytics.getInstance().logEvent("doc_photo_click");
            Intent intent = new MyIntent(getActivity(), PreviewActivity.class);
            PreviewOptions.Builder optionsBuilder = new PreviewOptions.Builder();
            optionsBuilder.setMode(1);
            optionsBuilder.setDocs(docs);
            // The start position is the tapped doc's index in docs, with any AdDoc entries
            // counted.
            optionsBuilder.setStartPosition(docs.indexOf(doc));
            intent.putExtra("TO_PREVIEW_OPTIONS", optionsBuilder.build());
            startActivityForResult(intent, 20);   //单文档编辑活动
        } else {
            Intent intent = new MyIntent(getActivity(), SubDocActivity.class);
            abc.scanner.analytics.Analytics.getInstance().logEvent("main_doc_click");
            intent.putExtra("doc", doc);
            startActivity(intent);
            EventTracker.getInstance().track("list_click");
        }
    }


    @OnClick(R.id.docs_bottombar_back)
    void clickBottomBack() {
        setSelectMode(false);
        if (childrenMode) {
            abc.scanner.analytics.Analytics.getInstance().logEvent("doc_edit_back");
        } else {
            abc.scanner.analytics.Analytics.getInstance().logEvent("main_docedit_back");
        }
    }

    @OnClick(R.id.docs_bottombar_delete)
    void clickBottomDelete() {
        if (adapter == null) {
            return;
        }

        // The adapter reports ids only, so each id is matched back to its Doc, skipping AdDoc
        // entries.
        List<Long> ids = adapter.getSelectedIds();
        if (ids == null) {
            return;
        }
        final ArrayList<Doc> selectedDocs = new ArrayList<>(ids.size());
        for (Long id : ids) {
            // Unboxing to long makes the comparison below numeric rather than a comparison of Long
            // references.
            long docId = id;
            for (Doc doc : docs) {
                if (doc instanceof AdDoc) {
                    continue;
                }
                if (doc.getDocId() == docId) {
                    selectedDocs.add(doc);
                    // Stops at the first match, so each id adds at most one doc.
                    break;
                }
            }
        }
        // No dialog appears when nothing is selected or no id matched a loaded doc.
        if (selectedDocs.isEmpty()) {
            return;
        }
        if (getContext() == null) {
            return;
        }
        if (childrenMode) {
            abc.scanner.analytics.Analytics.getInstance().logEvent("doc_edit_delete");
        } else {
            abc.scanner.analytics.Analytics.getInstance().logEvent("main_docedit_delete");
        }

        MyDialog myDialog = new MyDialog(getContext());
        myDialog.setMessage(R.string.doc_delete_prompt_text);
        myDialog.setConfirmText(R.string.delete);

        // Deletion happens only on confirm; onDocsDeleted then leaves select mode and reloads.
        myDialog.setListener(new MyDialog.DialogListener() {
            @Override
            public void onConfirm(String extra) {
                if (presenter == null) {
                    return;
                }
                presenter.deleteDocs(childrenMode, selectedDocs);
            }

            @Override
            public void onCancel() {
            }
        });
        myDialog.show();
    }


    @Override
    public void onDocsDeleted(List<Doc> deleted) {
        if (childrenMode) {
            abc.scanner.analytics.Analytics.getInstance().logEvent("doc_edit_deletesure");
        } else {
            abc.scanner.analytics.Analytics.getInstance().logEvent("main_docedit_deletesure");
        }
        // Leaving select mode before the reload hides the bar and resets the count.
        setSelectMode(false);
        refreshData();
    }

    @Override
    public void onDragStateChanged() {
        // Only a drag that starts outside select mode vibrates and turns it on; later drags change
        // nothing here.
        if (selectMode) {
            return;
        }
        VibrationUtil.vibratePattern();
        setSelectMode(true);
    }

    @Override
    public void onDocSelected(Doc doc) {   //添加
        // Every selection callback just recounts from the adapter, so the count cannot drift from
        // its state.
        updateSelectedCount();
    }

    @Override
    public void onDocDeselected(Doc doc) {  //取消添加
        updateSelectedCount();
    }

    @Override
    public void onAllSelected(List<Doc> docList) {
        updateSelectedCount();
    }

    @Override
    public void onSelectionReset() {
        updateSelectedCount();
    }

    @Override
    public void onDocsReordered() {
        if (presenter == null) {
            return;
        }
        // Saves the order of docs as the list stands after the move.
        presenter.savePositions(docs);
    }

    public void onEmptyAction() {
    }

    // the preview deleted the document's last page: the document screen closes
    private void onDocDeleted() {
        finishActivity();
    }

    @Override
    public void onDocsLoaded(List<Doc> items) {
        // In children mode the screen title comes from the first item's folder name.
        if (childrenMode && items != null && !items.isEmpty()) {
            Doc parent = items.get(0);   //选第一个文件夹
            if (parent != null) {
                setActivityTitle(parent.getFolderName());
            }
        }

        if (docs == null) {
            this.docs = new ArrayList<>();
        }
        this.docs.clear();
        this.docs.addAll(items);
        // The adapter is built on the first load after each onCreateView; later loads hand it the
        // refilled list and redraw.
        if (adapter == null) {
            adapter = new DocsAdapter(getActivity(), docs, childrenMode, this);
            mDataView.setAdapter(adapter);
        } else {
            adapter.setDocs(docs);
            adapter.notifyDataSetChanged();
        }

        if (selectionListeners != null) {
            for (ItemSelectionListener listener : selectionListeners) {
                if (listener == null) {
                    continue;
                }
                // Listeners get the list passed in by the presenter, not the fragment's own copy.
                listener.onDocsUpdated(items);
            }
        }
        updateEmptyView();

        // The drag helper is attached once per view, after the adapter exists, because its
        // callback wraps the adapter.
        if (!touchHelperAttached) {
            touchCallback = new ItemDragCallback(adapter);
            syncTouchCallback();
            ItemTouchHelper touchHelper = new ItemTouchHelper(touchCallback);
            touchHelper.attachToRecyclerView(mDataView);
            touchHelperAttached = true;
        }
    }


    /**
     * Dragging is allowed only in children mode, whatever the select mode; setSelectMode calls
     * this again after each change.
     */
    private void syncTouchCallback() {
        if (touchCallback != null) {
            touchCallback.setDragEnabled(childrenMode);
        }
    }

    private void updateEmptyView() {
        if (docs == null || docs.isEmpty()) {
            if (mEmptyBgView != null) {
                mEmptyBgView.setVisibility(View.VISIBLE);
            }
        } else {
            if (mEmptyBgView != null) {
                mEmptyBgView.setVisibility(View.GONE);
            }
        }
    }

    public void addSelectionListener(ItemSelectionListener listener) {
        if (selectionListeners == null) {
            selectionListeners = new ArrayList<>();
        }
        selectionListeners.add(listener);
    }


    public void removeSelectionListener(ItemSelectionListener listener) {
        if (selectionListeners == null) {
            return;
        }
        selectionListeners.remove(listener);
    }

    @SuppressWarnings("deprecation")
    private void updateSelectedCount() {
        if (adapter == null) {
            return;
        }

        int count = adapter.getSelectedIds() == null ? 0 : adapter.getSelectedIds().size();
        // The count is black at zero and highlighted otherwise. Above 99 it shows 99 with a
        // superscript plus at 9sp, so 120 selected reads as 99+, while 5 selected shows 5 at 15sp.
        mCountView.setTextColor(getResources().getColor(count == 0 ? R.color.textBlack : R.color.color_edit_select_count));
        if (count > 99) {
            mCountView.setTextSize(9.0F);
            mCountView.setText(Html.fromHtml("99<sup>+</sup>"));
        } else {
            mCountView.setTextSize(15.0F);
            mCountView.setText(String.valueOf(count));
        }
    }

    public void setSelectMode(boolean enabled) {
        // Returning early on an unchanged value keeps listeners from being told twice.
        if (enabled == selectMode) {
            return;
        }

        selectMode = enabled;
        if (adapter != null) {
            adapter.setSelectionMode(selectMode);
        }

        // The count goes back to a black 0 on both entering and leaving select mode.
        mCountView.setText(String.valueOf(0));
        mCountView.setTextColor(getResources().getColor(R.color.textBlack));
        mBottomBarView.setVisibility(selectMode ? View.VISIBLE : View.GONE);

        if (selectionListeners != null) {
            for (ItemSelectionListener listener : selectionListeners) {
                if (listener == null) {
                    continue;
                }

                listener.onSelectModeChanged(selectMode);
            }
        }
        syncTouchCallback();
    }

    @Override
    public void setPresenter(DocsEventListener presenter) {
        this.presenter = presenter;
    }

    /**
     * Only children mode exposes the list; top-level mode returns null.
     */
    public List<Doc> getDocList() {
        if (childrenMode) {
            return docs;
        }
        return null;
    }

    public boolean isSelectMode() {
        return selectMode;
    }

    /**
     * Collects the stored path of every non-ad page, shows a cancelable loading dialog and queues
     * one PdfJob whose callback closes the dialog and opens or reports the result.
     */
    public void exportPdf() {
        if (docs == null || docs.isEmpty()) {
            return;
        }
        List<String> list = new ArrayList<>(docs.size());
        for (Doc doc : docs) {
            if (doc instanceof AdDoc) {
                continue;
            }
            list.add(FileUtil.getExistingPath(doc));
        }

        // Cancelling the dialog clears the queued PDF work.
        progressDialog.showLoading(0, new DialogInterface.OnCancelListener() {   //创建dialog
            @Override
            public void onCancel(DialogInterface dialog) {
                PdfManager.clearPending();
            }
        });

        // The file name is the parent folder's name cut to 30 characters plus .pdf, so a
        // 42-character name keeps its first 30.
        String name = parentDoc.getFolderName();
        if (name.length() > 30) {
            name = name.substring(0, 30);
        }

        PdfJob job = new PdfJob(list, name + ".pdf", new ResultCallback() {
            @Override
            public void onFinished(boolean success, String path) {
                progressDialog.dismissLoading();
                if (success) {
                    // On success the preview flag is stored before the PDF is opened.
                    AppPreferences.getInstance().putBoolean("is_previewd", true);    //预览过pdf文档
                    PdfManager.openPdf(getContext(), path);
                    previewOpened = true;
                } else {
                    ToastUtils.showToast(getActivity(), R.string.pdf_create_error);
                }
            }
        });
        PdfManager.enqueue(job);
    }

    public void clearSelection() {
        if (adapter != null) {
            adapter.resetSelection();
        }
    }

    /**
     * Gathers the same non-ad page paths as exportPdf and hands them to the share helper under the
     * parent folder's name; the result arrives through its ShareListener.
     */
    public void shareDocs() {
        if (docs == null || docs.isEmpty()) {
            return;
        }
        List<String> list = new ArrayList<>(docs.size());
        for (Doc doc : docs) {
            if (doc instanceof AdDoc) {
                continue;
            }
            list.add(FileUtil.getExistingPath(doc));
        }
        shareHelper.createPdf(list, parentDoc.getFolderName());
        abc.scanner.analytics.Analytics.getInstance().logEvent("doc_pdf_share");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are ignored.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        // Request 20 is the preview started from a page tap: pre_delete_doc set true closes this
        // screen, and a non-empty new_name is passed on when the host is a SubDocActivity.
        if (data != null && requestCode == 20) {    //选取单个文件 预览
            boolean deleted = data.getBooleanExtra("pre_delete_doc", false);
            if (deleted) {
                onDocDeleted();
            }


            String newFolderName = data.getStringExtra("new_name");
            if (!TextUtils.isEmpty(newFolderName)) {
                Activity activity = getHostActivity();
                if (activity instanceof SubDocActivity) {
                    ((SubDocActivity) activity).onDocRenamed(newFolderName);
                }
            }

        }
    }
}
