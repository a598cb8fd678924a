/*
 * Builds a tabbed news view whose pages come from configuration. The constructors copy the
 * InfoItem entries under the config map's "listType" key into infoItems. initSubTitles then adds
 * one clickable subtitle per item of type 0 to 4 and fills the ViewFlipper with one page per such
 * item, picking the view class by the item's type. ReSetData passes the reset on to every flipper
 * page that is a CBlock, ReSetTitle derives the header from the current goods, and onKeyDown
 * decides where Back goes.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cn.galvizo.Globals;
import cn.galvizo.Analytics;
import cn.galvizo.ctrl.CSubTitleBar;
import cn.galvizo.data.InfoItem;
import cn.galvizo.ui.system.CBlockSystemGroup;
import cn.galvizo.ui.system.CBlockSystemOthers;

import com.alnozo.stock.R;
import com.alnozo.trade.order.TradeNavigator;
import com.alnozo.ui.SWWebViewPageForOther;
import com.alnozo.ui.SwCBlockSystemGroup;

import java.util.Map;
import java.util.Vector;

public class CBlockInfo extends CBlockEFlipper 
{
    
    /**
     * Static, so every instance shares it; initSubTitles passes it to setVisibleCount, so 6
     * subtitles fit in the bar at once.
     */
    protected static int tabCount = 6; 
    /**
     * Filled once by loadInfoItems during construction and read again each time initSubTitles
     * rebuilds the tabs and pages.
     */
    protected Vector infoItems = new Vector();
    protected ViewFlipper flipper = null;
    /** 打开来源: 2 = 由推送或桌面插件打开 */
    public int fromType = 0;
    
    public CBlockInfo( Context context) 
    {
	super(context);
	m_strBlockTitle = "资讯";
	loadInfoItems();
    }
    public CBlockInfo(Context context, AttributeSet attrs)
    {
	super(context, attrs);
	m_strBlockTitle = "资讯";
	loadInfoItems();
    }
    
    private void loadInfoItems() 
    {
	if (infoItems == null) return;

	// Each missing piece on the way to "listType" (store, map, vector) makes this return early,
	// leaving infoItems empty so no tabs or pages are built.
	if (Globals.configStore == null) return;

	Map configure = Globals.configStore.getConfigMap();

	if (configure == null) return;
	
	Vector types = (Vector) configure.get("listType");

	if (types == null) return;

	int i = 0, n = 0;

	if ((n = types.size()) > 0) 
	{
	    for (i = 0; i < n; ++i) 
	    {
		// Elements are cast without a check, so a non-InfoItem entry in "listType" throws
		// ClassCastException out of the constructor.
		infoItems.addElement((InfoItem) types.elementAt(i));
	    }
	}
    }
    /**
     *重写InitBlock。
     */
    @Override
    public void InitBlock() {
            super.InitBlock();
            ReSetTitle();
    }

    /**
     *重写OnReSume。
     */
    @Override
    public boolean OnReSume(CBlock blockBack) {
	    boolean ret = false;
            // Resume succeeds only when the earlier block is also a CBlockInfo and the base class
            // accepts it; on success the title is reset to "资讯".
            if(blockBack instanceof CBlockInfo){
                    if(super.OnReSume(blockBack)){
                            m_strBlockTitle = "资讯";
                            ret = true;
                    };
            }
        return ret;
    }
    /**
     * 重写ReSetData。
     */
    @Override
    public void ReSetData() {
            super.ReSetData();
            if(flipper!=null){
                    int n = flipper.getChildCount();
                    for(int i=0; i<n;i++){
                	    View v = flipper.getChildAt(i);
                    	if(v instanceof CBlock){
                    		((CBlock)v).ReSetData();
                    	}
                    }
            }
    }
    /**
     * 重写ReSetTitle。
     */
    @Override
    public void ReSetTitle() {
            // With no goods set, the title is left as it is. Example: name "ABC" with alias "XY"
            // and id > 0 gives "ABC-XY"; a null name or an id of 0 or less falls back to
            // m_strBlockTitle.
            if(m_goods!=null){
                    TitleFormatter oCD = new TitleFormatter(m_paint);
                    oCD.textSize = 0;
                    oCD.goodsId = m_goods.id;
                    oCD.basePrice = m_goods.type;
                    oCD.fieldId = -2;
                    oCD.value = m_goods.id;
                    String GoodsName = oCD.getText();
                    // A custom code takes the place of the text produced by TitleFormatter.
                    if(m_goods.hasAlias()){
                            GoodsName = m_goods.alias;
                    }
                    boolean hasName = ((m_goods.name!=null && m_goods.name.length()>0));
                    boolean hasNameOrAlias = hasName || (m_goods.alias!=null && m_goods.alias.length()>0);
                    
                    // name must be non-null, but it may be empty if an alias exists, which yields
                    // a title starting with "-".
                    if(m_goods.name!=null&&(m_goods.id>0)&&hasNameOrAlias){
                            SetTitleView(m_goods.name+"-"+GoodsName);
                    }else{
                        SetTitleView(m_strBlockTitle);
                    }
                    
            }
    }
    //PopMenu处理
    /**
     * 重写ShowPopMenu。
     */
    @Override
    public void ShowPopMenu() {
            showMoreMenu();
    }
    
    /**
     * 初始化副标题栏。
     */    
    @Override
    protected final void initSubTitles() {

	if (subTitleBar == null)
	    subTitleBar = (CSubTitleBar) getViewById(R.id.e_infobtnsubtitle);

	if (subTitleBar != null) {

	    // Clearing first lets this method run again without duplicating tabs; the flipper below is
	    // likewise emptied before refilling.
	    subTitleBar.clear();

	    subTitleBar.setVisibleCount(tabCount );

	    int i = 0, n = infoItems == null ? 0 : infoItems.size();
	    
	    for (i = 0; i < n; ++i) 
	    {
	        InfoItem item = (InfoItem) infoItems.elementAt(i);

	        // Items outside 0 to 4 get no tab, and the flipper loop below adds no page for them
	        // either. The index given to InfoItemClick is the item's position in infoItems.
	        if(item.getType()<0||item.getType()>4){
	            continue;
	        }
	            
    		TextView tv = createOneSubTitle(item.title, Globals.fontSize,
    			Globals.colorWhite, 1, 7, 1, 7, R.attr.subtitle_style_oneCBlockPager_field);	
    		tv.setOnClickListener(new InfoItemClick(this, item, i));
    	        subTitleBar.addTitle(tv);
	    }
	    subTitleBar.refresh();
		
            flipper = (ViewFlipper)findViewById(R.id.e_flipper);
	
            if(flipper!=null) {
                flipper.removeAllViews();

                int count = infoItems == null ? 0 : infoItems.size();

                for(i = 0; i < count; ++i)
                {
                    InfoItem infoItem = (InfoItem)infoItems.elementAt(i);

                    if(infoItem != null) {
                        // Each branch gives its page full-size layout params and a white
                        // background before adding it to the flipper.
                        if(infoItem.getType() == 1) {
                            Context mContext = this.getContext();
                            CBlockImageInfo block1 = new CBlockImageInfo(mContext);
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
                            // Title and socket flags are turned off on the embedded page.
                            block1.m_bTitle = false;
                            block1.m_bSocketed = false;
                            block1.setOrientation(VERTICAL);
                            block1.setBackgroundColor(Globals.colorWhite);
                            block1.setLayoutParams(params);
                    	    block1.setInfoItem(infoItem);
                    	    flipper.addView(block1);
                        } 
                        else if(infoItem.getType()== 2) 
                        {
                            Context mContext = this.getContext();
                            CBlockInfoTitleZXG block2 = new CBlockInfoTitleZXG(mContext);
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
                            block2.setOrientation(VERTICAL);
                            block2.m_bTitle = false;
                            block2.m_bSocketed = false;
                            block2.setBackgroundColor(Globals.colorWhite);
                            block2.setLayoutParams(params);
                            block2.setInfoItem(infoItem);
                            flipper.addView(block2);

                        } 
			else if (infoItem.getType() == 3) {
			    Context mContext = this.getContext();
			    CTencentBlockWeibo weibo = new CTencentBlockWeibo(
				    mContext);
			    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				    LinearLayout.LayoutParams.FILL_PARENT,
				    LinearLayout.LayoutParams.FILL_PARENT);
			    weibo.setOrientation(VERTICAL);
			    weibo.setLayoutParams(params);
			    weibo.setBackgroundColor(Globals.colorWhite);
			    flipper.addView(weibo);
			} else if (infoItem.getType() == 4){

				// The page is inflated from a layout, receives the item's URL, and
				// InitBlock(false) is called only after it has been added to the flipper.
				CBlockNbs webCbb= (CBlockNbs) getActivity()
						.getLayoutInflater().inflate(
								R.layout.cstock_nbsweb, null);

				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.FILL_PARENT);
				webCbb.setOrientation(VERTICAL);
				webCbb.setLayoutParams(params);
				webCbb.setBackgroundColor(Globals.colorWhite);
				webCbb.setUrl(infoItem.getUrl());				
				flipper.addView(webCbb);
				webCbb.InitBlock(false);

			} else if (infoItem.getType() == 0){
				// touch TradeNavigator before its account fields are read
				Object current = TradeNavigator.instance;
				getActivity();
				new TradeNavigator();

				SWWebViewPageForOther webCbb = (SWWebViewPageForOther) getActivity()
						.getLayoutInflater().inflate(
								R.layout.sywg_webview_page_for_other, null);

				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.FILL_PARENT);
				webCbb.setOrientation(VERTICAL);
				webCbb.setLayoutParams(params);
				webCbb.setBackgroundColor(Globals.colorWhite);
				// Example: userName "m1", account type 2 and saved account "A7" on item URL "u"
				// give "u?mobile=m1&yyb=2&zjzh=A7". String.valueOf turns a null item URL into the
				// text "null".
				String strUrl = String.format("?mobile=%s&yyb=%d&zjzh=%s", Globals.userName,
						Integer.valueOf(TradeNavigator.getAccountType()),
						TradeNavigator.getSavedAccount());

				webCbb.setUrl(String.valueOf(infoItem.getUrl()) + strUrl);
				flipper.addView(webCbb);
				webCbb.InitBlock(false);
			}

                    }
                }
            }            
            
        }
    }

    @Override
    protected final void initViews()
    {
         

    }
     
    @Override
    protected final void onSubTitleCleared(){
        
    }

@Override
public boolean onKeyDown (int keyCode, KeyEvent event) {
	boolean result = false;
	switch (keyCode) {
	case KeyEvent.KEYCODE_BACK:
		// Coming from CBlockSystemOthers, Back switches to the system group layout, selects its
		// default tab, reports to Analytics and consumes the key.
		if (m_blockBack instanceof CBlockSystemOthers) {
			SwCBlockSystemGroup cbb = (SwCBlockSystemGroup) SwitchBlock(
					R.layout.sw_cstock_system_group, R.id.c_block);
			cbb.selectTab(CBlockSystemGroup.defaultTab);
			m_blockBack = cbb;
			if ((m_blockBack instanceof SwCBlockSystemGroup)) {
				Analytics.report();
				result = true;
				break;
			}
		}
		// Otherwise the current flipper page gets the key first. If there is no page or it returns
		// false, control falls through into default and the base class handles it.
		if (getCurrentView() != null) {
			result = getCurrentView().onKeyDown(keyCode,
					event);
			if (result)
				break;
		}
	default:
		result = super.onKeyDown(keyCode, event);
		break;
	}
	return result;
}

}
