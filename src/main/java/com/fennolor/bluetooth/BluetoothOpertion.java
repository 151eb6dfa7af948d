/*
 * Drives classic Bluetooth discovery and RFCOMM connection for a caller that supplies a Context
 * and a Handler. startDiscovery empties the device list, registers bluetoothReceiver and starts a
 * worker thread. The worker turns the adapter on if needed, starts discovery and arms a 15 s
 * timeout. Named devices found meanwhile are reported to the Handler and kept in the list until
 * the finished broadcast unregisters the receiver. startConnect runs a thread that opens an RFCOMM
 * socket and keeps its streams for the getters until closeSocket. BluetoothStatus is written from
 * the caller, both threads and the receiver, and progress reaches the Handler as BLUETOOTH_MSG
 * codes.
 */
package com.fennolor.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

public class BluetoothOpertion {

	
	/**
	 * States kept in BluetoothStatus; only Discovered ends the discovery thread's polling loop.
	 */
	public static final int  Bluetooth_Status_Normal = 0x0100;//蓝牙无状态
	public static final int  Bluetooth_Status_Connected = 0x0101;//蓝牙已连接
	public static final int  Bluetooth_Status_Connecting = 0x0102;//蓝牙连接中
	public static final int  Bluetooth_Status_Discoverying = 0x0103;//蓝牙发现设备中
	public static final int  Bluetooth_Status_Discovered = 0x0104;//蓝牙完成发现设备
	//展示当前蓝牙连接的状态
	public int BluetoothStatus = Bluetooth_Status_Normal;
	/**
	 * What codes sent to the Handler given to the constructor; FINDDEVICE alone carries a Bundle,
	 * keyed by DEVICE_NAME and DEVICE_ADDRESS.
	 */
	public static final int BLUETOOTH_MSG_STARTDISCOVERY = 0x0105;//开始发现设备的消息
	public static final int BLUETOOTH_MSG_FINDDEVICE = 0x0106;//发现其中一个设备的消息
	public static final int BLUETOOTH_MSG_FINISHDISCOVER = 0x0107;//完成发现设备的消息
	public static final int BLUETOOTH_MSG_STARTCONNECT = 0x0108;//开始连接的消息
	public static final int BLUETOOTH_MSG_CONNECTSUCCESS = 0x0109;//连接成功的消息
	public static final int BLUETOOTH_MSG_CONNECTFAIL = 0x010A;//连接失败的消息
	public static final String DEVICE_NAME = "device_name";//蓝牙设备名称
	public static final String DEVICE_ADDRESS = "device_address";//蓝牙MAC地址
	/**
	 * True when the adapter was already enabled when the app asked for it. MyBluetoooth.closeBlu
	 * disables the adapter only while this is false, so a Bluetooth setting the user had on is
	 * left as found.
	 */
	public static boolean isOpenBegin = false;

	/**
	 * Shared by all instances and by the static helpers, which return false or do nothing when it
	 * is null.
	 */
	private static BluetoothAdapter adapter=BluetoothAdapter.getDefaultAdapter();//获得默认蓝牙设备
	
    /**
     * Service UUID passed to both the secure and the insecure RFCOMM socket factory in ConnectTh.
     */
    private final static UUID MyUUID=UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    
	/**
	 * Named devices from the current discovery; created by the first startDiscovery, so
	 * getBluetoothDevicelist returns null before that.
	 */
	private List<Device> bluetoothDevicelist;
	
	public Context context;
	private Handler mHandler;
	
	public BluetoothOpertion(Context _context,Handler _handler){
		this.context = _context;
		this.mHandler = _handler;
	}
	
	/**
	 * Returns true only when the adapter was off and the enable request was accepted; an adapter
	 * already on, or no adapter, gives false. Enabling finishes asynchronously, which is why the
	 * discovery thread polls isEnabled afterwards.
	 */
	public static boolean OpenBluetooth(){
		boolean result = false;
		if(adapter!=null){
			if(!adapter.isEnabled()){
				isOpenBegin = false;
				result = adapter.enable();
		
			}else{
				isOpenBegin = true;
			}
			
		}

		return result;
	}

	public static void CloseBluetooth(){
		if(adapter!=null){
			 if (adapter.isEnabled()){
		    	   adapter.disable(); 
			 }
		}
	}

	
	public static boolean isOpen(){
		boolean result = false;
		if(adapter!=null){
			result = adapter.isEnabled();
		
		}
		return result;
	}
	
	/**
	 * Keeps registration and unregistration paired, since Context.unregisterReceiver throws for a
	 * receiver that is not registered.
	 */
	private boolean isRegister = false;
	/**
	 * 开始搜索蓝牙设备，注册广播接收器接收搜索结果
	 */
	public void startDiscovery(){
		
		this.BluetoothStatus = Bluetooth_Status_Normal;
		// Clearing the flag first makes the following registerReceiver call always register.
		isRegister = false;
		if(bluetoothDevicelist!=null){
			bluetoothDevicelist.clear();
		}else{
			bluetoothDevicelist=new ArrayList<Device>();
		}
		registerReceiver();

		new Thread(new discovery(),"discoveryThread").start();

	}
	
	/**
	 * Runs off the caller's thread because it sleeps. If the adapter is off, it enables it, polls
	 * every 500 ms until it is enabled, then waits 2 s more before discovery starts. A refused
	 * enable request ends the discovery at once, as cancelDiscovery does.
	 */
	class discovery implements Runnable{

		@Override
		public void run() {
			if(!BluetoothOpertion.isOpen()){
				// Reached only while the adapter is off, so false here means the enable request
				// was refused.
				if(!BluetoothOpertion.OpenBluetooth()){
					cancelDiscovery();
					return;
				}
				while(!adapter.isEnabled()){
					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				
				try {
					Thread.sleep(2000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			// Started only once the adapter reports enabled; results come back through
			// bluetoothReceiver, not through this thread.
			adapter.startDiscovery();

			mHandler.sendEmptyMessage(BLUETOOTH_MSG_STARTDISCOVERY);
		
			// 15 * 1000 = 15000 ms. When the timer cancels discovery, the adapter broadcasts
			// discovery finished, and the receiver then marks the status Discovered and ends the
			// loop below.
			startTimeOut(15*1000);

			try{
				// Keeps this thread alive, checking every 100 ms, until the receiver sets
				// Bluetooth_Status_Discovered.
				while(BluetoothStatus!=Bluetooth_Status_Discovered){
					Thread.sleep(100);
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 开启超时定时器，时间到了就取消发现设备
	 * @param timeout 
	 */
	private void startTimeOut(long timeout){
		 // Each call creates its own one-shot Timer, which cancels discovery after timeout
		 // milliseconds even if discovery has already ended.
		 Timer timer = new Timer();
		    TimerTask task = new TimerTask() {
		      public void run() {
		    	  BluetoothOpertion.adapter.cancelDiscovery();
		      }
		    };
		    timer.schedule(task, timeout);
				
		}
		
		
	/**
	 * 打开广播接收器，广播接收器是这里的主要枢纽
	 */
	private void registerReceiver(){
		if(!isRegister){
			isRegister = true;

			IntentFilter bluetoothBroadcat = new IntentFilter();
			bluetoothBroadcat.addAction(BluetoothDevice.ACTION_FOUND);
			bluetoothBroadcat.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
			bluetoothBroadcat.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
			context.registerReceiver(bluetoothReceiver, bluetoothBroadcat);
		}

	}
	/**
	 * 关闭广播接收器
	 */
	private void unregisterReceiver(){
		if(isRegister){
			isRegister = false;
			context.unregisterReceiver(bluetoothReceiver);
		}
	}
	
	public BroadcastReceiver bluetoothReceiver=new BroadcastReceiver(){
		@Override
		public void onReceive(Context context, Intent intent) {
			String action=intent.getAction();
			// Found devices go to addBluetoothDevice, which reports and stores only those that
			// have a name.
			if(action.equals(BluetoothDevice.ACTION_FOUND)){
				BluetoothDevice	device=intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				addBluetoothDevice(device);//将设备进行展示
			}else if(action.equals(BluetoothAdapter.ACTION_DISCOVERY_FINISHED)){
				// Setting Discovered releases the discovery thread's polling loop. The receiver is
				// then unregistered, so each new discovery has to register it again.
				BluetoothOpertion.this.BluetoothStatus = Bluetooth_Status_Discovered;
				BluetoothOpertion.this.mHandler.sendEmptyMessage(BLUETOOTH_MSG_FINISHDISCOVER);//发送完成发现设备的消息
				unregisterReceiver();
			}
		}
	};
	


	
	private void addBluetoothDevice(BluetoothDevice _device){
		if(_device!=null&&!bluetoothDevicelist.contains(_device)){

			// Devices without a name are dropped: they are neither sent to the Handler nor stored.
			String name = _device.getName();
			if(name!=null){
				Message msg = new Message();
				Bundle d = new Bundle();
				d.putString(DEVICE_NAME, _device.getName());
				d.putString(DEVICE_ADDRESS,_device.getAddress());
				msg.setData(d);
				msg.what = BLUETOOTH_MSG_FINDDEVICE;
				mHandler.sendMessage(msg);

				// The list keeps copies of name and address in Device objects, not the
				// BluetoothDevice itself.
				Device myDevice=new Device();
				myDevice.name=_device.getName();
				myDevice.address=_device.getAddress();
				bluetoothDevicelist.add(myDevice);
			}
			
			
		}
	}
	/**
	 * 取消发现设备的行为，取消完成之前要删除广播接收器
	 */
	public void cancelDiscovery(){
		// The receiver is removed here, so no finished broadcast will be handled; FINISHDISCOVER
		// is therefore sent directly.
		this.BluetoothStatus = Bluetooth_Status_Normal;
		if(adapter!=null&&adapter.isDiscovering()){
			adapter.cancelDiscovery();
		}
		unregisterReceiver();
		mHandler.sendEmptyMessage(BLUETOOTH_MSG_FINISHDISCOVER);
	}
	
	
	/**
	 * 判断当前系统能否使用SSP模式连接蓝牙设备
	 * @return
	 */
	private boolean isCommInsecuritySupported(){
		boolean _isCommInsecuritySupported = true;
		// Insecure RFCOMM sockets exist from API level 10 (GINGERBREAD_MR1); on API 9 and below
		// this gives false and ConnectTh uses the secure factory.
		if(Build.VERSION.SDK_INT<Build.VERSION_CODES.GINGERBREAD_MR1){
			_isCommInsecuritySupported = false;
		}
		return _isCommInsecuritySupported;
	}
	
	

	
	public List<Device> getBluetoothDevicelist(){
		return this.bluetoothDevicelist;
	}
	
	/**
	 * 开启连接设备线程
	 * @param address
	 */
	public void startConnect(String address){

		// Null or empty addresses are ignored. While a connect thread runs, further calls are
		// ignored as well, because connectTh is cleared only in that thread's finally block.
		if(address!=null&&!address.equals("")){

			if(connectTh==null){
				connectTh = new ConnectTh(address);
				connectTh.setName("connectThread");
				connectTh.start();
			}
			
		}
	}
	
	private ConnectTh connectTh;
	private class ConnectTh extends Thread{
		private BluetoothDevice device = null;
		private String address;
		public ConnectTh(String _address){
			this.address = _address;
		}
		@Override
		public void run() {
			super.run();
			
			try {
				
				// Discovery is cancelled first because an ongoing scan slows RFCOMM connection
				// setup.
				BluetoothOpertion.adapter.cancelDiscovery();
				// An invalid address throws here, and the catch below reports it as CONNECTFAIL.
				device = adapter.getRemoteDevice(address);

				BluetoothOpertion.this.BluetoothStatus = Bluetooth_Status_Connecting;
				BluetoothOpertion.this.mHandler.sendEmptyMessage(BLUETOOTH_MSG_STARTCONNECT);//发送开启蓝牙连接的消息
				if (isCommInsecuritySupported()){//如果能使用SSP模式，就以SSP模式连接，否则以传统方式进行连接
					mSocket = device.createInsecureRfcommSocketToServiceRecord(MyUUID);
				}else{
					mSocket=device.createRfcommSocketToServiceRecord(MyUUID);
				}

				// Blocks until the link is up or fails; any exception resets the status to Normal
				// and sends CONNECTFAIL.
				mSocket.connect();
				connectedName = device.getName();
				connectedAddress = device.getAddress();
				inputStream = mSocket.getInputStream();
				outputStream = mSocket.getOutputStream();
				BluetoothOpertion.this.mHandler.sendEmptyMessage(BLUETOOTH_MSG_CONNECTSUCCESS);
				BluetoothOpertion.this.BluetoothStatus = Bluetooth_Status_Connected;
				
			}catch (Exception e) {
				BluetoothOpertion.this.BluetoothStatus = Bluetooth_Status_Normal;
				e.printStackTrace();
				BluetoothOpertion.this.mHandler.sendEmptyMessage(BLUETOOTH_MSG_CONNECTFAIL);
				return;
				
			}finally{
			  // Runs after both success and failure, so a later startConnect can start a new
			  // thread.
			  connectTh = null;
			    
			}
		}
		
	}

	
	/**
	 * Static, so one socket is shared by all instances; closeSocket closes and clears it.
	 */
	private static BluetoothSocket mSocket;
	
	/**
	 * Resets the status and the connected name and address, then closes the input stream, the
	 * output stream and the socket, nulling each so the getters return null afterwards.
	 */
	public void closeSocket(){

		BluetoothStatus = Bluetooth_Status_Normal;
		connectedName = "";
		connectedAddress = "";
		try{
			if(inputStream!=null){
				inputStream.close();

				inputStream = null;
			}
			if(outputStream!=null){
				outputStream.close();
				outputStream = null;
			}
			
			if(mSocket!=null){
				mSocket.close();
			  
				mSocket=null;
			}
			
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Empty until a connection succeeds, and set back to empty by closeSocket.
	 */
	private String connectedName = "";
	private String connectedAddress = "";
	public String getConnectedName(){
		return this.connectedName;
	}
	public String getConnectedAddress(){
		return this.connectedAddress;
	}

	private InputStream  inputStream = null;
	private OutputStream outputStream = null;
	
	public InputStream getInputStream(){
		return this.inputStream;
	}
	public OutputStream getOutputStream(){
		return this.outputStream;
	}
	
	
	/**
	 * Name and address copied from a found device, as kept in the discovery list.
	 */
	public class Device{
		/**
		 * 设备的名字
		 */
		public String name;
		/**
		 * 设备的地址
		 */
		public String address;
		@Override
		public String toString() {
			return "Device [name=" + name + ", address=" + address + "]";
		}
		
		
	}
	
}
