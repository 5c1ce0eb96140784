package quamerio.simpleclientserver.server;

import java.net.Socket;

import quamerio.simpleclientserver.messaging.Message;

public class CallbackRequestHandler extends RequestHandlerBase{
	
	//the callback passed in 
	private HandleRequestCallback request_callback;
	
	
	public CallbackRequestHandler(Socket clientSocket, Server owningServer,HandleRequestCallback requestCallback) {
		super(clientSocket, owningServer);
		setRequestCallback(requestCallback);
	}
	
	
	//get the callback
	public HandleRequestCallback getRequestCallback(){
		return request_callback;
	}
	
	//we handle the message with the callback
	@Override
	protected Message handleMessage(Message request) {
		return request_callback.handleMessage(request, this.getOwningServer());
	}

	
	//set the callback
	protected void setRequestCallback(HandleRequestCallback requestCallback){
		request_callback=requestCallback;
	}
	
	
	
}
