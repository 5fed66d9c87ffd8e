/*
 * Configures RiskClient with the first argument or a default host and port 5050, then sends ten
 * text datagrams.
 */
package com.cytavik.framework.updclient.util;

public class ClientDemo {

	public static void main(String[] args) throws Exception {
		// 初始化服务器地址和端口号
		RiskClient.init(args.length > 0 ? args[0] : "192.168.5.96", 5050);
		// 依次发送请求数据报
		for (int i = 0; i < 10; i++) {
			RiskClient.send("Test msg." + (i + 987));
		}
	}

}
