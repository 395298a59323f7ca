/*
 * Loads textures from data sources and remembers each result under the source's absolute name
 * through a weak reference, so a repeated request returns the same texture while it is still
 * reachable elsewhere. File sources are checked first and pick up the loader's mipmap setting.
 * Other sources are decoded from a stream opened on the source.
 */
package com.belmeza.loader.geom;

import com.belmeza.geometry.visual.texture.WFileDataTexture;
import com.belmeza.io.IWDataSource;
import com.belmeza.io.WFileDataSource;
import com.belmeza.io.WFileUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class WCachedTextureLoader implements IWTextureLoader {
	/**
	 * Weak values let textures be collected once nothing else holds them, and a cleared reference
	 * simply causes a reload that overwrites the entry.
	 */
	private Map<String, WeakReference<WFileDataTexture>> cache = new HashMap<String, WeakReference<WFileDataTexture>>();
	private boolean mipmapEnabled = false;

	public WCachedTextureLoader() {
	}

	public WFileDataTexture load(IWDataSource source) throws IOException {
		String absoluteName = source.getAbsoluteName();
		WeakReference<WFileDataTexture> ref = cache.get(absoluteName);
		WFileDataTexture texture = (ref != null) ? ref.get() : null;
		if (texture != null) {
			return texture;
		}

		// load
		if (source instanceof WFileDataSource) {
			File file = ((WFileDataSource) source).getFile();
			if (WFileUtils.checkFile(file)) {
				texture = WFileDataTexture.load(file);
				// Only the file branch applies the mipmap flag, and the stream branch below does
				// not set it.
				texture.setMipmapEnabled(mipmapEnabled);
			} else {
				throw new FileNotFoundException(absoluteName);
			}
		} else {
			InputStream in = null;
			try {
				in = source.createInputStream();
				texture = WFileDataTexture.load(in, source.getName());
			} finally {
				// Closed in finally so the stream is released even when decoding throws.
				WFileUtils.close(in);
			}
		}

		// cache
		if (texture != null) {
			cache.put(absoluteName, new WeakReference<WFileDataTexture>(texture));
		}

		return texture;
	}

	/**
	 * Empties the cache, and textures already returned stay with their holders.
	 */
	public void clear() {
		cache.clear();
	}

	/**
	 * {@return true} if mipmap enabled
	 */
	public boolean isMipmapEnabled() {
		return mipmapEnabled;
	}

	/**
	 * Affects only textures loaded from files after this call, because cached textures are
	 * returned unchanged.
	 */
	public void setMipmapEnabled(boolean mipmapEnabled) {
		this.mipmapEnabled = mipmapEnabled;
	}
}
