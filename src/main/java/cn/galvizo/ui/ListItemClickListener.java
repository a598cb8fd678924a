/*
 * Opens the article behind a clicked list row in an info text block, either pushed as a new block
 * or shown in a dialog. Two data sources are handled: when the block has a cached data map, the
 * article is matched by its title text; otherwise the clicked position indexes the block's rows.
 * In both paths the goods mode decides the display: mode 0 switches to a block and adds it, any
 * other mode builds a block that DialogHelper shows. The chosen block is then initialised from the
 * rows and the position, loads its data and is shown.
 */
package cn.galvizo.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galvizo.Analytics;
import cn.galvizo.data.Goods;
import cn.galvizo.model.GoodsItem2;
import cn.galvizo.data.InfoItem2;

import com.alnozo.stock.R;

import java.util.Vector;

public final class ListItemClickListener implements AdapterView.OnItemClickListener {
	
	final CBlockImageInfo imageInfo;

    protected ListItemClickListener(CBlockImageInfo img) {
    	imageInfo = img;
    }

    /**
     * @param parent
     *            The AdapterView where the click happened
     * @param view
     *            The view within the AdapterView that was clicked
     * @param position
     *            The position of the view in the list
     * @param id
     *            The row id of the item that was clicked
     */
    @Override
    public final void onItemClick(AdapterView parent, View view, int position,
            long id) {
        // The cached map path takes precedence; the rows path runs only when the map is null.
        if (imageInfo.mCachedDataMap != null) {
        	imageInfo.infoText = null;
        	if (imageInfo.m_goods.mode == 0) {
	            InfoItem2 infoItem2 = null;
	            Vector<InfoItem2> datas = (Vector<InfoItem2>) imageInfo.mCachedDataMap
	                    .get("title");
	            if (datas != null) {
	                TextView tv = (TextView) view.findViewById(R.id.r_row1);
	                String content = null;
	                if (tv != null)
	                    content = tv.getText().toString();
	    
	                // The row text loses everything up to and including the first 、, e.g. 3、Market
	                // news gives Market news; with no 、 the index -1 plus 1 keeps the whole text.
	                // The last item whose title contains it wins, and no match leaves null.
	                for (InfoItem2 item : datas) {
	                    String articleTitle = content.substring(content
	                            .indexOf("、") + 1);
	                    if (item.getTitle().contains(articleTitle))
	                        infoItem2 = item;
	                }
	            }
	            View blockView = imageInfo.SwitchBlock(R.layout.cstock_infotext_net,
	                    R.id.c_block);
	       
	            // The cast needs SwitchBlock to inflate a CBlockInfoText for this layout.
	            imageInfo.infoText = (CBlockInfoText) blockView;
	            imageInfo.infoText.setCurrentInfo(infoItem2);
	            imageInfo.infoText.setCategory(imageInfo.mInfoItem);
	            imageInfo.infoText.m_blockBack = Analytics.mainBlock;
        	} else {	
        		// Dialog mode builds the block in code with a full-size layout and this block as
        		// its back target, rather than switching the content block.
        		imageInfo.infoText = new CBlockInfoText(imageInfo.getContext());
    		    LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
    		            LinearLayout.LayoutParams.FILL_PARENT,
                        LinearLayout.LayoutParams.FILL_PARENT);
    		    imageInfo.infoText.setLayoutParams(layoutParam);
                imageInfo.infoText.m_blockBack = imageInfo;
                imageInfo.infoText.setOrientation(CBlockInfoText.VERTICAL);
                
                if ( imageInfo.popupWindow != null ) {
    	            if ( imageInfo.popupWindow.isShowing() )
    	            	imageInfo.popupWindow.dismiss();
    	            
    	            imageInfo.removePopupWindow();
    	        }
                
                DialogHelper.showDialog(imageInfo.infoText);
        	}
	        
	        // In this path only a CBlockPager back target gives the block the rows, position and
	        // title text.
	        if (imageInfo.m_blockBack instanceof CBlockPager) {
	            Goods goods = null;
	            if (imageInfo.m_goods != null)
	                goods = imageInfo.m_goods;
	            if (goods != null)
	                imageInfo.infoText.initFromArray(imageInfo.m_blockBack,
	                        imageInfo.rows, position, imageInfo.titleText);
	            else
	                imageInfo.infoText.initFromArray(imageInfo.m_blockBack,
	                        imageInfo.rows, position, imageInfo.titleText);
	        }
	        imageInfo.infoText.InitData();
	        
	        // Mode 0 blocks were switched in and must be added and selected; dialog blocks only
	        // set up their title layout.
	        if (imageInfo.m_goods.mode != 0)
	        	imageInfo.infoText.setupTitleLayout(true);
	        else {
	        	imageInfo.AddBlock(imageInfo.infoText);
            	imageInfo.infoText.setSelection(imageInfo.infoText.m_rlInfo);
	        }
            
        } else if (position >= 0 && imageInfo.rows != null
                && position < imageInfo.rows.length) {
            // Reached only for a position inside rows; a null row does nothing.
            GoodsItem2 goodsItem2 = imageInfo.rows[position];
            if (goodsItem2 != null) {
            	imageInfo.infoText = null;
	            if (imageInfo.m_goods.mode != 0) {
	            	imageInfo.infoText = new CBlockInfoText(imageInfo.getContext());
	    		    LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
	    		            LinearLayout.LayoutParams.FILL_PARENT,
	                        LinearLayout.LayoutParams.FILL_PARENT);
	    		    imageInfo.infoText.setLayoutParams(layoutParam);
	                imageInfo.infoText.setOrientation(CBlockInfoText.VERTICAL);
	                
	                if ( imageInfo.popupWindow != null ) {
	    	            if ( imageInfo.popupWindow.isShowing() )
	    	            	imageInfo.popupWindow.dismiss();
	    	            
	    	            imageInfo.removePopupWindow();
	    	        }
	                
	                DialogHelper.showDialog(imageInfo.infoText);
	            } else {
	            	imageInfo.infoText = (CBlockInfoText) imageInfo.SwitchBlock(
	                    R.layout.cstock_infotext, R.id.c_block);
	            }
	            
	            // Here every back target leads to initFromArray: a CBlockPager passes itself, any
	            // other uses Analytics.mainBlock.
	            if (imageInfo.m_blockBack instanceof CBlockPager) {
	                Goods goods = null;
	                if (imageInfo.m_goods != null)
	                    goods = imageInfo.m_goods;
	                if (goods != null && goods.name != null)
	                	imageInfo.infoText.initFromArray(imageInfo.m_blockBack,
	                            imageInfo.rows, position, imageInfo.titleText);
	                else
	                	imageInfo.infoText.initFromArray(imageInfo.m_blockBack,
	                            imageInfo.rows, position, imageInfo.titleText);
	            } else {
	            	imageInfo.infoText.initFromArray(Analytics.mainBlock,
	                        imageInfo.rows, position, imageInfo.titleText);
	            }
	            // Goods, title and row data of the clicked row are set before InitData runs.
	            imageInfo.infoText.m_goods = imageInfo.m_goods;
	            imageInfo.infoText.articleTitle = goodsItem2.title;
	            imageInfo.infoText.currentData = goodsItem2;
	            imageInfo.infoText.InitData();
	            
	            if (imageInfo.m_goods.mode != 0)
		        	imageInfo.infoText.setupTitleLayout(true);
		        else {
		        	imageInfo.AddBlock(imageInfo.infoText);
	            	imageInfo.infoText.setSelection(imageInfo.infoText.m_rlInfo);
		        }
            }
        }
    }
}
