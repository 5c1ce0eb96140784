/*
 * Runs a real scheduling server on a free loopback port for each test and talks to it through a
 * client. The tests assert on the reply message types and on the schedule listings. Test jobs
 * record their runs in a static queue that is cleared before each test. Every wait is bounded at
 * ten seconds, so a broken scheduler fails the test instead of hanging it.
 */
package quamerio.scheduling.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Date;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.quartz.CronTrigger;
import org.quartz.Job;
import org.quartz.JobDetail;
import org.quartz.JobExecutionContext;
import org.quartz.SimpleTrigger;

import quamerio.scheduling.server.messaging.CronScheduleJobMessage;
import quamerio.scheduling.server.messaging.CronUpdateTriggerMessage;
import quamerio.scheduling.server.messaging.RemoveAllJobsMessage;
import quamerio.scheduling.server.messaging.RemoveJobMessage;
import quamerio.scheduling.server.messaging.RemoveTriggerMessage;
import quamerio.scheduling.server.messaging.RequestScheduleListingMessage;
import quamerio.scheduling.server.messaging.ScheduleJobMessage;
import quamerio.scheduling.server.messaging.ScheduleListingResponseMessage;
import quamerio.scheduling.server.messaging.TriggerJobMessage;
import quamerio.simpleclientserver.client.SimpleClient;
import quamerio.simpleclientserver.messaging.FailureMessage;
import quamerio.simpleclientserver.messaging.Message;
import quamerio.simpleclientserver.messaging.RequestStatusMessage;
import quamerio.simpleclientserver.messaging.StatusResponseMessage;
import quamerio.simpleclientserver.messaging.StopServerMessage;
import quamerio.simpleclientserver.messaging.SuccessMessage;
import quamerio.simpleclientserver.server.LoopbackServers;

public class SchedulingServerTest {

	/**
	 * Records the name of each job it runs.
	 */
	public static class RecordingJob implements Job {
		/**
		 * The queue is static because Quartz makes a new job instance for each run. A blocking
		 * queue lets the test wait for a run to happen.
		 */
		static final BlockingQueue<String> RUNS = new LinkedBlockingQueue<String>();

		public void execute(JobExecutionContext context) {
			// Only the job name is recorded, so jobs with the same name in different groups look
			// alike here.
			RUNS.add(context.getJobDetail().getName());
		}
	}

	/**
	 * Holds its run until released.
	 */
	public static class BlockingJob implements Job {
		/**
		 * STARTED tells the test that the job is running, and RELEASE lets it finish. A latch
		 * counts down only once, so each latch serves a single use per test run.
		 */
		static final CountDownLatch STARTED = new CountDownLatch(1);
		static final CountDownLatch RELEASE = new CountDownLatch(1);

		public void execute(JobExecutionContext context) {
			STARTED.countDown();
			try {
				// The bounded wait frees the scheduler thread even if the test never releases it;
				// an interrupt also ends the run quietly.
				RELEASE.await(10, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
			}
		}
	}

	/**
	 * This cron fires only at midnight on 1 January 2099, so it never fires during a test but
	 * still has a next fire time to list.
	 */
	private static final String NEVER = "0 0 0 1 1 ? 2099";

	private SchedulingServer server;
	private SimpleClient client;

	@Before
	public void startServer() throws Exception {
		// The queue is static, so runs left over from a previous test are dropped here.
		RecordingJob.RUNS.clear();
		// start returns only once the server is listening.
		server = LoopbackServers.start(new SchedulingServer(LoopbackServers.freePort()));
		client = LoopbackServers.clientFor(server);
	}

	@After
	public void stopServer() {
		// Stopping in After frees the port even when a test fails.
		server.stop();
	}

	private static JobDetail job(String name) {
		return new JobDetail(name, "tests", RecordingJob.class);
	}

	private Message send(Message message) throws Exception {
		return client.sendSingleMessage(message);
	}

	private void assertSuccess(Message message) throws Exception {
		Message response = send(message);
		// The response is used as the assertion message, so a failure shows what the server
		// actually sent.
		assertTrue(String.valueOf(response), response instanceof SuccessMessage);
	}

	private List<JobListing> listing() throws Exception {
		return ((ScheduleListingResponseMessage) send(new RequestScheduleListingMessage())).getScheduleListing()
				.getJobListing();
	}

	private void assertRuns(String jobName) throws InterruptedException {
		// poll returns null when it times out, so a job that never runs fails the assertion rather
		// than blocking.
		assertEquals(jobName, RecordingJob.RUNS.poll(10, TimeUnit.SECONDS));
	}

	@Test
	public void scheduledJobsRun() throws Exception {
		// A SimpleTrigger starting now fires once right away.
		assertSuccess(new ScheduleJobMessage(job("simple"), new SimpleTrigger("now", "tests", new Date())));
		assertRuns("simple");
		assertSuccess(new CronScheduleJobMessage(job("cron"), "everySecond", "* * * * * ?"));
		assertRuns("cron");
	}

	@Test
	public void listsJobsWithTheirTriggers() throws Exception {
		assertSuccess(new CronScheduleJobMessage(job("listed"), "never", NEVER));
		List<JobListing> jobs = listing();
		assertEquals(1, jobs.size());
		assertEquals("tests", jobs.get(0).getGroup());
		assertEquals("listed", jobs.get(0).getName());
		TriggerListing trigger = jobs.get(0).getTriggerListing().get(0);
		// The cron message puts its trigger in the DEFAULT group, while the job keeps its own
		// group.
		assertEquals("DEFAULT", trigger.getGroup());
		assertEquals("never", trigger.getName());
		// The fire time is listed as text, here ending in the year of the NEVER expression.
		assertTrue(trigger.getFireTime(), trigger.getFireTime().endsWith("2099"));

		// a trigger in its last firing has no next fire time
		assertSuccess(new ScheduleJobMessage(new JobDetail("running", "tests", BlockingJob.class),
				new SimpleTrigger("once", "tests", new Date())));
		// The test waits until the one-shot job is inside its only firing, so that its trigger no
		// longer has a next fire time while the listing is read.
		assertTrue(BlockingJob.STARTED.await(10, TimeUnit.SECONDS));
		try {
			jobs = listing();
			assertEquals(2, jobs.size());
			// The listing order is not fixed, so the running job is picked out by name.
			JobListing running = jobs.get(jobs.get(0).getName().equals("running") ? 0 : 1);
			assertEquals(null, running.getTriggerListing().get(0).getFireTime());
		} finally {
			// Releasing in finally frees the scheduler thread even if an assertion above fails.
			BlockingJob.RELEASE.countDown();
		}
	}

	@Test
	public void triggersJobAtOnce() throws Exception {
		assertSuccess(new CronScheduleJobMessage(job("manual"), "never", NEVER));
		// The job runs at once even though its only trigger never fires.
		assertSuccess(new TriggerJobMessage(job("manual")));
		assertRuns("manual");
	}

	@Test
	public void reschedulesJob() throws Exception {
		assertSuccess(new CronScheduleJobMessage(job("moved"), "later", NEVER));
		// The update replaces the trigger named "later", so the listing still shows a single
		// trigger, now in 2098.
		assertSuccess(new CronUpdateTriggerMessage(job("moved"), "later", "0 0 0 1 1 ? 2098"));
		List<JobListing> jobs = listing();
		assertEquals(1, jobs.get(0).getTriggerListing().size());
		assertTrue(jobs.get(0).getTriggerListing().get(0).getFireTime().endsWith("2098"));

		// a durable job outlives its trigger's removal
		assertSuccess(new ScheduleJobMessage(new JobDetail("durable", "tests", RecordingJob.class, false, true, false),
				new CronTrigger("later", "tests", NEVER)));
		// This trigger was scheduled in group tests, so this update names that group; the earlier
		// update named none.
		assertSuccess(new CronUpdateTriggerMessage(new JobDetail("durable", "tests", RecordingJob.class, false, true, false),
				"later", "tests", "0 0 0 1 1 ? 2098"));
		jobs = listing();
		// Both jobs are kept, each with its one trigger moved to 2098.
		assertEquals(2, jobs.size());
		for (JobListing job : jobs) {
			assertTrue(job.getTriggerListing().get(0).getFireTime().endsWith("2098"));
		}
	}

	@Test
	public void unschedulesTrigger() throws Exception {
		CronTrigger trigger = new CronTrigger("never", "tests", NEVER);
		// The durable flag keeps the job listed after its only trigger is removed.
		assertSuccess(new ScheduleJobMessage(new JobDetail("kept", "tests", RecordingJob.class, false, true, false),
				trigger));
		assertSuccess(new RemoveTriggerMessage(trigger));
		List<JobListing> jobs = listing();
		assertEquals("kept", jobs.get(0).getName());
		// The job stays listed with an empty trigger list.
		assertTrue(jobs.get(0).getTriggerListing().isEmpty());
	}

	@Test
	public void removesJob() throws Exception {
		assertSuccess(new CronScheduleJobMessage(job("gone"), "never", NEVER));
		assertSuccess(new CronScheduleJobMessage(job("stays"), "never2", NEVER));
		// Removing one job leaves the other job listed.
		assertSuccess(new RemoveJobMessage(job("gone")));
		List<JobListing> jobs = listing();
		assertEquals(1, jobs.size());
		assertEquals("stays", jobs.get(0).getName());
	}

	@Test
	public void removesAllJobs() throws Exception {
		assertSuccess(new CronScheduleJobMessage(job("one"), "never", NEVER));
		// The second job is in a different group, which checks that removal covers every group.
		assertSuccess(new CronScheduleJobMessage(new JobDetail("two", "other", RecordingJob.class), "never2", NEVER));
		assertSuccess(new RemoveAllJobsMessage());
		assertTrue(listing().isEmpty());
	}

	@Test
	public void failuresComeBackAndPlainRequestsStillWork() throws Exception {
		assertSuccess(new CronScheduleJobMessage(job("taken"), "never", NEVER));
		// A second schedule under an existing job name comes back as a FailureMessage, and the
		// server keeps answering requests afterwards.
		assertTrue(send(new CronScheduleJobMessage(job("taken"), "again", NEVER)) instanceof FailureMessage);
		assertTrue(send(new RequestStatusMessage()) instanceof StatusResponseMessage);
	}

	@Test
	public void stopMessageStopsServerAndScheduler() throws Exception {
		// Once the reply arrives, the server has stopped listening and its Quartz scheduler is
		// shut down.
		assertSuccess(new StopServerMessage());
		assertFalse(server.isRunning());
		assertTrue(server.getScheduler().isShutdown());
	}
}
