package quamerio.simpleclientserver.client;

import java.io.IOException;

import quamerio.simpleclientserver.messaging.Message;

/**
 * Client-side connection to the server, used to send requests and read
 * responses.
 */
public interface Session
{
	public void close();

	public int getPort();

	public String getServerHostname();

	public int getTimeout();

	public void open() throws IOException;

	/**
	 * Needs an open session. A failed send or read gives a null response, not an exception.
	 */
	public Message sendRequest(Message request);
}
