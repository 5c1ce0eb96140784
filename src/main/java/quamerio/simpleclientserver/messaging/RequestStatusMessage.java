/*
 * Fixed-text request, tagged by the ServerOperationsMessage marker interface, that asks the server
 * for its status.
 */
package quamerio.simpleclientserver.messaging;

import java.io.Serializable;

/**
 * Request the server's current status
 * 
 */
public class RequestStatusMessage extends BasicMessage implements
		ServerOperationsMessage, Serializable
{
	private static final long serialVersionUID = 1115319991117698560L;

	public RequestStatusMessage()
	{
		super("Requesting Status");
	}
}
