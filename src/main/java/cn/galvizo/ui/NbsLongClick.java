/*
 * Long-click listener that returns true for every long press, consuming it so the view's default
 * long-press handling does not run.
 */
package cn.galvizo.ui;

import android.view.View;

public final class NbsLongClick implements View.OnLongClickListener {
	final CBlockNbs nbs;

		public NbsLongClick(CBlockNbs blockNbs) {
		nbs = blockNbs;
	}

		@Override
		public final boolean onLongClick(View v) {
			return true;
	}
}
