/*
 * Checked exception that SerializedMessageWriter throws for non-Serializable messages and
 * SerializedMessageReader throws, wrapping the cause, when a read object is of an unknown class or
 * is not a Message.
 */
package quamerio.simpleclientserver.messaging;

/**
 * Error parsing a message from a stream
 * 
 */
public class MalformedMessageException extends Exception
{
	private static final long serialVersionUID = 199891205762994032L;

	public MalformedMessageException()
	{
		super();
	}

	public MalformedMessageException(String message)
	{
		super(message);
	}

	public MalformedMessageException(Throwable nestedException)
	{
		super(nestedException);
	}

	public MalformedMessageException(String message, Throwable nestedException)
	{
		super(message, nestedException);
	}
}
