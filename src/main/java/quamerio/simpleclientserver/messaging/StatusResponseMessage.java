/*
 * Status reply carrying caller-supplied text, tagged by the ServerOperationsMessage marker
 * interface like the server commands.
 */
package quamerio.simpleclientserver.messaging;

import java.io.Serializable;

public class StatusResponseMessage extends BasicMessage implements
		ServerOperationsMessage, Serializable
{
	private static final long serialVersionUID = -649799153020079883L;

	public StatusResponseMessage(String responseMessage)
	{
		super(responseMessage);
	}
}
