package com.belmeza.viewer;

import com.belmeza.core.elements.WGeometricalBody;
import com.belmeza.viewer.buffer.WGLBufferManager;
import com.belmeza.viewer.picking.WPicker;
import com.belmeza.viewer.render.body.WGLBody;
import com.belmeza.viewer.render.body.WShapeRenderersGroup;
import com.belmeza.viewer.render.material.WGLAppearance;
import com.belmeza.viewer.render.material.WGLAppearanceDL;
import com.belmeza.viewer.render.material.WGLAppearanceData;
import com.belmeza.viewer.render.texture.WGLTextureManager;

import java.util.ArrayList;
import java.util.List;

import javax.media.opengl.GL;

/** Scene manager for the viewer.
 */
class SceneManager extends WShapeRenderersGroup implements IWSceneManager {
	
	/** Constructs the scene for the given viewer.
	 */
	public SceneManager(WViewer viewer, WDisplayLists displaylists) {
		// The config is read once here; later changes to isDisplayListsEnabled do not affect
		// appearances created by this scene.
		super(viewer.getConfig(), displaylists);
		this.view = viewer.getView();
		this.useDisplayLists = viewer.getConfig().isDisplayListsEnabled();
	}

	/** @see IWSceneManager#getTextureManager() */
	@Override
	public WGLTextureManager getTextureManager() {
		return textureManager;
	}

	/** Collects statistics.
	 */
	public void collectStats(WGLStats dest) {
		textureManager.getStats(dest);
		view.bufferManager.getStats(dest);
		int count = bodies.size();
		for (int i = 0; i < count; i++) {
			bodies.get(i).getStats(dest);
		}
	}
	
	/** Releases OpenGL resources of all bodies and clears the list.
	 */
	public void disposeBodies(GL gl) {
		// Each dispose may call back into removeBody and shrink bodies, so iteration goes over a
		// copy; once all are disposed the list is expected to be empty.
		List<WGLBody> copy = new ArrayList<WGLBody>(bodies);
		int length = copy.size();
		for (int i = 0; i < length; i++) {
			copy.get(i).dispose(gl);
		}
		assert bodies.isEmpty();
	}

	/** Adds a body to the scene.
	 */
	public WGLBody addBody(WGeometricalBody body) {
		WGLBody glBody = new WGLBody(this, body);
		bodies.add(glBody);
		return glBody;
	}
	
	/** Removes the OpenGL body from the list.
	 */
	@Override
	public void removeBody(WGLBody glBody) {
		bodies.remove(glBody);
	}

	/** @see IWSceneManager#getBufferManager() */
	@Override
	public WGLBufferManager getBufferManager() {
		return view.bufferManager;
	}

	/** @see IWSceneManager#createAppearance */
	@Override
	public WGLAppearance createAppearance(GL gl, WGLAppearanceData data) {
		WGLAppearance appearance;
		if (useDisplayLists) {
			// Both appearance kinds get the minimum opacity in effect now; a later setMinOpacity does
			// not change appearances already created.
			appearance = new WGLAppearanceDL(data, minOpacity);
		} else {
			appearance = new WGLAppearance(data, minOpacity);
		}
		if (data.glTextureData != null) {
			// A texture is created only when the data carries one, and the texture manager creates
			// it within the given GL context.
			appearance.setGLTexture(textureManager.createGLTexture(gl, data.glTextureData));
		}
		return appearance;
	}

	/** Sets the minimum opacity given to new appearances.
	 *  @param minOpacity opacity below which a shape gets no renderer
	 */
	public void setMinOpacity(float minOpacity) {
		this.minOpacity = minOpacity;
	}
	
	/** Gets the minimum opacity.
	 */
	public float getMinOpacity() {
		return minOpacity;
	}
	
	/** Returns whether transparent faces are to be sorted. */
	public boolean isSortTransparentFacesEnabled() {
		return sortTransparentFaces;
	}
	
	/** Sets whether transparent faces are to be sorted.
	 */
	public void setSortTransparentFacesEnabled(boolean sortTransparentFaces) {
		this.sortTransparentFaces = sortTransparentFaces;
	}
	
	/** Returns the view object.
	 */
	public WView getView() {
		return view;
	}
	
	public boolean useDisplayLists;
	public long totalTime = 0;
	public long elapsedTime = 0;
	private final WView view;
	private final List<WGLBody> bodies = new ArrayList<WGLBody>();
	private float minOpacity = 0.001f;
	private boolean sortTransparentFaces = true;
	private final WGLTextureManager textureManager = new WGLTextureManager();
	/**
	 * The picker gets the live bodies list, not a copy, so it sees every add and remove made by
	 * this scene.
	 */
	public final WPicker picker = new WPicker(bodies);

}
