/*
 * Base of the geometry configuration tree. Each node holds ordered child geometries, and
 * subclasses implement getGeometry to write shapes into a group. getGeometryData wraps one whole
 * generation pass, and findGeometry searches the tree by id.
 */
package com.belmeza.configurable.elements;

import com.belmeza.configurable.CfgElement;
import com.belmeza.configurable.ConfigurationException;
import com.belmeza.configurable.ParametricModelInstance;
import com.belmeza.geometry.visual.IWGeometryData;
import com.belmeza.geometry.visual.ifs.VTransformGroup;
import com.belmeza.geometry.visual.ifs.WIFSData;

import java.util.ArrayList;
import java.util.List;

/**
 * Geometry provider. 
 *
 */
public abstract class CfgGeometry extends CfgElement implements CfgGeometryGenerator{

	protected List<CfgGeometry> children = new ArrayList<CfgGeometry>();
	
	public void addChild(CfgGeometry child){
		this.children.add(child);
	}
	
	public void removeChild(CfgGeometry child){
		this.children.remove(child);
	}
	
	public List<CfgGeometry> getChildren() {
		return this.children;
	}
	
	public boolean isLeaf() {
		return this.children.isEmpty();
	}
	
	/**
	 * A fresh group is filled by the subclass, and only then is updateIFSTransforms called on the
	 * finished tree. This runs after every child has added its shapes.
	 */
	public IWGeometryData getGeometryData(ParametricModelInstance instance)
	throws ConfigurationException {
		VTransformGroup geom = new VTransformGroup();
		this.getGeometry(instance, geom);
		geom.updateIFSTransforms();
		return new WIFSData(geom);
	}

	public CfgGeometry(String name){
		super(name);
	}

	/**
	 * Finds a geometry configuration element with the given id.
	 * @param nodeId the id to look for
	 * @return found geometry configuration element or <code>null</code> if the 
	 * geometry was not found.
	 */
	public CfgGeometry findGeometry(String nodeId) {
		// Depth-first pre-order search: this node is tested first, then each child in list order,
		// and the first match is returned. A null nodeId never matches.
		if(this.getId() != null && this.getId().equals(nodeId)){
			return this;
		}
		if(!this.children.isEmpty()){
			for(CfgGeometry geom : this.children){
				CfgGeometry subgeom = geom.findGeometry(nodeId);
				if(subgeom != null){
					return subgeom;
				}
			}
		}
		return null;
	}
	
}
