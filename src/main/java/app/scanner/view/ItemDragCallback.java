/*
 * Lets RecyclerView items be reordered by long-press drag, while swiping is turned off.
 * ItemTouchHelper queries this callback for the allowed directions. The choice depends on the
 * layout manager: grids move in all four directions and lists move only up and down. Each move and
 * each selection change is forwarded to an OnItemDragListener given to the constructor. Dragging
 * stays off until setDragEnabled(true) is called.
 */
package app.scanner.view;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

public class ItemDragCallback extends android.support.v7.widget.helper.ItemTouchHelper.Callback {

    /**
     * Read by ItemTouchHelper every time a long press starts, so toggling it takes effect on the
     * next press.
     */
    private boolean dragEnabled = false;
    private OnItemDragListener listener;

    @Override
    public boolean isLongPressDragEnabled() { return dragEnabled; }
    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    public ItemDragCallback(OnItemDragListener listener) {
        this.listener = listener;
    }

    public void setDragEnabled(boolean dragEnabled) {
        this.dragEnabled = dragEnabled;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {}

    private int getMovementFlagsForLayout(RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // StaggeredGridLayoutManager is not a GridLayoutManager subclass, so both are checked.
        final boolean isGrid = (layoutManager instanceof GridLayoutManager
                || layoutManager instanceof StaggeredGridLayoutManager);

        // 网格：上下左右；列表：上下
        return isGrid ? 15 : 3;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Uses the ItemTouchHelper direction bits UP=1, DOWN=2, LEFT=4, RIGHT=8: 15 is 1+2+4+8 and
        // 3 is 1+2. The swipe flags are 0, matching isItemViewSwipeEnabled.
        return makeMovementFlags(getMovementFlagsForLayout(recyclerView), 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Passes adapter positions for the dragged item and the one it is over. The listener's
        // return value tells ItemTouchHelper whether the move was applied.
        return listener.onMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        // ItemTouchHelper also calls this with a null holder and the idle state when a drag ends.
        // The listener's onSwipe therefore fires both when a drag starts and when it is released.
        listener.onSwipe();

    }

    public interface OnItemDragListener {
        boolean onMove(int srcPosition, int targetPosition);
        void onSwipe();
    }
}
