package quamerio.simpleclientserver.messaging;

import java.io.Serializable;

/**
 * Indicates to the reader that no more messages will come on stream
 * 
 */
public class FinalMessage extends BasicMessage implements Serializable
{
	private static final long serialVersionUID = 8261430911758925269L;

	/**
	 * SimpleSession.close sends this to end a session.
	 */
	public FinalMessage()
	{
		super("No more messages");
	}
}
