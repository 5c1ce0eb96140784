/*
 * Asks the server to delete one job, identified by the name and group of the JobDetail it carries;
 * setJobDetail keeps the message text naming that job.
 */
package quamerio.scheduling.server.messaging;

import java.io.Serializable;

import org.quartz.JobDetail;

import quamerio.simpleclientserver.messaging.BasicMessage;

public class RemoveJobMessage extends BasicMessage implements SchedulingMessage,
		Serializable {

	private static final long serialVersionUID = -1386205572532967937L;

	private JobDetail job_detail;

	/**
	 * Constructor.
	 */
	public RemoveJobMessage() {
		this(null);
	}

	/**
	 * Constructor.
	 * 
	 * @param jobDetail
	 *            the job detail describing the job
	 */
	public RemoveJobMessage(JobDetail jobDetail) {
		// The empty text is replaced at once by setJobDetail.
		super("");
		this.setJobDetail(jobDetail);
	}

	public JobDetail getJobDetail() {
		return this.job_detail;
	}

	public void setJobDetail(JobDetail jobDetail) {
		this.job_detail = jobDetail;
		this.setMessageText("Remove job: "
				+ (jobDetail == null ? "no job specified" : jobDetail.getName()));
	}
}
