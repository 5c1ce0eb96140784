/*
 * Asks the server to unschedule one trigger, found by its name and group; setting the trigger also
 * rewrites the message text, with "no trigger specified" for null.
 */
package quamerio.scheduling.server.messaging;

import java.io.Serializable;

import org.quartz.Trigger;

import quamerio.simpleclientserver.messaging.BasicMessage;

public class RemoveTriggerMessage extends BasicMessage implements
		SchedulingMessage, Serializable {

	private static final long serialVersionUID = 1232831121048955504L;

	private Trigger trigger;

	/**
	 * Constructor.
	 */
	public RemoveTriggerMessage() {
		this(null);
	}

	/**
	 * Constructor.
	 * 
	 * @param trigger
	 *            the trigger describing to scheduling of the job
	 */
	public RemoveTriggerMessage(Trigger trigger) {
		// The empty text is replaced at once by setTrigger.
		super("");
		this.setTrigger(trigger);
	}

	public Trigger getTrigger() {
		return this.trigger;
	}

	public void setTrigger(Trigger trigger) {
		this.setMessageText("Unchedule trigger: "
				+ (trigger == null ? "no trigger specified" : trigger.getName()));
		this.trigger = trigger;
	}
}
