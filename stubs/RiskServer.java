// Stand-in for the risk server that ClientDemo sends to, which can't be had here: it binds UDP on
// 127.0.0.1 and prints the text of each datagram it receives, one a line, until stopped.
// Run: java stubs/RiskServer.java [port]   (port 5050 by default)
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public class RiskServer {

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 5050;
		DatagramSocket server = new DatagramSocket(port, InetAddress.getByName("127.0.0.1"));
		byte[] buf = new byte[65535];
		while (true) {
			DatagramPacket packet = new DatagramPacket(buf, buf.length);
			server.receive(packet);
			System.out.println(new String(packet.getData(), 0, packet.getLength()));
		}
	}

}
