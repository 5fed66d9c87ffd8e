/*
 * Checks that RiskClient and UdpClient deliver messages to a local UDP socket, that invalid init
 * arguments leave RiskClient's target unchanged, and that ClientDemo sends ten numbered messages
 * to port 5050. It also checks that Logit writes to standard error. Each network test binds its
 * own loopback socket and reads the datagrams back as text.
 */
package com.cytavik.framework.updclient.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cytavik.framework.logs.Logit;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

import org.junit.Test;

public class RiskClientTest {

	/**
	 * Port 0 lets the system choose a free port. The 5 second timeout makes a missing datagram
	 * fail the test instead of blocking it.
	 */
	private static DatagramSocket bind(int port) throws Exception {
		DatagramSocket socket = new DatagramSocket(port, InetAddress.getByName("127.0.0.1"));
		socket.setSoTimeout(5000);
		return socket;
	}

	private static String receive(DatagramSocket socket) throws Exception {
		DatagramPacket packet = new DatagramPacket(new byte[1024], 1024);
		socket.receive(packet);
		// Only the received length is decoded, so old buffer contents never leak into the text.
		return new String(packet.getData(), 0, packet.getLength());
	}

	@Test
	public void sendDeliversMessageToTarget() throws Exception {
		try (DatagramSocket server = bind(0)) {
			RiskClient.init("127.0.0.1", server.getLocalPort());
			RiskClient.send("risk 1");
			assertEquals("risk 1", receive(server));
			UdpClient.init("127.0.0.1", server.getLocalPort());
			UdpClient.send("udp 1");
			assertEquals("udp 1", receive(server));
		}
	}

	@Test
	public void invalidInitKeepsTargetSetBefore() throws Exception {
		try (DatagramSocket server = bind(0)) {
			RiskClient.init("127.0.0.1", server.getLocalPort());
			// A blank host and a null port are both expected to be ignored.
			RiskClient.init(" ", 9);
			RiskClient.init("localhost", null);
			RiskClient.send("still here");
			assertEquals("still here", receive(server));
		}
	}

	@Test
	public void clientDemoSendsTenMessagesToPort5050() throws Exception {
		// A fixed port is needed because ClientDemo is given only a host, so this test fails if
		// 5050 is already bound.
		try (DatagramSocket server = bind(5050)) {
			ClientDemo.main(new String[] { "127.0.0.1" });
			for (int i = 987; i <= 996; i++) {
				assertEquals("Test msg." + i, receive(server));
			}
		}
	}

	@Test
	public void logitWritesDebugAndErrorLinesToConsole() {
		PrintStream err = System.err;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Error output is captured for the duration of the calls and restored in finally, so later
		// output goes back to the real stream.
		System.setErr(new PrintStream(out, true));
		try {
			Logit.debugLog("debug line");
			Logit.errorLog("error line", new IllegalStateException("cause"));
		} finally {
			System.setErr(err);
		}
		String text = out.toString();
		// The captured text doubles as the assertion message, so a failure shows what was actually
		// written.
		assertTrue(text, text.contains("DEBUG com.cytavik.framework.logs.Logit - debug line"));
		assertTrue(text, text.contains("ERROR com.cytavik.framework.logs.Logit - error line"));
		assertTrue(text, text.contains("IllegalStateException: cause"));
	}

}
