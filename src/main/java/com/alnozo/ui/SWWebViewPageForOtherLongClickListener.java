/*
 * Long-press listener for an SWWebViewPageForOther view. It consumes every long press by returning
 * true, so the view's default long-press handling does not run.
 */
package com.alnozo.ui;

import android.view.View;

final class SWWebViewPageForOtherLongClickListener implements View.OnLongClickListener {
    final SWWebViewPageForOther page;
    SWWebViewPageForOtherLongClickListener(final SWWebViewPageForOther aPage) {
      this.page = aPage;
    }

    @Override
    public final boolean onLongClick(final View v) {
      return true;
    }
  }
