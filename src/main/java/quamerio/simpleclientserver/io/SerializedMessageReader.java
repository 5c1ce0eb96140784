package quamerio.simpleclientserver.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;

import quamerio.simpleclientserver.messaging.MalformedMessageException;
import quamerio.simpleclientserver.messaging.Message;

/**
 * Reads one Message per call through a new ObjectInputStream, so each message must begin with its
 * own stream header.
 */
public class SerializedMessageReader implements MessageReader
{
	private InputStream input_stream;

	public SerializedMessageReader()
	{
		this(null);
	}

	public SerializedMessageReader(InputStream inputStream)
	{
		setInputStream(inputStream);
	}

	/**
	 * Get the input stream curretly assigned
	 * 
	 * @return
	 */
	public InputStream getInputStream()
	{
		return input_stream;
	}

	/**
	 * Just tries to use
	 * 
	 * <pre>
	 * Message message = (Message) (new ObjectInputStream(getInputStream())).readObject();
	 * </pre>
	 * 
	 * @return next message read from stream
	 * @throws IOException
	 *             Failure reading from current inputStream
	 * @throws MalformedMessageException
	 *             Data in input stream could not be made into a message
	 */
	public Message readMessage() throws IOException, MalformedMessageException
	{
		Message result = null;
		ObjectInputStream objectInput = new ObjectInputStream(getInputStream())
		{
			@Override
			protected Class<?> resolveProxyClass(String[] interfaces)
					throws IOException, ClassNotFoundException
			{
				// Dynamic proxies are refused whatever interfaces they list.
				throw new InvalidClassException("Proxy classes are not messages");
			}
		};
		try
		{
			result = (Message) objectInput.readObject();
		} catch (ClassNotFoundException cnfe)
		{
			throw new MalformedMessageException(cnfe);
		} catch (ClassCastException cce)
		{
			// The object was read whole, so the stream stays usable for the next message.
			throw new MalformedMessageException(cce);
		}
		return result;
	}

	/**
	 * Set input stream
	 * 
	 * @param inputStream
	 */
	public void setInputStream(InputStream inputStream)
	{
		this.input_stream = inputStream;
	}
}
