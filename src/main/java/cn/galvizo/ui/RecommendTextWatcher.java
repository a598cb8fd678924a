package cn.galvizo.ui;

import android.text.Editable;
import android.text.TextWatcher;

final class RecommendTextWatcher
  implements TextWatcher
{
  final CBlockRecommend recommend;

  RecommendTextWatcher(CBlockRecommend paramCBlockRecommend)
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
   * Mirrors every change into the static presetPhone, so the typed number outlives this block
   * instance.
   */
  public final void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
    CBlockRecommend.presetPhone = this.recommend.phoneInput.getText();
  }
}
