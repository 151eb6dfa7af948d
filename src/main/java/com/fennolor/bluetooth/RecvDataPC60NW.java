/*
 * A worker thread that takes parsed readings from the front of DataType.PARALIST and forwards them
 * to a Handler. Each reading becomes either a lead-off message or SpO2, PR and PI in a Bundle
 * followed by a battery level. While the list is empty and not in demo mode, it requests parameter
 * and waveform output through BLESendThread until DataType reports them enabled. It ends when
 * stopped or when Receive.BLUETOOTH_STATE turns false, then sends BLUMSG_CONFAIL if the link was
 * lost and resets DataType.
 */
package com.fennolor.bluetooth;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.fennolor.base.BaseThread;
import com.fennolor.create60nwBLE.MainActivity;
import com.fennolor.pc60nw.DataType;
import com.fennolor.pc60nw.Receive;

/**
 * 数据的处理
 *
 */
public class RecvDataPC60NW extends BaseThread{
	public static final int MSG_NOBATTERY = 0x0302;
	public static final int RECEIVEMSG_SPO2LEADOFF = 0x0010;
	public static final int RECEIVEMSG_UPDATASPO2 = 0x0011;
	public static final int RECEIVEMSG_UPDATABATTERY= 0x0012;
	
	public RecvDataPC60NW(Handler mHandler ){
		this.mHandler = mHandler;
	}
	private int battery = 0;
	private int  bCnt = 0;
	@Override
	public void run() {
		super.run();
		setName("RecvPC60NWThread");
		try{
			// The whole loop holds this object's monitor; wait() releases it, so the synchronized
			// Continue can enter and notify.
			synchronized(this){
				while(!stop){
					if(!Receive.BLUETOOTH_STATE){
						break;
					}
					if(pause){
						wait();
					}
					if(DataType.PARALIST.size()>0){
						DataType.PARA para = DataType.PARALIST.remove(0);
						if(para!=null){
							if(para.lead == 1){
								mHandler.sendEmptyMessage(RECEIVEMSG_SPO2LEADOFF);
							}else{
								Message msg = new Message();
								 Bundle b = new Bundle();
								 msg.what = RECEIVEMSG_UPDATASPO2;
								 b.putInt("spo2", para.spo2);
								 b.putInt("pr", para.pr);
								 b.putFloat("pi", para.pi);
								 msg.setData(b);
								
								 mHandler.sendMessage(msg);
								 // For PC-68B, para.grade is sent directly as the battery level,
								 // with no filtering.
								 if("PC-68B".equals(MyBluetoooth.connectedName)){
									 mHandler.obtainMessage(RECEIVEMSG_UPDATABATTERY, para.grade, 0).sendToTarget();
								 }else{
									 // Other devices change the reported level only after 5
									 // packets in a row differ from the stored value, and a
									 // matching packet resets the count. Example: stored 0 and
									 // packets of 26, so the fifth stores 26 and sends getCell(26)
									 // = 2.
									 if(battery != para.battery ){
										 bCnt++;
										 if(bCnt>=5){
											 battery = para.battery;
											 mHandler.obtainMessage(RECEIVEMSG_UPDATABATTERY, getCell(battery), 0).sendToTarget();
										
										 }
									}else{
										bCnt = 0;
										mHandler.obtainMessage(RECEIVEMSG_UPDATABATTERY, getCell(battery), 0).sendToTarget();
									
									}
								 }
								
							}
						}
						
						
					}else{
						if(!MainActivity.isDemo){
							if(!DataType.isEnablePARA){
				
								BLESendThread.SendCMDEnablePARA();
							}
							if(!DataType.isEnableWAVE){
			
								BLESendThread.SendCMDEnableWAVE();
							
								sleep(100);
								continue;
							}
						}
	
						sleep(100);
					}
	
				}
			}
		
			
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(!Receive.BLUETOOTH_STATE){
				mHandler.sendEmptyMessage(MyBluetoooth.BLUMSG_CONFAIL);
			}
			DataType.init();
			
			
		}
	}
	
	private int getCell(int cell){
		int v = 0;
		// Maps the raw value to 0 to 3: below 21 is 0, 21 to 24 is 1, 25 to 27 is 2, and 28 or
		// more is 3.
		if(cell<21){
			v = 0;
		}else if(cell<25){
			v = 1;
		}else if(cell<28){
			v = 2;
		}else{
			v = 3;
		}
		return v;
	}
	
	@Override 
	public synchronized void Continue(){
		pause = false;
		// Readings queued during the pause are discarded before the thread wakes.
		DataType.PARALIST.clear();

		notify();
		
	}
	

}
