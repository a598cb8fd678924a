package cn.galvizo.ui;

import android.view.View;

final class NbsLongClick implements View.OnLongClickListener {
	final CBlockNbs nbs;

		NbsLongClick(CBlockNbs blockNbs) {
		nbs = blockNbs;
	}

		@Override
		public final boolean onLongClick(View v) {
			// Returns true, so every long click is consumed and no default action follows.
			return true;
	}
}
