package quamerio.scheduling.server;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

/**
 * Default implementation of {@link ScheduleListing}
 */
public class ScheduleListingImpl implements ScheduleListing, Serializable {

	private static final long serialVersionUID = -7375547244739977823L;

	/**
	 * A list of all the job listings.
	 */
	private List<JobListing> job_listing = new LinkedList<JobListing>();

	/*
	 * (non-Javadoc)
	 * 
	 * @see quamerio.scheduling.server.ScheduleListing#getJobListing()
	 */
	@Override
	public List<JobListing> getJobListing() {
		return this.job_listing;
	}
}
