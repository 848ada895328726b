package com.mivonia.veterinary.ui.helper;

/**
 * Interface for Adapter and ItemTouchHelper.Callback to have named classes for defining swipe and
 * move states.
 * <p/>
 * View holders implementing this interface are notified through onItemSelected and onItemClear
 * when an item starts and finishes being moved or swiped.
 */
public interface ItemTouchHelperViewHolder {

    /**
     * Called when the ItemTouchHelper first registers an item as being moved or swiped.
     * Implementations should update the item view to indicate its active state.
     */
    void onItemSelected();

    /**
     * Called when the ItemTouchHelper has completed the move or swipe, and the active item
     * state should be cleared.
     */
    void onItemClear();
}
