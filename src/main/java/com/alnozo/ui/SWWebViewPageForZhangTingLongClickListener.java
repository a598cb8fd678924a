/*
 * Long-press listener for an SWWebViewPageForZhangTing view that returns true for every long
 * press, consuming the event so the view's own long-press behaviour is skipped.
 */
package com.alnozo.ui;

import android.view.View;

final class SWWebViewPageForZhangTingLongClickListener implements View.OnLongClickListener {
    final SWWebViewPageForZhangTing page;
    SWWebViewPageForZhangTingLongClickListener(final SWWebViewPageForZhangTing aPage) {
      this.page = aPage;
    }

    @Override
    public final boolean onLongClick(final View v) {
      return true;
    }
  }
