package com.fennolor.create60nwBLE;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Vector;

public class CommonVerifierTest {

	private static final byte[] WAVE = Host.frame(0x02, 0x1a, 0x19, 0x18, 0x17, 0x1a);

	private static Vector<Byte> buffer(byte[]... parts) {
		Vector<Byte> buffer = new Vector<Byte>();
		for (byte[] part : parts) {
			for (byte b : part) {
				buffer.add(b);
			}
		}
		return buffer;
	}

	@Test
	public void packageIsCountedOnlyOnceTheNextHeaderArrives() {
		CommonVerifier verifier = new CommonVerifier();
		Vector<Byte> buffer = buffer(WAVE);
		assertEquals(0, verifier.checkPackageCount(buffer));
		buffer = buffer(WAVE, WAVE);
		assertEquals(1, verifier.checkPackageCount(buffer));
		assertEquals(2 * WAVE.length, buffer.size());
	}

	@Test
	public void packageWithBadCrcIsDropped() {
		byte[] bad = WAVE.clone();
		bad[bad.length - 1]++;
		Vector<Byte> buffer = buffer(bad, WAVE, WAVE);
		assertEquals(1, new CommonVerifier().checkPackageCount(buffer));
		assertEquals(buffer(WAVE, WAVE), buffer);
	}

	@Test
	public void strayHeaderByteDoesNotEatTheNextHeader() {
		Vector<Byte> buffer = buffer(new byte[] {(byte) 0xAA, 0x00}, WAVE, WAVE);
		assertEquals(1, new CommonVerifier().checkPackageCount(buffer));
		assertEquals(buffer(WAVE, WAVE), buffer);
	}

	@Test
	public void allStrayBytesBetweenPackagesAreRemoved() {
		Vector<Byte> buffer = buffer(WAVE, new byte[] {(byte) 0xAA, 0x13}, WAVE, WAVE);
		assertEquals(2, new CommonVerifier().checkPackageCount(buffer));
		assertEquals(buffer(WAVE, WAVE, WAVE), buffer);
	}

	@Test
	public void oldFormatCrcFollowsTheMaximTableAndChecksHighCrcBytes() {
		CommonVerifier verifier = new CommonVerifier();
		// table indexes 27 and 241 are both used, and the CRC is 0x80 or higher
		byte[] old = {(byte) 0xA5, (byte) 0x8B, 0x4C, 0x01, 0x10, 0x20, 0};
		verifier.setCRC8OLD(old);
		assertEquals((byte) 0x9A, old[6]);
		assertTrue(verifier.verifyPackageByIndex_old(buffer(old), 0));
	}
}
