/*
 * Dialog button handler that resets the current user. It zeroes the three user-level globals and
 * stores them through CStock, clears further Globals fields, saves the settings, exits any running
 * trade app, and then opens the registration page as a new block on the SwCBlockRegisterInfo.
 */
package com.alnozo.ui;

import android.content.DialogInterface;

import cn.galvizo.Globals;
import cn.galvizo.level2.CStock;

import com.alnozo.trade.main.CTrade;

final class SwCBlockRegisterInfoResetListener implements DialogInterface.OnClickListener {
    final SwCBlockRegisterInfo info;
    SwCBlockRegisterInfoResetListener(final SwCBlockRegisterInfo aInfo) { this.info = aInfo; }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
      // 置零该用户相关的配置
      Globals.userLevelText = "0";
      Globals.userLevelAlt = "0";
      Globals.userLevelBackup = "0";
      // saveTimes and unbindMessageService run only when a CStock instance exists, and the values
      // they save are the strings just set to "0".
      if (CStock.instance != null) {
        CStock.instance.saveTimes(Globals.userLevelText,
            Globals.userLevelAlt,
            Globals.userLevelBackup
        );
        CStock.instance.unbindMessageService();
      }

      Globals.userName = "";
      Globals.isPortrait = false;
      Globals.permissionFlags = 0;
      Globals.dataStatus = 0;
      Globals.fullScreen = true;
      CStock.instance.saveSetting();
      if (CTrade.m_instance != null) {
        CTrade.m_instance.ExitTradeApp();
      }
      // 到注册页面
      final SWRegisterPage register =
          (SWRegisterPage) SwCBlockRegisterInfo.switchToRegisterPage(this.info);
      this.info.AddBlock(register);
    }

  }
