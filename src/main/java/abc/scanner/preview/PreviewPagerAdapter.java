/*
 * Feeds a ViewPager with one zoomable image page per PreviewWrapper, loading each page's picture
 * through ImageLoader from the doc's existing file path. A map from wrapper to view lets a page
 * view be reused when its item is instantiated again, and found when its page is destroyed.
 * Because getItemPosition returns POSITION_NONE, every page is rebuilt whenever
 * notifyDataSetChanged is called.
 */
package abc.scanner.preview;

import abc.scanner.image.ImageLoader;
import abc.scanner.image.ImageRequest;
import abc.scanner.util.FileUtil;
import app.scanner.view.ZoomImageView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.HashMap;

public class PreviewPagerAdapter extends PagerAdapter {

  private ArrayList<PreviewWrapper> items;
  private Context context;
  /**
   * Keyed by wrapper object. PreviewWrapper's shown code does not override equals or hashCode, so
   * lookups match by identity.
   */
  private HashMap<PreviewWrapper, ZoomImageView> itemViews = new HashMap<>();

  public PreviewPagerAdapter(Context context, ArrayList<PreviewWrapper> items, Listener listener) {
    this.context = context;
    this.items = items;
  }

  /**
   * Frees the native pixels of a BitmapDrawable shown in the view, skipping a bitmap already
   * recycled, then asks the VM for a collection.
   */
  public void recycleImage(ImageView imageView) {
    if (imageView == null) {
      return;
    }
    Drawable d = imageView.getDrawable();
    if (d != null && d instanceof BitmapDrawable) {
      Bitmap bm = ((BitmapDrawable) d).getBitmap();
      if (bm != null && !bm.isRecycled()) {
        bm.recycle();
      }
    }
    System.gc();
  }

  @Override public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object o) {
    // Positions at or past the current list size are ignored, since items.get would throw for
    // them.
    if (position < items.size()) {
      PreviewWrapper item = items.get(position);
      ImageView image = itemViews.get(item);
      if (image != null) {
        image.setImageBitmap(null);
        recycleImage(image);
        container.removeView(image);
        itemViews.remove(item);
      }
    }
  }

  @Override public int getCount() {
    return items.size();
  }

  /**
   * Reuses the cached view for the same wrapper or creates one, and asks ImageLoader to load the
   * doc's image into it. It then adds the view to the container and returns the view itself as the
   * page key, which isViewFromObject compares by reference.
   */
  @Override public Object instantiateItem(ViewGroup container, int position) {
    PreviewWrapper item = items.get(position);
    ZoomImageView zoomImageView = itemViews.get(item);
    if (zoomImageView == null) {
      zoomImageView = new ZoomImageView(context);
    }
    ImageLoader.getInstance().load(context, zoomImageView, new ImageRequest.Builder().setPath(FileUtil.getExistingPath(item.doc)).build());
    container.addView(zoomImageView);
    itemViews.put(item, zoomImageView);
    return zoomImageView;
  }

  @Override public int getItemPosition(Object object) {
    return POSITION_NONE;
  }

  @Override public boolean isViewFromObject(View view, Object object) {
    return view == object;
  }

  public interface Listener {
  }
}
