/*
 * Feeds a RecyclerView of documents, with a blank spacer after the last entry that a grid layout
 * stretches across a full row. Positions 0 to docs.size()-1 map directly onto the docs list. AdDoc
 * entries get an ad layout and are never bound or selected. Selection is kept in selectedIds as
 * doc ids, so it survives rebinding; clicks, select-all and mode changes edit it and then refresh
 * only checkbox state through a CheckboxPayload. Drag moves reorder the same docs list in place
 * and refresh number badges through a NumberPayload, and DocsAdapterCallback hears each selection,
 * click and reorder.
 */
package abc.scanner.docs;

import abc.scanner.entity.AdDoc;
import abc.scanner.entity.Doc;
import abc.scanner.image.ImageLoader;
import abc.scanner.image.ImageRequest;
import abc.scanner.util.DateUtil;
import abc.scanner.util.Logger;
import app.scanner.view.ItemDragCallback;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import com.ruelaparicio.smartscanner.R;

import java.util.ArrayList;
import java.util.List;

public class DocsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemDragCallback.OnItemDragListener {

    /**
     * Held by reference, not copied, so onMove reorders the caller's list, and setDocs swaps it
     * without notifying the RecyclerView.
     */
    private List<Doc> docs;
    private Context context;
    /**
     * When true, every doc item shows its checkbox and cover overlay; setSelectionMode changes it
     * and also empties the selection.
     */
    private boolean selectionMode;
    private final String tag = DocsAdapter.class.getSimpleName();
    /**
     * When true, items show a position badge (01, 02 ...) instead of name, date and child count.
     */
    private boolean numbered;
    private DocsAdapterCallback callback;
    /**
     * Ids of selected docs, created lazily on the first select, so null and empty both mean
     * nothing is selected; getSelectedIds hands out this same list, possibly null.
     */
    private List<Long> selectedIds;

    public DocsAdapter(Context context, List<Doc> docs, boolean numbered, DocsAdapterCallback callback) {
        this.context = context;
        this.docs = docs;
        this.numbered = numbered;
        this.callback = callback;
    }


    /**
     * Counts only real list entries, excluding the trailing spacer that getItemCount adds.
     */
    private int getDocCount() {
        if (docs == null || docs.isEmpty()) {
            return 0;
        }
        return docs.size();
    }

    /**
     * Only the first entry is checked, so an ad placed anywhere else is not detected here.
     */
    private boolean hasAdItem() {
        if (docs == null || docs.isEmpty()) {
            return false;
        }
        Doc item = docs.get(0);

        return item instanceof AdDoc;
    }

    /**
     * On an empty list this does nothing, not even the callback; otherwise it empties the
     * selection and rebinds checkbox state for every list entry, leaving the spacer untouched.
     */
    public void resetSelection() {
        if (docs == null || docs.isEmpty()) {
            return;
        }
        if (selectedIds != null) {
            selectedIds.clear();
        }
        if (callback != null) {
            callback.onSelectionReset();
        }
        notifyItemRangeChanged(0, getDocCount(), new CheckboxPayload());
    }

    /**
     * One extra position follows the docs for the spacer; a null or empty list yields 0, so no
     * spacer appears either.
     */
    @Override
    public int getItemCount() {
        if (docs == null || docs.isEmpty()) {
            return 0;
        } else {
            return docs.size() + 1;
        }
    }

    /**
     * TYPE_SPACE and TYPE_AD are negative so they never collide with TYPE_DOC.
     */
    private static final int TYPE_SPACE = -1;
    private static final int TYPE_DOC = 0;
    private static final int TYPE_AD = -2;

    @Override
    public int getItemViewType(int position) {
        if (docs == null || docs.isEmpty()) {
            // RecyclerView never asks for this, because getItemCount is 0 for an empty list; the
            // value would fall to the doc branch of onCreateViewHolder.
            return -100;
        } else {
            // Any position at or past the end is the spacer, which in practice means only
            // docs.size().
            if (position >= docs.size()) {
                return TYPE_SPACE;
            }

            Doc doc = docs.get(position);
            return doc instanceof AdDoc ? TYPE_AD : TYPE_DOC;
        }
    }


    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Only grid layouts get the span rule; other layout managers lay the spacer out like any
        // other item.
        if ((recyclerView.getLayoutManager() instanceof GridLayoutManager)) {
            final GridLayoutManager manager = (GridLayoutManager) recyclerView.getLayoutManager();
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (docs == null || docs.isEmpty()) {
                        return 1;
                    }
                    // The spacer position takes the full span count, so it sits alone on its own
                    // row, and every doc and ad takes one column. Example: 3 columns and 7 docs
                    // give rows of 3, 3 and 1, then the spacer row.
                    return position == docs.size() ? manager.getSpanCount() : 1;
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Ad holders have no data bound here.
        if (holder instanceof AdViewHolder) {
            return;
        }
        if (holder instanceof DocViewHolder) {
            DocViewHolder docHolder = (DocViewHolder) holder;
            // The doc is picked by the holder's current adapter position, not the position
            // parameter; a position past the end gives null, and the bind is skipped with a
            // warning.
            final Doc doc = getDocAt(holder.getAdapterPosition());
            if (doc == null) {
                Logger.logWarning(tag, "doc is null " + holder.getAdapterPosition());
                return;
            }
            // The cropped image is preferred, with a fallback to the original file when no crop
            // path is set.
            String path = TextUtils.isEmpty(doc.cropPath) ? doc.originPath : doc.cropPath;
            ImageLoader imageLoader = ImageLoader.getInstance();
            ImageRequest.Builder builder = new ImageRequest.Builder();
            builder.setLocalFile(true);
            builder.setPath(path);
            imageLoader.load(context.getApplicationContext(), docHolder.thumbnailView, builder.build());
            docHolder.nameView.setText(doc.folderName);
            docHolder.dateView.setText(DateUtil.formatDate(doc.getCreateTime()));
            // A new listener is attached on each bind; it reads the holder's position at click
            // time, so a reordered item still resolves to its current doc.
            docHolder.thumbnailView.setOnClickListener(new ItemClickListener(this, docHolder));
            if (selectionMode) {
                docHolder.checkboxView.setVisibility(View.VISIBLE);
                // Checked state comes from selectedIds, keyed by doc id, so it follows the doc
                // rather than the row across reorders.
                docHolder.checkboxView.setSelected(isSelectedId(doc.getDocId()));
                docHolder.coverView.setVisibility(View.VISIBLE);
            } else {
                docHolder.checkboxView.setVisibility(View.GONE);
                docHolder.coverView.setVisibility(View.GONE);
            }

            if (numbered) {
                docHolder.nameView.setVisibility(View.GONE);
                docHolder.dateView.setVisibility(View.GONE);
                docHolder.countView.setBackground(context.getResources().getDrawable(R.drawable.oval_number_icon));
                String num = "";
                // The badge is the 1-based position padded to two digits: position 0 shows 01, 8
                // shows 09, 9 shows 10 and 98 shows 99. From 99 on, num stays empty and "99+" is
                // shown with a superscript plus.
                if (position < 9) {
                    num = "0" + (position + 1);
                } else if (position < 99) {
                    num = (position + 1) + "";
                }
                docHolder.countView.setText(TextUtils.isEmpty(num) ? Html.fromHtml("99<sup>+</sup>") : num);
                docHolder.countView.setTextColor(context.getResources().getColor(R.color.white));
            } else {
                docHolder.countView.setBackground(context.getResources().getDrawable(R.drawable.bg_doc_count));
                docHolder.countView.setTextColor(context.getResources().getColor(R.color.red));
                // Non-numbered items show the doc's child count, capped the same way: 42 shows 42,
                // and 100 or more shows 99+.
                docHolder.countView.setText(doc.childrenCount < 100 ? String.valueOf(doc.childrenCount) :
                        Html.fromHtml("99<sup>+</sup>"));
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The spacer is a plain Space with a width of 0 and a fixed height from resources; in a
        // grid, the full span decides its row.
        if (viewType == TYPE_SPACE) {
            Space space = new Space(context);
            space.setLayoutParams(new ViewGroup.LayoutParams(0, context.getResources().getDimensionPixelSize(R.dimen.main_bridge_height)));
            return new SpacerViewHolder(space);
        } else if (viewType == TYPE_AD) {
            View adView = LayoutInflater.from(context).inflate(R.layout.item_docs_ad, parent, false);
            return new AdViewHolder(adView);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_docs, parent, false);
            return new DocViewHolder(view);
        }
    }

    /**
     * Adds without a duplicate check; the click handler only reaches it for ids not already
     * selected.
     */
    private void addSelectedId(long id) {
        if (selectedIds == null) {
            selectedIds = new ArrayList<>();
        }
        selectedIds.add(id);

    }

    /**
     * Works as a toggle: if at least as many ids are selected as there are non-ad docs, everything
     * is cleared, otherwise every non-ad doc is selected. Example: with 6 entries and an ad first
     * the threshold is 5, so 5 selected ids clear and 4 select all 5.
     */
    public void toggleSelectAll() {
        if (docs == null || docs.isEmpty()) {
            return;
        }
        // hasAdItem subtracts one only for an ad in the first slot.
        if (selectedIds != null && selectedIds.size() >= (hasAdItem() ? getDocCount() - 1 : getDocCount())) {
            resetSelection();
        } else {
            if (selectedIds != null) {
                selectedIds.clear();
            } else {
                selectedIds = new ArrayList<>();
            }
            for (Doc doc : docs) {
                if (doc instanceof AdDoc) {
                    continue;
                }
                selectedIds.add(doc.getDocId());
            }

            if (callback != null) {
                // The callback receives the whole list, ad entries included.
                callback.onAllSelected(docs);
            }
            notifyItemRangeChanged(0, getDocCount(), new CheckboxPayload());
        }
    }

    /**
     * Returns null for positions at or past the end, which covers the spacer.
     */
    private Doc getDocAt(int position) {
        return position >= docs.size() ? null : docs.get(position);
    }

    /**
     * Entering or leaving selection mode always starts from an empty selection, then rebinds
     * checkbox state in place.
     */
    public void setSelectionMode(boolean mode) {
        this.selectionMode = mode;
        if (selectedIds != null) {
            selectedIds.clear();
        }
        notifyItemRangeChanged(0, getDocCount(), new CheckboxPayload());
    }

    /**
     * Returns the live list, not a copy, or null if nothing was ever selected.
     */
    public List<Long> getSelectedIds() {
        return selectedIds;
    }

    private void removeSelectedId(long id) {
        if (selectedIds == null) {
            return;
        }
        // Boxing with Long.valueOf makes List.remove(Object) remove the id value, instead of
        // remove(int) treating it as an index.
        selectedIds.remove(Long.valueOf(id));
    }

    private boolean isSelectedId(long id) {
        return selectedIds != null && selectedIds.contains(id);
    }

    /**
     * No notify call is made here; callers must refresh the RecyclerView themselves.
     */
    public void setDocs(List<Doc> docs) {
        this.docs = docs;
    }

    @Override
    public boolean onMove(int fromPosition, int toPosition) {
        Logger.logDebug(tag, "onItemMovefromPosition:" + fromPosition + "----toPosition:" + toPosition);
        // Rejects drags onto or from the spacer position.
        if (fromPosition >= docs.size() || toPosition >= docs.size()) {
            return false;
        }

        if (isMoveBlocked(fromPosition, toPosition)) {
            return false;
        }

        // Remove-then-insert shifts every entry between the two positions by one. Example: moving
        // 1 to 3 in [A,B,C,D] gives [A,C,D,B].
        docs.add(toPosition, docs.remove(fromPosition));
        notifyItemMoved(fromPosition, toPosition);
        // A move can change the badge of any position, so all items are rebound with only the
        // number refreshed.
        notifyItemRangeChanged(0, getItemCount(), new NumberPayload());
        if (callback != null) {
            callback.onDocsReordered();
        }
        return true;
    }

    /**
     * Returns false for every pair, so only the spacer check in onMove limits drags.
     */
    private boolean isMoveBlocked(int fromPosition, int toPosition) {
        return false;

    }

    @Override
    public void onSwipe() {
        if (callback != null) {
            callback.onDragStateChanged();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // With no payload a full bind runs; otherwise only the type of the first payload decides
        // which partial refresh runs.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else if (payloads.get(0) instanceof CheckboxPayload) {
            Logger.logDebug(tag, "PayloadCheckbox");
            if (holder instanceof DocViewHolder) {
                DocViewHolder docHolder = (DocViewHolder) holder;
                if (selectionMode) {
                    docHolder.checkboxView.setVisibility(View.VISIBLE);
                    // Uses the position parameter here, and a missing doc leaves the checkbox
                    // unchecked.
                    Doc doc = getDocAt(position);
                    docHolder.checkboxView.setSelected(doc != null && isSelectedId(doc.getDocId()));
                    docHolder.coverView.setVisibility(View.VISIBLE);
                } else {
                    docHolder.checkboxView.setVisibility(View.GONE);
                    docHolder.coverView.setVisibility(View.GONE);
                }
            }
        } else if (payloads.get(0) instanceof NumberPayload) {
            Logger.logDebug(tag, "PayloadCheckbox");
            if (holder instanceof DocViewHolder) {
                DocViewHolder docHolder = (DocViewHolder) holder;
                // Same two-digit numbering rule as the full bind; the badge background keeps what
                // the full bind set.
                String num = "";
                if (position < 9) {
                    num = "0" + (position + 1);
                } else if (position < 99) {
                    num = (position + 1) + "";
                }
                docHolder.countView.setText(TextUtils.isEmpty(num) ? Html.fromHtml("99<sup>+</sup>") : num);
                docHolder.countView.setTextColor(context.getResources().getColor(R.color.white));
            }
        }
    }

    /**
     * Marker payloads carry no data; their class alone tells the partial bind what to refresh.
     */
    private class CheckboxPayload {
    }

    private class NumberPayload {

    }

    /**
     * Views are looked up once per holder and reused across binds.
     */
    public class DocViewHolder extends RecyclerView.ViewHolder {

        ImageView thumbnailView;
        TextView nameView;
        TextView dateView;
        TextView countView;
        ImageView checkboxView;
        View coverView;

        public DocViewHolder(View itemView) {
            super(itemView);
            thumbnailView = itemView.findViewById(R.id.item_documents_image);
            nameView = itemView.findViewById(R.id.item_documents_name);
            dateView = itemView.findViewById(R.id.item_documents_date);
            countView = itemView.findViewById(R.id.item_documents_count);
            checkboxView = itemView.findViewById(R.id.item_documents_checkbox);
            coverView = itemView.findViewById(R.id.item_documents_cover);
        }
    }


    public class AdViewHolder extends RecyclerView.ViewHolder {

        private FrameLayout adContainer;

        public AdViewHolder(View itemView) {
            super(itemView);
            adContainer = itemView.findViewById(R.id.docs_ad_content);

        }
    }

    public class SpacerViewHolder extends RecyclerView.ViewHolder {


        public SpacerViewHolder(View spacerView) {
            super(spacerView);
        }
    }

    /**
     * A static nested class that holds the adapter explicitly, and reads its private state through
     * that reference.
     */
    private static class ItemClickListener implements View.OnClickListener {
        private DocViewHolder holder;

        private DocsAdapter adapter;

        private ItemClickListener(DocsAdapter boundAdapter, DocViewHolder docViewHolder) {
            this.adapter = boundAdapter;
            this.holder = docViewHolder;
        }

        @Override
        public void onClick(View v) {
            if (this.adapter.docs == null) {
                return;
            }
            // The position is read at click time; RecyclerView reports NO_POSITION while the
            // item's position is unknown, and the click is then ignored.
            int position = this.holder.getAdapterPosition();
            Doc clickedDoc;
            if (position == RecyclerView.NO_POSITION) {
                clickedDoc = null;
            } else {
                clickedDoc = this.adapter.getDocAt(position);
            }
            if (clickedDoc == null) {
                return;
            }

            // In selection mode a click toggles the doc's id and reports the select or deselect;
            // otherwise the click is passed on through onDocClicked.
            if (this.adapter.selectionMode) {
                if (this.adapter.isSelectedId(clickedDoc.getDocId())) {
                    this.adapter.removeSelectedId(clickedDoc.getDocId());
                    if (adapter.callback != null) {
                        adapter.callback.onDocDeselected(clickedDoc);
                    }
                } else {
                    this.adapter.addSelectedId(clickedDoc.getDocId());
                    if (adapter.callback != null) {
                        adapter.callback.onDocSelected(clickedDoc);
                    }
                }
                // Only this row's checkbox is rebound.
                this.adapter.notifyItemChanged(this.holder.getAdapterPosition(), this.adapter.new CheckboxPayload());
            } else {
                if (adapter.callback != null) {
                    adapter.callback.onDocClicked(clickedDoc);
                }

            }
        }
    }

    /**
     * Receives user-driven events; every call site in the adapter checks for a null callback
     * first.
     */
    public interface DocsAdapterCallback {
        void onDocClicked(Doc doc);

        void onDocSelected(Doc doc);

        void onDocDeselected(Doc doc);

        void onSelectionReset();

        void onDragStateChanged();

        void onAllSelected(List<Doc> docs);

        void onDocsReordered();
    }
}
