/*
 * Reply to a schedule listing request; the handler fills its listing in place through the getter,
 * as there is no setter.
 */
package quamerio.scheduling.server.messaging;

import java.io.Serializable;

import quamerio.scheduling.server.ScheduleListing;
import quamerio.scheduling.server.ScheduleListingImpl;
import quamerio.simpleclientserver.messaging.BasicMessage;

public class ScheduleListingResponseMessage extends BasicMessage implements
		SchedulingMessage, Serializable {

	private static final long serialVersionUID = -1386205572532967937L;

	private ScheduleListing schedule_listing;

	/**
	 * Constructor.
	 */
	public ScheduleListingResponseMessage() {
		super("A List of all Jobs and Triggers");

		// Built empty here, so a reply for a scheduler with no jobs carries an empty job list.
		this.schedule_listing = new ScheduleListingImpl();
	}

	/**
	 * Gets the list of jobs and their triggers
	 * 
	 * @return the schedule listing
	 */
	public ScheduleListing getScheduleListing() {
		return schedule_listing;
	}
}
