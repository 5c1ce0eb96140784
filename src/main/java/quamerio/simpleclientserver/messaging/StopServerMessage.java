/*
 * Fixed-text command asking the server to stop, tagged by the ServerOperationsMessage marker
 * interface; it carries no other data.
 */
package quamerio.simpleclientserver.messaging;

import java.io.Serializable;

/**
 * Tell server to stop.
 * 
 */
public class StopServerMessage extends BasicMessage implements
		ServerOperationsMessage, Serializable
{
	private static final long serialVersionUID = -8104552189368869549L;

	public StopServerMessage()
	{
		super("Stop Sever");
	}
}
