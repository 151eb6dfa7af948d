package com.fennolor.base;

/**
 * Parses the packages waiting in the receive buffer.
 */
public interface Ianalyse {
	void analyse();
}
