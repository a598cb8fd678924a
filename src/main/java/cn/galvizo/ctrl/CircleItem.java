package cn.galvizo.ctrl;

/**
 * One button of a SWCircleLayout: its picture and its label.
 */
public class CircleItem {

	public final int drawableId;
	public final String name;

	public CircleItem(int drawableId, String name) {
		this.drawableId = drawableId;
		this.name = name;
	}
}
