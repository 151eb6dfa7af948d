package com.fennolor.base;

import android.os.Handler;

/**
 * Thread with stop and pause flags. A run loop waits on this object while paused; Continue wakes
 * it, and Stop also ends a wait or sleep.
 */
public class BaseThread extends Thread {

	protected volatile boolean stop = false;
	protected volatile boolean pause = false;
	protected Handler mHandler;

	public void Stop() {
		stop = true;
		interrupt();
	}

	public void Pause() {
		pause = true;
	}

	public synchronized void Continue() {
		pause = false;
		notify();
	}

	public void setHandler(Handler handler) {
		mHandler = handler;
	}
}
