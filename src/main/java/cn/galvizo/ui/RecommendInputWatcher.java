/*
 * Text watcher that copies the phone input's current text into the static presetPhone on every
 * change. Because presetPhone is static, the copied value is shared by all recommend blocks.
 */
package cn.galvizo.ui;

import android.text.Editable;
import android.text.TextWatcher;

final class RecommendInputWatcher
  implements TextWatcher
{
  final CBlockRecommend recommend;

  RecommendInputWatcher(CBlockRecommend recommend)
  {
    this.recommend = recommend;
  }

  public final void afterTextChanged(Editable s)
  {
  }

  public final void beforeTextChanged(CharSequence s, int start, int count, int after)
  {
  }

  public final void onTextChanged(CharSequence s, int start, int before, int count)
  {
    CBlockRecommend.presetPhone = this.recommend.phoneInput.getText();
  }
}
