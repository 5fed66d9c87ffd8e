/*
 * Sends strings as single UDP datagrams to a host and port kept in static fields, which init sets
 * before send uses them.
 */
package com.cytavik.framework.updclient.util;

import com.cytavik.framework.logs.Logit;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

import org.apache.commons.lang.StringUtils;

public class RiskClient {

	private static String host;
	private static Integer port;
	
	public static void send(String msg) throws Exception {
		// 创建发送用的客户端套接字
		DatagramSocket client = new DatagramSocket();
		try {
			byte[] sendBuf = msg.getBytes();
			InetAddress addr = InetAddress.getByName(host);
			DatagramPacket sendPacket = new DatagramPacket(sendBuf, sendBuf.length, addr, port);
			client.send(sendPacket);
		} finally {
			// Closing in finally frees the per-call socket even when resolving or sending throws.
			client.close();
		}
	}

	public static void init(String serverHost, Integer serverPort) {
		// A blank host or null port is only logged, leaving any earlier values in place.
		if (StringUtils.isBlank(serverHost) || serverPort == null) {
			Logit.debugLog("serverHost/port is invalid!");
			return;
		}
		host = serverHost;
		port = serverPort;
		Logit.debugLog("UdpClient init.");
	}
	
}
