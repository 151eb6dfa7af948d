package com.bde.parentcyTransport;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

/**
 * Stand-in for the vendor's BLE serial-port library, which no registry serves. It works over
 * Android's own Bluetooth API: the ports are the adapter's bonded devices and a port is an SPP
 * socket. Callbacks other than received data come on the main thread.
 */
public class ACSUtility {

	private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

	public interface IACSUtilityCallback {
		void utilReadyForUse();

		void didFoundPort(blePort port);

		void didFinishedEnumPorts();

		void didOpenPort(blePort port, Boolean success);

		void didClosePort(blePort port);

		void didPackageReceived(blePort port, byte[] data);

		void didPackageSended(boolean success);

		void heartbeatDebug();
	}

	public class blePort {
		public BluetoothDevice _device;

		public blePort(BluetoothDevice device) {
			_device = device;
		}
	}

	private final IACSUtilityCallback callback;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean enumerating = false;
	private BluetoothSocket socket;
	private blePort openedPort;

	public ACSUtility(Context context, IACSUtilityCallback callback) {
		this.callback = callback;
		handler.post(new Runnable() {
			public void run() {
				ACSUtility.this.callback.utilReadyForUse();
			}
		});
	}

	/** Lists the bonded devices; the listing ends unless stopEnum comes first. */
	public void enumAllPorts(float seconds) {
		enumerating = true;
		handler.post(new Runnable() {
			public void run() {
				BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
				if (adapter != null) {
					for (BluetoothDevice device : adapter.getBondedDevices()) {
						if (!enumerating) {
							return;
						}
						callback.didFoundPort(new blePort(device));
					}
				}
				if (enumerating) {
					enumerating = false;
					callback.didFinishedEnumPorts();
				}
			}
		});
	}

	public void stopEnum() {
		enumerating = false;
	}

	/** Connects the port's SPP socket and reads it until the stream ends. */
	public void openPort(final blePort port) {
		new Thread("ACSUtility port") {
			public void run() {
				BluetoothSocket opened;
				InputStream in;
				try {
					opened = port._device.createRfcommSocketToServiceRecord(SPP_UUID);
					opened.connect();
					in = opened.getInputStream();
				} catch (IOException e) {
					post(port, false);
					return;
				}
				synchronized (ACSUtility.this) {
					socket = opened;
					openedPort = port;
				}
				post(port, true);
				byte[] buffer = new byte[256];
				try {
					int len;
					while ((len = in.read(buffer)) > 0) {
						byte[] data = new byte[len];
						System.arraycopy(buffer, 0, data, 0, len);
						callback.didPackageReceived(port, data);
					}
				} catch (IOException e) {
					// the link is gone
				}
				closed(opened);
			}
		}.start();
	}

	private void post(final blePort port, final boolean success) {
		handler.post(new Runnable() {
			public void run() {
				callback.didOpenPort(port, success);
			}
		});
	}

	/** Ends the open port once, whoever sees it first. */
	private void closed(BluetoothSocket closing) {
		final blePort port;
		synchronized (this) {
			if (socket != closing || closing == null) {
				return;
			}
			socket = null;
			port = openedPort;
		}
		try {
			closing.close();
		} catch (IOException e) {
			// already closed
		}
		handler.post(new Runnable() {
			public void run() {
				callback.didClosePort(port);
			}
		});
	}

	public void closePort() {
		closed(socket);
	}

	public void closeACSUtility() {
		stopEnum();
		closePort();
	}

	public void writePort(byte[] data) throws IOException {
		BluetoothSocket current = socket;
		if (current == null) {
			throw new IOException("no open port");
		}
		current.getOutputStream().write(data);
	}
}
