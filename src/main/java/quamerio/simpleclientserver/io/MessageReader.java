package quamerio.simpleclientserver.io;

import java.io.IOException;
import java.io.InputStream;

import quamerio.simpleclientserver.messaging.MalformedMessageException;
import quamerio.simpleclientserver.messaging.Message;

/**
 * Read messages from existing inputStream.
 * 
 */
public interface MessageReader
{
	/**
	 * Get the input stream curretly assigned
	 * 
	 * @return
	 */
	public InputStream getInputStream();

	/**
	 * 
	 * @return next message read from stream
	 * @throws IOException
	 *             Failure reading from current inputStream
	 * @throws MalformedMessageException
	 *             Data in input stream could not be made into a message
	 */
	public Message readMessage() throws IOException, MalformedMessageException;

	/**
	 * Set input stream
	 * 
	 * @param inputStream
	 */
	public void setInputStream(InputStream inputStream);
}
