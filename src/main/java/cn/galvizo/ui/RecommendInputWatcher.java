package cn.galvizo.ui;

import android.text.Editable;
import android.text.TextWatcher;

final class RecommendInputWatcher
  implements TextWatcher
{
  final CBlockRecommend recommend;

  RecommendInputWatcher(CBlockRecommend paramCBlockRecommend)
  {
    this.recommend = paramCBlockRecommend;
  }

  public final void afterTextChanged(Editable paramEditable)
  {
  }

  public final void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
  }

  /**
   * Like RecommendTextWatcher: every change is copied into the static presetPhone, which all
   * recommend blocks share.
   */
  public final void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
    CBlockRecommend.presetPhone = this.recommend.phoneInput.getText();
  }
}
