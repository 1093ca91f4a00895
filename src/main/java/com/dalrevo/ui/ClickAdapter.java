/*
 * Adapts a plain View.OnClickListener to DebouncedClickListener by forwarding each
 * onDebouncedClick call, with its view, to the wrapped listener.
 */
package com.dalrevo.ui;

import android.view.View;

import app.ui.click.DebouncedClickListener;

public final class ClickAdapter extends DebouncedClickListener {

    public final View.OnClickListener listener;

    public ClickAdapter(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onDebouncedClick(View v) {
        this.listener.onClick(v);
    }
}
