/*
 * Feeds PC60NW a piped stream of frames built by Host.frame and captures what it sends through an
 * Isender. It checks that parsed readings land in DataType's static lists and that an enable
 * command goes out framed. The checks wait on Host.await for the parsed results.
 */
package com.fennolor.pc60nw;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fennolor.base.Isender;
import com.fennolor.create60nwBLE.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class PC60NWTest {

	@Test
	public void streamFramesBecomeReadingsAndCommandsCarryTheirCrc() throws Exception {
		PipedOutputStream device = new PipedOutputStream();
		// send may run off the test thread while the stream of sent commands is being read here.
		final List<byte[]> sent = new CopyOnWriteArrayList<byte[]>();
		PC60NW stack = new PC60NW(false, new PipedInputStream(device), new Isender() {
			public void send(byte[] data) {
				sent.add(data.clone());
			}
		});
		stack.Start();
		byte[] para = Host.frame(0x01, 97, 72, 0, 45, 0x00, 26);
		device.write(para);
		device.write(Host.frame(0x02, 0x10, 0x85, 0x30));
		// The parameter frame comes before and after a wave frame, and the three wave bytes are
		// expected as three samples.
		device.write(para);
		device.flush();
		assertTrue(Host.await(() -> DataType.PARALIST.size() > 0 && DataType.SPO2DATA_WAVE.size() == 3));
		DataType.PARA reading = DataType.PARALIST.get(0);
		assertEquals(97, reading.spo2);
		assertEquals(72, reading.pr);
		// The PI byte of 45 is expected to read as 4.5.
		assertEquals(4.5f, reading.pi, 0.001f);
		assertEquals(1, DataType.SPO2DATA_WAVE.get(1).flag);
		// The middle wave byte, 0x85, must come out as flag 1 with value 5.
		assertEquals(5, DataType.SPO2DATA_WAVE.get(1).data);

		stack.sendCMDEnablePara();
		// The command's code sits at index 4, where Host.frame puts its first argument, as the
		// exact match below shows.
		assertTrue(Host.await(() -> sent.stream().anyMatch(c -> c[4] == (byte) 0x84)));
		byte[] command = sent.stream().filter(c -> c[4] == (byte) 0x84).findFirst().get();
		assertArrayEquals(Host.frame(0x84, 0x01), command);
		stack.Stop();
	}
}
