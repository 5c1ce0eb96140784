package quamerio.scheduling.server.messaging;

import java.io.Serializable;

import org.quartz.JobDetail;

import quamerio.simpleclientserver.messaging.BasicMessage;

/**
 * If the specified job is scheduled to be executed then instruct the server to
 * execute it.
 */
public class TriggerJobMessage extends BasicMessage implements
		SchedulingMessage, Serializable {

	private static final long serialVersionUID = -6991404031973372203L;

	private JobDetail job_detail;

	/**
	 * Constructor.
	 */
	public TriggerJobMessage() {
		this(null);
	}

	/**
	 * Constructor.
	 * 
	 * @param jobDetail
	 *            the job detail describing the job
	 */
	public TriggerJobMessage(JobDetail jobDetail) {
		super("");
		this.setJobDetail(jobDetail);
	}

	public JobDetail getJobDetail() {
		return this.job_detail;
	}

	public void setJobDetail(JobDetail jobDetail) {
		this.job_detail = jobDetail;
		this.setMessageText("Trigger job: "
				+ (jobDetail == null ? "no job specified" : jobDetail.getName()));
	}
}
