package quamerio.simpleclientserver.client;

import java.io.IOException;

import quamerio.simpleclientserver.messaging.Message;

/**
 * Client for sending messages to the server.
 * 
 */
public interface Client
{
	/**
	 * If a session does not specify a hostname to the server, this is what I
	 * use
	 */
	public static final String DEFAULT_HOSTNAME = "localhost";
	/**
	 * Infinite socket timeout
	 */
	public static final int DEFAULT_TIMEOUT = 0;

	/**
	 * Builds a session from the current hostname, port and timeout; the caller opens it and closes
	 * it.
	 */
	public Session createSession();

	/**
	 * The default server port for creating new sessions
	 * 
	 * @return
	 */
	public int getPort();

	public String getServerHostname();

	public int getTimeout();

	/**
	 * Sends a single Message without having to deal with session state
	 * 
	 * @param message
	 * @return
	 * @throws IOException
	 */
	public Message sendSingleMessage(Message message) throws IOException;

	public void setPort(int port);

	public void setServerHostname(String hostname);

	/**
	 * Zero, the default, means socket reads wait with no time limit.
	 */
	public void setTimeout(int timeout);
}
