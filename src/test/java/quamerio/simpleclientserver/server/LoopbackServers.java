package quamerio.simpleclientserver.server;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;

import quamerio.simpleclientserver.client.SimpleClient;

/**
 * Test helper: free ports, servers started on them, and loopback clients for them.
 */
public class LoopbackServers {

	public static final InetAddress LOOPBACK = InetAddress.getLoopbackAddress();

	public static int freePort() throws IOException {
		try (ServerSocket socket = new ServerSocket(0, 0, LOOPBACK)) {
			return socket.getLocalPort();
		}
	}

	/**
	 * Starts the server and waits until it listens (it binds on its own thread).
	 */
	public static <T extends ServerBase> T start(T server) throws InterruptedException {
		server.start();
		for (int i = 0; i < 500 && !server.isRunning(); i++) {
			Thread.sleep(10);
		}
		if (!server.isRunning()) {
			throw new IllegalStateException("Server did not start: " + server.getStatus());
		}
		return server;
	}

	public static SimpleClient clientFor(Server server) {
		return new SimpleClient(LOOPBACK.getHostAddress(), server.getPort(), 10000);
	}
}
