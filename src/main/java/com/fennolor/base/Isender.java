package com.fennolor.base;

import java.io.IOException;

/**
 * Sends one command to the device.
 */
public interface Isender {
	void send(byte[] data) throws IOException;
}
