package cn.galvizo.ui;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import cn.galvizo.Globals;
import cn.galvizo.level2.CStock;

public final class MemoOpenUrlClick implements View.OnClickListener {
	final CBlockMemo memo;

		protected MemoOpenUrlClick(CBlockMemo blockMemo) {
		memo = blockMemo;
	}

		@Override
		public final void onClick(View v) {
			// Only type 102 opens Globals.apkUrl. All other types ignore the click.
			if (this.memo.operationType == 102) {
				// Any exception is logged, such as a null URL or no activity able to view it.
				try {
				String appUrl = Globals.apkUrl;
				Intent intent = new Intent(
				Intent.ACTION_VIEW,
				Uri.parse(appUrl));
				if (CStock.instance != null)
				{
					CStock.instance.startActivity(intent);
				}
				} catch (Exception e) {
					Log.w("MemoOpenUrlClick", "Unable to open download URL", e);
				}

			}
	}
}
