package quamerio.simpleclientserver.server;

import java.net.Socket;

public interface RequestHandler extends Runnable {
	
	//get the owning server
	Server getOwningServer();
	
	//get the client socket
	Socket getClientSocket();
	
	//run the controller
	public void run();
	
}
