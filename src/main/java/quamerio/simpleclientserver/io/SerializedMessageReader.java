package quamerio.simpleclientserver.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;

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
			protected Class<?> resolveClass(ObjectStreamClass desc)
					throws IOException, ClassNotFoundException
			{
				// Only Message implementations and String are accepted. Any other class in the
				// object graph, including a message's fields, makes readObject fail with
				// InvalidClassException.
				Class<?> type = super.resolveClass(desc);
				if (!Message.class.isAssignableFrom(type)
						&& type != String.class)
				{
					throw new InvalidClassException(desc.getName(),
							"Not a message type");
				}
				return type;
			}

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
			// If the top-level object is a String, it passes the class filter but fails this cast
			// with ClassCastException.
			result = (Message) objectInput.readObject();
		} catch (ClassNotFoundException cnfe)
		{
			throw new MalformedMessageException(cnfe);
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
