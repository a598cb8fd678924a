package com.alnozo.trade.ctrls.images;

import java.util.HashMap;

/**
 * The images of the trade pages: their download addresses by image id (from update.xml) and
 * the bitmaps loaded so far.
 */
public class ImageFactory {
	private static ImageFactory instance = null;
	private final HashMap urls = new HashMap();
	private final HashMap cache = new HashMap();

	public static ImageFactory getInstance() {
		if (instance == null) {
			instance = new ImageFactory();
		}
		return instance;
	}

	public static ImageFactory create() {
		return getInstance();
	}

	/** Ready for use (the addresses stay as set). */
	public void init() {
		cache.clear();
	}

	/** Forgets the image addresses. */
	public void reset() {
		urls.clear();
	}

	public void setImage(int id, String url) {
		urls.put(Integer.valueOf(id), url);
	}

	public void clearCache() {
		cache.clear();
	}

	public void release() {
		cache.clear();
		urls.clear();
	}
}
