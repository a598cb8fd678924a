package cn.galvizo.ctrl;

import com.alnozo.stock.R;

/**
 * The home page's channel buttons (CBlockMenu). In icon mode button i shows iconIds[i] over
 * names[i] and opens menuIds[i]; in mode two the buttons show namesTwo and are told apart by
 * their text against menuTitles (智能选股, 诊股, then the action codes 100000 and 100001).
 */
public final class ChannelConfig {

	private ChannelConfig() {
	}

	/** Texts that mode-two buttons are matched against, in the order MenuItemClick reads them. */
	public static final String[] menuTitles = { "智能选股", "诊股", "新股打新", "特别提示" };

	/** Action codes handed to CBlockMenu.handleMenuAction, by button index. */
	public static final int[] menuIds = { R.drawable.znxg, R.drawable.zg, 100000, 100001 };

	/** Button icons in icon mode, by button index. */
	public static final int[] iconIds = { R.drawable.znxg, R.drawable.zg, R.drawable.xgrl, R.drawable.gszb };

	/** Button texts in icon mode. */
	public static final String[] names = menuTitles;

	/** Button texts in mode two. */
	public static final String[] namesTwo = menuTitles;
}
