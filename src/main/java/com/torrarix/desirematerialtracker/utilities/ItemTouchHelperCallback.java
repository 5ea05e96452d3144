/*
 * Lets a RecyclerView's items be dragged and swiped, and passes the resulting adapter positions to
 * the onMoveAndSwipedListener given to the constructor. getMovementFlags decides which gestures
 * each item allows, onMove vets a drag and reports source and target positions, and onSwiped
 * reports the swiped position.
 */
package com.torrarix.desirematerialtracker.utilities;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.torrarix.desirematerialtracker.interfaces.onMoveAndSwipedListener;

public class ItemTouchHelperCallback extends ItemTouchHelper.Callback {

    /**
     * Compared with each holder's getItemViewType. Outside a grid, only rows of view type 1 can be
     * dragged or swiped at all.
     */
    private final int TYPE_NORMAL = 1;
    private onMoveAndSwipedListener moveAndSwipedListener;

    public ItemTouchHelperCallback(onMoveAndSwipedListener moveAndSwipedListener) {
        this.moveAndSwipedListener = moveAndSwipedListener;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // In a grid, any item can be dragged in all four directions but none can be swiped; in
        // other layouts, type 1 rows drag vertically and swipe horizontally.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
        } else if (viewHolder.getItemViewType() == TYPE_NORMAL)
            return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, ItemTouchHelper.START | ItemTouchHelper.END);
        else {
            return 0;
        }
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // A drag onto a row of another view type is refused, so rows only change places with rows
        // of their own type.
        if (source.getItemViewType() != target.getItemViewType())
            return false;

        moveAndSwipedListener.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        moveAndSwipedListener.onItemDismiss(viewHolder.getAdapterPosition());
    }
}
