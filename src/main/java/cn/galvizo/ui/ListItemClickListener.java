package cn.galvizo.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galvizo.Analytics;
import cn.galvizo.data.Goods;
import cn.galvizo.data.GoodsItem2;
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
        if (imageInfo.cachedDataMap != null) {
        	imageInfo.infoTextBlock = null;
        	if (imageInfo.m_goods.mode == 0) {
	            InfoItem2 infoItem2 = null;
	            Vector<InfoItem2> datas = (Vector<InfoItem2>) imageInfo.cachedDataMap
	                    .get("title");
	            if (datas != null) {
	                TextView tv = (TextView) view.findViewById(R.id.r_row1);
	                String content = null;
	                if (tv != null)
	                    content = tv.getText().toString();
	    
	                for (InfoItem2 item : datas) {
	                    String articleTitle = content.substring(content
	                            .indexOf("、") + 1);
	                    if (item.getTitle().contains(articleTitle))
	                        infoItem2 = item;
	                }
	            }
	            View blockView = imageInfo.SwitchBlock(R.layout.cstock_infotext_net,
	                    R.id.c_block);
	       
	            imageInfo.infoTextBlock = (CBlockInfoText) blockView;
	            imageInfo.infoTextBlock.setCurrentInfo(infoItem2);
	            imageInfo.infoTextBlock.setCategory(imageInfo.infoItem);
	            imageInfo.infoTextBlock.m_blockBack = Analytics.mainBlock;
        	} else {	
        		imageInfo.infoTextBlock = new CBlockInfoText(imageInfo.getContext());
    		    LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
    		            LinearLayout.LayoutParams.FILL_PARENT,
                        LinearLayout.LayoutParams.FILL_PARENT);
    		    imageInfo.infoTextBlock.setLayoutParams(layoutParam);
                imageInfo.infoTextBlock.m_blockBack = imageInfo;
                imageInfo.infoTextBlock.setOrientation(CBlockInfoText.VERTICAL);
                
                if ( imageInfo.popupWindow != null ) {
    	            if ( imageInfo.popupWindow.isShowing() )
    	            	imageInfo.popupWindow.dismiss();
    	            
    	            imageInfo.removePopupWindow();
    	        }
                
                BlockViewHelper.showDialog(imageInfo.infoTextBlock);
        	}
	        
	        if (imageInfo.m_blockBack instanceof CBlockPager) {
	            Goods goods = null;
	            if (imageInfo.m_goods != null)
	                goods = imageInfo.m_goods;
	            if (goods != null)
	                imageInfo.infoTextBlock.initFromArray(imageInfo.m_blockBack,
	                        imageInfo.rows, position, imageInfo.titleText);
	            else
	                imageInfo.infoTextBlock.initFromArray(imageInfo.m_blockBack,
	                        imageInfo.rows, position, imageInfo.titleText);
	        }
	        imageInfo.infoTextBlock.InitData();
	        
	        if (imageInfo.m_goods.mode != 0)
	        	imageInfo.infoTextBlock.setupTitleLayout(true);
	        else {
	        	imageInfo.AddBlock(imageInfo.infoTextBlock);
            	imageInfo.infoTextBlock.setSelection(imageInfo.infoTextBlock.m_rlInfo);
	        }
            
        } else if (position >= 0 && imageInfo.rows != null
                && position < imageInfo.rows.length) {
            GoodsItem2 goodsItem2 = imageInfo.rows[position];
            if (goodsItem2 != null) {
            	imageInfo.infoTextBlock = null;
	            if (imageInfo.m_goods.mode != 0) {
	            	imageInfo.infoTextBlock = new CBlockInfoText(imageInfo.getContext());
	    		    LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
	    		            LinearLayout.LayoutParams.FILL_PARENT,
	                        LinearLayout.LayoutParams.FILL_PARENT);
	    		    imageInfo.infoTextBlock.setLayoutParams(layoutParam);
	                imageInfo.infoTextBlock.setOrientation(CBlockInfoText.VERTICAL);
	                
	                if ( imageInfo.popupWindow != null ) {
	    	            if ( imageInfo.popupWindow.isShowing() )
	    	            	imageInfo.popupWindow.dismiss();
	    	            
	    	            imageInfo.removePopupWindow();
	    	        }
	                
	                BlockViewHelper.showDialog(imageInfo.infoTextBlock);
	            } else {
	            	imageInfo.infoTextBlock = (CBlockInfoText) imageInfo.SwitchBlock(
	                    R.layout.cstock_infotext, R.id.c_block);
	            }
	            
	            if (imageInfo.m_blockBack instanceof CBlockPager) {
	                Goods goods = null;
	                if (imageInfo.m_goods != null)
	                    goods = imageInfo.m_goods;
	                if (goods != null && goods.name != null)
	                	imageInfo.infoTextBlock.initFromArray(imageInfo.m_blockBack,
	                            imageInfo.rows, position, imageInfo.titleText);
	                else
	                	imageInfo.infoTextBlock.initFromArray(imageInfo.m_blockBack,
	                            imageInfo.rows, position, imageInfo.titleText);
	            } else {
	            	imageInfo.infoTextBlock.initFromArray(Analytics.mainBlock,
	                        imageInfo.rows, position, imageInfo.titleText);
	            }
	            imageInfo.infoTextBlock.m_goods = imageInfo.m_goods;
	            imageInfo.infoTextBlock.articleTitle = goodsItem2.title;
	            imageInfo.infoTextBlock.currentData = goodsItem2;
	            imageInfo.infoTextBlock.InitData();
	            
	            if (imageInfo.m_goods.mode != 0)
		        	imageInfo.infoTextBlock.setupTitleLayout(true);
		        else {
		        	imageInfo.AddBlock(imageInfo.infoTextBlock);
	            	imageInfo.infoTextBlock.setSelection(imageInfo.infoTextBlock.m_rlInfo);
		        }
            }
        }
    }
}
