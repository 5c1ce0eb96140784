/*
 * Serves clients by giving each accepted socket its own CallbackRequestHandler, and all handlers
 * share one callback. Without a callback argument, SimpleHandleRequestCallback is used.
 */
package quamerio.simpleclientserver.server;

import java.net.Socket;

public class SimpleServer extends ServerBase {
	
	private HandleRequestCallback request_callback;
	
	/**
	 * The implicit super() call gives the default port and thread pool size.
	 */
	public SimpleServer(){
		setRequestCallback(new SimpleHandleRequestCallback());
	}
	
	public SimpleServer(int port){
		super(port);
		setRequestCallback(new SimpleHandleRequestCallback());
	}
	
	public SimpleServer(int port,int threadCount){
		super(port,threadCount);
		setRequestCallback(new SimpleHandleRequestCallback());
	}
	
	public SimpleServer(HandleRequestCallback requestCallback){
		setRequestCallback(requestCallback);
	}
	
	public SimpleServer(int port, HandleRequestCallback requestCallback) {
		super(port);
		setRequestCallback(requestCallback);
	}
	
	public SimpleServer(int port,int threadCount, HandleRequestCallback requestCallback) {
		super(port,threadCount);
		setRequestCallback(requestCallback);
	}
	
	public HandleRequestCallback getRequestCallback(){
		return request_callback;
	}
	
	
	public void setRequestCallback(HandleRequestCallback requestCallback){
		request_callback= requestCallback;
	}

	@Override
	protected RequestHandler retrieveRequestHandler(Socket clientSocket) {
		// Runs on the dispatch thread for each accepted connection. A handler keeps the callback
		// it was given here, so a later setRequestCallback only affects new connections.
		return new CallbackRequestHandler(clientSocket, this,getRequestCallback());
	}
}
