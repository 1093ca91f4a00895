/*
 * Hands each click that DebouncedClickListener lets through to the wrapped listener;
 * HeaderLayout.setLeftImageClick creates it only with a non-null listener.
 */
package com.dalrevo.ui;

import android.view.View;

import app.ui.click.DebouncedClickListener;

final class LeftClickListener extends DebouncedClickListener {
    private final View.OnClickListener listener;

    public LeftClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onDebouncedClick(View v) {
        listener.onClick(v);
    }
}
