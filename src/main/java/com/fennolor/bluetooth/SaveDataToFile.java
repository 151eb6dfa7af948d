package com.fennolor.bluetooth;

import com.fennolor.base.BaseThread;
import com.fennolor.usermanage.DataStorage;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Records every reading as ints in a "<date> HH__MM_SS.SPD" file in the current user's folder.
 * The file is opened with the first value, so a session without readings leaves no record.
 */
public class SaveDataToFile extends BaseThread {

	/** Queued in place of a value: the values after it go to a new file of the current user. */
	private static final Object CHANGE_USER = new Object();
	private static SaveDataToFile recorder;

	private LinkedBlockingQueue<Object> queue = new LinkedBlockingQueue<Object>();
	private DataStorage storage;

	public SaveDataToFile() {
		setName("SaveDataToFile");
		recorder = this;
	}

	public void addData(int value) {
		queue.add(value);
	}

	public static void changeUser() {
		if (recorder != null) {
			recorder.queue.add(CHANGE_USER);
		}
	}

	@Override
	public void run() {
		try {
			while (!stop) {
				synchronized (this) {
					if (pause) {
						wait();
					}
				}
				Object value = queue.poll(100, TimeUnit.MILLISECONDS);
				if (value != null) {
					write(value);
				}
			}
		} catch (InterruptedException e) {
			// Stop
		}
		Object value;
		while ((value = queue.poll()) != null) {
			write(value);
		}
		close();
		if (recorder == this) {
			recorder = null;
		}
	}

	private void write(Object value) {
		if (value == CHANGE_USER) {
			close();
			return;
		}
		if (storage == null) {
			storage = new DataStorage();
			storage.createandopen_datafile();
		}
		storage.insertdata((Integer) value);
	}

	private void close() {
		if (storage != null) {
			storage.closeDataFile();
			storage = null;
		}
	}

	/**
	 * The ints of a record in the current user's folder, or null where it can't be read.
	 */
	public static int[] GetDataFromFile(String name) {
		DataStorage storage = new DataStorage();
		try {
			File file = storage.openDataFile(name, 0);
			if (file == null) {
				return null;
			}
			DataInputStream in = new DataInputStream(storage.getFis());
			int[] data = new int[(int) (file.length() / 4)];
			for (int i = 0; i < data.length; i++) {
				data[i] = in.readInt();
			}
			return data;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			storage.closeDataFile();
		}
	}
}
