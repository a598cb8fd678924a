/*
 * Static helpers that reshape a CBlock's screen and route to sign-in pages. hideMenuBar and
 * hideScroll hide views found by id. setBackButton swaps the first title-bar view for a back
 * button wired to ReconnectClick. showDialog hosts a block inside an AlertDialog. Both login entry
 * points check Globals.useCustomServer: when it is set they open the register page; otherwise they
 * switch to the login block and pass it the caller's title, notice, layout and title-type ids.
 */
package cn.galvizo.ui;

import android.app.AlertDialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galvizo.Globals;
import cn.galvizo.StockFrameManager;
import cn.galvizo.ctrl.CTitleBar;

import com.alnozo.stock.R;
import com.alnozo.ui.SWRegisterPage;

/**
 * 此处集结打开通用登录启动等操作
 */
public final class DialogHelper {
	/**
	 * 隐藏 menubar
	 * @param block
	 */
	public static void hideMenuBar(final CBlock block) {
		// A null block or a missing menu bar is a silent no-op.
		if (block != null) {
			ViewGroup menuBar = (ViewGroup) block.getViewById(R.id.c_menubar);
			if (menuBar != null) {
				menuBar.setVisibility(View.GONE);
			}
		}
	}
	/**
	 * 将标题栏左侧第一个视图换为返回按钮
	 * @param block
	 * @param reconnectCaptionType
	 */
	public static void setBackButton(final CBlock block, int reconnectCaptionType) {
		// Expects the title view to exist and its first child to be the group of left-side views;
		// the back button goes into index 0, the slot freed by removing the old view.
		CTitleBar title = (CTitleBar) block.getViewById(R.id.cstock_title);
		ViewGroup titleBar = (ViewGroup) title.getChildAt(0);
		titleBar.removeViewAt(0);
		if (titleBar != null) {
			TextView btn = new TextView(block.getContext());
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			btn.setLayoutParams(lp);
			btn.setBackgroundResource(R.drawable.estock_btn_back);
			// The argument is taken as a string resource id, so it must name a string resource.
			btn.setText(reconnectCaptionType);
			btn.setGravity(Gravity.CENTER);
			btn.setTextColor(Color.WHITE);
			btn.setOnClickListener(new ReconnectClick());
			titleBar.addView(btn, 0);
		}
	}
	
	/**
	 * 登录，可根据<code> Globals.useCustomServer </code> 的值来决定跳转到哪登录页
	 * @param block
	 * @param loginTitleType
	 * @param msgCaptionType1
	 * @param transactionType
	 * @param contextType
	 */
	public static void showLogin(final CBlock block, final int loginTitleType,
			final int msgCaptionType1, final int transactionType,
			final int contextType) {

		// With a custom server, the title, message and type arguments are ignored; otherwise the
		// single message id is wrapped in a one-element array.
		if (Globals.useCustomServer) {
			showRegister(block);
		}else {
			showLoginWithCodes(block,
					loginTitleType, new int[] { msgCaptionType1 },
					transactionType, contextType);	
		}
	}

	/**
	 * 登录，提示信息以数组传入
	 * @param block
	 * @param loginTitleType
	 * @param msgCaptionType
	 * @param transactionType
	 * @param contextType
	 */
	public static void showLoginWithCodes(final CBlock block,
			final int loginTitleType, final int[] msgCaptionType,
			final int transactionType, final int contextType) {
		if (Globals.useCustomServer) {
			showRegister(block);
		}else {
			CBlockLogin login = (CBlockLogin) block.SwitchBlock(
					R.layout.cstock_login, R.id.c_block);
			// The back target is the frame manager's current block at call time, which need not be
			// the passed block.
			login.setBackBlock(StockFrameManager.instance.currentBlock);
			login.setTitleResId(loginTitleType);
			login.setNoticeResIds(msgCaptionType);
			login.setLayoutResId(transactionType);
			login.setTitleType(contextType);
			block.AddBlock(login);	
		}
	}
	/**
	 * 隐藏scrollview
	 * @param block
	 */
	public static void hideScroll(final CBlock block){
		if(block !=null){
			View scroll = block.getViewById(R.id.c_scroll);
			if(scroll != null){
				scroll.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 以对话框形式显示 block
	 * @param block
	 */
	public static void showDialog(final CBlock block) {
		if (block != null) {
			if (block.getParent() != null) {// 必须先从原父视图移除
				((ViewGroup) block.getParent()).removeView(block);
			}
			block.setBackgroundDrawable(block
					.getResources()
					.getDrawable(R.drawable.ymhq_shape_corners_content));
			AlertDialog dialog = new AlertDialog.Builder(block.getContext())
					.setPositiveButton("关闭", new DialogDismissClick()).create();
			// Zero spacing places the block flush in the dialog; the single positive button only
			// dismisses it through DialogDismissClick.
			dialog.setView(block, 0, 0, 0, 0);
			dialog.show();
		}
	}
	/**
	 *  显示注册页面
	 */
	private static void showRegister(final CBlock block) {
		if(block!=null){
			// Uses the three-argument SwitchBlock, a frame layout plus the register page layout; a
			// null block does nothing.
			SWRegisterPage register =(SWRegisterPage) block.SwitchBlock(R.layout.cstock_frame_nomenuscroll,
					R.layout.sywg_register_page, R.id.c_block);
			block.AddBlock(register);
		}
	}
}
