package quamerio.scheduling.server.messaging;

import java.io.Serializable;

import quamerio.simpleclientserver.messaging.BasicMessage;

/**
 * 
 * Instruct the server to remove all jobs it is scheduled to execute.
 */
public class RemoveAllJobsMessage extends BasicMessage implements
		SchedulingMessage, Serializable {

	private static final long serialVersionUID = -1637495864601667010L;

	/**
	 * Constructor.
	 */
	public RemoveAllJobsMessage() {
		super("Remove All Jobs");
	}

}
