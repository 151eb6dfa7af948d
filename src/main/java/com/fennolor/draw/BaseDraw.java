/*
 * Adds volatile stop and pause flags and a message handler to the waveform view, so a subclass can
 * run its sample loop on another thread through Runnable.run. Continue clears pause and calls
 * notify while holding this object's monitor, which wakes a thread blocked in wait() on the same
 * object.
 */
package com.fennolor.draw;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.AttributeSet;

public class BaseDraw extends DrawWave implements Runnable{
	public BaseDraw(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public BaseDraw(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaseDraw(Context context) {
		super(context);
	}

	protected volatile boolean stop = false;
	protected volatile boolean pause = false;
	/**
	 * Subclasses send UI messages through this handler; it must be set with setmHandler before the
	 * loop runs.
	 */
	protected Handler mHandler;

	public void Stop() {
		this.stop = true;
	}

	public void Pause() {
		this.pause = true;
	}
	
	public boolean isPause(){
        return this.pause;    
    }
	
	public boolean isStop(){
        return this.stop;    
    }
	
	public synchronized void Continue() {   
        pause = false;   
        notify();   
    } 
	
	public void setmHandler(Handler mHandler) {
		this.mHandler = mHandler;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

	}

	@Override
	public void run() {
		
	}
}
