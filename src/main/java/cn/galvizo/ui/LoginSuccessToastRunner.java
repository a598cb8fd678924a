/*
 * Runnable that shows a short toast reporting a successful site login, using CStock.instance as
 * its context rather than the block.
 */
package cn.galvizo.ui;

import android.widget.Toast;

import cn.galvizo.level2.CStock;

final class LoginSuccessToastRunner implements Runnable{
    final CBlock block;
    LoginSuccessToastRunner(CBlock aBlock) {
        block = aBlock;
    }
    @Override
    public final void run() {
        Toast.makeText(CStock.instance, "站点登录成功。", Toast.LENGTH_SHORT).show();
    }
}
