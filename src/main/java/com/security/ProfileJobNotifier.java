package com.security;

import com.ads.scheduler.jobs.DataProfileJob;

import jakarta.servlet.ServletContextEvent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * WebSocket action DATA_PROFILE_JOB_NOTIFIER: clients register with the id of a data profile job
 * and hear when it ends (DataProfileJob.broadcastMessage). A DATA_PROFILE_JOB_NOTIFIER message
 * ({"ACTION_NAME": "DATA_PROFILE_JOB_NOTIFIER", "ID": job id}) tells the job's listeners the same,
 * on a thread of its own.
 */
public class ProfileJobNotifier implements ActionProcessor {

	/**
	 * A single thread: broadcasts run one at a time, in submission order, off the socket thread.
	 */
	private static ExecutorService executor = Executors.newSingleThreadExecutor();

	public ProfileJobNotifier(ServletContextEvent sce) {
	}

	@Override
	public void process(String actionName, JSONObject request, SocketClient client) {
		// A missing ID gives "" rather than null, and that is what is broadcast.
		String jobId = request.optString("ID");
		executor.submit(() -> new DataProfileJob().broadcastMessage(jobId));
	}

	@Override
	public void onRegistration(SocketClient client) {
	}

	@Override
	public void onDeregistration(SocketClient client) {
	}

	public static void shutdown() {
		// Pending broadcasts are dropped; a later process call is rejected by the executor.
		executor.shutdownNow();
	}
}
