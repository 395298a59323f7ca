package com.belmeza.ge.vrml.csxmapper;

import com.belmeza.io.IWDataSource;
import com.belmeza.collision.WCollisionStructure;


import iicm.vrml.pw.GroupNode;
import iicm.vrml.pw.VRMLparser;

import java.io.BufferedInputStream;
import java.util.List;

//
// TO LOAD VRML CSX FILES
//
public final class VRMLCSXLoader {
	/**
	 * Loads the scene nodes described by the given resource.
	 */
	public final List<WCollisionStructure> load(IWDataSource resources) {
		final VRMLTraverser traverser = new VRMLTraverser(resources);
		return loadNodes(resources, traverser);
	}

	/**
	 * Parses the stream, then walks it with the given traverser and returns that traverser's node
	 * list. The stream is closed before traversal, and a parse error leaves it open.
	 */
	static List<WCollisionStructure> loadNodes(IWDataSource resources, VRMLTraverser traverser) {
		try {
			final BufferedInputStream is = new BufferedInputStream(resources.createInputStream());
			final GroupNode root = new VRMLparser(is).readStream();
			is.close();
			traverser.traverse(root);
			return traverser.getNodes();
		} catch (Throwable e) {
			throw rethrow(e);
		}
	}

	// rethrows any throwable unchanged, without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
