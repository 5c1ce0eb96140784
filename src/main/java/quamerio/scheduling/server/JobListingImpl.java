package quamerio.scheduling.server;

import java.util.LinkedList;
import java.util.List;

/**
 * Default implementation of {@link JobListing}.
 */
public class JobListingImpl implements JobListing {

	private static final long serialVersionUID = 6021483374361857725L;

	private String group;

	private String name;

	/**
	 * A list of the triggers of this job.
	 */
	private List<TriggerListing> trigger_listing = new LinkedList<TriggerListing>();

	/**
	 * Constructor.
	 * 
	 * @param group
	 *            the group of this job
	 * @param name
	 *            the name of this job
	 */
	public JobListingImpl(String group, String name) {
		this.group = group;
		this.name = name;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see quamerio.scheduling.server.JobListing#getGroup()
	 */
	@Override
	public String getGroup() {
		return this.group;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see quamerio.scheduling.server.JobListing#getName()
	 */
	@Override
	public String getName() {
		return this.name;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see quamerio.scheduling.server.JobListing#getTriggerListing()
	 */
	@Override
	public List<TriggerListing> getTriggerListing() {
		return this.trigger_listing;
	}
}
