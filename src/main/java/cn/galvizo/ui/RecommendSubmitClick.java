/*
 * Submits one friend's phone number. Input shorter than 11 characters raises an alert. Otherwise
 * the shared preset is cleared, the socket flag is reset, the number becomes the only entry in
 * friendPhones, data is refreshed, and then the input field is emptied.
 */
package cn.galvizo.ui;

import android.view.View;

final class RecommendSubmitClick
  implements View.OnClickListener
{
  final CBlockRecommend recommend;

  RecommendSubmitClick(CBlockRecommend recommend)
  {
    this.recommend = recommend;
  }

  public final void onClick(View view)
  {
    // a mobile number needs at least 11 digits
    if (this.recommend.phoneInput.getText().length() < 11)
    {
      this.recommend.ShowAlert("温馨提示", "您输入的手机号有错误，请重新输入", "确定");
    }
    else
    {
      CBlockRecommend.presetPhone = "";
      this.recommend.m_bSocketed = false;
      this.recommend.friendPhones.removeAllElements();
      this.recommend.friendPhones.addElement(this.recommend.phoneInput.getText().toString());
      this.recommend.refreshData();
      this.recommend.phoneInput.setText("");
    }
  }
}
