/*
 * Click handler that switches the block to a CBlockRecommend from the cstock_contact layout's
 * c_block view, adds it with AddBlock and calls its SetQutoMenuBar. SwitchBlock must return a
 * CBlockRecommend here, or the cast fails.
 */
package cn.galvizo.ui;

import android.view.View;

import com.alnozo.stock.R;

final class RecommendClickListener implements View.OnClickListener {
    final CBlock block;

    RecommendClickListener(CBlock aBlock) {
        block = aBlock;
    }

    @Override
    public final void onClick(View view) {
        CBlockRecommend recommend = ((CBlockRecommend) block.SwitchBlock(R.layout.cstock_contact, R.id.c_block));
        block.AddBlock(recommend);
        recommend.SetQutoMenuBar();
    }
}
