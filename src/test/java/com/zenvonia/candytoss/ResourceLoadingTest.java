/*
 * Tests HWResourceManager's two-stage loading with Fake resources that log each stage. Resources
 * join through activeResource, and startLoading runs loadSoftwareResource on a loader thread.
 * load(gl) runs only inside onDrawFrame. unloadInactive queues unloads of resources no longer
 * active, and those unloads run in the next frame. The manager's state is static, so the @After
 * method deactivates and unloads everything a test made.
 */
package com.zenvonia.candytoss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;


import com.doodlemobile.basket.GLHelper;
import com.doodlemobile.basket.HWResourceManager;
import com.doodlemobile.basket.graphics.Texture;
import com.doodlemobile.basket.interfaces.HWResource;
import com.doodlemobile.basket.opengl.GLCommon;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** HWResourceManager loads what is active in two stages and unloads what no longer is. */
@RunWith(RobolectricTestRunner.class)
public class ResourceLoadingTest {
	/**
	 * The loader thread appends entries here as well as the test thread, hence the synchronized
	 * list.
	 */
	private final List<String> log = Collections.synchronizedList(new ArrayList<String>());
	/**
	 * Every Fake, and any Texture a test adds, is kept here so teardown can deactivate it.
	 */
	private final List<HWResource> made = new ArrayList<HWResource>();

	/** Records each stage in the log; registers itself when loaded, as a Texture does. */
	class Fake implements HWResource {
		final String name;
		/**
		 * The flags are read and written from both the loader thread and the test thread, so every
		 * accessor is synchronized.
		 */
		boolean loaded, softwareLoaded, actived;
		Thread softwareThread;

		Fake(String name) {
			this.name = name;
			made.add(this);
		}

		void active() {
			actived = true;
			HWResourceManager.activeResource(this);
		}

		public synchronized boolean isLoaded() {
			return loaded;
		}

		public synchronized boolean isSoftwareLoaded() {
			return softwareLoaded;
		}

		public synchronized boolean isActived() {
			return actived;
		}

		public synchronized void loadSoftwareResource() {
			softwareThread = Thread.currentThread();
			softwareLoaded = true;
			log.add(name + " soft");
		}

		public synchronized void load(GLCommon gl) {
			// The GL stage clears softwareLoaded, marks the resource loaded and registers it with
			// the manager.
			softwareLoaded = false;
			loaded = true;
			log.add(name + " load");
			HWResourceManager.registerLoadedResource(this);
		}

		public synchronized void unload(GLCommon gl) {
			loaded = false;
			log.add(name + " unload");
		}

		public synchronized void setUnloaded() {
			loaded = false;
		}

		public synchronized void onDeactive() {
			actived = false;
		}
	}

	@After
	public void unloadWhatWasMade() throws Exception {
		// Teardown first lets any load in progress finish. It then deactivates everything and
		// queues the unloads, and one frame carries them out.
		await(true, () -> !HWResourceManager.isLoading());
		for (HWResource r : made)
			r.onDeactive();
		HWResourceManager.clearActive();
		HWResourceManager.unloadInactive();
		HWResourceManager.onDrawFrame(GLHelper.gl);
	}

	/** Runs frames (when asked) until the condition holds, failing after about 5 s. */
	private static void await(boolean frames, BooleanSupplier condition) throws Exception {
		// This allows at most about 1000 tries at 5 ms each. Without frames, the test can observe
		// the gap between the loader stage and the GL stage.
		for (int i = 0; !condition.getAsBoolean(); i++) {
			if (i > 1000)
				fail("timed out");
			if (frames)
				HWResourceManager.onDrawFrame(GLHelper.gl);
			Thread.sleep(5);
		}
	}

	private static void loadAll() throws Exception {
		HWResourceManager.startLoading();
		await(true, () -> !HWResourceManager.isLoading());
	}

	@Test
	public void activeResourcesLoadInSoftwareOnTheLoaderThenOnGlOnlyInAFrame() throws Exception {
		// done is already loaded, so it never appears in the log. Only a and b go through the two
		// stages.
		Fake a = new Fake("a"), done = new Fake("done"), b = new Fake("b");
		done.loaded = true;
		a.active();
		done.active();
		b.active();
		HWResourceManager.startLoading();
		assertTrue(HWResourceManager.isLoading());
		// With no frames drawn, only a's software stage happens, even after 100 ms. b's software
		// stage waits until a has been loaded in a frame.
		await(false, a::isSoftwareLoaded);
		Thread.sleep(100);
		assertEquals(Arrays.asList("a soft"), log);
		// The software stage ran on a thread other than the test's.
		assertNotSame(Thread.currentThread(), a.softwareThread);
		assertTrue(HWResourceManager.isLoading());

		await(true, () -> !HWResourceManager.isLoading());
		// The stages alternate per resource in activation order: soft, then load, for a and then
		// for b.
		assertEquals(Arrays.asList("a soft", "a load", "b soft", "b load"), log);
	}

	@Test
	public void unloadInactiveUnloadsInTheNextFrameOnlyWhatIsNoLongerActiveKeepingTheOrder()
			throws Exception {
		Fake a = new Fake("a"), x = new Fake("x"), b = new Fake("b");
		a.active();
		x.active();
		b.active();
		loadAll();
		log.clear();

		x.onDeactive();
		// unloadInactive logs nothing by itself. The next frame unloads only x and leaves a and b
		// loaded.
		HWResourceManager.unloadInactive();
		assertTrue(log.isEmpty());
		HWResourceManager.onDrawFrame(GLHelper.gl);
		assertEquals(Arrays.asList("x unload"), log);
		assertTrue(a.isLoaded() && b.isLoaded());

		log.clear();
		a.onDeactive();
		b.onDeactive();
		HWResourceManager.unloadInactive();
		HWResourceManager.onDrawFrame(GLHelper.gl);
		// The two remaining resources unload in the order they were activated.
		assertEquals(Arrays.asList("a unload", "b unload"), log);
	}

	@Test
	public void aTextureKnowsItsSizeAtOnceAndIsUploadedInAFrameOncePerId() throws Exception {
		Main context = Robolectric.buildActivity(Main.class).get();
		// The image's 100x70 size is known as soon as the Texture is made. The texture itself is
		// 128 in both dimensions.
		Texture box = Texture.loadResource(context, R.drawable.box);
		assertEquals(100, box.getImageWidth());
		assertEquals(70, box.getImageHeight());
		assertEquals(128, box.width);
		assertEquals(128, box.height);
		// A second loadResource with the same id returns the same object, so each drawable is
		// uploaded only once.
		assertSame(box, Texture.loadResource(context, R.drawable.box));
		made.add(box);

		box.active();
		HWResourceManager.startLoading();
		// The software stage alone does not upload the texture. It counts as loaded only after
		// frames have run.
		await(false, box::isSoftwareLoaded);
		assertFalse(box.isLoaded());
		await(true, () -> !HWResourceManager.isLoading());
		assertTrue(box.isLoaded());
	}
}
