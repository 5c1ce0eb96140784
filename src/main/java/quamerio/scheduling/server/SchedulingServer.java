/*
 * Runs the client-server listener together with a Quartz scheduler that request handlers reach
 * through getScheduler. Properties must be set before start, since start builds and starts the
 * scheduler from them and only then starts listening; if that fails the server is stopped instead.
 * stop shuts the scheduler down before the inherited stop. Constructors given no callback use
 * SchedulingHandleRequestCallback.
 */
package quamerio.scheduling.server;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.SchedulerFactory;
import org.quartz.impl.StdSchedulerFactory;

import quamerio.simpleclientserver.server.HandleRequestCallback;
import quamerio.simpleclientserver.server.Server;
import quamerio.simpleclientserver.server.SimpleServer;

public class SchedulingServer extends SimpleServer {

	private Log log = LogFactory.getLog(SchedulingServer.class);

	private Properties properties;

	/**
	 * Null until start has built it; stop checks for that.
	 */
	private Scheduler scheduler;

	public SchedulingServer() {
		super(new SchedulingHandleRequestCallback());
	}

	public SchedulingServer(HandleRequestCallback callback) {
		super(callback);
	}

	public SchedulingServer(int port) {
		super(port, new SchedulingHandleRequestCallback());
	}

	public SchedulingServer(int port, HandleRequestCallback callback) {
		super(port, callback);
	}

	public SchedulingServer(int port, int threadCount) {
		super(port, threadCount, new SchedulingHandleRequestCallback());
	}

	public SchedulingServer(int port, int threadCount,
			HandleRequestCallback callback) {
		super(port, threadCount, callback);
	}

	/**
	 * Starts a server. Arguments: an optional port (default {@link Server#DEFUALT_PORT}) and an
	 * optional Quartz properties file. A StopServerMessage from a client stops it.
	 */
	public static void main(String[] args) throws IOException {
		// Example: arguments 9000 conf.properties give a server on port 9000 whose scheduler reads
		// that file; a non-numeric port throws NumberFormatException.
		SchedulingServer server = new SchedulingServer(
				args.length > 0 ? Integer.parseInt(args[0]) : Server.DEFUALT_PORT);
		if (args.length > 1) {
			server.setProperties(args[1]);
		}
		server.start();
	}

	/**
	 * Removes all scheduled job from this server.
	 * 
	 * @throws SchedulerException
	 */
	public void removeAllJobs() throws SchedulerException {
		// Each group's job names are fetched before its jobs are deleted; deleting a job also
		// removes its triggers.
		for (String jobGroupName : this.getScheduler().getJobGroupNames()) {
			for (String jobName : this.getScheduler().getJobNames(jobGroupName)) {
				this.getScheduler().deleteJob(jobName, jobGroupName);
			}
		}
	}

	public Properties getProperties() {
		return this.properties;
	}

	public Scheduler getScheduler() {
		return this.scheduler;
	}

	protected void initializeScheduler() throws SchedulerException {

		SchedulerFactory factory;

		try {
			// Without properties, StdSchedulerFactory falls back to Quartz's own default
			// configuration lookup.
			if (this.getProperties() != null) {
				factory = new StdSchedulerFactory(this.getProperties());
			} else {
				factory = new StdSchedulerFactory();
			}

			this.setScheduler(factory.getScheduler());
		} catch (SchedulerException se) {
			this.log.fatal("Could not get scheduling factory: " + se);
			// Rethrown so start aborts before the listener starts.
			throw se;
		}

		this.getScheduler().start();
	}

	public void setProperties(InputStream stream) throws IOException {
		// A fresh Properties replaces any earlier one, so keys are never merged across calls.
		this.setProperties(new Properties());
		this.properties.load(stream);
	}

	public void setProperties(Properties properties) {
		this.properties = properties;
	}

	public void setProperties(String propertiesFilePath) throws IOException {
		// try-with-resources closes the file even when loading fails.
		try (FileInputStream stream = new FileInputStream(propertiesFilePath)) {
			this.setProperties(stream);
		}
	}

	protected void setScheduler(Scheduler scheduler) {
		this.scheduler = scheduler;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see quamerio.simpleclientserver.server.SimpleServer#start()
	 */
	@Override
	public void start() {
		try {
			this.initializeScheduler();
			super.start();
		} catch (SchedulerException se) {
			this.log.fatal("Could not start server: " + se);
			// Also runs when the scheduler was built but could not be started, so that scheduler
			// is shut down too.
			this.stop();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see quamerio.simpleclientserver.server.SimpleServer#stop()
	 */
	@Override
	public void stop() {
		try {
			if (this.getScheduler() != null) {
				this.getScheduler().shutdown();
			}
		} catch (SchedulerException se) {
			// A failed shutdown is only logged, so the listener is still stopped.
			this.log.fatal(se);
		}
		super.stop();
	}
}
