package com.mivonia.veterinary.ui.helper;

/**
 * Interface for ItemTouchHelper and ItemTouchHelper.Callback.
 * <p/>
 * onItemMove is called when items are moved.
 * <p/>
 * onItemDismiss is called when items are swiped away.
 */
public interface ItemTouchHelperAdapter {

    /**
     * Positions are adapter positions, and the returned boolean is ignored by the callback.
     */
    boolean onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);
}
