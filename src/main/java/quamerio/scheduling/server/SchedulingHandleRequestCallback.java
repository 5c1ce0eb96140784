/*
 * Answers client requests for a scheduling server by turning each scheduling message into a call
 * on the server's Quartz scheduler and returning a reply message. handleMessage picks a handler by
 * the request's type. Each handler casts the server to SchedulingServer, reads names and groups
 * from the message and acts on the scheduler that server holds. A handler's SchedulerException
 * becomes a FailureMessage, and messages that are not SchedulingMessage go to the inherited
 * handling. The scheduler must have been built by SchedulingServer.start before requests arrive,
 * since handlers use getScheduler's result directly.
 */
package quamerio.scheduling.server;

import java.util.Objects;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.Trigger;

import quamerio.scheduling.server.messaging.RemoveAllJobsMessage;
import quamerio.scheduling.server.messaging.RemoveJobMessage;
import quamerio.scheduling.server.messaging.RemoveTriggerMessage;
import quamerio.scheduling.server.messaging.RequestScheduleListingMessage;
import quamerio.scheduling.server.messaging.ScheduleJobMessage;
import quamerio.scheduling.server.messaging.ScheduleListingResponseMessage;
import quamerio.scheduling.server.messaging.SchedulingMessage;
import quamerio.scheduling.server.messaging.TriggerJobMessage;
import quamerio.scheduling.server.messaging.UpdateTriggerMessage;
import quamerio.simpleclientserver.messaging.FailureMessage;
import quamerio.simpleclientserver.messaging.Message;
import quamerio.simpleclientserver.messaging.SuccessMessage;
import quamerio.simpleclientserver.messaging.UnknownMessageFailureMessage;
import quamerio.simpleclientserver.server.Server;
import quamerio.simpleclientserver.server.SimpleHandleRequestCallback;

public class SchedulingHandleRequestCallback extends SimpleHandleRequestCallback {

	private Log log = LogFactory.getLog(SchedulingHandleRequestCallback.class);

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * quamerio.simpleclientserver.server.SimpleHandleRequestCallback#handleMessage
	 * (quamerio.simpleclientserver.messaging.Message,
	 * quamerio.simpleclientserver.server.Server)
	 */
	@Override
	public Message handleMessage(Message request, Server remoteServer) {

		// Stays the reply for any request that no branch below recognises, so a SchedulingMessage
		// of another type, such as a ScheduleListingResponseMessage sent back in, gets an
		// UnknownMessageFailureMessage for that request.
		Message response = new UnknownMessageFailureMessage(request);

		if (request instanceof SchedulingMessage) {

			if (response instanceof UnknownMessageFailureMessage) {

				// The tests are instanceof, so subclasses take their parent's branch: a
				// CronScheduleJobMessage goes to scheduleJob and a CronUpdateTriggerMessage to
				// updateJobTrigger. Only SchedulerException is turned into a FailureMessage; any
				// other exception leaves this method.
				if (request instanceof RemoveAllJobsMessage) {
					try {
						response = this.removeAllJobs(remoteServer);
					} catch (SchedulerException se) {
						response = new FailureMessage(se);
					}
				} else if (request instanceof RequestScheduleListingMessage) {
					try {
						response = this.requestJobsAndTriggers(remoteServer);
					} catch (SchedulerException se) {
						response = new FailureMessage(se);
					}
				} else if (request instanceof ScheduleJobMessage) {
					try {
						response = this.scheduleJob(request, remoteServer);
					} catch (SchedulerException se) {
						response = new FailureMessage(se);
					}
				} else if (request instanceof RemoveTriggerMessage) {
					try {
						response = this.removeTrigger(request, remoteServer);
					} catch (SchedulerException se) {
						response = new FailureMessage(se);
					}
				} else if (request instanceof RemoveJobMessage) {
					try {
						response = this.removeJob(request, remoteServer);
					} catch (SchedulerException se) {
						response = new FailureMessage(se);
					}
				} else if (request instanceof UpdateTriggerMessage) {
					try {
						response = this.updateJobTrigger(request, remoteServer);
					} catch (SchedulerException se) {
						response = new FailureMessage(se);
					}
				} else if (request instanceof TriggerJobMessage) {
					try {
						response = this.triggerJob(request, remoteServer);
					} catch (SchedulerException se) {
						response = new FailureMessage(se);
					}
				}
			}
		} else {
			response = super.handleMessage(request, remoteServer);
		}

		return response;
	}

	/**
	 * Handles remove all jobs messages.
	 */
	protected Message removeAllJobs(Server remoteServer)
			throws SchedulerException {

		this.log.debug("Remove all jobs message recieved.");

		((SchedulingServer) remoteServer).removeAllJobs();

		// Reached only if every delete succeeded; a SchedulerException part way through leaves the
		// jobs already deleted gone.
		return new SuccessMessage("Succesfully cleared scheduled");
	}

	/**
	 * Handles remove job messages.
	 */
	protected Message removeJob(Message request, Server remoteServer)
			throws SchedulerException {

		this.log.debug("Remove job message recieved.");

		// Only the name and group of the JobDetail are read, so a detail built with just those is
		// enough; Quartz's deleteJob also removes the job's triggers.
		RemoveJobMessage message = (RemoveJobMessage) request;

		((SchedulingServer) remoteServer).getScheduler().deleteJob(
				message.getJobDetail().getName(),
				message.getJobDetail().getGroup());

		return new SuccessMessage("Succesfully deleted job");
	}

	/**
	 * Handles remove trigger messages.
	 */
	protected Message removeTrigger(Message request, Server remoteServer)
			throws SchedulerException {

		this.log.debug("Remove trigger message recieved.");

		// As in removeJob, only the trigger's name and group are read, and the reply is sent once
		// unscheduleJob returns without an exception.
		RemoveTriggerMessage message = (RemoveTriggerMessage) request;

		((SchedulingServer) remoteServer).getScheduler().unscheduleJob(
				message.getTrigger().getName(), message.getTrigger().getGroup());

		return new SuccessMessage("Succesfully unscheduled trigger");
	}

	/**
	 * Handles request jobs and triggers messages.
	 */
	protected Message requestJobsAndTriggers(Server remoteServer)
			throws SchedulerException {

		// Builds the reply as a tree: one JobListing per job in every group, each holding one
		// TriggerListing per trigger of that job. Lists are filled through the getters, and
		// ScheduleListingImpl's getter returns its live list.
		ScheduleListingResponseMessage response = new ScheduleListingResponseMessage();

		Scheduler scheduler = ((SchedulingServer) remoteServer).getScheduler();

		for (String jobGroupName : scheduler.getJobGroupNames()) {
			for (String jobName : scheduler.getJobNames(jobGroupName)) {

				JobListing jobListing = new JobListingImpl(jobGroupName, jobName);

				for (Trigger trigger : scheduler.getTriggersOfJob(
						jobName, jobGroupName)) {

					// A trigger in its last firing has no next fire time.
					TriggerListing triggerListing = new TriggerListingImpl(
							Objects.toString(trigger.getNextFireTime(), null),
							trigger.getGroup(), trigger.getName());

					jobListing.getTriggerListing().add(triggerListing);
				}

				response.getScheduleListing().getJobListing().add(jobListing);
			}
		}

		return response;
	}

	/**
	 * Handles schedule job messages.
	 */
	protected Message scheduleJob(Message request, Server remoteServer)
			throws SchedulerException {

		this.log.debug("Schedule job message recieved.");

		// Quartz stores job and trigger together; if a job with the same name and group is already
		// stored it throws ObjectAlreadyExistsException, a SchedulerException, so the client gets
		// a FailureMessage.
		ScheduleJobMessage message = (ScheduleJobMessage) request;

		((SchedulingServer) remoteServer).getScheduler().scheduleJob(
				message.getJobDetail(), message.getTrigger());

		return new SuccessMessage("Succesfully scheduled");
	}

	/**
	 * Handles trigger job messages.
	 */
	protected Message triggerJob(Message request, Server remoteServer)
			throws SchedulerException {

		this.log.debug("Trigger job message recieved.");

		// Quartz fires the stored job once, now, leaving its own triggers in place; the job is
		// looked up by the detail's name and group only.
		TriggerJobMessage message = (TriggerJobMessage) request;

		((SchedulingServer) remoteServer).getScheduler().triggerJob(
				message.getJobDetail().getName(),
				message.getJobDetail().getGroup());

		return new SuccessMessage("Succesfully triggered");
	}

	/**
	 * Handles update job trigger messages.
	 */
	protected Message updateJobTrigger(Message request, Server remoteServer)
			throws SchedulerException {

		this.log.debug("Update trigger message recieved.");

		UpdateTriggerMessage message = (UpdateTriggerMessage) request;

		Scheduler scheduler = ((SchedulingServer) remoteServer).getScheduler();

		// The old trigger is removed under the name and group of the new trigger, so a replacement
		// must keep the old trigger's name and group.
		scheduler.unscheduleJob(message.getTrigger().getName(),
				message.getTrigger().getGroup());

		// A durable job, or one with other triggers, outlives the removal of
		// its trigger: then only the trigger is scheduled again.
		if (scheduler.getJobDetail(message.getJobDetail().getName(),
				message.getJobDetail().getGroup()) != null) {
			// scheduleJob(Trigger) finds its job through the trigger's job name and group, so
			// these are copied from the message first.
			message.getTrigger().setJobName(message.getJobDetail().getName());
			message.getTrigger().setJobGroup(message.getJobDetail().getGroup());
			scheduler.scheduleJob(message.getTrigger());
		} else {
			// Reached when Quartz deleted the job along with its last trigger, or it never
			// existed: job and trigger are stored again together.
			scheduler.scheduleJob(message.getJobDetail(), message.getTrigger());
		}

		return new SuccessMessage("Succesfully rescheduled");
	}
}
