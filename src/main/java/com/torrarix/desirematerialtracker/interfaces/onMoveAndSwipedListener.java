/*
 * Row drag and swipe callbacks, where a move reports a boolean result and a dismiss gives only the
 * position.
 */
package com.torrarix.desirematerialtracker.interfaces;

public interface onMoveAndSwipedListener {
    boolean onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);
}
