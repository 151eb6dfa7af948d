/*
 * Manages one BLE link through ACSUtility and hands out a single instance via getMyBlu. Once
 * ACSUtility reports it is ready, startConBLE either reopens the last opened port or enumerates
 * ports. didFoundPort then opens the first port whose trimmed name is in bluetoothArray. A
 * successful open starts one BLESendThread and sends BLUMSG_CONSUCCESS to the Handler from
 * setHandler, while failures and closed ports send BLUMSG_CONFAIL. Received bytes are appended to
 * the static originalData, and a spinner ProgressDialog shows search and connect progress;
 * cancelling it stops enumeration. Without BLE support, disConect closes BluetoothOpertion's
 * classic socket instead.
 */
package com.fennolor.bluetooth;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import com.bde.parentcyTransport.ACSUtility;
import com.fennolor.create60nwBLE.R;
import com.fennolor.create60nwBLE.WellCome;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class MyBluetoooth implements ACSUtility.IACSUtilityCallback{
	
	
	/**
	 * What codes for the Handler from setHandler; on the enumeration and open paths, CONSUCCESS
	 * and CONFAIL also carry Integer 1 in obj.
	 */
	public static final int BLUMSG_CONFAIL = 0x0102;
	public static final int BLUMSG_CONSUCCESS = 0x0101;
	public static final int BLUMSG_CONNECTING = 0x0103;
	private static MyBluetoooth myBluetooth;
	private ACSUtility.blePort blePort = null;

	/**
	 * Names accepted by didFoundPort after trimming; matching is exact and case-sensitive.
	 */
	private String[] bluetoothArray = {"PC-60NW","PC-60NW-1","POD","PC-68B","bde spp dev"};//开启可以连接的蓝牙设备列表

	public boolean isConnected = false;
	/**
	 * Set once ACSUtility reports it is ready; startConBLE does nothing before that.
	 */
	public boolean isOK = false;
	private  static Context mContext;
	public static String connectedAddress;
	public static String connectedName;
	private BluetoothOpertion bluetoothOper;
	private List<BluetoothOpertion.Device> bluetoothList;
	/**
	 * Shared static buffer: didPackageReceived appends every received byte in arrival order, and
	 * Vector synchronizes each add.
	 */
	public static Vector<Byte> originalData = new Vector<Byte>();//接受数据的集合
	private BLESendThread sendThread;
	private Handler handler;
	private InputStream is;
	private OutputStream os;
	/**
	 * Handles nothing beyond the default, so messages from BluetoothOpertion have no effect here.
	 */
	private Handler mHandler = new Handler(){
		@Override
	    public void handleMessage (Message msg){
			super.handleMessage(msg);
		
		}
	};
	private ProgressDialog progress;
	/**
	 * True while an enumeration or a port open is pending; while it is set, startConBLE will not
	 * start another.
	 */
	private boolean BLEING = false;
	private DialogInterface.OnCancelListener progCancel = new DialogInterface.OnCancelListener() {
        @Override
        public void onCancel(DialogInterface dialog) {
            BLEING = false;
            acsUtility.stopEnum();
        }
    };
    
	/**
	 * A null context gives null. The first call creates the instance; later calls return that same
	 * instance and only replace the stored context, while the dialog and ACSUtility keep the
	 * context they were built with.
	 */
	public static MyBluetoooth getMyBlu(Context context){
		 MyBluetoooth my = null;
		 if(context!=null){
		 	if(mContext == null){
		 		mContext = context;
		 		my = new MyBluetoooth(context);
		 		myBluetooth = my;
		 	}else{
		 		mContext = context;
		 		my = myBluetooth;
		 	}
		 	
		 }
		 return my;
	 }
	 
	

	private List<BluetoothOpertion.Device> bluetoothListIn;
	private ACSUtility acsUtility;
    public MyBluetoooth(Context _context){
    	mContext = _context;
    	this.isConnected = false;
    	// Without BLE support acsUtility stays null, so startDiscovery does nothing and disConect
    	// closes the classic socket.
    	if(WellCome.isCanUseBLE(mContext)){
    		acsUtility=new ACSUtility(mContext,this);
    	}
    	
    	bluetoothOper = new BluetoothOpertion(mContext,mHandler);
    	progress = new ProgressDialog(mContext);
    	progress.setCanceledOnTouchOutside(false);
    	progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    	progress.setOnCancelListener(progCancel);
    	bluetoothListIn=new ArrayList<BluetoothOpertion.Device>();
    }
    
	@Override
	public void didClosePort(ACSUtility.blePort port)
	{
			
			isConnected = false;
			BLEING = false;
			if(sendThread!=null){
				sendThread.Stop();
				sendThread = null;
			}
			
			// handler is used here without a null check, so setHandler must run before any
			// callback arrives.
			handler.sendEmptyMessage(BLUMSG_CONFAIL);
      
    }
    
	@Override
	public void didFinishedEnumPorts()
	{
		 BLEING = false;
		 // If no port was opened during this enumeration, the search is reported as failed.
		 if(blePort == null){
			 blePort = null;
			 progress.dismiss();
		     isConnected = false;
		     if(sendThread!=null){
		        sendThread.Stop();
		     }

		     handler.obtainMessage(BLUMSG_CONFAIL,1).sendToTarget();
		 }
       
    }
    
	private boolean isEnum = false;
    @Override
	public void didFoundPort(final ACSUtility.blePort port)
	{
    	final ACSUtility.blePort ble = port;
    
        ((Activity) mContext).runOnUiThread(new Runnable() {

            @Override
            public void run()
            {
            	// Runs on the UI thread through a cast of mContext to Activity, so getMyBlu must
            	// have been given an Activity. Example: a device named "PC-60NW-1 " trims to
            	// "PC-60NW-1" and is opened, while "pc-60nw" is not.
            	String name = ble._device.getName();
            	if(name!=null&&isInBluetoothArray(name.trim())){
               
		        	// Enumeration stops before the open, so a second matching device cannot
		        	// trigger another open.
		        	acsUtility.stopEnum();
					showProg(mContext.getResources().getString(R.string.bluetooth_conecting));

		        	acsUtility.openPort(ble);
		        }
            }
        });
       
    }
    
	@Override
	public void didOpenPort(ACSUtility.blePort port, Boolean success)
	{
		
		BLEING = false;
		if(success){
			// Also marks the classic helper as connected, so its status agrees with the BLE link.
			bluetoothOper.BluetoothStatus = BluetoothOpertion.Bluetooth_Status_Connected;
			blePort = port;
        	this.isConnected = true;

        	progress.dismiss();
       
        	connectedName = port._device.getName().trim();
        	connectedAddress = port._device.getAddress();
        	       	
        	if(sendThread == null){
        		// Only one sender thread is created; didClosePort stops and clears it.
        		sendThread = new BLESendThread(acsUtility);
        		sendThread.start();
        	}

			handler.obtainMessage(BLUMSG_CONSUCCESS,1).sendToTarget();
		
		}else{
			// After a failed open of the remembered port, that port is forgotten and one fresh
			// enumeration is tried. A failure after enumerating is reported at once, because
			// startConBLE already set isEnum.
			if(!isEnum){
				isEnum = true;
				blePort = null;
				acsUtility.enumAllPorts(10.0F);
			}else{
				blePort = null;
				progress.dismiss();
				isConnected = false;
				if(sendThread!=null){
		        	sendThread.Stop();
				}

				handler.obtainMessage(BLUMSG_CONFAIL,1).sendToTarget();
				
			}
		
		}
        
    }
    
	@Override
	public void didPackageReceived(ACSUtility.blePort port, byte[] data)
	{
		for(int i=0;i<data.length;i++){
			originalData.add(data[i]);
		}
       
    }
    
	@Override
	public void didPackageSended(boolean success)
	{
		
    }
    
	@Override
	public void heartbeatDebug()
	{
		
        
    }
    
	@Override
	public void utilReadyForUse()
	{
		// Readiness starts the first connection attempt at once.
		isOK = true;
		startConBLE();
       
    }
    
    
    public void setHandler(Handler handler){
    	this.handler = handler;
    }
    
	public void startDiscovery(){
		if(!isConnected&&acsUtility!=null){
			startConBLE();
		}
	}
	
	private void startConBLE(){

		if(this.acsUtility != null&&isOK&&!this.BLEING){
			// With isEnum false, a failed open of the remembered port still falls back to one
			// enumeration in didOpenPort.
			isEnum = false;

			bluetoothListIn.clear();
			// A port that opened before is tried directly, skipping enumeration.
			if(blePort!=null){
				acsUtility.openPort(blePort);
				showProg(mContext.getResources().getString(R.string.bluetooth_conecting));
			}else{
				isEnum = true;
				// Enumerates with a 10.0F limit; if no port has been opened when it ends,
				// didFinishedEnumPorts reports failure.
				acsUtility.enumAllPorts(10.0F);
				showProg(mContext.getResources().getString(R.string.bluetooth_seach));
			}
			BLEING = true;
			if(bluetoothList!=null){
				bluetoothList.clear();
			}

		}
	}
	
   
	
	private void showProg(String msg){
		// Recreates the dialog with the same settings if it is missing; the message is updated
		// even while the dialog is already showing.
		if(progress==null){
			progress = new ProgressDialog(mContext);
	    	progress.setCanceledOnTouchOutside(false);
	    	progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	    	progress.setOnCancelListener(progCancel);
		}
		progress.setMessage(msg);
		if(!progress.isShowing()){
			progress.show();
		}
	}
    
    
    

    /**
     * Null or empty names never match; otherwise the name must equal an entry exactly, case
     * included.
     */
    private boolean isInBluetoothArray(String name){
    	boolean reslut  = false;
    	if(name!=null&&!name.equals("")){
    		for(int i=0;i<this.bluetoothArray.length;i++){
    			if(name.equals(bluetoothArray[i])){
    				reslut = true;
    				break;
    			}
    		}
    	}
    	return reslut;
    }
    
    /**
     * 验证地址是否正确
     * @param address 蓝牙地址
     * @return true符合，false不符合
     */
    protected boolean matchAddressPrefix(String address){
		// True when the address starts with either prefix, e.g. "94:21:97:AA:BB:CC"; a null
		// address throws NullPointerException.
		String[] addressPrefix = new String[]{"94:21:97","00:13:EF"};
		for(int i=0;i<addressPrefix.length;i++){
			String prefix=addressPrefix[i];
			if(address.startsWith(prefix)){
				return true;
			}
		}
		return false;
	}
    
    
    /**
     *主动断开连接
     */
    public void disConect(){
    	// The flag is cleared before closing, whichever transport is in use.
    	this.isConnected = false;
    	if(acsUtility!=null){
    		acsUtility.closePort();
    	}else{

    		bluetoothOper.closeSocket();
        }
		
	}


	public boolean isConnected() {
		return isConnected;
	}

	public void setConnected(boolean isConnected) {
		this.isConnected = isConnected;
	}

	public InputStream getIs() {
		return is;
	}

	public OutputStream getOs() {
		return os;
	}
	
	public void OpenBlu(){
		BluetoothOpertion.OpenBluetooth();
	}
	
	public boolean isOpen(){
		return BluetoothOpertion.isOpen();
	}
	
	public void closeBlu(){
		if(acsUtility!=null){
			acsUtility.closeACSUtility();
		}
		if(!BluetoothOpertion.isOpenBegin){
			BluetoothOpertion.CloseBluetooth();
		}
	}

}
