/*
 * Routes taps on the settings list by the code at the tapped position. Code 0 opens login. Codes
 * 1, 2, 3, 4, 6, 7 and 0xb open a memo whose index, subtitle and text depend on the code. Code 5
 * opens the payment list or a registration tip. Codes 8, 0xf and 9 call option or about screens,
 * 0xa asks for the home-page mode and 0xd opens the password change block. Any other code is
 * ignored.
 */
package cn.galvizo.ui;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import cn.galvizo.Globals;
import cn.galvizo.ui.system.CBlockChangePwd;

import com.alnozo.stock.R;

final class SettingsItemClickListener implements AdapterView.OnItemClickListener {
    private final short[] codes;
    final CBlockList blockList;

    SettingsItemClickListener(CBlockList list, short[] codes) {
        this.blockList = list;
        this.codes = codes;
    }

    @Override
    public final void onItemClick(AdapterView parent, View v, int position, long id) {
        AlertDialog.Builder dlgModeChoice2;
        if (this.codes[position] == 0) {
            CBlockLogin newBlk = (CBlockLogin)this.blockList.SwitchBlock(
                R.layout.cstock_login, R.id.c_block);
            newBlk.setBackBlock(this.blockList);
            this.blockList.AddBlock(newBlk);
        } else if (this.codes[position] == 1 || this.codes[position] == 2 ||
                   this.codes[position] == 3 || this.codes[position] == 4 ||
                   this.codes[position] == 6 || this.codes[position] == 7 ||
                   this.codes[position] == 0xb) {
            // nIndex and nSubTitle start at 0 and description starts empty; every code except 7
            // and 0xb changes only nIndex.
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
                // dataStatus is positive; a 10-character name, or a dataStatus of 0, gives 0x259.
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
                nIndex = 0x69;
                // Only code 7 sets a subtitle, 0x74, and it carries its own fixed list of shortcut
                // keys as the memo text.
                nSubTitle = 0x74;
                description = "快捷键：显示软件快捷键操作方式\n0   回主菜单\n06  自选股\n60  沪深A股涨幅\n61  上证A股涨幅\n62  上证B股涨幅\n63  深证A股涨幅\n64  深证B股涨幅\n65  上证基金涨幅\n66  深证基金涨幅\n67  上证债券\n68  深圳债券\n69  中小板\n610 权证排名\n登录后在任何页面点击\"搜索股票\"输入快捷键，都可以进入相对应的操作页面。";
            } else if (this.codes[position] == 0xb) {
                // Code 0xb keeps index 0 and subtitle 0 and takes its text from GetHelpString.
                description = this.blockList.GetHelpString();
            }
            CBlockMemo memo = null;
            // Code 1 alone uses the cstock_memo_withreg layout; every other memo code uses
            // cstock_memo with the same parameters.
            if (this.codes[position] == 1) {
                memo = (CBlockMemo)this.blockList.SwitchBlock(
                    R.layout.cstock_memo_withreg, R.id.c_block);
                memo.setMemoParams(this.blockList, nIndex, nSubTitle, description);
                this.blockList.AddBlock(memo);
            } else {
                memo = (CBlockMemo)this.blockList.SwitchBlock(
                    R.layout.cstock_memo, R.id.c_block);
                memo.setMemoParams(this.blockList, nIndex, nSubTitle, description);
                this.blockList.AddBlock(memo);
            }
        } else if (this.codes[position] == 5) {
            // A user who is not in demo mode and whose dataStatus is 0 gets a tip asking for SMS
            // registration. Demo mode or any other dataStatus opens the payment list.
            if (!Globals.isDemo && Globals.dataStatus == 0) {
                this.blockList.OperationTip(null, 1,
                    "为了保障您的权利，软件缴费前要先使用短信注册，以获取您的相关权限。", (short)1, "");
            } else {
                CBlockList newBlk = (CBlockList)this.blockList.SwitchBlock(
                    R.layout.cstock_dlist, R.id.c_block);
                // The payment list gets this list as m_blockBack and is filled by initPaymentList,
                // then by the static loadPaymentList, before it is added.
                newBlk.m_blockBack = this.blockList;
                newBlk.setBackgroundColor(Globals.colorRed);
                newBlk.initPaymentList();
                CBlockList.loadPaymentList();
                this.blockList.AddBlock(newBlk);
            }
        } else if (this.codes[position] == 8) {
            this.blockList.showSystemOption();
        } else if (this.codes[position] == 0xf) {
            this.blockList.ShowAboutAfterLogin();
        } else if (this.codes[position] == 0xa) {
            // Item order matters: HomePageChoiceListener maps index 0 to modeTwo 0 and index 1 to
            // modeTwo 1.
            CharSequence[] items = new CharSequence[]{"经典九宫格", "默认主页"};
            dlgModeChoice2 = new AlertDialog.Builder(this.blockList.getContext());
            dlgModeChoice2.setTitle("主页设置");
            dlgModeChoice2.setItems(items, new HomePageChoiceListener(this));
            dlgModeChoice2.create().show();
        } else if (this.codes[position] == 9) {
            this.blockList.ShowAbout();
        } else if (this.codes[position] == 0xd) {
            CBlockChangePwd newBlock = (CBlockChangePwd)this.blockList.SwitchBlock(
                R.layout.cstock_changpwd, R.id.c_block);
            // The password block gets this list as m_blockBack before it is added.
            newBlock.m_blockBack = this.blockList;
            this.blockList.AddBlock(newBlock);
        }
    }
}
