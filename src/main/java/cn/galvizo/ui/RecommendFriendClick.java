/*
 * Click handler for the recommend-friends tab. When Globals.dataStatus is 0, it only shows a tip
 * explaining the feature and asking the user to register first. Otherwise it opens a new recommend
 * page that keeps the same back block, shows it, and selects the clicked tab in the sub-title bar.
 */
package cn.galvizo.ui;

import android.view.View;

import cn.galvizo.Globals;

import com.alnozo.stock.R;

final class RecommendFriendClick
  implements View.OnClickListener
{
  final CBlockRecommend recommend;

  RecommendFriendClick(CBlockRecommend recommend)
  {
    this.recommend = recommend;
  }

  public final void onClick(View view)
  {
    if (Globals.dataStatus == 0)
    {
      this.recommend.OperationTip(null, 1, "通过推荐好友功能，您可将软件推荐给好友使用，被推荐者注册并登陆后，可获积分奖励。\n推荐的朋友越多，使用的次数越多，获得的积分也就越多！积分还能在示例金融网站上兑换各类奖品，使用本功能需先进行注册。", (short)1, "");
    }
    else
    {
      CBlockRecommend recommendPage = (CBlockRecommend)this.recommend.SwitchBlock(R.layout.cstock_recommend, R.id.c_block);
      recommendPage.initViews(this.recommend.m_blockBack);
      this.recommend.AddBlock(recommendPage);
      recommendPage.SetContentView();
      this.recommend.m_SubTitleBar.selectTab(view);
    }
  }
}
