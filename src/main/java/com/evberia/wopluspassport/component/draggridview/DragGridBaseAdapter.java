package com.evberia.wopluspassport.component.draggridview;

/**
 * Callbacks a drag grid makes to move an item and hide the dragged position.
 */
public interface DragGridBaseAdapter {
	/**
	 * rerange items when dragging
	 * 
	 * @param oldPosition
	 * @param newPosition
	 */
	public void reorderItems(int oldPosition, int newPosition);

	/**
	 * hide item during drag and drop
	 * 
	 * @param hidePosition
	 */
	public void setHideItem(int hidePosition);
}
