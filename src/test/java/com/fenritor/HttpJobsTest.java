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
import com.fenritor.util.StreamUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
@Config(application = LibTestApp.class)
public class HttpJobsTest {

	/** A caller's POST task: params in the body, a header, the parsed answer back on the main thread. */
	@Test
	public void postTaskSendsParamsAndHeadersAndHandsBackTheParsedAnswer() throws Exception {
		final Object[] res = new Object[2];
		new HttpAsyncTask<String>().execute(Loopback.url("/echo?q=1"), new HttpAsyncTaskCallback<String>() {
			public String getRequestMethod() { return "POST"; }
			public HttpParamsList getHttpParams() { return HttpParamsList.putQuick("a", 1).put("b", "x"); }
			public HttpParamsList getHttpHeaders() { return HttpParamsList.putQuick("X", "h"); }
			public String onParseResponse(String r) { return r.toUpperCase(); }
			public void onBackgroundTaskResult(BaseAsyncTask t, boolean ok, String r, Exception e) { res[0] = ok; res[1] = r; }
		});
		Loopback.await(() -> res[0] != null);
		assertEquals(true, res[0]);
		assertEquals("POST Q=1 A=1&B=X H", res[1]);
	}

	/** GET params join a URL's own query; a 404, a throwing parser and a null result all come back as failures. */
	@Test
	public void getsAndFailures() throws Exception {
		assertEquals("GET a=1&b=2  h", StreamUtil.slurp(HttpUtils.executeHttpGETMethodStream(Loopback.url("/echo?a=1"),
				HttpParamsList.putQuick("X", "h"), HttpParamsList.putQuick("b", 2))));
		final List<Object> got = new ArrayList<>();
		SimpleHttpGetAsyncTask.executeQuick(Loopback.url("/nothing"), (t, ok, r, e) -> got.add(ok + " " + e.getClass().getSimpleName()));
		new HttpGetAsyncTask<Integer>().execute(Loopback.url("/echo"), new SimpleHttpAsyncTaskCallback<Integer>() {
			public Integer onParseResponse(String r) { return Integer.parseInt(r); }
			public void onBackgroundTaskResult(BaseAsyncTask t, boolean ok, Integer r, Exception e) { got.add(ok + " " + e.getClass().getSimpleName()); }
		});
		SimpleAsyncTask.executeQuick("in", new SimpleAsyncTaskCallback<Object, Object>() {
			public Object onDoInBackgroundTask(SimpleAsyncTask<Object, Object> t, Object in) { return null; }
			public void onBackgroundTaskResult(BaseAsyncTask t, boolean ok, Object r, Exception e) { got.add(ok + " " + e); }
		});
		Loopback.await(() -> got.size() == 3);
		assertTrue(got.containsAll(Arrays.asList("false " + FileNotFoundException.class.getSimpleName(),
				"false NumberFormatException", "false null")));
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
					if ("slow".equals(in)) gate.await();
				} catch (InterruptedException e) {
					return "interrupted";
				}
				return in + "!";
			}
			public void onBackgroundTaskResult(BaseAsyncTask t, int id, Object in, Object r) { log.add("result " + r); }
			public void onStopBackgroundTask(BaseAsyncTask t, int id, Object in, boolean byUser) { log.add("stop " + in + " " + byUser); }
		};
		m.postDoInBackgroundTask(7, "slow");
		m.postDoInBackgroundTask(7, "fast");
		gate.countDown();
		Loopback.await(() -> log.contains("result fast!"));
		assertFalse(m.isRunningBackgroundTask(7));
		m.destroy();
		assertEquals(Arrays.asList("stop slow false", "result fast!"), log);
		assertTrue(m.isDestroyed());
	}
}
