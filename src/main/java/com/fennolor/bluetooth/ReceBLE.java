/*
 * Keeps the two static worker threads of the measurement pipeline, an AnalyseDataNW parser and a
 * RecvDataPC60NW forwarder, and starts, pauses, resumes, stops and retargets them together.
 * startAnaly replaces any running pair, but only in demo mode or when a connected device name is
 * recorded.
 */
package com.fennolor.bluetooth;

import android.os.Handler;

import com.fennolor.base.BaseThread;
import com.fennolor.create60nwBLE.MainActivity;
import com.fennolor.pc60nw.AnalyseDataNW;

public class ReceBLE {

	public static boolean start = false;
	public static boolean pause = false;
	public static boolean stop = false;
	
	public static BaseThread analyseData = null;
	public static BaseThread recvData = null;
	
	public static void startAnaly(Handler mHandler){
		if(MainActivity.isDemo||(MyBluetoooth.connectedName!=null&&!MyBluetoooth.connectedName.equals(""))){
			// Previous threads are stopped before being replaced, so each field refers to only the
			// latest thread.
			if(analyseData!=null){
				analyseData.Stop();
				analyseData = null;
			}
			analyseData = new AnalyseDataNW();
			analyseData.start();
			
			if(recvData!=null){
				recvData.Stop();
				recvData = null;
			}
			recvData = new RecvDataPC60NW(mHandler);
			recvData.start();
			
	
			System.out.println("startAnaly");
		}
		
	}
	
	
	public static void continueAnalyse(){
		// Resuming also clears stop, which stopAnalyse sets.
		pause = false;
		stop = false;
		if(analyseData!=null){
			analyseData.Continue();
		}
		if(recvData!=null){
			recvData.Continue();
		}
	}
	public static void pauseAnalyse(){
		pause = true;
		if(analyseData!=null){
			analyseData.Pause();
		}
		if(recvData!=null){
			recvData.Pause();
		}
	}
	
	public static void stopAnalyse(){

		// Threads are nulled after stopping, so pause, continue and setRecvHandler skip them until
		// startAnaly runs again.
		stop = true;
		start = false;
		if(analyseData!=null){
			analyseData.Stop();
			analyseData = null;
		}
		if(recvData!=null){
			recvData.Stop();
			recvData = null;
		}
	}
	
	public static void setRecvHandler(Handler mHandler){
		if(analyseData != null){
			analyseData.setHandler(mHandler);
		}
		if(recvData!=null){
			recvData.setHandler(mHandler);
		}
	}
}
