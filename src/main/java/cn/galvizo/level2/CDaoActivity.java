package cn.galvizo.level2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * widget 与通知的入口:把 Bundle "params" (blockid, goodsid, goodsname, name, infomsg, infourl)
 * 交给 CStock 并把它带到前台
 */
public class CDaoActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Bundle params = getIntent() == null ? null : getIntent().getBundleExtra("params");

		Intent intent = new Intent(this, CStock.class);
		if (params != null)
			intent.putExtra("params", params);
		// 已在运行的 CStock 回到前台并在 onNewIntent 读取参数，否则新建后在 onCreate 读取
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
		finish();
	}
}
