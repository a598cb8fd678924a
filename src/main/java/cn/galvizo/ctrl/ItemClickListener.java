package cn.galvizo.ctrl;

/**
 * Told by SWCircleLayout which item was tapped.
 */
public interface ItemClickListener {
	void onItemClick(int index);
}
