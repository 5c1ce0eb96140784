/*
 * Carries a job and the trigger that should fire it, which the server stores together; cron
 * subclasses build the trigger from an expression. Only setJobDetail updates the message text.
 */
package quamerio.scheduling.server.messaging;

import java.io.Serializable;

import org.quartz.JobDetail;
import org.quartz.Trigger;

import quamerio.simpleclientserver.messaging.BasicMessage;

public class ScheduleJobMessage extends BasicMessage implements
		SchedulingMessage, Serializable {

	private static final long serialVersionUID = -1386205572532967937L;

	private JobDetail job_detail;

	private Trigger trigger;

	/**
	 * Constructor.
	 */
	public ScheduleJobMessage() {
		// Both parts start null, so a sender sets them before sending.
		this(null, null);
	}

	/**
	 * Constructor.
	 * 
	 * @param jobDetail
	 *            the job detail describing the job
	 * @param trigger
	 *            the trigger describing to scheduling of the job
	 */
	public ScheduleJobMessage(JobDetail jobDetail, Trigger trigger) {
		super("");
		this.setJobDetail(jobDetail);
		this.setTrigger(trigger);
	}

	public JobDetail getJobDetail() {
		return this.job_detail;
	}

	public void setJobDetail(JobDetail jobDetail) {
		this.job_detail = jobDetail;
		this.setMessageText("Schedule job: "
				+ (jobDetail == null ? "no job specified" : jobDetail.getName()));
	}

	public Trigger getTrigger() {
		return this.trigger;
	}

	public void setTrigger(Trigger trigger) {
		// Leaves the message text, which names only the job, unchanged.
		this.trigger = trigger;
	}
}
