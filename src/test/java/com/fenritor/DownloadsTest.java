/*
 * Exercises the HTTP download classes against byte arrays served from Loopback: a service whose
 * storage hooks write to a static waiting list and a saved log, a single-object task, downloaders
 * with a swapped connection or a content-type filter, and the overwrite-confirm wait. Each test
 * puts bytes under a path in Loopback.FILES and fetches them through Loopback.url. Because results
 * arrive through callbacks or later file writes, the tests poll with Loopback.await or join a
 * thread before asserting. Downloads.waiting is static, so the service test fills it before the
 * service is created.
 */
package com.fenritor;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.fenritor.service.BaseService;
import com.fenritor.service.ServiceConnector;
import com.fenritor.service.download.BaseHttpDownloadService;
import com.fenritor.service.download.HttpDownloadConfig;
import com.fenritor.network.util.HttpServerErrorException;
import com.fenritor.service.download.HttpClientConnection;
import com.fenritor.service.download.HttpDownloadObjectTask;
import com.fenritor.service.download.HttpDownloader;
import com.fenritor.service.download.IHttpConnection;
import com.fenritor.service.download.IDownloadObjectCallback;
import com.fenritor.service.download.IHttpDownloadObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = LibTestApp.class)
public class DownloadsTest {

	/** A caller's download item: a URL and a file in the app's cache folder. */
	static class Item implements IHttpDownloadObject {
		/**
		 * path is passed to Loopback.url; file is a name under the cache folder and may hold
		 * subfolders, as in the new-folder test.
		 */
		final String path, file;
		/**
		 * Stays -1 until the service assigns a queue position; the service test gives the restored
		 * item 7 and expects 8 for the next one enqueued.
		 */
		int order = -1;

		Item(String path, String file) {
			this.path = path;
			this.file = file;
		}

		public void resetDownloadStatus() {}
		public void setDownloadingQueueOrder(int order) { this.order = order; }
		public int getDownloadingQueueOrder() { return order; }
		public void setDownloadingProgress(int progress) {}

		/**
		 * Builds a fresh config from the given context on each call, so the target lies under that
		 * context's cache folder; any exception from building is rethrown wrapped in a
		 * RuntimeException.
		 */
		public HttpDownloadConfig getDownloadConfig(Context c) {
			try {
				return HttpDownloadConfig.build(Loopback.url(path), new File(c.getCacheDir(), file).getPath());
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** A caller's download service; its "database" is a list of items left waiting and a log of saved ones. */
	public static class Downloads extends BaseHttpDownloadService<Item> {
		/**
		 * Static because Robolectric creates the service instance, so the test must fill this list
		 * before create() for the startup query to see it.
		 */
		static ArrayList<Item> waiting = new ArrayList<>();
		/**
		 * A copy-on-write list, since entries may be added off the test thread while the test
		 * polls contains().
		 */
		final List<String> saved = new CopyOnWriteArrayList<>();

		/**
		 * Logs the item's file name and saved length, e.g. "one.bin 3000", which is the entry the
		 * first await looks for.
		 */
		protected void saveDownloadedItemToDb(Item item, File f) { saved.add(item.file + " " + f.length()); }
		protected void clearDownloadStatusOfAllItemsInDb() {}
		/**
		 * Hands back the static list itself, so exactly what the test stored before creation is
		 * what the service restores.
		 */
		protected ArrayList<Item> queryWaitingDownloadingObjectsInDb() { return waiting; }
		protected void updateDownloadItemToDb(Item item) {}
	}

	/** Bound through its connector, the service downloads the item left waiting, then a new one queued after it, then reports a failing one; a failed bind is reported and its connection released. */
	@Test
	public void serviceDownloadsQueuedItemsOverHttp() throws Exception {
		// 3000 bytes, all 7, so the saved length checks a non-trivial size.
		byte[] body = new byte[3000];
		Arrays.fill(body, (byte) 7);
		Loopback.FILES.put("/f1", body);
		Loopback.FILES.put("/f2", new byte[10]);
		Item restored = new Item("/f1", "one.bin");
		// The restored item carries order 7, so the item enqueued later is expected to get 8, one
		// past it.
		restored.order = 7;
		Downloads.waiting = new ArrayList<>(Arrays.asList(restored));
		Application app = RuntimeEnvironment.getApplication();
		// Creating the service is enough to start downloading the restored item; the test waits
		// for its saved entry and for the background task to end before binding.
		Downloads svc = Robolectric.buildService(Downloads.class).create().get();
		Loopback.await(() -> svc.saved.contains("one.bin 3000") && !svc.isRunningBackgroundTask());
		// Robolectric's shadow routes bindService for this component to the binder from onBind,
		// asked for as a local bind, so the connector should receive this same instance.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, Downloads.class),
				svc.onBind(new Intent().putExtra(BaseService.KEY_BIND_TYPE, BaseService.BIND_LOCAL)));
		final List<String> heard = new CopyOnWriteArrayList<>();
		// Each finish is logged as name plus success flag, e.g. "two.bin true"; each error as name
		// plus exception class, e.g. "three.bin HttpResponseException".
		final IDownloadObjectCallback<Item> listener = new IDownloadObjectCallback<Item>() {
			public void onDownloadObjectChecking(HttpDownloadObjectTask<Item> t, Item o) {}
			public void onDownloadObjectStart(HttpDownloadObjectTask<Item> t, Item o, File f) {}
			public void onDownloadingObject(HttpDownloadObjectTask<Item> t, Item o, File f, long done, long total) {}
			public void onDownloadObjectFinish(HttpDownloadObjectTask<Item> t, Item o, boolean ok, File f) { heard.add(o.file + " " + ok); }
			public boolean onDownloadOverwriteObjectConfirm(HttpDownloadObjectTask<Item> t, Item o, File f) { return true; }
			public void onDownloadObjectForcedStop(HttpDownloadObjectTask<Item> t, Item o) {}
			public void onDownloadObjectError(HttpDownloadObjectTask<Item> t, Item o, Exception e) { heard.add(o.file + " " + e.getClass().getSimpleName()); }
		};
		final ServiceConnector<Downloads> connector = new ServiceConnector<>(app, Downloads.class);
		connector.bindService(new ServiceConnector.IServiceConnectorCallback<Downloads>() {
			public void onServiceConnected(Downloads s) { s.setDownloaderCallback(listener); }
			public void onServiceDisconnected(Downloads s) {}
			public void onBindServiceError(Exception e) { heard.add("bind " + e); }
		});
		// Idling the main looper delivers the queued connection callback, so the listener is
		// installed before anything is enqueued.
		shadowOf(Looper.getMainLooper()).idle();
		assertSame(svc, connector.getBoundService());
		Item added = new Item("/f2", "two.bin");
		assertTrue(svc.enqueueDownload(added));
		assertEquals(8, added.order);
		Loopback.await(() -> heard.contains("two.bin true") && !svc.isRunningBackgroundTask());
		// The file on disk must hold exactly the 10 bytes served for "/f2".
		assertEquals(10, Files.size(new File(app.getCacheDir(), "two.bin").toPath()));
		// "/gone" was never put in Loopback.FILES, so the error callback fires instead of a
		// finish.
		svc.enqueueDownload(new Item("/gone", "three.bin"));
		Loopback.await(() -> heard.contains("three.bin HttpResponseException"));
		// Stopping must also unbind, as the next assertion checks.
		connector.stopService();
		assertFalse(connector.isBoundService());
		// Counted before the failing bind, so the final check can require exactly one more
		// released connection.
		int unbound = shadowOf(app).getUnboundServiceConnections().size();
		// With the component routing cleared, the next bind is expected to fail, report through
		// onBindServiceError and release its connection.
		shadowOf(app).setComponentNameAndServiceForBindService(null, null);
		new ServiceConnector<BaseService>(app, BaseService.class).bindService(new ServiceConnector.IServiceConnectorCallback<BaseService>() {
			public void onServiceConnected(BaseService s) {}
			public void onServiceDisconnected(BaseService s) {}
			public void onBindServiceError(Exception e) { heard.add("bind failed"); }
		});
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(heard.contains("bind failed"));
		assertEquals(unbound + 1, shadowOf(app).getUnboundServiceConnections().size());
	}

	/** An item whose folder does not exist yet is downloaded into that new folder. */
	@Test
	public void objectTaskDownloadsIntoANewFolder() throws Exception {
		Loopback.FILES.put("/f4", new byte[700]);
		Item item = new Item("/f4", "new/folder/four.bin");
		// start hands back the saved file directly, with no await, so its length is checked at
		// once; the missing new/folder path has to be created on the way.
		File saved = new HttpDownloadObjectTask<>(RuntimeEnvironment.getApplication(), item).start(null);
		assertEquals(700, saved.length());
	}

	/** A downloader on the Apache client connection saves its file; a text answer where an image is wanted is the server's error, one with no type is saved. */
	@Test
	public void downloaderConnectionsAndContentTypeCheck() throws Exception {
		Loopback.FILES.put("/f3", new byte[500]);
		File dir = RuntimeEnvironment.getApplication().getCacheDir();
		HttpDownloader viaClient = new HttpDownloader() {
			// Overriding the factory swaps in the Apache-client connection; the rest of the
			// download path is unchanged.
			protected IHttpConnection createHttpDownloadConnection() { return new HttpClientConnection(); }
		};
		assertEquals(500, viaClient.downloadFile(Loopback.url("/f3"), new File(dir, "three.bin").getPath(), null).length());
		// The static byte download reads the same 500 bytes into memory instead of a file.
		assertEquals(500, HttpDownloader.downloadByteDataStatic(Loopback.url("/f3"), null).length);
		// A one-slot array so the anonymous subclass can store the error it is handed.
		final Exception[] error = new Exception[1];
		HttpDownloader picky = new HttpDownloader() {
			public void onDownloadError(HttpDownloader task, String url, Exception e) { error[0] = e; }
		};
		// Limits accepted answers to the image/ type; the "/text" answer is expected to fail this
		// check with the message "no image here".
		picky.addTargetContentType("image/");
		// A rejected answer gives null, reports a HttpServerErrorException carrying that text, and
		// leaves no file behind.
		assertNull(picky.downloadFile(Loopback.url("/text"), new File(dir, "text.png").getPath(), null));
		assertTrue(error[0] instanceof HttpServerErrorException);
		assertEquals("no image here", error[0].getMessage());
		assertFalse(new File(dir, "text.png").exists());
		Loopback.FILES.put("/bare", new byte[40]);
		// The same filtered downloader still saves these 40 bytes, so the filter must not reject
		// an answer that carries no type.
		assertEquals(40, picky.downloadFile(Loopback.url("/bare"), new File(dir, "bare.png").getPath(), null).length());
	}

	/** An overwrite answer or a stop given before the downloader waits is not lost; the stop ends that download and keeps the file asked about. */
	@Test
	public void overwriteAnswerOrStopBeforeTheWait() throws Exception {
		Loopback.FILES.put("/f5", new byte[300]);
		String url = Loopback.url("/f5");
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "five.bin");
		// The first pass answers by resuming with overwrite, the second by stopping; both answer
		// before calling waitDownload, so the wait must notice an answer already given.
		for (boolean stop : new boolean[] {false, true}) {
			// A 5-byte file already sits at the target, so the overwrite question is asked on each
			// pass.
			Files.write(file.toPath(), new byte[5]);
			File[] got = {file};
			HttpDownloader asks = new HttpDownloader() {
				public boolean onDownloadOverwriteFileConfirm(HttpDownloader task) {
					if (stop) stop(); else resumeDownload(true);
					// The return value is false in both passes, yet the first pass must still
					// overwrite, so the resume answer given before the wait is what decides.
					waitDownload();
					return false;
				}
			};
			// A daemon thread lets a hung wait be abandoned: join gives up after 5 seconds and the
			// isAlive assertion then fails instead of the test hanging.
			Thread t = new Thread(() -> got[0] = asks.downloadFile(url, file.getPath(), null));
			t.setDaemon(true);
			t.start();
			t.join(5000);
			assertFalse("stop " + stop, t.isAlive());
			// Resume returns the file with the 300 new bytes; stop returns null and leaves the 5
			// old bytes.
			assertEquals(stop ? null : file, got[0]);
			assertEquals(stop ? 5 : 300, file.length());
		}
	}
}
