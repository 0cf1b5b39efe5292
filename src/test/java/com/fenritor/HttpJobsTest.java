/*
 * Runs the HTTP task classes against StubServer endpoints and Loopback files: a POST login whose
 * token feeds a GET password change, four failures that must each report ok as false, a long
 * multi-byte reply, and BaseManager's one-task-per-id rule. Results arrive through callbacks, so
 * each test gathers them in arrays or lists and polls with Loopback.await before asserting. Both
 * tests that start a StubServer stop it at the end, including the one stopped at once to stand for
 * a server that is gone.
 */
package com.fenritor;

import com.fenritor.android.task.BaseAsyncTask;
import com.fenritor.android.task.BaseManager;
import com.fenritor.android.task.SimpleAsyncTask;
import com.fenritor.android.task.SimpleAsyncTaskCallback;
import com.fenritor.android.task.http.HttpAsyncTask;
import com.fenritor.android.task.http.HttpAsyncTaskCallback;
import com.fenritor.android.task.http.HttpGetAsyncTask;
import com.fenritor.android.task.http.SimpleHttpAsyncTaskCallback;
import com.fenritor.android.task.http.SimpleHttpGetAsyncTask;
import com.fenritor.network.util.HttpParamsList;
import com.fenritor.network.util.HttpUtils;
import com.fenritor.sdcard.file.FileUtils;
import com.fenritor.util.StreamUtil;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import it.mahd.taxidriver.stub.StubServer;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
@Config(application = LibTestApp.class)
public class HttpJobsTest {

	/** A caller's POST task logs in to the stand-in dispatch server; a GET with the token header and joined params then changes the password. */
	@Test
	public void postTaskLogsInAndATokenedGetChangesThePassword() throws Exception {
		StubServer stub = StubServer.start();
		stub.addAccount("1", "laixe01", "123456", "101", "A");
		// Slot 0 gets the ok flag and slot 1 the parsed body; slot 0 stays null until the callback
		// runs, which is what the await waits on.
		final Object[] res = new Object[2];
		new HttpAsyncTask<JSONObject>().execute(stub.getBaseUrl() + "/device/login", new HttpAsyncTaskCallback<JSONObject>() {
			public String getRequestMethod() { return "POST"; }
			// The json helper makes the parameter list post this JSON text as the body.
			public HttpParamsList getHttpParams() { return json("{\"companyid\":\"1\",\"username\":\"laixe01\",\"pass\":\"123456\"}"); }
			public HttpParamsList getHttpHeaders() { return HttpParamsList.putQuick("Content-Type", "application/json"); }
			public JSONObject onParseResponse(String r) throws Exception { return new JSONObject(r); }
			public void onBackgroundTaskResult(BaseAsyncTask t, boolean ok, JSONObject r, Exception e) { res[0] = ok; res[1] = r; }
		});
		Loopback.await(() -> res[0] != null);
		assertEquals(true, res[0]);
		// The token from the login reply is what authorises the password change below.
		String token = ((JSONObject) res[1]).getString("token");
		// The token goes as a header and newPwd is joined to the query that already carries
		// oldPwd; slurp reads the whole reply stream into a string.
		String answer = StreamUtil.slurp(HttpUtils.executeHttpGETMethodStream(stub.getBaseUrl() + "/device/doipass?oldPwd=123456",
				HttpParamsList.putQuick("token", token), HttpParamsList.putQuick("newPwd", "654321")));
		assertEquals(1, new JSONObject(answer).getInt("status"));
		// A login with the new password must succeed, proving the change stuck; a null header list
		// is passed here.
		assertTrue(HttpUtils.executeHttpPOSTMethod(stub.getBaseUrl() + "/device/login", null,
				json("{\"companyid\":\"1\",\"username\":\"laixe01\",\"pass\":\"654321\"}")).contains("token"));
		stub.stop();
	}

	/**
	 * Overrides only toPostContent, so the request body is exactly the given text.
	 */
	private static HttpParamsList json(final String body) {
		return new HttpParamsList() {
			public String toPostContent() { return body; }
		};
	}

	/** A server that is gone, a refused login, a throwing parser and a null result all come back as failures. */
	@Test
	public void failuresComeBackAsExceptions() throws Exception {
		final StubServer stub = StubServer.start();
		final List<Object> got = new ArrayList<>();
		// Started and then stopped at once, so requests to its address fail with ConnectException.
		StubServer gone = StubServer.start();
		gone.stop();
		SimpleHttpGetAsyncTask.executeQuick(gone.getBaseUrl() + "/device/quenmatkhau", (t, ok, r, e) -> got.add(ok + " " + e.getClass().getSimpleName()));
		new HttpAsyncTask<String>().execute(stub.getBaseUrl() + "/device/login", new HttpAsyncTaskCallback<String>() {
			public String getRequestMethod() { return "POST"; }
			public HttpParamsList getHttpParams() { return json("{\"username\":\"nobody\",\"pass\":\"1\"}"); }
			public HttpParamsList getHttpHeaders() { return null; }
			public String onParseResponse(String r) { return r; }
			// The refused login's exception message is expected to mention status 401, logged as
			// "false true".
			public void onBackgroundTaskResult(BaseAsyncTask t, boolean ok, String r, Exception e) { got.add(ok + " " + e.getMessage().contains("401")); }
		});
		new HttpGetAsyncTask<Integer>().execute(stub.getBaseUrl() + "/device/quenmatkhau", new SimpleHttpAsyncTaskCallback<Integer>() {
			// This reply is expected not to parse as a number, so parseInt throws and the task
			// reports a NumberFormatException.
			public Integer onParseResponse(String r) { return Integer.parseInt(r); }
			public void onBackgroundTaskResult(BaseAsyncTask t, boolean ok, Integer r, Exception e) { got.add(ok + " " + e.getClass().getSimpleName()); }
		});
		SimpleAsyncTask.executeQuick("in", new SimpleAsyncTaskCallback<Object, Object>() {
			// A null result from the background work counts as failure with no exception, logged
			// as "false null".
			public Object onDoInBackgroundTask(SimpleAsyncTask<Object, Object> t, Object in) { return null; }
			public void onBackgroundTaskResult(BaseAsyncTask t, boolean ok, Object r, Exception e) { got.add(ok + " " + e); }
		});
		// Four callbacks, one per request; containsAll does not depend on the order they arrive
		// in.
		Loopback.await(() -> got.size() == 4);
		assertTrue(got.containsAll(Arrays.asList("false ConnectException",
				"false true", "false NumberFormatException", "false null")));
		stub.stop();
	}

	/** A Vietnamese reply over 8 KB comes back whole, and so does the file it is saved to. */
	@Test
	public void longVietnameseTextIsReadWhole() throws Exception {
		// Each copy is 30 characters but 44 UTF-8 bytes, so 500 copies make 22000 bytes, well past
		// 8 KB.
		String text = new String(new char[500]).replace("\0", "Tài xế đã đến điểm đón khách. ");
		Loopback.FILES.put("/vi", text.getBytes("UTF-8"));
		final String[] body = new String[1];
		SimpleHttpGetAsyncTask.executeQuick(Loopback.url("/vi"), (t, ok, r, e) -> body[0] = r);
		Loopback.await(() -> body[0] != null);
		assertEquals(text, body[0]);
		String path = FileUtils.writeFile(text, new File(RuntimeEnvironment.getApplication().getCacheDir(), "vi.txt").getPath());
		assertEquals(text, FileUtils.readStringFromFile(path));
	}

	/** A manager keeps one task per id: posting again stops the older one, which never reports a result. */
	@Test
	public void managerReplacesTheRunningTaskOfAnId() throws Exception {
		final List<String> log = new ArrayList<>();
		final CountDownLatch gate = new CountDownLatch(1);
		BaseManager m = new BaseManager(RuntimeEnvironment.getApplication()) {
			protected void onDestroy() {}
			public Object onDoInBackgroundTask(BaseAsyncTask t, int id, Object in) {
				try {
					// The "slow" task blocks on the gate, so it is still running when the second
					// post for id 7 arrives.
					if ("slow".equals(in)) gate.await();
				} catch (InterruptedException e) {
					// If stopping interrupts the blocked task it returns here; the log must still
					// show no result for it.
					return "interrupted";
				}
				return in + "!";
			}
			public void onBackgroundTaskResult(BaseAsyncTask t, int id, Object in, Object r) { log.add("result " + r); }
			public void onStopBackgroundTask(BaseAsyncTask t, int id, Object in, boolean byUser) { log.add("stop " + in + " " + byUser); }
		};
		m.postDoInBackgroundTask(7, "slow");
		// Same id 7: this replaces the slow task, which is stopped and reported with byUser false.
		m.postDoInBackgroundTask(7, "fast");
		// Releasing the gate lets the slow task finish if it is still blocked; its result must not
		// be reported.
		gate.countDown();
		Loopback.await(() -> log.contains("result fast!"));
		assertFalse(m.isRunningBackgroundTask(7));
		m.destroy();
		// An exact list: the slow task's stop comes before the fast result, and nothing else is
		// logged.
		assertEquals(Arrays.asList("stop slow false", "result fast!"), log);
		assertTrue(m.isDestroyed());
	}
}
