/*
 * Binds a list of PreviewWrapper entries to thumbnail rows in a MyRecyclerView. onCreateViewHolder
 * inflates each row into a PreviewViewHolder. onBindViewHolder loads the entry's image through the
 * shared ImageLoader, colors the row by the entry's selected flag and sends taps to the
 * OnItemClickListener given at construction. The list is stored by reference, so the caller owns
 * it and must notify the adapter after changing it.
 */
package abc.scanner.ui.preview;

import app.scanner.MyApplication;
import abc.scanner.image.ImageLoader;
import abc.scanner.image.ImageRequest;
import abc.scanner.preview.PreviewWrapper;
import abc.scanner.util.FileUtil;
import app.scanner.view.MyRecyclerView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ruelaparicio.smartscanner.R;

import java.util.ArrayList;

public class ThumbnailAdapter extends MyRecyclerView.BaseAdapter {

    /**
     * Keeps the row's image view so that each bind skips the lookup by id.
     */
    class PreviewViewHolder extends MyRecyclerView.BaseViewHolder {

        public ImageView thumbnail;

        public PreviewViewHolder(View itemView) {
            super(itemView);
            thumbnail = (ImageView) itemView.findViewById(R.id.item_pre_img);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(PreviewWrapper wrapper);
    }

    private OnItemClickListener listener;

    private ArrayList<PreviewWrapper> previews;
    private Context context;

    /**
     * listener is called on every tap without a null check, so it must be non-null.
     */
    public ThumbnailAdapter(Context context, ArrayList<PreviewWrapper> previews, OnItemClickListener listener) {
        this.context = context;
        this.previews = previews;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(MyRecyclerView.BaseViewHolder holder, int position) {
        if (holder instanceof PreviewViewHolder) {
            PreviewViewHolder viewHolder = (PreviewViewHolder) holder;

            // position comes from RecyclerView and lies below previews.size(), which getItemCount
            // reports.
            final PreviewWrapper wrapper = previews.get(position);

            ImageLoader loader = ImageLoader.getInstance();
            ImageRequest.Builder builder = new ImageRequest.Builder();
            // Rows are recycled, so every bind starts a new load into the same image view for the
            // entry now shown.
            builder.setPath(FileUtil.getExistingPath(wrapper.doc));
            loader.load(context, viewHolder.thumbnail, builder.build());
            // Both branches set a color, so a recycled row never keeps the highlight of the entry
            // it showed before.
            if (wrapper.selected) {
                holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.pre_item_bolder));
            } else {
                holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.windowBackground));
            }

            // The click handler checks this tag but reports the wrapper captured in this bind.
            holder.itemView.setTag(wrapper);
            holder.itemView.setOnClickListener(v -> {
                if (v.getTag() != null && v.getTag() instanceof PreviewWrapper) {
                    listener.onItemClick(wrapper);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return previews.size();
    }

    @Override
    public MyRecyclerView.BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; parent only supplies the
        // layout params.
        View view = LayoutInflater.from(MyApplication.getInstance()).inflate(R.layout.pre_list_item, parent, false);
        return new PreviewViewHolder(view);
    }
}
