/*
 * Six-category news block in which only pages 2 and 5 are web views. InitBlock builds page 2's URL
 * once by appending a market-prefixed code for each recent stock, then sets up the two web views.
 * selectPage reloads the URL for page 2 or 5 each time that page is selected. onKeyDown lets the
 * current web view step back in its history before the base class sees Back.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.galvizo.Globals;
import cn.galvizo.ctrl.CSubTitleBar;
import cn.galvizo.data.GoodsItem;

import com.alnozo.stock.R;

import java.util.Vector;

/**
 * 资讯组。
 */
public class CBlockInfoNew extends CBlockEFlipper {
	private boolean loaded;
	/**
	 * 构造函数。
	 * @param context 上下文。
	 */
	public CBlockInfoNew( Context context) 
	{
		super(context);
		loaded = false;
		m_strBlockTitle = "资讯";
	}
	

	
	public CBlockInfoNew(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		loaded=false;
		m_strBlockTitle = "资讯";
	}

    /**
     * 重写InitBlock。
     */
    @Override
    public void InitBlock() {    	
		// loaded keeps urls[2] from being extended twice. If recentStocks is empty, the build is
		// retried on the next call.
		if (Globals.recentStocks!= null && Globals.recentStocks.size()> 0&&!loaded) {
			loaded = true;
			StringBuilder stringBuilder = new StringBuilder(urls[2]);
			for(GoodsItem goodsItem: (Vector<GoodsItem>) Globals.recentStocks){
				String stockCode = "";
				if (goodsItem != null) {
					TitleFormatter oCD = new TitleFormatter(null);
					oCD.goodsId = goodsItem.id;
					oCD.value = goodsItem.id;
					oCD.fieldId = -2;
					String code = oCD.getText();
					// The id's millions part picks the market. Example: 1000002 gives 1, so "sz"
					// plus the formatted code; 3000700 gives 3, so "hk" plus 700 padded to five
					// digits. Other values and null items append an empty string.
					switch (goodsItem.id / 1000000) {
					case 0:
						stockCode = "sh" + code;
						break;
					case 1:
						stockCode = "sz" + code;
						break;
					case 3:
					case 5:
						stockCode = "hk"
								+ Globals.zeroPad(goodsItem.id % 100000, 5);
						break;
					default:
						break;
					}
				}
				stringBuilder.append(stockCode);
			}
			// The suffix is appended once, after all codes.
			stringBuilder.append(urlSuffix);	
			urls[2] = stringBuilder.toString();
		}
		
    	super.InitBlock();
        initSubTitles();
        ReSetTitle();
        
        for(int i=0;i<webViewIds.length;i++){
        	// Only pages 2 and 5 get a web view set up; the other slots stay null.
        	if (i!=2 && i!=5)
        		continue;
        	webViews[i] = (WebView)findViewById(webViewIds[i]);
        	if(webViews[i] != null){
        		WebView webView = webViews[i];		
        		        		 		
        		WebSettings webSettings = webView.getSettings();
        		webSettings.setJavaScriptEnabled(true); 
        		
        		webView.setOnLongClickListener(new NoopLongClick(this));
        		 
        		 webSettings.setBuiltInZoomControls(true);
        		 
        		 webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY); 
        		 
        		 webView.setWebChromeClient(new  AlertWebChromeClient(this));   
        		 
        		 webView.setWebViewClient(new InfoWebViewClient(this));

        		 webView.requestFocus();
        		 
        		 
        		 progressBar=(ProgressBar) findViewById(R.id.info_wbp5);
        	}
        }
            
    }

    
    /**
     *重写OnReSume。
     */
    @Override
    public boolean OnReSume(CBlock oBlock) {
    	boolean bSuccess = false;
    	// Resume succeeds only when the earlier block is a CBlockInfo (not this class) and the
    	// base class accepts it.
    	if(oBlock instanceof CBlockInfo){
    		if(super.OnReSume(oBlock)){
    			m_strBlockTitle = "资讯";
    			bSuccess = true;
    		};
    	}
    	return bSuccess;
    }
    /**
     * 重写ReSetTitle。
     */
    @Override
    public void ReSetTitle() {
    	if(m_goods!=null){
    		TitleFormatter oCD = new TitleFormatter(m_paint);
    		oCD.textSize = 0;
    		oCD.goodsId = m_goods.id;
    		oCD.basePrice = m_goods.type;
    		oCD.fieldId = -2;
    		oCD.value = m_goods.id;
    		String GoodsName = oCD.getText();
    		if(m_goods.hasAlias()){
    			GoodsName = m_goods.alias;
    		}
    		// Same title rule as CBlockInfo: "name-code", with the alias in place of the code, or
    		// m_strBlockTitle when the name is null or the id is not positive.
    		boolean b1 = ((m_goods.name!=null && m_goods.name.length()>0));
    		boolean b2 = b1 || (m_goods.alias!=null && m_goods.alias.length()>0);
    		
    		if(m_goods.name!=null&&(m_goods.id>0)&&b2){
    			SetTitleView(m_goods.name+"-"+GoodsName);
    		}else{
    			SetTitleView(m_strBlockTitle);
    		}
    		
    	}
    }
   /**
    * Arrays here are indexed by page position 0 to 5. A zero id or empty URL marks a page without
    * a web view.
    */
   private WebView[] webViews = new WebView[6];
   private ProgressBar[] progressBars = new ProgressBar[6];
   private String urlSuffix = "&modid=1&n=100";
   private String[] urls = new String[]{"","","http://news.gtimg.cn/index.php?q=","","", "http://wap2.galvizo.cn/nbs_android/nbs1_0.htm"};
   private int[] webViewIds = new int[]{0,0,R.id.info_wb2,0,0,R.id.info_wb5};
   private int[] progressBarIds = new int[]{0,0,R.id.info_wbp2,0,0,R.id.info_wbp5};
   public ProgressBar progressBar;
   private int viewPagerId =  R.id.info_VP;
   private int listViewId =  R.id.info_LV;
   /**
    * 初始化副标题栏。
    */
   @Override
   protected final void initSubTitles() {
	   
        if(subTitleBar==null){
            subTitleBar = (CSubTitleBar) getViewById(R.id.e_infobtnsubtitle);
        }
        if(subTitleBar!=null){
            subTitleBar.clear();
            // All six category tabs are visible at once, each wired to InfoNewClick with its
            // index.
            subTitleBar.setVisibleCount(categoryNames.length);
            for(int i=0;i<categoryNames.length;i++){
                TextView tv = createOneSubTitle(categoryNames[i],Globals.fontSize,Globals.colorWhite, 1,7,1,7,R.attr.subtitle_style_oneCBlockPager_field);
                tv.setOnClickListener(new InfoNewClick(this,i));
                subTitleBar.addTitle(tv);
            }
            subTitleBar.refresh();
            // The c_scroll view is hidden once the tabs are built.
            View scroll = this.findViewById(R.id.c_scroll);
            if(scroll!=null){
            	scroll.setVisibility(View.GONE);
            }
        }
    }
   
   @Override
   protected final void initViews(){
       
   }
   
   /**
    * 重写按键事件。
    */
   @Override
   public boolean onKeyDown(int keyCode, KeyEvent event)
   {
        // The web view goes back only for Back with history available; every other case reaches
        // the base class.
        if((getCurrentView() instanceof WebView)){
            WebView webView = (WebView)getCurrentView();
            
            if(webView.canGoBack() && keyCode==KeyEvent.KEYCODE_BACK){
                webView.goBack();
                return true;
            }
        }else{
            return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
   }
   
   protected final String[] categoryNames = new String[]{"要闻","名家", "自选", "微博", "研究", "培训"};
   
   @Override
   public final void notifyPageShown(int pos) {
       super.notifyPageShown(pos);
   }
   
   @Override
   protected final void onTabSelected(int pos){
       super.onTabSelected(pos);
   }
   
   @Override
   public final void selectPage(int pos, boolean focus) {
       if (webViews == null)
           initViews();
       // Pages 2 and 5 reload their URLs on every selection. If the web view was not found, it
       // returns without notifying.
       if (pos == 2 || pos == 5) {
           if (webViews[pos] == null)
               return;
           webViews[pos].loadUrl(urls[pos]);
       }
       // Pages other than 2 and 5 are only reported as shown.
       super.notifyPageShown(pos);
   }
}
