package quamerio.simpleclientserver.io;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;

import quamerio.simpleclientserver.messaging.MalformedMessageException;
import quamerio.simpleclientserver.messaging.Message;

/**
 * Writes each message through a new ObjectOutputStream, so every message carries the stream header
 * that the reader expects.
 */
public class SerializedMessageWriter implements MessageWriter
{
	private OutputStream output_stream;

	/**
	 * uninitialized output stream
	 */
	public SerializedMessageWriter()
	{
		this(null);
	}

	public SerializedMessageWriter(OutputStream outputStream)
	{
		setOutputStream(outputStream);
	}

	/**
	 * Get the output stream currently assigned
	 * 
	 * @return
	 */
	public OutputStream getOutputStream()
	{
		return output_stream;
	}

	/**
	 * Set OutputStream for this instance. Replaces previous outputStream
	 * 
	 * @param outputStream
	 */
	public void setOutputStream(OutputStream outputStream)
	{
		this.output_stream = outputStream;
	}

	/**
	 * Uses
	 * 
	 * <pre>
	 * if (message instanceof Serializable)
	 * {
	 * 	(new ObjectOutputStream(output_stream)).writeObject(message);
	 * }
	 * else
	 * 	throw malformed exception
	 * </pre>
	 * 
	 * @param message
	 * @throws IOException
	 *             failure writing to outputStream
	 * @throws MalformedMessageException
	 *             Message could not be written to outputStream (for whatever
	 *             reason)
	 */
	public void writeMessage(Message message) throws IOException,
		MalformedMessageException
	{
		// This check comes first so that a message which is not Serializable is reported as
		// malformed.
		if (!(message instanceof Serializable))
		{
			throw new MalformedMessageException(
				"Message must be serializable for SerializedMessageWriter to send it");
		}
		ObjectOutputStream objectOutput = new ObjectOutputStream(
			getOutputStream());

		// The object stream is left open. Closing it would also close the socket output that it
		// wraps.
		objectOutput.writeObject(message);
	}
}
