/*
 * Runs prepare or release on a JZMediaIjkLive as a Runnable. Mode 0 prepares, and any other mode,
 * not only 1, releases.
 */
package com.dalrevo.jzvd;

/**
 * Runs a JZMediaIjkLive callback selected by mode.
 */
public final class LiveTask implements Runnable {
	public final int mode;
	public final JZMediaIjkLive live;

	public LiveTask(final JZMediaIjkLive live, final int mode) {
		this.mode = mode;
		this.live = live;
	}

	@Override
	public final void run() {
		switch (this.mode) {
		case 0:
			JZMediaIjkLive.callPrepare(this.live);
			break;
		default:
			JZMediaIjkLive.callRelease(this.live);
			break;
		}
		return;
	}
}
