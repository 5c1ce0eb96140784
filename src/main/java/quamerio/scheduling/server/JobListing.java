package quamerio.scheduling.server;

import java.io.Serializable;
import java.util.List;

/**
 * Used to present the user with a job and its triggers.
 */
public interface JobListing extends Serializable {

	public String getName();

	public String getGroup();

	public List<TriggerListing> getTriggerListing();

}
