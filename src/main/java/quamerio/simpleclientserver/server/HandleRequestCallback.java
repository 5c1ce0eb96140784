package quamerio.simpleclientserver.server;

import quamerio.simpleclientserver.messaging.Message;

public interface HandleRequestCallback {
	
	//a method to handle incoming messages
	Message  handleMessage(Message request,Server owningServer);
	
}
