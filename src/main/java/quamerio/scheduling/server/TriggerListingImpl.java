package quamerio.scheduling.server;

/**
 * Default implementation of {@link TriggerListing}.
 */
public class TriggerListingImpl implements TriggerListing {

	private static final long serialVersionUID = -2749889921869510957L;

	private String fire_time;

	private String group;

	private String name;

	/**
	 * Constructor.
	 * 
	 * @param fireTime
	 *            the fire time of this trigger
	 * @param group
	 *            the group of this trigger
	 * @param name
	 *            the name of this trigger
	 */
	public TriggerListingImpl(String fireTime, String group, String name) {
		this.fire_time = fireTime;
		this.group = group;
		this.name = name;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see quamerio.scheduling.server.TriggerListing#getFireTime()
	 */
	@Override
	public String getFireTime() {
		return this.fire_time;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see quamerio.scheduling.server.TriggerListing#getGroup()
	 */
	@Override
	public String getGroup() {
		return this.group;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see quamerio.scheduling.server.TriggerListing#getName()
	 */
	@Override
	public String getName() {
		return this.name;
	}
}
