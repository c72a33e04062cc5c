/*
 * Shows one album folder's photos as a grid of rounded, fixed-size thumbnails and turns taps into
 * select and unselect calls on the presenter. showFolder swaps the backing list and redraws. Each
 * bind loads the photo and keeps both selection indicators hidden until the image is ready, then
 * shows the count badge or the empty marker according to the photo's selected flag. Selection
 * state lives in the AlbumPhoto objects, which are shared with the folder, not copied.
 */
package app.scanner.album;

import app.scanner.GlideLoader;
import app.scanner.MyApplication;
import abc.scanner.util.DisplayUtil;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.ruelaparicio.smartscanner.R;

import java.util.ArrayList;
import java.util.List;

public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.ViewHolder> {

    List<AlbumPhoto> photos;
    AlbumPresenter presenter;
    // Three thumbnails per row, minus spacing
    int thumbnailSize = (DisplayUtil.getScreenWidth(MyApplication.getInstance()) - 20) / 3;
    /**
     * On a 1080-pixel-wide screen, for example, (1080 - 20) / 3 gives 353 after integer division,
     * so each thumbnail is loaded at 353x353.
     */
    RequestOptions sizeOptions = new RequestOptions().override(thumbnailSize, thumbnailSize);
    RequestOptions cropOptions = RequestOptions.bitmapTransform(new RoundedCornersTransformation(10));

    public AlbumAdapter(AlbumPresenter presenter, @Nullable AlbumFolder folder) {
        this.presenter = presenter;
        showFolder(folder);
    }

    public void showFolder(@Nullable AlbumFolder folder) {
        // A null folder becomes an empty list; otherwise the folder's own list is used, so a
        // rebuild through AlbumFolder.loadPhotos shows up after the next notify.
        photos = folder == null ? new ArrayList<>() : folder.photos;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return photos == null ? 0 : photos.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_album_photo, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        // Fills unselectView and selectText and connects the image click to onClick; imageView is
        // looked up by hand in the constructor.
        ButterKnife.bind(viewHolder, view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bind(photos.get(position));
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        AlbumPhoto photo;
        public ImageView imageView;
        View rootView;
        @BindView(R.id.item_album_photo_unselect)
        ImageView unselectView;
        @BindView(R.id.item_album_photo_select)
        TextView selectText;

        public ViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            imageView = itemView.findViewById(R.id.item_album_photo_image_view);
            // Starts loading the placeholder when the holder is created, so a cell shows something
            // before its first bind replaces it.
            GlideLoader.with(itemView).load(R.drawable.placeholder_big)
                    .apply(sizeOptions)
                    .apply(cropOptions)
                    .into(imageView);
        }

        private void updateSelection() {
            if (photo.selected) {
                selectText.setVisibility(View.VISIBLE);
                unselectView.setVisibility(View.INVISIBLE);
            } else {
                selectText.setVisibility(View.INVISIBLE);
                unselectView.setVisibility(View.VISIBLE);
            }
        }

        @OnClick(R.id.item_album_photo_image_view)
        void onClick(){
            // Toggle the selection and report the new state
            if (photo.selected ^= true) {
                presenter.select(photo);
            } else {
                presenter.unselect(photo);
            }
        }

        public void bind(AlbumPhoto photo) {
            this.photo = photo;
            // Both indicators stay hidden while loading, so a recycled cell never shows the
            // previous photo's state; they also stay hidden if the load fails.
            selectText.setVisibility(View.INVISIBLE);
            unselectView.setVisibility(View.INVISIBLE);
            GlideLoader.with(rootView).load(photo.path)
                    .apply(sizeOptions)
                    .apply(cropOptions)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // Returning false from either callback lets Glide put the result or
                            // the error drawable into the target itself.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                            updateSelection();
                            return false;
                        }
                    })
                    .into(imageView);
            // Three-digit counts use the smaller text size; for example, 100 is shown at 12 and 99
            // at 15.
            if(photo.count > 99){
                selectText.setTextSize(12);
            }else {
                selectText.setTextSize(15);
            }
            selectText.setText(String.valueOf(photo.count));
        }
    }
}
