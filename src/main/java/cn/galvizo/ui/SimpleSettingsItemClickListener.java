/*
 * Routes settings-list taps the same way as SettingsItemClickListener, with these differences.
 * Every memo code uses the plain cstock_memo layout, and code 5 opens the payment list without the
 * registration check. Codes 0xa, 0x10, 0xc and 0xd call CBlockList helpers instead of building
 * dialogs or blocks here. There is no 0xf branch, and codes not listed do nothing.
 */
package cn.galvizo.ui;

import android.view.View;
import android.widget.AdapterView;

import cn.galvizo.Globals;

import com.alnozo.stock.R;

final class SimpleSettingsItemClickListener implements AdapterView.OnItemClickListener {
    private final short[] codes;
    final CBlockList blockList;

    SimpleSettingsItemClickListener(CBlockList list, short[] codes) {
        this.blockList = list;
        this.codes = codes;
    }

    @Override
    public final void onItemClick(AdapterView parent, View v, int position, long id) {
        if (this.codes[position] == 0) {
            CBlockLogin newBlk = (CBlockLogin)this.blockList.SwitchBlock(
                R.layout.cstock_login, R.id.c_block);
            newBlk.setBackBlock(this.blockList);
            this.blockList.AddBlock(newBlk);
        } else if (this.codes[position] == 1 || this.codes[position] == 2 ||
                   this.codes[position] == 3 || this.codes[position] == 4 ||
                   this.codes[position] == 6 || this.codes[position] == 7 ||
                   this.codes[position] == 0xb) {
            // The memo block is switched in before its parameters are worked out, so code 1 also
            // gets the plain cstock_memo layout here.
            CBlockMemo newBlock = (CBlockMemo)this.blockList.SwitchBlock(
                R.layout.cstock_memo, R.id.c_block);
            int nIndex = 0;
            int nSubTitle = 0;
            String description = "";
            if (this.codes[position] == 1) {
                nIndex = 0xcf;
                description = "";
            } else if (this.codes[position] == 2) {
                nIndex = 0xd0;
                description = "";
            } else if (this.codes[position] == 3) {
                // Code 3 picks 0x258 only when userName is exactly 11 characters long and
                // dataStatus is positive; otherwise, for example with dataStatus 0, it picks
                // 0x259.
                if (Globals.userName.length() != 11 || Globals.dataStatus <= 0) {
                    nIndex = 0x259;
                    description = "";
                } else {
                    nIndex = 0x258;
                    description = "";
                }
            } else if (this.codes[position] == 4) {
                nIndex = 0x66;
                description = "";
            } else if (this.codes[position] == 6) {
                nIndex = 0x68;
                description = "";
            } else if (this.codes[position] == 7) {
                // Code 7 is the only memo code with a subtitle, 0x74, and it carries the fixed
                // shortcut list as its text.
                nIndex = 0x69;
                nSubTitle = 0x74;
                description = "快捷键：显示软件快捷键操作方式\n0   回主菜单\n06  自选股\n60  沪深A股涨幅\n61  上证A股涨幅\n62  上证B股涨幅\n63  深证A股涨幅\n64  深证B股涨幅\n65  上证基金涨幅\n66  深证基金涨幅\n67  上证债券\n68  深圳债券\n69  中小板\n610 权证排名\n登录后在任何页面点击\"搜索股票\"输入快捷键，都可以进入相对应的操作页面。";
            } else if (this.codes[position] == 0xb) {
                // Code 0xb keeps index 0 and takes its text from GetHelpString.
                description = this.blockList.GetHelpString();
            }
            newBlock.setMemoParams(this.blockList, nIndex, nSubTitle, description);
            this.blockList.AddBlock(newBlock);
        } else if (this.codes[position] == 5) {
            // Unlike SettingsItemClickListener, no demo or dataStatus check comes before the
            // payment list; it gets this list as m_blockBack and is filled before it is added.
            CBlockList newBlk = (CBlockList)this.blockList.SwitchBlock(
                R.layout.cstock_dlist, R.id.c_block);
            newBlk.m_blockBack = this.blockList;
            newBlk.setBackgroundColor(Globals.colorRed);
            newBlk.initPaymentList();
            CBlockList.loadPaymentList();
            this.blockList.AddBlock(newBlk);
        } else if (this.codes[position] == 8) {
            this.blockList.showSystemOption();
        } else if (this.codes[position] == 0xa) {
            // Home-page choice, number setting, connection error and password change are all
            // delegated to CBlockList methods.
            this.blockList.showHomePageSetting();
        } else if (this.codes[position] == 0x10) {
            this.blockList.showNumberSetting();
        } else if (this.codes[position] == 9) {
            this.blockList.ShowAbout();
        } else if (this.codes[position] == 0xc) {
            this.blockList.ConnectError();
        } else if (this.codes[position] == 0xd) {
            this.blockList.showChangePassword();
        }
    }
}
