package quamerio.scheduling.server;

import java.io.Serializable;
import java.util.List;

/**
 * Is used to present the user a list of scheduled jobs.
 */
public interface ScheduleListing extends Serializable {

	public List<JobListing> getJobListing();
}
