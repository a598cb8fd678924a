/*
 * Tab container that builds a sub-title bar of five or three tabs and wires child blocks looked up
 * by view id. SetGoods records the permission flag before delegating, rebuilds the tabs, and
 * switches to the default tab only when that flag changed. It then points the web-page child at
 * baseUrl followed by the goods id.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

import cn.galvizo.ctrl.CSubTitleBar;
import cn.galvizo.data.Goods;
import com.alnozo.stock.R;
import com.alnozo.ui.UrlConfig;

public class CBlockPiccurGroup extends CBlockEFlipper {
	protected CBlockCurSets curSetsBlock;
	protected CBlockBaseWebPage orderCountBlock;
	protected CBlockPicCur picCurBlock;
	protected CBlockQuoteL2 quoteBlock;
	protected CBlockBargain bargainBlock = null;
	protected final static String baseUrl = UrlConfig.lhUrl;
	/**
	 * Replaced in initSubTitles by a three- or five-entry list depending on
	 * isRegistedOverDateUser().
	 */
	protected String[] subTitles ={"走势","龙虎","资金","十档","分笔"};

	public CBlockPiccurGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CBlockPiccurGroup(Context context) {
		super(context);
	}

	@Override
	protected void InitData() {
		// Set before super.InitData so the parent's init runs in group mode.
		groupMode = true;
		super.InitData();
	}
	
	@Override
	public void SetGoods(int goodsCode) {
		// Captured before super.SetGoods so a change caused by switching goods can be detected
		// afterwards.
		boolean oldPermission = isTransferPermission();
		
		super.SetGoods(goodsCode);
		
		// 权限发生变化时更新默认选中项
		boolean newPermission = isTransferPermission();
		initSubTitles();
		if(oldPermission!=newPermission){
			updateDefaultTab();
		}
		
		if(orderCountBlock != null){
			orderCountBlock.pendingUrl = null;
			orderCountBlock.setUrl(baseUrl + goodsCode);
		}
	}
	
	@Override
	public void SetGoods(Goods goods) {
		boolean oldPermission = isTransferPermission();
		
		//保持transferPermission字段前后一致
		if(goods != null && m_goods != null 
				&& goods.id == m_goods.id){
			goods.transferPermission = m_goods.transferPermission;
		}
		
		super.SetGoods(goods);
		
		// 权限发生变化时更新默认选中项
		boolean newPermission = isTransferPermission();
		initSubTitles();
		if(oldPermission!=newPermission){
			updateDefaultTab();
		}
		
		if(orderCountBlock != null){
			orderCountBlock.pendingUrl = null;
			orderCountBlock.setUrl(baseUrl + goods.id);
		}
	}

	@Override
	protected final void initSubTitles() {
		// The bar is looked up by id once and then reused.
		if(subTitleBar == null){
			subTitleBar = (CSubTitleBar)getViewById(R.id.e_curbtnsubtitle);
		}
		if(subTitleBar != null){
			subTitleBar.clear();
			subTitleBar.setVisibleCount(5);
			
			if(isRegistedOverDateUser()){
				subTitles = new String[]{"走势","龙虎","分笔"};
			}else{
				subTitles = new String[]{"走势","龙虎","资金","十档","分笔"};
			}
			
			for (int i = 0; i < subTitles.length; i++) {
				TextView textView = createOneSubTitle(subTitles[i], 15, 3, 3, R.attr.subtitle_style_oneCBlockPager_field);
				textView.setOnClickListener(new SubTitleClickListener(this, i));
				subTitleBar.addTitle(textView);
			}
			
			subTitleBar.refresh();
			// When the list shrinks to three, index 3 becomes 1 and index 4 becomes 2, so the last
			// of five maps to the last of three.
			if(currentIndex >= subTitles.length && isRegistedOverDateUser()){
				currentIndex -=2;
			}
			if(currentIndex >= 0 && currentIndex <subTitles.length){
				subTitleBar.select(currentIndex);
			}
		}
	}
	
	@Override
	protected final void onGoodsChanged(Goods code) {
		super.onGoodsChanged(code);
	}
	@Override
	protected final void initViews() {
		
		// Each child is fetched by id and set up only if present; afterInitChildBlocks runs last.
		curSetsBlock = (CBlockCurSets) getViewById(R.id.c_flippercursets);
		if(curSetsBlock != null){
			curSetsBlock.m_blockBack = m_blockBack;
			curSetsBlock.setupBlock();
		}
		
		orderCountBlock = (CBlockBaseWebPage) getViewById(R.id.c_flipperordercount);
		if(orderCountBlock != null){
			orderCountBlock.InitBlock(false);
			if(orderCountBlock.webView != null){
				orderCountBlock.webView.setBackgroundColor(Color.TRANSPARENT);// 设置WebView背景透明
			}
		}

		picCurBlock = (CBlockPicCur) getViewById(R.id.c_flipperpiccurmoney);
		if(picCurBlock != null){
			picCurBlock.showGrid = false;
		}
		
		quoteBlock = (CBlockQuoteL2) getViewById(R.id.c_flipperquotel2);
		bargainBlock = (CBlockBargain) getViewById(R.id.c_blockBargain);
		if(bargainBlock != null){
			bargainBlock.InitBlock(false);
		}
		
		afterInitChildBlocks();
	}

	
	private void updateDefaultTab(){
		int index = 0;
		// Tab 0 unless permission is granted and the third title is "资金"; in the three-tab list it
		// is not, so it stays 0.
		if(isTransferPermission() && subTitles!=null){
			if(subTitles[2].equals("资金")){//有资金
				index = 2; 
			}
		}

		showPage(index, false);
	}
	
	@Override
	public final void refreshContent() {
		// Only curSetsBlock is refreshed here.
		if(curSetsBlock != null){
			curSetsBlock.refreshContent();
		}
	}
}
