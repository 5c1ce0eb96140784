package quamerio.simpleclientserver.io;

import java.io.IOException;
import java.io.OutputStream;

import quamerio.simpleclientserver.messaging.MalformedMessageException;
import quamerio.simpleclientserver.messaging.Message;

/**
 * Write messages to existing output stream
 * 
 */
public interface MessageWriter
{
	/**
	 * Get the output stream currently assigned
	 * 
	 * @return
	 */
	public OutputStream getOutputStream();

	/**
	 * Set OutputStream for this instance. Replaces last set outputStream
	 * 
	 * @param outputStream
	 */
	public void setOutputStream(OutputStream outputStream);

	/**
	 * Write a message to current OutputStream. Not thread-safe
	 * 
	 * @param message
	 * @throws IOException
	 *             failure writing to outputStream
	 * @throws MalformedMessageException
	 *             Message could not be written to outputStream (for whatever
	 *             reason)
	 */
	public void writeMessage(Message message) throws IOException,
		MalformedMessageException;
}
