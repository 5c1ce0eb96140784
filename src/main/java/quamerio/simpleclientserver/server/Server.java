package quamerio.simpleclientserver.server;

public interface Server {
	
	public final int DEFUALT_PORT=10263;
	
	//default thread pool size
	public final int DEFAULT_THREAD_POOL_SIZE=5;
	

	//set the portl
	void setPort(int port);
	
	//return the port
	int getPort();
	
	//test to see if it is running
	boolean isRunning();
	
	//return a string that indiciates status
	String getStatus();
	
	//log the status
	void logStatus();
	
	//print the status
	void printStatus();
	
	//start the server
	void start();
	
	//stop the server
	void stop();
	
	//get the numnber of handeler threads
	int getThreadPoolSize();
	
}
