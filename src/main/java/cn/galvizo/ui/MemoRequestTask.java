/*
 * CBlockMemo subclass whose requestData calls CStock.instance.entrustTrade with first argument 0
 * and the owner's m_goods.
 */
package cn.galvizo.ui;

import android.content.Context;

import cn.galvizo.level2.CStock;

final class MemoRequestTask extends CBlockMemo {
    
    final CBlock owner;
    
    MemoRequestTask(CBlock owner, Context context) {
        super(context);
        this.owner = owner;
    }
    
    @Override
    protected final void requestData() {
        CStock.instance.entrustTrade((byte) 0, owner.m_goods);
    }
}
