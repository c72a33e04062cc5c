/*
 * RecyclerView that sets itself up with a vertical LinearLayoutManager, turns off change
 * animations and reacts when scrolling stops at the last item. It keeps one item decoration at a
 * time in itemDecoration, and setDivider, addDivider and setHorizontalDivider each replace it. It
 * can ignore touch input through setTouchDisabled and gives base classes for adapters and view
 * holders. It shortens long smooth scrolls by first jumping near the target.
 */
package app.scanner.view;

import abc.scanner.util.Logger;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class MyRecyclerView extends RecyclerView {

    /**
     * While true, onTouchEvent reports every event as handled without passing it on.
     */
    private boolean touchDisabled;

    private RecyclerView.ItemDecoration itemDecoration;

    public MyRecyclerView(Context context) {
        super(context);
        init();
    }

    public MyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Runs from every constructor, so each instance starts with a vertical linear layout. Turning
     * off change animations stops the cross-fade when an item is rebound in place.
     */
    private void init() {
        setupLayoutManager();
        setFocusableInTouchMode(true);
        ItemAnimator animator = getItemAnimator();
        if (animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }
        addOnScrollListener(new BottomScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // The cast needs a LinearLayoutManager; a different manager set later would
                    // make it throw.
                    LinearLayoutManager manager = (LinearLayoutManager) getLayoutManager();
                    // With 10 items, idling with position 9 visible counts as the bottom. With an
                    // empty adapter both sides are -1, so idling also counts as the bottom.
                    if (manager.findLastVisibleItemPosition() == (manager.getItemCount() - 1)) {
                        Logger.logDebug("MyRecyclerView", "RecyclerView is idle now.In bottom.");
                        // onReachBottom belongs to BottomScrollListener and does nothing here.
                        onReachBottom();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * res is a color resource id. The result is a 1-pixel line under every child but the last,
     * with no insets.
     */
    public void setDivider(int res) {
        addDivider(getResources().getColor(res), 1, 0, 0);
    }


    /**
     * null removes the current divider. The decoration reads config on every draw, so later
     * changes to its fields show on the next frame.
     */
    public void setDivider(DividerConfig config) {
        if (null == config) {
            removeDivider();
            return;
        }
        Paint paint = new Paint();
        paint.setColor(getResources().getColor(config.color));
        paint.setStrokeWidth(config.strokeWidth);
        removeDivider();
        addItemDecoration(itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                super.onDraw(c, parent, state);
            }

            @Override
            public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
                super.onDrawOver(c, parent, state);
                // Example: with 5 children and drawLastItem false, lines go under children 0 to 3.
                // With lastItemFullWidth also set, the line under child 3 spans the full width.
                int childCount = config.drawLastItem ?
                        parent.getChildCount() : parent.getChildCount() - 1;
                for (int i = 0; i < childCount; i++) {
                    View child = parent.getChildAt(i);
                    if (config.lastItemFullWidth && i == childCount - 1) {
                        c.drawLine(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom(), paint);
                    } else {
                        // startInset and endInset pull the line in from the child's left and right
                        // edges.
                        c.drawLine(child.getLeft() + config.startInset, child.getBottom(), child.getRight() - config.endInset, child.getBottom(), paint);
                    }
                }
            }

            // Offsets stay zero, so lines draw over each child's bottom edge and take no space.
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
            }
        });
    }

    public static class DividerConfig {

        public int color;
        public int strokeWidth;

        public int startInset;
        public int endInset;

        public boolean drawLastItem;
        public boolean lastItemFullWidth;

    }

    public void addDivider(int color, int strokeWidth, int startInset, int endInset) {
        Paint paint = new Paint();
        paint.setColor(color);
        paint.setStrokeWidth(strokeWidth);
        // Removing the old decoration first keeps dividers from stacking.
        removeDivider();
        addItemDecoration(itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                super.onDraw(c, parent, state);
            }

            @Override
            public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
                super.onDrawOver(c, parent, state);
                int childCount = parent.getChildCount();
                // Stops before the last child, so nothing is drawn with zero or one child.
                for (int i = 0; i < childCount - 1; i++) {
                    View child = parent.getChildAt(i);
                    c.drawLine(child.getLeft() + startInset, child.getBottom(), child.getRight() - endInset, child.getBottom(), paint);
                }
            }

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
            }
        });
    }

    /**
     * Uses the non-uniform mode, which adds space only to the right of each item.
     */
    public void setHorizontalDivider(final int space) {
        removeDivider();
        addItemDecoration(itemDecoration = new SpaceItemDecoration(space));
    }

    public static class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        private int spacing;
        private boolean uniform;

        public SpaceItemDecoration(int space) {
            this(space, false);
        }

        public SpaceItemDecoration(int space, boolean uniform) {
            this.spacing = space;
            this.uniform = uniform;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            // In uniform mode every side gets spacing, so neighbours end up 2 * spacing apart.
            if (uniform) {
                outRect.set(spacing, spacing, spacing, spacing);
            } else {
                outRect.set(0, 0, spacing, 0);
            }
        }
    }

    /**
     * Only the decoration stored by this class is removed; others added directly stay.
     */
    public void removeDivider() {
        if (null != itemDecoration) {
            removeItemDecoration(itemDecoration);
        }
    }

    public void setupLayoutManager() {
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        setLayoutManager(manager);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        return touchDisabled || super.onTouchEvent(e);
    }

    public void setTouchDisabled(boolean touchDisabled) {
        this.touchDisabled = touchDisabled;
    }

    public abstract static class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * getItemViewType only logs the call and keeps the default single view type.
     */
    public abstract static class BaseAdapter<VH extends BaseViewHolder> extends RecyclerView.Adapter<VH> {
        @Override
        public int getItemViewType(int position) {
            Logger.logVerbose("MyRecyclerView", "getItemViewType, position=" + position);
            return super.getItemViewType(position);
        }

        @Override
        public abstract void onBindViewHolder(VH holder, int position);
    }

    public abstract static class BottomScrollListener extends RecyclerView.OnScrollListener {

        // Called when scrolling stops at the last visible item; does nothing by default
        public void onReachBottom() {
        }
    }

    @Override
    public void smoothScrollToPosition(int toPosition) {
        RecyclerView.LayoutManager layoutManager = getLayoutManager();
        int firstItem = RecyclerView.NO_POSITION;
        int lastItem = RecyclerView.NO_POSITION;
        if (layoutManager instanceof LinearLayoutManager) {
            firstItem = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
            lastItem = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof GridLayoutManager) {
            firstItem = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
            lastItem = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        }
        // Jump close to far targets first so the smooth scroll stays short
        if (firstItem != RecyclerView.NO_POSITION && lastItem != RecyclerView.NO_POSITION) {
            // A target 40 rows above the first visible row 50 jumps to row 15, then scrolls
            // smoothly over the last five. A target 10 rows above does not jump.
            if (toPosition <= firstItem) {
                if (firstItem - toPosition > 20) {
                    super.scrollToPosition(toPosition + 5);
                }
            } else if (toPosition > lastItem) {
                if (toPosition - lastItem > 20) {
                    super.scrollToPosition(toPosition - 5);
                }
            }
        }
        smoothScrollToItem(toPosition);
    }

    /**
     * If the target row is laid out, the view scrolls by its top offset so the row lands at the
     * top edge. Otherwise RecyclerView's own smooth scroll brings the row into view.
     */
    private void smoothScrollToItem(int position) {
        int offsetPositionY;
        View targetView = getLayoutManager().findViewByPosition(position);
        if (null != targetView) {
            offsetPositionY = targetView.getTop();
            super.smoothScrollBy(0, offsetPositionY);
        } else {
            super.smoothScrollToPosition(position);
        }
    }
}
