/*
 * Runs a drawing loop on a worker thread. The loop takes SpO2 wave samples one at a time from the
 * shared DataType.SPO2DATA_WAVE list and appends them to the sweeping view, sleeping after each
 * sample to pace the sweep. It keeps going while stop is false and Receive.BLUETOOTH_STATE is
 * true, and it blocks in wait() while paused until Continue wakes it. Whatever ends the loop, the
 * finally block calls DataType.init.
 */
package com.fennolor.draw;

import android.content.Context;
import android.util.AttributeSet;

import com.fennolor.create60nwBLE.MainActivity;
import com.fennolor.pc60nw.DataType;
import com.fennolor.pc60nw.Receive;

public class DrawThreadPC60NW extends BaseDraw {
	public DrawThreadPC60NW(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	public DrawThreadPC60NW(Context context) {
		super(context);
	}

	public DrawThreadPC60NW(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * Spawns no thread; it only resets both flags so that run can be executed again on a thread
	 * the caller creates.
	 */
	public void start(){
		stop = false;
		pause = false;
	}
	
	@Override
	public void run() {
		// The monitor is held only around wait(), so Continue never waits for the drawing loop.
		this.initScreen();
		try{
			// Waits one second before taking the first sample.
			Thread.sleep(1000L);
			while(!stop && Receive.BLUETOOTH_STATE){
				synchronized(this){
					if(pause){
						wait();
					}
				}
				
				if(DataType.SPO2DATA_WAVE.size() > 0){
					// Draw faster when the backlog grows
					if(DataType.SPO2DATA_WAVE.size() > 20){
						DataType.WaveData spo2wave = DataType.SPO2DATA_WAVE.remove(0);
						if(spo2wave != null){
							add(spo2wave, 19);
						}
					}else{
						DataType.WaveData spo2wave = DataType.SPO2DATA_WAVE.remove(0);
						if(spo2wave != null){
							add(spo2wave, 25);
						}
					}
				}else{
					// With the queue empty, it polls again every 100 ms.
					Thread.sleep(100L);
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			DataType.init();
		}
	}
	
	/**
	 * Writes the sample, sends RECEIVEMSG_PULSE_ON when flag is 1, then sleeps time milliseconds;
	 * any exception is printed and the sample is skipped.
	 */
	private void add(DataType.WaveData spo2wave,long time){
		try {
			this.addData(spo2wave.data);
			if(spo2wave.flag == 1){
				mHandler.sendEmptyMessage(MainActivity.RECEIVEMSG_PULSE_ON);
			}
			Thread.sleep(time);
		} catch (Exception e) {
			e.printStackTrace();
		}	
	}
	
	@Override
	public synchronized void Continue() {
		pause = false;
		// Dropping the backlog makes drawing resume with samples that arrive after the pause, not
		// with those queued during it.
		DataType.SPO2DATA_WAVE.clear();
		notify();
    }
	
	/**
	 * True when the write index is among the last four slots; for a 300-slot buffer that means
	 * arraycnt is 296 to 299.
	 */
	public boolean isEndScreen(){
		if(arraycnt > this.data2draw.length - 5){
			return true;
		}else{
			return false;
		}
	}
}
