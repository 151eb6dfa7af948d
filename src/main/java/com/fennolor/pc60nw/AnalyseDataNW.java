/*
 * Drains raw bytes from the shared Receive.originalData list and decodes them packet by packet
 * into DataType's static lists and fields. run() loops until the inherited stop flag is set. It
 * holds this object's lock, waits while paused, and sleeps 50 ms when no bytes are queued. Each
 * packet is read as three skipped bytes, a length byte, a type byte, its payload and one checksum
 * byte.
 */
package com.fennolor.pc60nw;

import android.util.Log;

import com.fennolor.base.BaseThread;
import com.fennolor.base.Ianalyse;
import com.fennolor.create60nwBLE.CommonVerifier;
import com.fennolor.pc60nw.DataType.PARA;
import com.fennolor.pc60nw.DataType.WaveData;

/**
 * 蓝牙数据解析
 * */
public class AnalyseDataNW extends BaseThread implements Ianalyse{

	private static final String TAG = "Analyse thread" ;
	private CommonVerifier Verifier = new CommonVerifier();
	
    private static final byte DATA_HEAD = 0x00;
	
	private static final byte DATA_PARA_UPDATE = 0x01;
	private static final byte DATA_WAVE_UPDATE = 0x02;

	private static final byte DATA_TYPE_QUERY_VERSION_UP = 0x03;
	
	private static final byte DATA_TYPE_CONTROL_UP = 0x04;
	private static final byte DATA_TYPE_WAVE_UP = 0x05;
	
	@Override
	public void run() {
		super.run();
		try {
			while(!stop){
				synchronized(this){
					
					if(pause){
						
						try {
							wait();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}					
					}
					if(Receive.originalData.size()>0)
						analyse();
					else
						Thread.sleep(50);
				}			
			}
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
			e.printStackTrace();
		}
	}

	@SuppressWarnings("static-access")
	@Override
	public void analyse() {
		
		// Only as many packets as the verifier counts are consumed in this pass.
		int cnt = Verifier.checkPackageCount(Receive.originalData);	
		for(int i = 0 ;i<cnt;i++)
		{	
			try {		
				Receive.originalData.remove(0);
				Receive.originalData.remove(0);
				Receive.originalData.remove(0);
				// len counts the type byte, the payload and the checksum, as the payload sizes
				// below show: wave packets carry len-2 samples and version packets carry len-4
				// name bytes.
				int len = Receive.originalData.remove(0);
				switch(Receive.originalData.remove(0))
				{
					case DATA_HEAD:
						Receive.originalData.remove(0);
						break;
					case DATA_PARA_UPDATE:
						PARA para = new PARA();
	
						para.spo2 = Receive.originalData.remove(0)&0xff;
						
						int temp1 =Receive.originalData.remove(0)&0xff;
						int temp2 = Receive.originalData.remove(0)&0xff;
						// pr is the plain sum of both bytes, e.g. 0x48 and 0x00 give 72.
						temp1 += temp2;
						para.pr = temp1;
						// pi is in tenths, e.g. 45 gives 4.5; lead is bit 1 of the next byte.
						para.pi = ((float)(Receive.originalData.remove(0)&0xff))/10f;
						para.lead = (Receive.originalData.remove(0)&0xff&2)>>>1;
						temp1 = Receive.originalData.remove(0)&0xff;
						System.out.println("====>"+temp1);
						// Status byte: bits 0-4 hold battery and bits 5-6 hold grade, e.g. 0x45
						// gives battery 5 and grade 2.
						para.battery = (temp1&0x1F);//电池
						para.grade = (temp1&0x60)>>>5;//信号强度
						
						DataType.PARALIST.add(para);
						
						break;
						
					case DATA_WAVE_UPDATE:
						
						for(int j = 0;j<len-2;j++)
						{
							WaveData wData = new WaveData();
							temp1 = Receive.originalData.remove(0)&0xff;
							// The low seven bits are the sample and a set top bit sets flag, e.g.
							// 0x85 gives data 5, flag 1.
							wData.data = (temp1)&0x7F;
							if(temp1>0x7F)
								wData.flag = 1;
							DataType.SPO2DATA_WAVE.add(wData);															
						}
						break;
					case DATA_TYPE_QUERY_VERSION_UP:
						temp1 = Receive.originalData.remove(0);//软件版本号
						// Each nibble becomes one part, e.g. 0x21 gives "2.1".
						DataType.rSoftVer = BYTEO.getH4((byte)temp1)+"."+BYTEO.getL4((byte)temp1);
						
						temp2 = Receive.originalData.remove(0);//硬件版本号
						DataType.rHardwareVer = BYTEO.getH4((byte)temp2)+"."+BYTEO.getL4((byte)temp2);
						
						byte[] name = new byte[len-4];//设备名称
						for(int j=0;j<len-4;j++)
							name[j] = Receive.originalData.remove(0);
						DataType.rDeviceName = new String(name);
						break;
						
					case DATA_TYPE_CONTROL_UP:
						// The state byte is consumed, but its value does not change the flag.
						temp1 = Receive.originalData.remove(0);				
						if(true)
						{
							DataType.isEnablePARA = true;
							System.out.println("使能参数");
						}
						break;
						
					case DATA_TYPE_WAVE_UP:
						temp1 = Receive.originalData.remove(0);
						if(true)
						{
							DataType.isEnableWAVE = true;
							System.out.println("使能波形");
						}
						break;
						
					default:
						break;
					}
				
				Receive.originalData.remove(0);//remove a checksum
			} catch (Exception e) {
				Log.e(TAG, e.getMessage());
				e.printStackTrace();
				// A failed read ends this pass; the remaining bytes wait for the next analyse()
				// call.
				break;
			}
				
		}		
	}
}
