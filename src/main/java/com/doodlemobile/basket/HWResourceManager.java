package com.doodlemobile.basket;

import com.doodlemobile.basket.interfaces.HWResource;
import com.doodlemobile.basket.opengl.GLCommon;
import com.doodlemobile.basket.util.Debug;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Resources load in two stages: a background LoadingThread does the software load, then
 * onDrawFrame on the GL thread finishes each one with load(gl).
 */
public class HWResourceManager {
	protected static ArrayList<HWResource> resources = new ArrayList<HWResource>();
	protected static ArrayList<HWResource> activeResources = new ArrayList<HWResource>();
	private static Object lock = new Object();

	private static LoadingThread loadingThread;
	public static boolean bNeedUnload = false;

	public static void registerLoadedResource(HWResource r) {
		resources.add(r);
	}

	// keep reference to temporary resources
	public static void activeResource(HWResource r) {
		synchronized (lock) {
			activeResources.add(r);
		}
	}

	public static void onDeviceLost() {
		synchronized (lock) {
			if (loadingThread != null)
				loadingThread.notifyStop();

			for (int i = resources.size() - 1; i >= 0; i--) {
				HWResource res = resources.get(i);
				res.setUnloaded();
			}

			resources.clear();
		}
	}

	public static void clearActive() {
		// using a duplicate to avoid thread sync at all
		HWResource[] reses;
		synchronized (lock) {
			reses = activeResources.toArray(new HWResource[activeResources.size()]);
			activeResources.clear();
		}

		// let resources know they are deactivated
		for (HWResource res : reses) {
			res.onDeactive();
		}
	}

	public static void unloadInactive() {
		// unloading is done on the next frame
		bNeedUnload = true;
	}

	public static void unloadInactive(GLCommon gl) {
		// unload inactive elements and compact the list
		int i, j;
		// In-place compaction: j is the write index. Inactive entries are unloaded, and active
		// ones shift down in order. For [A, x, B] with x inactive, the list becomes [A, B, B] with
		// j=2 and i=3.
		for (i = 0, j = 0; i < resources.size(); i++) {
			HWResource res = resources.get(i);

			if (!res.isActived()) {
				res.unload(gl);
				resources.set(i, null);
			} else {
				if (j != i) {
					// entry [i] is now occupied, and move to [j]
					resources.set(j, res);
				}
				j++;
			}
		}

		if (j < i) {
			// exclude entry in range [j,i)

			for (i--; i >= j; i--) {
				resources.remove(i);
			}
		}

		System.gc();
	}

	public static void startLoading() {
		synchronized (lock) {
			// With nothing queued, or a thread already running, no second loader is started.
			if (activeResources.size() == 0 || loadingThread != null) {
				return;
			}

			loadingThread = new LoadingThread();
			loadingThread.start();
		}
	}

	public static void stopLoading() {
		// The lock is not held while waiting: the loader takes it for each scan.
		if (loadingThread != null) {
			loadingThread.notifyStop();
			while (loadingThread != null)
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
				}
		}

		synchronized (lock) {
			softwareloaded.clear();
		}
	}

	public static boolean isLoading() {
		return loadingThread != null;
	}

	static int totalsize, restcount;

	private static ConcurrentLinkedQueue<HWResource> softwareloaded = new ConcurrentLinkedQueue<HWResource>();

	static class LoadingThread extends Thread {
		boolean bExit = false;

		public void notifyStop() {
			bExit = true;
		}

		public void run() {
			// using a duplicate to avoid thread sync at all
			HWResource[] reses;
			synchronized (lock) {
				reses = activeResources.toArray(new HWResource[activeResources.size()]);
			}

			int index = 0, size = reses.length;

			totalsize = size;
			restcount = size;

			// Each pass goes on after the resource that the last pass loaded, so each resource is
			// counted in restcount once.
			while (true) {
				HWResource res = null;
				synchronized (lock) {
					// stop at the first resource that still needs software loading
					for (; index < size; index++) {
						res = reses[index];
						// already loaded resources are only counted
						if (!res.isLoaded()) {
							if (res.isSoftwareLoaded()) {
								softwareloaded.add(res);
							} else {
								break;
							}
						}
						restcount--;
						if (bExit) {
							break;
						}
					}

				}
				if (index >= size) {
					// complete
					break;
				}
				// The software load runs outside the lock, so activeResource callers are not
				// blocked during slow loads.
				res.loadSoftwareResource();
				softwareloaded.add(res);
				restcount--;
				index++;
				// wait until the GL thread has emptied the queue
				while (softwareloaded.size() > 0) {
					try {
						Thread.sleep(16);
					} catch (InterruptedException e) {
					}

					if (bExit) {
						softwareloaded.clear();
						System.gc();
						loadingThread = null;
						return;
					}
				}
			}

			System.gc();
			loadingThread = null;
			synchronized (lock) {
				activeResources.clear();
			}

			Debug.d("Basket", "#--Loading complete.--#");
		}
	}

	// Only call by OpenGL thread
	public static void onDrawFrame(GLCommon gl) {
		// Unloading needs the GL context, so unloadInactive() only sets this flag and the work
		// happens here.
		if (bNeedUnload) {
			bNeedUnload = false;
			unloadInactive(gl);
		}
		
		HWResource res;
		while ((res = softwareloaded.poll()) != null) {
			res.load(gl);
		}
	}

}
