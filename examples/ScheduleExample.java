/*
 * Drives a running scheduling server through one client, sending each request as a single message
 * and printing the reply text. It asks for status, then schedules a job that runs the touch
 * command on the file named by the second argument, using a cron trigger that fires every second.
 * After a short wait it prints each job's triggers with their next fire time, and finally sends a
 * stop message.
 */
import org.quartz.JobDetail;
import org.quartz.jobs.NativeJob;

import quamerio.scheduling.server.JobListing;
import quamerio.scheduling.server.TriggerListing;
import quamerio.scheduling.server.messaging.CronScheduleJobMessage;
import quamerio.scheduling.server.messaging.RequestScheduleListingMessage;
import quamerio.scheduling.server.messaging.ScheduleListingResponseMessage;
import quamerio.simpleclientserver.client.SimpleClient;
import quamerio.simpleclientserver.messaging.RequestStatusMessage;
import quamerio.simpleclientserver.messaging.StopServerMessage;

/**
 * Client of a running SchedulingServer: prints its status, schedules a job that touches the file
 * named by the second argument every second, prints the listing and stops the server.
 * Arguments: port, file to touch.
 */
public class ScheduleExample {
	public static void main(String[] args) throws Exception {
		// The first argument must parse as an int, or parseInt throws NumberFormatException before
		// any connection is made.
		SimpleClient client = new SimpleClient("localhost", Integer.parseInt(args[0]), 0);
		System.out.println(client.sendSingleMessage(new RequestStatusMessage()).getMessageText());

		JobDetail job = new JobDetail("touch", "examples", NativeJob.class);
		// NativeJob reads the command and its parameters from the job data map when it runs, so
		// the parameters here are only the path to touch.
		job.getJobDataMap().put(NativeJob.PROP_COMMAND, "touch");
		job.getJobDataMap().put(NativeJob.PROP_PARAMETERS, args[1]);
		// The Quartz cron fields run from seconds to day-of-week; every field is a wildcard and
		// day-of-week is left unspecified with "?", so the trigger fires every second.
		System.out.println(client.sendSingleMessage(
				new CronScheduleJobMessage(job, "everySecond", "* * * * * ?")).getMessageText());
		// The pause gives the every-second trigger time to fire before the listing is requested.
		Thread.sleep(2000);

		// The cast expects a listing response; any other reply type throws ClassCastException
		// here.
		ScheduleListingResponseMessage listing = (ScheduleListingResponseMessage) client
				.sendSingleMessage(new RequestScheduleListingMessage());
		for (JobListing jobListing : listing.getScheduleListing().getJobListing()) {
			for (TriggerListing trigger : jobListing.getTriggerListing()) {
				System.out.println(jobListing.getGroup() + "." + jobListing.getName() + ": "
						+ trigger.getGroup() + "." + trigger.getName() + " next at " + trigger.getFireTime());
			}
		}
		System.out.println(client.sendSingleMessage(new StopServerMessage()).getMessageText());
	}
}
