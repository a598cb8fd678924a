/*
 * Touch listener that focuses the touched view and opens the custom input method for paramEdit1
 * with arguments 1 and 6. It consumes every touch by returning true.
 */
package cn.galvizo.ui;

import android.view.MotionEvent;
import android.view.View;

final class ParamTouchListener
  implements View.OnTouchListener
{
  final CBlockSetParam param;

  ParamTouchListener(CBlockSetParam param)
  {
    this.param = param;
  }

  public final boolean onTouch(View view, MotionEvent event)
  {
    view.requestFocus();
    this.param.OnYmEditInputMethod(this.param.paramEdit1, 1, 6);
    return true;
  }
}
