package com.fennolor.pc60nw;

import com.fennolor.base.BaseThread;
import com.fennolor.bluetooth.MyBluetoooth;

import java.io.InputStream;
import java.util.Vector;

/**
 * Reads the device's stream into the receive buffer, which BLE and demo mode fill too.
 */
public class Receive extends BaseThread {

	/** True while a link is up; only a failed stream clears it. */
	public static volatile boolean BLUETOOTH_STATE = true;

	public static Vector<Byte> originalData = MyBluetoooth.originalData;

	private InputStream is;

	public Receive(InputStream is) {
		this.is = is;
	}

	public void Start() {
		setName("receive thread");
		start();
	}

	@Override
	public void run() {
		BLUETOOTH_STATE = true;
		byte[] buffer = new byte[1024];
		try {
			while (!stop) {
				synchronized (this) {
					if (pause) {
						wait();
					}
				}
				int len = is.read(buffer);
				if (len < 0) {
					break;
				}
				for (int i = 0; i < len; i++) {
					originalData.add(buffer[i]);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (!stop) {
			BLUETOOTH_STATE = false;
		}
	}
}
