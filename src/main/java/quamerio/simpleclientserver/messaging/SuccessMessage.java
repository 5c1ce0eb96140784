/*
 * Success reply carrying caller-supplied text; unlike StatusResponseMessage it lacks the
 * ServerOperationsMessage marker.
 */
package quamerio.simpleclientserver.messaging;

import java.io.Serializable;

/**
 * Indicates a requested operation was successful.
 * 
 */
public class SuccessMessage extends BasicMessage implements Serializable
{
	private static final long serialVersionUID = -649799153020079883L;

	public SuccessMessage(String responseMessage)
	{
		super(responseMessage);
	}
}
