package quamerio.scheduling.server.messaging;

import java.io.Serializable;

import quamerio.simpleclientserver.messaging.BasicMessage;

/**
 * 
 * Requests a list of all scheduled jobs and their triggers.
 */
public class RequestScheduleListingMessage extends BasicMessage implements
		SchedulingMessage, Serializable {

	private static final long serialVersionUID = -1386205572532967937L;

	public RequestScheduleListingMessage() {
		super("List all Jobs and Triggers");
	}
}
