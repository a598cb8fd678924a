/*
 * Click listener whose onClick does nothing; it only holds a reference to its memo.
 */
package cn.galvizo.ui;

import android.view.View;

final class MemoNoopClick implements View.OnClickListener {
	@SuppressWarnings("unused")
	final CBlockMemo memo;

		MemoNoopClick(CBlockMemo blockMemo) {
		memo = blockMemo;
	}

		@Override
		public final void onClick(View v) {
	}
}
