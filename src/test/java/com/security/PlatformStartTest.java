/*
 * Starts the whole application once for the class and stops it after all tests, so every test
 * talks to the same running server through the StartTest helpers. One test fetches the service
 * list and the WSDLs, then posts an envelope whose credentials fail. Another runs the export job
 * against this same server with a token the server refuses, and reads the outcome from the job's
 * parameter map. The third checks the health endpoint and then, after signing in, the OpenAPI
 * document.
 */
package com.security;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ads.scheduler.jobs.AppDataExporterJob;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import com.raldaro.idr.dao.InstanceConfigurationRepository;
import com.raldaro.idr.vo.InstanceConfiguration;

import java.lang.reflect.Proxy;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.quartz.JobDataMap;
import org.quartz.JobDetail;
import org.quartz.JobExecutionContext;

/**
 * The started application's platform: the 16 SOAP services published under the CXF servlet and
 * answering a SOAP envelope, the health check of /api/miscellaneous and the OpenAPI documents (at springdoc's api-docs path
 * of Application.properties, for a signed-in user), and its app data migration API as the target of an export job.
 */
class PlatformStartTest {

	@TempDir
	static Path tmp;

	@BeforeAll
	static void start() throws Exception {
		// The identity function leaves the start-up settings unchanged.
		StartTest.startApp(tmp, settings -> settings);
	}

	@AfterAll
	static void stop() throws Exception {
		StartTest.stop();
	}

	@Test
	void soapServicesArePublishedAndAnswerAnEnvelope() throws Exception {
		HttpClient client = StartTest.client();
		String list = StartTest.get(client, "/services").body();
		// Six of the services are checked by name: each must appear in the listing and serve a
		// WSDL.
		for (String service : new String[] { "AMMService", "SchedulerService", "CATfXService", "SystemManagerService", "TagService", "LineageService" }) {
			assertTrue(list.contains("/" + service), service + " is not listed");
			assertTrue(StartTest.get(client, "/" + service + "?wsdl").body().contains("wsdl:definitions"), service);
		}
		// The header carries a wrong password, so the expected answer is HTTP 200 with a
		// getJobsResponse whose JSON reports requestSuccess false, not an HTTP error.
		String envelope = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:ws=\"http://webservice.services.ads.com/\">"
				+ "<soapenv:Header><ws:Username>Administrator</ws:Username><ws:Password>wrong</ws:Password></soapenv:Header>"
				+ "<soapenv:Body><ws:getJobs><outputFormat>JSON</outputFormat><objectType>SM_ENVIRONMENT</objectType><objectId>1</objectId></ws:getJobs></soapenv:Body></soapenv:Envelope>";
		HttpResponse<String> answer = client.send(HttpRequest.newBuilder(URI.create(StartTest.base + "/SchedulerService"))
				.header("Content-Type", "text/xml; charset=utf-8").POST(HttpRequest.BodyPublishers.ofString(envelope)).build(), HttpResponse.BodyHandlers.ofString());
		assertEquals(200, answer.statusCode(), answer.body());
		assertTrue(answer.body().contains("getJobsResponse") && answer.body().contains("\"requestSuccess\":false"), answer.body());
	}

	@Test
	void exportJobReadsTheRefusalOfTheTargetInstance() {
		ApplicationUtil.APP_PATH = "src/test/resources/webapp/";
		SqlQueryLoader.loadQueries("src/main/webapp");
		InstanceConfiguration target = new InstanceConfiguration();
		target.setInstanceName("Started " + System.nanoTime());
		target.setInstanceUrl(StartTest.base);
		// The token is the Base64 of a text that the target does not accept, so the target refuses
		// the export.
		target.setAuthToken(Base64.getEncoder().encodeToString("USER_DETAILS no-such-token".getBytes(StandardCharsets.UTF_8)));
		RequestStatus saved = new InstanceConfigurationRepository().saveInstanceConfiguration(target);
		assertTrue(saved.isRequestSuccess(), saved.getStatusMessage());
		// A mutable HashMap is used because the job writes its outcome, isJobSuccess and
		// JOB_EXE_MSG, back into this same map. The target instance is the one just saved.
		Map<String, String> parameters = new HashMap<>(Map.of("objectId", "0", "jobName", "Export", "targetInstanceId", saved.getId(), "userId", "Administrator"));
		// JDK dynamic proxies implement the Quartz interfaces: the JobDetail answers only
		// getJobDataMap and the context only getJobDetail, and every other call returns null. The
		// data map holds the test's map under jobConfigParmsMap, so the job reads from and writes
		// to it.
		JobDetail detail = (JobDetail) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { JobDetail.class },
				(proxy, method, args) -> "getJobDataMap".equals(method.getName()) ? new JobDataMap(Map.of("jobConfigParmsMap", parameters)) : null);
		new AppDataExporterJob().execute((JobExecutionContext) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { JobExecutionContext.class }, (proxy, method, args) -> "getJobDetail".equals(method.getName()) ? detail : null));
		// The target's refusal reaches the job as a failed login, which is recorded as the job's
		// message.
		assertEquals("false", parameters.get("isJobSuccess"));
		assertEquals("Login Failed Unauthorized User Access", parameters.get("JOB_EXE_MSG"));
	}

	@Test
	void healthCheckAndApiDocumentsAnswer() throws Exception {
		HttpClient client = StartTest.client();
		HttpResponse<String> alive = StartTest.get(client, "/api/miscellaneous/alive");
		assertEquals(200, alive.statusCode(), alive.body());
		assertTrue(alive.body().contains("Connection available"), alive.body());
		// The health check above is read before signing in; the API document is requested only
		// after signing in.
		StartTest.signIn(client, "Administrator", "admin123");
		StartTest.get(client, "/login.erwin");
		assertTrue(StartTest.get(client, "/erwin-api-docs").body().contains("\"openapi\""));
		// Ends the session that was opened above.
		StartTest.get(client, "/logout.erwin");
	}
}
