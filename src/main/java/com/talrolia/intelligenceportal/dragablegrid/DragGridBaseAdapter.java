package com.talrolia.intelligenceportal.dragablegrid;

/**
 * An adapter of a grid whose items are reordered by dragging.
 */
public interface DragGridBaseAdapter {

	/** Moves the item at oldPosition to newPosition. */
	void reorderItems(int oldPosition, int newPosition);

	/** Hides the item being dragged (-1: none). */
	void setHideItem(int hidePosition);
}
