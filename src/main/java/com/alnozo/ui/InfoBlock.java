/*
 * Exposes GoodsJsInterface, built on a CBlock, under this class name with no added behavior.
 */
package com.alnozo.ui;

import cn.galvizo.ui.CBlock;
import cn.galvizo.ui.GoodsJsInterface;

public final class InfoBlock extends GoodsJsInterface {

	public InfoBlock(CBlock block) {
		super(block);
	}

}
