package com.fennolor.bluetooth;

import com.bde.parentcyTransport.ACSUtility;
import com.fennolor.base.Isender;
import com.fennolor.pc60nw.SendCMDThread;

import java.io.IOException;

/**
 * SendCMDThread whose commands are written to the open BLE port.
 */
public class BLESendThread extends SendCMDThread {

	public BLESendThread(final ACSUtility acsUtility) {
		super(new Isender() {
			@Override
			public void send(byte[] data) throws IOException {
				acsUtility.writePort(data);
			}
		});
		setName("BLESendThread");
	}
}
