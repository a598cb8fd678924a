package com.alnozo.ui;

import android.content.DialogInterface;

import cn.galvizo.AppConfig;
import cn.galvizo.level2.CStock;

import com.alnozo.trade.main.CTrade;

final class SwCBlockRegisterInfoResetListener implements DialogInterface.OnClickListener {
    final SwCBlockRegisterInfo info;
    SwCBlockRegisterInfoResetListener(final SwCBlockRegisterInfo aInfo) { this.info = aInfo; }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
      // 置零该用户相关的配置
      AppConfig.userLevelText = "0";
      AppConfig.userLevelAlt = "0";
      AppConfig.userLevelBackup = "0";
      if (CStock.instance != null) {
        CStock.instance.saveTimes(AppConfig.userLevelText,
            AppConfig.userLevelAlt,
            AppConfig.userLevelBackup
        );
        CStock.instance.unbindMessageService();
      }

      AppConfig.userName = "";
      AppConfig.isPortrait = false;
      AppConfig.permissionFlags = 0;
      AppConfig.dataStatus = 0;
      AppConfig.fullScreen = true;
      CStock.instance.saveSetting();
      if (CTrade.m_instance != null) {
        CTrade.m_instance.ExitTradeApp();
      }
      // 到注册页面
      final SWRegisterPage register =
          (SWRegisterPage) SwCBlockRegisterInfo.getRegisterPage(this.info);
      this.info.AddBlock(register);
    }

  }
