package quamerio.scheduling.server;

import java.io.Serializable;

/**
 * A trigger present to the user including the name, group, and fire time.
 */
public interface TriggerListing extends Serializable {

	/**
	 * Gets the fire time of this trigger.
	 * 
	 * @return the fire time of this trigger
	 */
	public String getFireTime();

	/**
	 * Gets the group of this trigger.
	 * 
	 * @return the group of this trigger
	 */
	public String getGroup();

	/**
	 * Gets the name of this trigger.
	 * 
	 * @return the name of this trigger
	 */
	public String getName();

}
