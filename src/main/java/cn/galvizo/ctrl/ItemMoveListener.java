package cn.galvizo.ctrl;

/**
 * Told by ymListView when a row is dragged from one position to another.
 */
public interface ItemMoveListener {
	void moveItem(int from, int to);
}
