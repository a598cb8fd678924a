package cn.galvizo.ctrl;

/**
 * Saved position of a ymScrollPageBar: the entry it was scrolled to and its scroll offset, kept by
 * the grid so the next block opens the bar where it was left.
 */
public class ControlFactory {

	private final int m_nPageIndex;
	private final int m_nOffset;

	ControlFactory(int pageIndex, int offset) {
		m_nPageIndex = pageIndex;
		m_nOffset = offset;
	}

	/** A fresh state: first entry, no offset. */
	public static ControlFactory create() {
		return new ControlFactory(0, 0);
	}

	public int getPageIndex() {
		return m_nPageIndex;
	}

	public int getOffset() {
		return m_nOffset;
	}
}
