/*
 * A single-choice ListView of Language items used as a drop-down. It shows each language name in a
 * checked text row, selects the clicked row, and reports show and hide changes to an optional
 * listener. Visibility has two states, VISIBLE or GONE, and toggle switches between them. setData
 * replaces the list and resets the selection to the first row. Every constructor funnels into the
 * three-argument one, which sets up the adapter before any data arrives.
 */
package abc.scanner.translate;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ListView;

import com.ruelaparicio.smartscanner.R;

import java.util.ArrayList;
import java.util.List;

public class PopupListView extends ListView {

  /**
   * Starts empty so the adapter reports zero rows before setData is called.
   */
  private List<Language> items = new ArrayList<>();

  private VisibilityListener visibilityListener;
  private BaseAdapter adapter;
  private Context context;

  public PopupListView(Context context) {
    this(context, null);
  }

  /**
   * Lazily installs a no-op listener so setVisibility can always notify without a null check.
   */
  private VisibilityListener getListener() {
    if (visibilityListener == null) {
      visibilityListener = new VisibilityListener() {
        @Override public void onVisibilityChanged(boolean visible) {
          // do nothing
        }
      };
    }
    return visibilityListener;
  }

  public void setData(List<Language> items) {
    // The adapter reads this field on every call, so assigning the new list and notifying is
    // enough to redraw. The list is kept by reference.
    this.items = items;
    adapter.notifyDataSetChanged();
    setSelection(0);
  }

  @Override public void setOnItemClickListener(@Nullable OnItemClickListener listener) {
    // Wraps the caller's listener so the clicked row is selected before the caller sees the click.
    super.setOnItemClickListener(new OnItemClickListener() {
      @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        setSelection(position);
        listener.onItemClick(parent, view, position, id);
      }
    });
  }

  public void setOnVisibilityChangeListener(VisibilityListener visibilityListener) {
    this.visibilityListener = visibilityListener;
  }

  @Override public void setVisibility(int visibility) {
    // INVISIBLE is folded into GONE, so a hidden list never keeps its space and isShowing can stay
    // a plain VISIBLE check.
    if (visibility != VISIBLE) {
      visibility = GONE;
    }

    // The listener fires on every call, even when the visibility does not change, and before super
    // applies it.
    if (visibility == GONE) {
      getListener().onVisibilityChanged(false);
    } else {
      getListener().onVisibilityChanged(true);
    }

    super.setVisibility(visibility);
  }

  public PopupListView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public Language getItemAt(int position) {
    // An out-of-range position falls back to the first language: position -1 or 5 in a three-item
    // list returns item 0.
    if (position < items.size() && position >= 0) {
      return items.get(position);
    }
    return items.get(0);
  }

  public void toggle() {
    if (isShowing()) {
      setVisibility(GONE);
    } else {
      setVisibility(VISIBLE);
    }
  }

  public PopupListView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView(context);
  }

  private void initView(Context context) {
    this.context = context;
    adapter = new PopupAdapter();
    setAdapter(adapter);
    // Single choice mode lets at most one row be checked at a time.
    setChoiceMode(CHOICE_MODE_SINGLE);
    setSelector(R.drawable.bg_language_text);
    setSelection(0);
  }

  public boolean isShowing() {
    return getVisibility() == VISIBLE;
  }

  public interface VisibilityListener {
    void onVisibilityChanged(boolean visible);
  }

  class PopupAdapter extends BaseAdapter {

    @Override public int getCount() {
      return items.size();
    }

    @Override public Object getItem(int position) {
      return items.get(position);
    }

    @Override public long getItemId(int position) {
      return position;
    }

    /**
     * Recycles convertView when given; the row layout's root must be a CheckedTextView or the cast
     * fails.
     */
    @Override public View getView(int position, View convertView, ViewGroup parent) {
      CheckedTextView tv;
      if (convertView == null) {
        tv = (CheckedTextView) LayoutInflater.from(context)
            .inflate(R.layout.item_language_text, parent, false);
      } else {
        tv = (CheckedTextView) convertView;
      }
      tv.setText(items.get(position).getName());
      return tv;
    }
  }
}
