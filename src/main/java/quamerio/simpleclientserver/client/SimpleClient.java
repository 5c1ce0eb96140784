package quamerio.simpleclientserver.client;

import java.io.IOException;

import quamerio.simpleclientserver.messaging.Message;

/**
 * Holds the defaults that each new session copies. Changing them later does not affect sessions
 * already created.
 */
public class SimpleClient implements Client
{
	private String server_hostname;
	private int server_port;
	private int timeout;

	/**
	 * Default to localhost hostname, port 10263, without any timeout
	 */
	public SimpleClient()
	{
		this(DEFAULT_HOSTNAME, 10263, DEFAULT_TIMEOUT);
	}

	public SimpleClient(String serverHostname, int serverPort, int timeout)
	{
		setServerHostname(serverHostname);
		setPort(serverPort);
		setTimeout(timeout);
	}

	/**
	 * Get a session with the server in the configured state
	 */
	public Session createSession()
	{
		return new SimpleSession(getServerHostname(), getPort(), getTimeout());
	}

	/**
	 * Default server port to use for new Sessions
	 * 
	 * @return
	 */
	public int getPort()
	{
		return server_port;
	}

	/**
	 * Default hostname to use for new Sessions
	 * 
	 * @return
	 */
	public String getServerHostname()
	{
		return server_hostname;
	}

	/**
	 * Default socket timeout, for connections with server
	 * 
	 * @return
	 */
	public int getTimeout()
	{
		return timeout;
	}

	/**
	 * Send a single message to the server
	 */
	public Message sendSingleMessage(Message message) throws IOException
	{
		// Uses a fresh connection for each message: open, one request, then close, which also
		// sends a FinalMessage. A null response means the exchange failed. If open throws, nothing
		// is sent.
		Session session = createSession();
		session.open();
		Message response = session.sendRequest(message);
		session.close();
		return response;
	}

	public void setPort(int port)
	{
		this.server_port = port;
	}

	public void setServerHostname(String hostname)
	{
		this.server_hostname = hostname;
	}

	public void setTimeout(int timeout)
	{
		this.timeout = timeout;
	}
}
