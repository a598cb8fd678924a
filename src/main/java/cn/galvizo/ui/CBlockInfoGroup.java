/*
 * Groups three child views found by id into one flipper block: two CBlockInfoTitle views and a
 * CBlockGoodsInfoNew. initViews configures them. OnReSume copies state into them from the matching
 * views of an earlier CBlockInfoGroup. initSubTitles makes one tab per entry of titles. Back is
 * offered to the current view before the base class.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import cn.galvizo.ctrl.CSubTitleBar;

import com.alnozo.stock.R;

/**
 * 资讯组。
 */
public class CBlockInfoGroup extends CBlockEFlipper
{
	protected CBlockInfoTitle singleTitleView = null;
	protected CBlockInfoTitle mineTitleView = null;
	protected CBlockGoodsInfo goodsInfoView = null;
	protected CBlockGoodsInfoNew newGoodsInfoView = null;

	/**
	 * 构造函数。
	 * @param context 上下文。
	 */
	public CBlockInfoGroup( Context context) 
	{
		super(context);
	}
	/**
	 * 构造函数。
	 * @param context 上下文。
	 * @param attrs 属性。
	 */
	public CBlockInfoGroup(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	@Override
	public boolean OnReSume(CBlock oBlock) {
		// Resume requires the earlier block to be a CBlockInfoGroup and the base class to accept
		// it. Each child is looked up lazily and resumed only if it exists here.
		boolean bSuccess = false;
		if(oBlock instanceof CBlockInfoGroup && super.OnReSume(oBlock)){
			
			if(singleTitleView==null){
				singleTitleView = (CBlockInfoTitle)getViewById(R.id.c_flipperinfosingle);
			}
			if(singleTitleView!=null){
				singleTitleView.OnReSume(((CBlockInfoGroup)oBlock).singleTitleView);
			}
			if(mineTitleView==null){
				mineTitleView = (CBlockInfoTitle)getViewById(R.id.c_flipperinfomine);
			}
			if(mineTitleView!=null){
				mineTitleView.OnReSume(((CBlockInfoGroup)oBlock).mineTitleView);
			}						
			if(newGoodsInfoView==null){
				newGoodsInfoView = (CBlockGoodsInfoNew)getViewById(R.id.c_blockinfonew);
			}
			if(newGoodsInfoView!=null){
				newGoodsInfoView.OnReSume(((CBlockInfoGroup)oBlock).newGoodsInfoView);
			}						
			bSuccess = true;			
		}
		
		return bSuccess;
	}
	
	@Override
	protected final void initViews() {
		singleTitleView = (CBlockInfoTitle)getViewById(R.id.c_flipperinfosingle);
		if(singleTitleView!=null){
			singleTitleView.setOrientation(VERTICAL);
			singleTitleView.m_bTitle = false;			
			// The second and third setBlockParams arguments differ between the two title views
			// (500 here, 102 below).
			singleTitleView.setBlockParams(m_blockBack, this.titles[0], (short)500);			
		}


		mineTitleView = (CBlockInfoTitle)getViewById(R.id.c_flipperinfomine);
		if(mineTitleView!=null){
			mineTitleView.setOrientation(VERTICAL);
			mineTitleView.m_bTitle = false;			
			// With titles holding a single entry, both title views receive titles[0].
			mineTitleView.setBlockParams(m_blockBack, this.titles.length > 1 ? this.titles[1] : this.titles[0], (short)102);			
		}
		
		newGoodsInfoView = (CBlockGoodsInfoNew) getViewById(R.id.c_blockinfonew);
		if (newGoodsInfoView != null) {
			newGoodsInfoView.initLayout();
			newGoodsInfoView.loadData();
			newGoodsInfoView.goodsCode = "XXLD";
		}
		
	}
        
    /**
     * 初始化副标题栏。
     */
	@Override
	protected final void initSubTitles() {
		if (subTitleBar == null) {			
			subTitleBar = (CSubTitleBar) getViewById(R.id.e_infobtnsubtitle);
		}
		if (subTitleBar != null) {
			subTitleBar.clear();
			subTitleBar.setVisibleCount(5);
			// One tab per titles entry, each wired to InfoGroupClick with its index; with the
			// current array that is one tab.
			for (int i = 0; i < this.titles.length; i++) {
				TextView tv = createOneSubTitle(titles[i], 15.0F,
						3, 3, R.attr.subtitle_style_oneCBlockPager_field);
				tv.setOnClickListener(new InfoGroupClick(this, i));
				subTitleBar.addTitle(tv);
			}
			subTitleBar.refresh();
		}
	}
        protected final String[] titles = new String[]{"信息雷达"};
    /**
     * 重写按键事件。
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back goes to the current flipper view first, and only unhandled keys reach the base
        // class.
        if(keyCode==KeyEvent.KEYCODE_BACK){
            View oBlock = getCurrentView();
            if(oBlock.onKeyDown(keyCode, event)){
                return true;
            };
        }
        return super.onKeyDown(keyCode, event);
    }
}
