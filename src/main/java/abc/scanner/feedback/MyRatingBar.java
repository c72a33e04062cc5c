/*
 * Star rating view built as a LinearLayout of CheckBoxes, one per star. The constructor reads the
 * star count, filled count, clickability, half-step mode, star size, margin and drawable from XML
 * attributes, then rebuildStars recreates every child. setCountNum and setCountSelected rebuild
 * the same way. Clicking a star sets the selection to its index plus one, checks the stars up to
 * it, unchecks the rest and notifies the listener.
 */
package abc.scanner.feedback;

import app.scanner.AppStyleables;
import abc.scanner.util.DisplayUtil;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.ruelaparicio.smartscanner.R;

public class MyRatingBar extends LinearLayout {
  private int countNum;
  private int countSelected;
  private boolean halfStep;
  private boolean enabled;
  private float starSize;
  private float starMargin;
  private int starResId;
  private RatingChangeListener ratingChangeListener;

  public MyRatingBar(Context context, AttributeSet attrs) {
    super(context, attrs);
    TypedArray typedArray = context.obtainStyledAttributes(attrs, AppStyleables.CommonRatingBar);
    // Defaults: five stars, none filled, not clickable, no half-step, a zero-dp size and margin,
    // and -1 for no drawable given.
    this.countNum = typedArray.getInt(R.styleable.CommonRatingBar_ratingNumStars, 5);
    this.countSelected = typedArray.getInt(R.styleable.CommonRatingBar_ratingFilled, 0);
    this.enabled = typedArray.getBoolean(R.styleable.CommonRatingBar_ratingClickable, false);
    this.halfStep = typedArray.getBoolean(R.styleable.CommonRatingBar_ratingHalfStep, false);
    this.starSize =
        typedArray.getDimension(R.styleable.CommonRatingBar_ratingStarSize,
            DisplayUtil.dpToPx(0.0F));
    this.starMargin =
        typedArray.getDimension(R.styleable.CommonRatingBar_ratingMargin,
            DisplayUtil.dpToPx(0.0F));
    this.starResId = typedArray.getResourceId(R.styleable.CommonRatingBar_ratingStarDrawable, -1);
    typedArray.recycle();
    rebuildStars();
  }

  public int getCountNum() {
    return countNum;
  }

  public int getCountSelected() {
    return countSelected;
  }

  public RatingChangeListener getOnRatingChangeListener() {
    return ratingChangeListener;
  }

  /**
   * countSelected is not clamped here, so shrinking the count below it leaves every remaining star
   * checked.
   */
  public void setCountNum(int countNum) {
    this.countNum = countNum;
    rebuildStars();
  }

  public void setCountSelected(int countSelected) {
    // A value above countNum is dropped without a rebuild. A negative value is accepted and leaves
    // every star unchecked.
    if (countSelected > countNum) {
      return;
    }
    this.countSelected = countSelected;
    rebuildStars();
  }

  public void setOnRatingChangeListener(RatingChangeListener ratingChangeListener) {
    this.ratingChangeListener = ratingChangeListener;
  }

  private void rebuildStars() {
    removeAllViews();
    for (int i = 0; i < countNum; i++) {
      CheckBox checkBox = new CheckBox(getContext());

      LinearLayout.LayoutParams layoutParams;
      // A zero size falls back to wrap_content instead of a fixed square.
      if (starSize == 0) {
        layoutParams =
            new LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
      } else {
        layoutParams = new LayoutParams((int) starSize, (int) starSize);
      }

      // With an odd count, stars grow towards the middle one
      if (halfStep && countNum % 2 != 0) {
        Log.e("xxx", layoutParams.width + "");
        int iterator = i;
        // Stars past the middle mirror the ones before it. With 5 stars (countNum / 2 = 2), i = 0
        // to 4 gives iterator 0, 1, 2, 1, 0, so the scales are 1/3, 2/3, 1, 2/3, 1/3.
        if (i > (countNum / 2)) {
          iterator = (countNum - 1) - i;
        }
        float scale = 1.0f * (iterator + 1) / ((countNum / 2) + 1);
        // The compound assignment truncates to int, so a width of 100 at scale 2/3 becomes 66.
        layoutParams.width *= scale;
        layoutParams.height = layoutParams.width;
      }

      layoutParams.gravity = Gravity.CENTER_VERTICAL;
      // The end stars get a margin only on their inner side and the middle stars on both sides.
      // This makes the gap between neighbours twice starMargin and leaves no outer margin on the
      // row.
      if (i == 0 || i == countNum - 1) {
        if (i == 0) {
          layoutParams.rightMargin = (int) starMargin;
        } else if (i == countNum - 1) {
          layoutParams.leftMargin = (int) starMargin;
        }
      } else {
        layoutParams.leftMargin = (int) starMargin;
        layoutParams.rightMargin = (int) starMargin;
      }

      addView(checkBox, layoutParams);

      // A transparent button drawable hides the default check mark, so only the background
      // drawable shows the star.
      checkBox.setButtonDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
      // The fallback selector is stored in starResId, so later rebuilds reuse it.
      if (starResId == -1) {
        this.starResId = R.drawable.comment_ratingbar_selector;
      }
      checkBox.setBackgroundResource(starResId);

      // Stars whose index is below countSelected start checked. For example, countSelected 3
      // checks indices 0 to 2.
      if (i + 1 <= countSelected) {
        checkBox.setChecked(true);
      }
      // Disabled stars take no touch clicks, so StarClickListener only fires when ratingClickable
      // was true.
      checkBox.setEnabled(enabled);
      checkBox.setOnClickListener(new StarClickListener(i));
    }
  }

  public interface RatingChangeListener {
    void onRatingChanged(int count);
  }

  private class StarClickListener implements OnClickListener {
    int index;

    public StarClickListener(int index) {
      this.index = index;
    }

    @Override public void onClick(View v) {
      // Clicking index 2 sets countSelected to 3, checks children 0 to 2 and unchecks the rest.
      // This loop overrides the CheckBox's own toggle, so clicking a star that is already checked
      // keeps it checked.
      countSelected = index + 1;
      for (int j = 0; j < countNum; j++) {
        // The cast holds because rebuildStars adds nothing but CheckBoxes.
        CheckBox checkBox = (CheckBox) getChildAt(j);
        if (j <= index) {
          checkBox.setChecked(true);
        } else if (j > index) {
          checkBox.setChecked(false);
        }
      }
      if (ratingChangeListener != null) {
        ratingChangeListener.onRatingChanged(countSelected);
      }
    }
  }
}
