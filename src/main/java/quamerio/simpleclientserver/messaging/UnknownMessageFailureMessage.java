/*
 * Failure reply naming a message via its toString.
 */
package quamerio.simpleclientserver.messaging;

public class UnknownMessageFailureMessage extends FailureMessage
{
	private static final long serialVersionUID = -2110330757902545343L;

	public UnknownMessageFailureMessage()
	{
		this(null);
	}

	/**
	 * A BasicMessage "hi" gives "Unkown Message: Message: hi"; null gives "Unkown Message: Could
	 * not get type".
	 */
	public UnknownMessageFailureMessage(Message message)
	{
		super("Unkown Message: "
			+ (message == null ? "Could not get type" : message));
	}
}
