package cn.galvizo.widget.item;

/**
 * One text of a widget row (or of a list row): the view it goes to, its text and colour, and the
 * goods it belongs to.
 */
public class WidgetGoodsItem {
	private final int m_nViewId;
	private final String m_strText;
	private final int m_nTextColor;
	public int goodsId;
	public String goodsName;

	/** A text of no goods; its name is the text. */
	public WidgetGoodsItem(int viewId, String text, int textColor) {
		this(viewId, text, textColor, 0, text);
	}

	public WidgetGoodsItem(int viewId, String text, int textColor, int goodsId, String goodsName) {
		m_nViewId = viewId;
		m_strText = text == null ? "" : text;
		m_nTextColor = textColor;
		this.goodsId = goodsId;
		this.goodsName = goodsName == null ? "" : goodsName;
	}

	public int getViewId() {
		return m_nViewId;
	}

	public String getText() {
		return m_strText;
	}

	public int getTextColor() {
		return m_nTextColor;
	}

	public int getGoodsId() {
		return goodsId;
	}

	public String getGoodsName() {
		return goodsName;
	}
}
