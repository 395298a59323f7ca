package com.belmeza.configurable.elements;

import com.belmeza.configurable.ConfigurationException;
import com.belmeza.configurable.Expression;
import com.belmeza.configurable.ParametricModelInstance;
import com.belmeza.configurable.ScriptEnvironment;
import com.belmeza.geometry.visual.ifs.VIndexedFaceSet;
import com.belmeza.geometry.visual.ifs.VTransformGroup;
import com.belmeza.geometry.visual.ifs.VVector;
import com.belmeza.matrix.W3Vector;
import com.belmeza.matrix.WPlaneEquation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

/**
 * Builds all children into the group, then, when doMirror is true, reflects every shape the
 * children added to that group across the plane.
 */
public class CfgMirror extends CfgGeometry{
	/**
	 * Name of this element's tag in XML files.
	 */
	public static final String NODE_NAME = "mirror";
	
	private Expression<WPlaneEquation> plane = 
		new Expression<WPlaneEquation>("plane", 
				new WPlaneEquation(new W3Vector(1.0,0.0,0.0),0.0));
	/**
	 * doMirror is not added to the registered expressions, so only its default applies unless it
	 * is set some other way.
	 */
	private Expression<Boolean> doMirror = new Expression<Boolean>("doMirror", Boolean.TRUE);
	
	public CfgMirror(){
		super(NODE_NAME);
		this.expressions.add(this.plane);
	}
	
	/**
	 * Returns the symmetry plane object.
	 * 
	 */
	public Expression<WPlaneEquation> getPlane(){
		return this.plane;
	}
	
	@Override
	public void getGeometry(ParametricModelInstance instance, VTransformGroup expectedGeom)
			throws ConfigurationException {
		ScriptEnvironment env = instance.getScriptEnvironment();
		List<VIndexedFaceSet> existingShapes = new ArrayList<VIndexedFaceSet>();
		expectedGeom.getAllShapes(existingShapes);
		Set<VIndexedFaceSet> existing = 
			Collections.newSetFromMap(new IdentityHashMap<VIndexedFaceSet, Boolean>());
		existing.addAll(existingShapes);
		//get children geometry as it is and place the result into the given group
		for(CfgGeometry geom : this.children){
			geom.getGeometry(instance, expectedGeom);
		}
		if(this.doMirror.evaluate(env)){
		//mirror the resulting geometry
			WPlaneEquation sourcePlane = this.plane.evaluate(env);
			List<VIndexedFaceSet> subshapes = new ArrayList<VIndexedFaceSet>();		
			// Collects every shape in the group; shapes that were already there before
			// this call are skipped.
			expectedGeom.getAllShapes(subshapes);
			for(VIndexedFaceSet subifs : subshapes){
				if(existing.contains(subifs)){
					continue;
				}
				mirrorFaceSet(sourcePlane, subifs);
			}
		}		
	}
	
	/**
	 * Transforms all points of the given indexed face set with a symmetry operation
	 * around the given plane.
	 * @param plane
	 * @param ifs
	 */
	private void mirrorFaceSet(
			WPlaneEquation plane, 
			VIndexedFaceSet ifs){
		VVector points[] = ifs.points;
		VVector normals[] = ifs.normals;
		W3Vector pt = new W3Vector();
		W3Vector nvalpha = new W3Vector();
		// The reflection assumes a unit normal; a point at distance d moves by -2d along it.
		plane.getNormalVersor(nvalpha);
		for(VVector pvec : points){
			pt.setValues(pvec.x, pvec.y, pvec.z);
			double dist = plane.getPointDistance(pt);
			// Example: with the default plane x = 0, a point at x = 3 has distance 3 and moves by
			// -6 to x = -3.
			dist*=-2;
			pt.x+=nvalpha.x*dist;
			pt.y+=nvalpha.y*dist;
			pt.z+=nvalpha.z*dist;
			pvec.setValues((float)pt.x, (float)pt.y, (float)pt.z);
		}
		for(VVector nvec : normals){
			pt.setValues(nvec.x, nvec.y, nvec.z);
			// Normals are reflected about the origin, without the plane offset, and then
			// renormalized; scaling by 10 does not change the final direction.
			pt.multiply(10);
			double dist = nvalpha.scalar(pt);
			dist*=-2;
			pt.x+=nvalpha.x*dist;
			pt.y+=nvalpha.y*dist;
			pt.z+=nvalpha.z*dist;
			pt.normalize();
			nvec.setValues((float)pt.x, (float)pt.y, (float)pt.z);
		}		
		// A reflection flips handedness, so each face's vertex order is reversed to keep faces
		// facing outward, and the face planes are then recomputed.
		VIndexedFaceSet.Vertex[][] vertices = ifs.vertices;
		for(VIndexedFaceSet.Vertex[] vertex : vertices){
			reverseArray(vertex);
		}
		ifs.calculatePlanes();
	}
	
	/**
	 * Swaps order of the elements in the given array.
	 * @param array array to swap.
	 */
	private void reverseArray(Object[] array){
		// With an odd length the middle element stays in place; empty and one element arrays are
		// unchanged.
		int half = array.length/2;
		for(int i=0, j = array.length-1; i < half; i++, j--){
			Object swap = array[i];
			array[i] = array[j];
			array[j] = swap;
		}
	}

}
