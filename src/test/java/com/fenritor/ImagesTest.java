/*
 * Loads images through ImageWorker instances registered on the host activity's
 * KImageWorkerManager, once from a URL served by Loopback and once from a file path, always into
 * plain ImageViews. A fresh load ends as a TransitionDrawable, while a memory-cache hit is set at
 * once as a BitmapDrawable, which is how the first test tells the two paths apart. Each test
 * builds its own LibHost with the root page cleared, and the adapter test ends by dropping the
 * manager's workers.
 */
package com.fenritor;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.fenritor.image.lazy_loading.ImageWorker;
import com.fenritor.ui.app.kframework.KImageWorkerManager;
import com.fenritor.ui.app.kframework.item.IItemViewable;
import com.fenritor.ui.app.kframework.item.SimpleItemViewHolder;
import com.fenritor.ui.views.adapter.BaseImageWorkerAdapter;
import com.fenritor.ui.views.adapter.BaseImageWorkerViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import javax.imageio.ImageIO;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
@Config(application = LibTestApp.class)
public class ImagesTest {

	/**
	 * Encodes a blank 8 by 8 RGB image as PNG with ImageIO, so the workers get real image bytes to
	 * decode.
	 */
	private static byte[] png() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", out);
		return out.toByteArray();
	}

	/** A caller's row item with only an image path. */
	static class Pic implements IItemViewable {
		final String path;
		Pic(String path) { this.path = path; }
		public String getTitle() { return null; }
		public String getSummary() { return null; }
		public String getImagePath() { return path; }
		public int getImageResource() { return 0; }
		public int getRightImageResource() { return 0; }
	}

	/**
	 * Clears the static root supplier left by other tests, so the activity starts without a page.
	 */
	private static LibHost host() {
		LibHost.root = null;
		return Robolectric.buildActivity(LibHost.class).setup().get();
	}

	/** The activity's HTTP image worker fetches an image into a view; the next view gets it from the memory cache at once, also a recycled row's thumbnail hidden for an item without image. */
	@Test
	public void httpWorkerFetchesIntoTheViewThroughTheCache() throws Exception {
		LibHost a = host();
		Loopback.FILES.put("/img.png", png());
		final String url = Loopback.url("/img.png");
		// true here for the URL source and false in the file test; 16 by 16 is the requested image
		// size.
		ImageWorker w = a.getMainManager().getImageWorkerManager().registerImageWorker(true, 16, 16);
		final ImageView v = new ImageView(a);
		w.loadImage(url, v);
		Loopback.await(() -> v.getDrawable() instanceof TransitionDrawable);
		ImageView again = new ImageView(a);
		w.loadImage(url, again);
		// No await: the second load must find the image in memory and set it before loadImage
		// returns.
		assertTrue(again.getDrawable() instanceof BitmapDrawable);
		// The layout only serves to build the holder; the initializer gives it an ImageView so
		// updateData has a thumbnail to show or hide.
		SimpleItemViewHolder<Pic> row = new SimpleItemViewHolder<Pic>(a, R.layout.dialog_alert, w) {{ mImageView = new ImageView(a); }};
		// An item with no image path hides the thumbnail first; the update for a real URL must
		// make it visible again.
		row.updateData(new Pic(null), 0, null);
		row.updateData(new Pic(url), 1, null);
		assertEquals(View.VISIBLE, row.getImgThumb().getVisibility());
	}

	/** An image-worker adapter has each row load its file through the SD-card worker. */
	@Test
	public void adapterRowsLoadFilesThroughTheSdCardWorker() throws Exception {
		LibHost a = host();
		File f = new File(a.getCacheDir(), "pic.png");
		try (FileOutputStream out = new FileOutputStream(f)) {
			out.write(png());
		}
		KImageWorkerManager m = a.getMainManager().getImageWorkerManager();
		ImageWorker w = m.registerImageWorker(false, 16, 16);
		BaseImageWorkerAdapter<String> adapter = new BaseImageWorkerAdapter<String>(a, w, new String[]{f.getPath()}) {
			protected BaseImageWorkerViewHolder<String> onCreateImageWorkerViewHolder(int position) {
				return new BaseImageWorkerViewHolder<String>(getContext()) {
					{ setContainView(new ImageView(getContext())); }
					protected void onUpdateData(String data, int position, BaseAdapter adapter) {}
					public void loadImage(ImageWorker worker, String item, int position) { worker.loadImage(item, (ImageView) getContainView()); }
				};
			}
		};
		// A null convertView makes the adapter create the holder, whose loadImage hands the file
		// path to the worker.
		final ImageView row = (ImageView) adapter.getView(0, null, new ListView(a));
		Loopback.await(() -> row.getDrawable() instanceof TransitionDrawable);
		// exitEarly(true) must leave no registered workers.
		m.exitEarly(true);
		assertTrue(m.getImageWorkers().isEmpty());
	}
}
