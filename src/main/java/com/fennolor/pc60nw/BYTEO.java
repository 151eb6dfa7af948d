/*
 * Splits a byte into its high and low four-bit halves, each 0 to 15. The mask after >>> drops
 * sign-extension bits, so 0xA3 gives 10 and 3.
 */
package com.fennolor.pc60nw;

public class BYTEO {

	public static int getH4(byte data){
		return ((data>>>4))&0x0F;
	}
	
	public static int getL4(byte data){
		return (data)&0x0F;
	}
}
