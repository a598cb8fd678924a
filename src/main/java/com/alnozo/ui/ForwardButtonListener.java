/*
 * Dispatches taps on a row of buttons: the tapped index picks a drawable id from buttonIds, and
 * that id chooses which SWForwardPage navigation method runs. One id instead searches the
 * installed packages for a matching app and launches it, or asks the activity to download an apk
 * when no launchable match is found.
 */
package com.alnozo.ui;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import cn.galvizo.Globals;
import cn.galvizo.ctrl.ItemClickListener;

import com.alnozo.stock.R;

import java.util.List;

final class ForwardButtonListener implements ItemClickListener{
	final SWForwardPage page;

	ForwardButtonListener(SWForwardPage page,int[] buttonIds) {
		this.page=page;
		// buttonIds maps each item index to the drawable id that identifies its button, so its
		// order must match the displayed buttons.
		this.buttonIds=buttonIds;
	}
	private final int[] buttonIds;
	@Override
	public void onItemClick(int i) {
		// Indexes outside the array are ignored rather than throwing.
		if(i>=0 && i<buttonIds.length){
			int buttonId = buttonIds[i];
			if (buttonId == R.drawable.sywg_forward_home_btn_bg)page.OnHomePage();
			else if (buttonId == R.drawable.sywg_forward_info_btn_bg)page.gotoInfo(null);
			else if (buttonId == R.drawable.sywg_forward_market_btn_bg)page.goToMarket();
			else if (buttonId == R.drawable.sywg_forward_trade_btn_bg)page.gotoTrade();
			else if (buttonId == R.drawable.sywg_forward_financial_btn_bg)page.gotoFinancial(null);
			else if (buttonId == R.drawable.sywg_forward_hall_btn_bg)SWForwardPage.openHall(page);  //打开营业厅
			else if (buttonId == R.drawable.sywg_forward_home_btn_bgwjf) {
				// The apk address is stored in Globals before the lookup, whichever branch runs
				// afterward.
				Globals.sywgApkUrl="http://m.broker.example/account/account.apk";
				Intent appIntent = null;
				try{
					PackageManager packageManager = page.getActivity().getPackageManager();
					String apkPkn=null;
					List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
					if(packageInfos!=null){
						// the last installed package whose last name segment contains the key wins
						for(int i1=0;i1<packageInfos.size();i1++){
							final String packageString = "sywg";
							PackageInfo packageInfo = packageInfos.get(i1);
							String pkn = packageInfo.applicationInfo.packageName;
							if(pkn!=null){
								// Only the segment after the last dot is tested, e.g. a.b.xsywg
								// matches but sywg.a.b does not, since its last segment is b.
								int idx = pkn.lastIndexOf(".");
								if(idx!=-1){
									pkn = pkn.substring(idx+1);
								}
							}
							if (pkn!=null && pkn.contains(packageString)) {
								apkPkn= packageInfo.applicationInfo.packageName;
							}
						}
					}
					// getLaunchIntentForPackage returns null when the package has no launch
					// activity.
					if(apkPkn!=null)appIntent = packageManager.getLaunchIntentForPackage(apkPkn);
				}catch(Exception e){  
					System.out.println("dbg>>>>打开“手机开户程序出错!”"+e.getMessage());  
				}
				// appIntent stays null when no package matched, the lookup threw, or the match has
				// no launch activity; each of these falls back to downloadApk.
				if(appIntent!=null){
					   page.getActivity().startActivity(appIntent);
				}
				else{
					page.getActivity().downloadApk();
				}
			}
		}
	}
	
}
