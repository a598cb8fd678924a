/*
 * Click handler that opens an award change block for the award query block, passing the query
 * block's points and exchange threshold, then starts that block's socket request.
 */
package cn.galvizo.ui;

import android.view.View;

final class AwardChangeClick
  implements View.OnClickListener
{
  final CBlockQueryAward queryAward;

  AwardChangeClick(CBlockQueryAward queryAward)
  {
    this.queryAward = queryAward;
  }

  public final void onClick(View view)
  {
    CBlockChangeAward changeAward = new CBlockChangeAward(this.queryAward.getContext());
    changeAward.setAwardInfo(this.queryAward, this.queryAward.points, this.queryAward.exchangeThreshold);
    changeAward.StartSocket();
  }
}
