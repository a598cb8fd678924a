/*
 * Text watcher that stores the phone field's text in the static presetPhone each time the text
 * changes, so every recommend block reads the same latest value.
 */
package cn.galvizo.ui;

import android.text.Editable;
import android.text.TextWatcher;

final class RecommendTextWatcher
  implements TextWatcher
{
  final CBlockRecommend recommend;

  RecommendTextWatcher(CBlockRecommend recommend)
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
