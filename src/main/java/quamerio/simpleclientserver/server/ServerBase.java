package quamerio.simpleclientserver.server;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Implements the basics of a server
 *
 */
public abstract class ServerBase implements Server {

	private static final Log log = LogFactory.getLog(ServerBase.class);

	// serverSocket
	private ServerSocket server_socket;

	// the "port" to listen on
	private int port;

	// the threadpool
	private ExecutorService thread_pool;

	// the server thread
	private ServerDispatchThread server_thread;

	// flag to indicate if the server is running, read by several threads
	private volatile boolean is_running;

	//number of handler threads
	private int thread_pool_size;
	

	// default constructor
	public ServerBase() {
		this(Server.DEFUALT_PORT,Server.DEFAULT_THREAD_POOL_SIZE);
	}

	public ServerBase(int port) {
		this(port,Server.DEFAULT_THREAD_POOL_SIZE);
	}
	
	public ServerBase(int port, int threadPoolSize) {
		// throw an error if the port is a "bad" port
		if (0 > port || port > 65535) {
			throw new IllegalArgumentException(String.format(
					"Invalid port number: %d", port));
		}

		//make sure there is at least one thread int he pool
		if(threadPoolSize<1){
			throw new IllegalArgumentException(String.format(
					"Invalid number of threads: %d", threadPoolSize));
		}
		
		// set the port
		setPort(port);
		
		//set the threadpool size
		setThreadPoolSize(threadPoolSize);

		// false for is_running
		setIsRunning(false);

	}

	

	// return a string indicating status.. "Server is [Running on Port #]" or
	// "Server is [NOT Running on Port #]"
	protected String createStatus() {
		// status builder
		StringBuilder resultBuilder = new StringBuilder("Server is ");

		// append the status
		resultBuilder.append(isRunning() ? "[Running" : "[NOT Running");

		// now add the port information
		resultBuilder.append(" on Port ");
		resultBuilder.append(getPort());
		resultBuilder.append("]");

		// return the whole string
		return resultBuilder.toString();
	}

	// return the port used
	public int getPort() {
		return port;
	}

	protected ServerSocket getServerSocket() {
		return server_socket;
	}

	// return the server thread
	protected Thread getServerThread() {
		return server_thread;
	}

	// return the current status
	public String getStatus() {
		return createStatus();
	}

	//get the thread pool
	protected ExecutorService getThreadPool(){
		return thread_pool;
	}

	
	//get the thread pool size
	public int getThreadPoolSize(){
		return thread_pool_size;
	}
	
	// returns a boolean indicating status
	public boolean isRunning() {
		return is_running;
	}

	@Override
	public void logStatus() {
		log.info(this.createStatus());
	}

	@Override
	public void printStatus() {
		System.out.println(this.createStatus());
	}
	
	
	//set isRunning
	protected void setIsRunning(boolean isRunning){
		this.is_running=isRunning;
	}
	
	//set port
	public void setPort(int port) {
		//throw an exception if the server is running (we dont allow changing of ports on a running server
		if (this.isRunning()) {
			throw new IllegalStateException(
					"Cannot change the port while the server is running.");
		}

		this.port = port;
	}

	protected void setServerSocket(ServerSocket serverSocket) {
		this.server_socket = serverSocket;
	}

	// set the server thread
	protected void setServerThread(ServerDispatchThread thread) {
		this.server_thread = thread;
	}

	protected void setThreadPool(ExecutorService threadPool){
		this.thread_pool = threadPool;
	}
	
	protected void setThreadPoolSize(int threadPoolSize){
		this.thread_pool_size=threadPoolSize;
	}
	
	// starts the server
	public void start() {
		if (!isRunning()) {
			log.info("Starting server");

			//make the threadpool
			setThreadPool(Executors.newFixedThreadPool(this.getThreadPoolSize()));
			
			// create the server thread
			setServerThread(new ServerDispatchThread());

			// start the thread. isRunning only changes once the thread
			// gets going
			getServerThread().start();

		}
	}

	// start a server thread
	protected class ServerDispatchThread extends Thread {
		public ServerDispatchThread() {
			// name ourselves
			super("Labrador Server-Socket Dispatch Thread");
		}

		@Override
		public void run() {
			// binding holds the server's lock, so a stop() comes either before or after it
			synchronized (ServerBase.this) {
				// if the server is already running, or was stopped before this
				// thread got going (stop() clears the server thread), just return
				if (isRunning() || getServerThread() != this) {
					return;
				}

				// start the server... if we can
				// let the world know whats going on
				try {
					// start the server
					setServerSocket(new ServerSocket(getPort()));

					// set isRunning to true
					setIsRunning(true);

					// update
					log.info("Server started");
				} catch (IOException ioe) {
					// need to at least tell whats up
					log.error("Server failed to start: " + ioe);
				}
			}

			// continuously take new connections
			while (isRunning()) {
				// get the SocketConnection
				Socket clientSocket;
				try {
					// wait for a connection
					clientSocket = getServerSocket().accept();

					// the connection is accepted, get the right kind of
					// Handler back from the factory
					RequestHandler handler = ServerBase.this.retrieveRequestHandler(clientSocket);
					
					
					// launch in a thread
					getThreadPool().execute(handler);

				} catch (IOException ioe) {
					// can just mention no connection. the server's still on
					log.info("Server encountered: " + ioe.getMessage());
				}

			}
		}
	}

	
	//return a request handler
	protected abstract RequestHandler retrieveRequestHandler(Socket socket);
	
	// stop the server. Logs an error if the server fails to stop
	public synchronized void stop() {

		// check to make sure there is a server to stop
		if (null != getServerThread() && isRunning()) {
			// let them know the server is stopping
			log.info("Stopping server");

			// close the ServerSocket
			try {
				
				// change isRunning
				setIsRunning(false);
				
				// close out the server
				getServerSocket().close();

				
				// interrupt the thread
				getServerThread().interrupt();
				
				getThreadPool().shutdown();
				
			} catch (IOException ioe) {
				log.error("Could not stop server:" + ioe.getMessage());

			}

		}

		// a dispatch thread that has not bound its socket yet ends without starting
		setServerThread(null);

		// announce we are off
		log.info("Server stopped");
	}
}
