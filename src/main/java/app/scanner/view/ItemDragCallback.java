package app.scanner.view;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

public class ItemDragCallback extends android.support.v7.widget.v1.a_2.f_2 {

    private boolean dragEnabled = false;
    private OnItemDragListener listener;

    @Override
    public boolean c() { return dragEnabled; }
    @Override
    public boolean b() {
        return false;
    }

    public ItemDragCallback(OnItemDragListener listener) {
        this.listener = listener;
    }

    public void setDragEnabled(boolean dragEnabled) {
        this.dragEnabled = dragEnabled;
    }

    @Override
    public void b(RecyclerView.ViewHolder viewHolder, int i) {}

    private int getMovementFlagsForLayout(RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        final boolean isGrid = (layoutManager instanceof GridLayoutManager
                || layoutManager instanceof StaggeredGridLayoutManager);

        // 网格：上下左右；列表：上下
        return isGrid ? 15 : 3;
    }

    @Override
    public int c(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        return d(getMovementFlagsForLayout(recyclerView), 0);
    }

    @Override
    public boolean b(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        return listener.onMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
    }

    @Override
    public void a(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.a(recyclerView, viewHolder);
    }

    @Override
    public void a(RecyclerView.ViewHolder viewHolder, int i) {
        super.a(viewHolder, i);
        listener.onSwipe();

    }

    public interface OnItemDragListener {
        boolean onMove(int srcPosition, int targetPosition);
        void onSwipe();
    }
}
