/*
 * Owns the receive, command-send and analyse threads for one device link. Start() replaces each
 * thread, stopping any earlier one first; in BLE mode no Receive thread is created from the
 * stream. Pause() and Continue() touch only the receive and analyse threads. Continue() first
 * clears the wave and parameter lists, so samples from before the pause are dropped.
 */
package com.fennolor.pc60nw;

import com.fennolor.base.Isender;

import java.io.InputStream;

/**
 * 解析通讯包Encapsulation
 * 
 * */
public class PC60NW {

	private boolean isBLE;
	private SendCMDThread sendTh;
	private AnalyseDataNW analyseTh;
	private Receive recvTh;
	private InputStream is;
	private Isender sender;

	public PC60NW(boolean isBLE, InputStream is, Isender sender){
		
		this.is = is;
		this.isBLE = isBLE;
		this.sender = sender;

	}
	
	/**
	 * 启动通讯包线程
	 * */
	public void Start(){

		if(isBLE)
		    ;
	    else
	    	
	    {    
	    	if(recvTh!=null){
				recvTh.Stop();
				recvTh = null;
			}
			recvTh = new Receive(is);
			recvTh.Start();
	    }

		if(sendTh!=null){
			sendTh.Stop();
			sendTh = null;
		}
		sendTh = new SendCMDThread(sender);
		sendTh.setName("sendcmd thread");
		sendTh.start();

		if(analyseTh!=null){
			analyseTh.Stop();
			analyseTh = null;
		}
		analyseTh = new AnalyseDataNW();
		analyseTh.setName("analyse thread");
		analyseTh.start();
		
	}
	
	/**
	 * 停止通讯包线程
	 * */
	public void Stop(){

		if(recvTh!=null){
			recvTh.Stop();
			recvTh = null;
		}

		if(analyseTh!=null){
			analyseTh.Stop();
			analyseTh = null;
		}

		if(sendTh!=null){
			sendTh.Stop();
			sendTh = null;
		}		
	}
	/**
	 * 暂停通讯包线程
	 * */
	public void Pause(){
		if(recvTh!=null)
			recvTh.Pause();

		if(analyseTh!=null)
			analyseTh.Pause();
	}
	/**
	 * 激活通讯包线程
	 * */
	public void Continue(){
		DataType.cleanSPO2WAVE();
		DataType.cleanSPO2PRAR();
		if(recvTh!=null)
			recvTh.Continue();

		if(analyseTh!=null)
			analyseTh.Continue();
	}
	public void sendCMDQueryVer() {
        // Commands go through SendCMDThread's static methods; the sendTh check only lets them
        // through between Start() and Stop().
        if(sendTh!=null) {
        	SendCMDThread.SendCMDID();
        }
	}

	public void sendCMDEnablePara() {
		if(sendTh!=null)
		{
			SendCMDThread.SendCMDEnablePARA();
		}
	}

	public void sendCMDDisablePara() {	
		if(sendTh!=null) {
			SendCMDThread.SendCMDDisablePARA();
		}
	}

	public void sendCMDDisableWave() {
		if(sendTh!=null)
		{
			SendCMDThread.SendCMDDisableWAVE();
		}
	}

	public void sendCMDEnableWave() {
		if(sendTh!=null)
		{
			SendCMDThread.SendCMDEnableWAVE();
		}
	}
}
