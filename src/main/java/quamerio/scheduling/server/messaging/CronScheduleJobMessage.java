package quamerio.scheduling.server.messaging;

import java.io.Serializable;
import java.text.ParseException;
import java.util.Date;

import org.quartz.CronTrigger;
import org.quartz.JobDetail;

public class CronScheduleJobMessage extends ScheduleJobMessage implements
		SchedulingMessage, Serializable {

	private static final long serialVersionUID = -2145372134460107507L;

	public CronScheduleJobMessage() {
		super();
	}

	public CronScheduleJobMessage(JobDetail jobDetail, String triggerName,
			String cronExpression) throws ParseException {
		this.setJobDetail(jobDetail);
		this.setTrigger(triggerName, cronExpression);
	}

	public CronScheduleJobMessage(JobDetail jobDetail, String triggerName,
			String cronExpression, boolean triggerAtStartTime)
			throws ParseException {
		this.setJobDetail(jobDetail);
		this.setTrigger(triggerName, cronExpression, triggerAtStartTime);
	}

	public CronScheduleJobMessage(JobDetail jobDetail, String triggerName,
			String triggerGroup, String cronExpression) throws ParseException {
		this.setJobDetail(jobDetail);
		this.setTrigger(triggerName, triggerGroup, cronExpression);
	}

	public CronScheduleJobMessage(JobDetail jobDetail, String triggerName,
			String triggerGroup, String cronExpression,
			boolean triggerAtStartTime) throws ParseException {
		this.setJobDetail(jobDetail);
		this.setTrigger(triggerName, triggerGroup, cronExpression,
				triggerAtStartTime);
	}

	/**
	 * Creates a trigger with the supplied name and using the cron expression,
	 * and a group name of DEFAULT, and adds it to this
	 * {@link ScheduleJobMessage#trigger}. The trigger's start time is set to
	 * the current time.
	 * 
	 * @param triggerName
	 *            the trigger name
	 * @param cronExpression
	 *            the trigger's cron expression
	 */
	public void setTrigger(String triggerName, String cronExpression)
			throws ParseException {
		this.setTrigger(triggerName, "DEFAULT", cronExpression, true);
	}

	/**
	 * Creates a trigger with the supplied name and using the cron expression,
	 * and a group name of DEFAULT, and adds it to this
	 * {@link ScheduleJobMessage#trigger}.
	 * 
	 * @param triggerName
	 *            the trigger name
	 * @param cronExpression
	 *            the trigger's cron expression
	 * @param triggerAtStartTime
	 *            whether the trigger's start time is set to the current time
	 */
	public void setTrigger(String triggerName, String cronExpression,
			boolean triggerAtStartTime) throws ParseException {
		this.setTrigger(triggerName, "DEFAULT", cronExpression,
				triggerAtStartTime);
	}

	/**
	 * Creates a trigger with the supplied name and group and using the cron
	 * expression, and adds it to this {@link ScheduleJobMessage#trigger}.
	 * 
	 * @param triggerName
	 *            the trigger name
	 * @param triggerGroup
	 *            the trigger group
	 * @param cronExpression
	 *            the trigger's cron expression
	 */
	public void setTrigger(String triggerName, String triggerGroup,
			String cronExpression) throws ParseException {
		this.setTrigger(triggerName, triggerGroup, cronExpression, true);
	}

	/**
	 * Creates a trigger with the supplied name and group and using the cron
	 * expression, and adds it to this {@link ScheduleJobMessage#trigger}.
	 * 
	 * @param triggerName
	 *            the trigger name
	 * @param triggerGroup
	 *            the trigger group
	 * @param cronExpression
	 *            the trigger's cron expression
	 * @param triggerAtStartTime
	 *            whether the trigger's start time is set to the current time
	 */
	public void setTrigger(String triggerName, String triggerGroup,
			String cronExpression, boolean triggerAtStartTime)
			throws ParseException {

		this.setTrigger(new CronTrigger(triggerName, triggerGroup,
				cronExpression));

		if (triggerAtStartTime) {
			this.getTrigger().setStartTime(new Date());
		}
	}

}
