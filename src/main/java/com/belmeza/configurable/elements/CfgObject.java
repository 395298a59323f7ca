package com.belmeza.configurable.elements;

import com.belmeza.configurable.CfgElement;
import com.belmeza.configurable.ConfigurationException;
import com.belmeza.configurable.Expression;
import com.belmeza.configurable.ParametricModelInstance;
import com.belmeza.configurable.ScriptEnvironment;
import com.belmeza.core.AWRS;
import com.belmeza.core.elements.WGeometricalBody;
import com.belmeza.geometry.visual.IWGeometryData;

import java.util.ArrayList;
import java.util.List;

/**
 * Defines ONE object in an abstract configuration of a parametric model. Can be aggregated
 * to form a parametric model structure tree.<br><br> 
 * 
 * An object defines:
 * <ul>
 * <li>object id</li>
 * <li>a joint to its parent object</li>
 * <li>geometry</li>
 * </ul>
 */
public class CfgObject extends CfgElement implements CfgObjectProvider{

	/**
	 * Name of this element's tag in XML files.
	 */
	public static final String NODE_NAME = "object";
	
	/**
	 * Defaults to "no_name", so objects without an id all share it.
	 */
	private Expression<String> objectId = new Expression<String>("objectId", "no_name");
	/**
	 * May be null, in which case the object gets no geometrical body.
	 */
	private CfgGeometry geometry;
	private CfgJoint joint = new CfgJoint();
	private List<CfgObject> children = new ArrayList<CfgObject>();
	
	public CfgObject(){
		super(NODE_NAME);
		this.expressions.add(this.objectId);
	}
		
	/**
	 * Finds geometry child component with the given id.
	 * @param nodeId node id to look for
	 * @return found geometry or <code>null</code> if the geometry was not
	 * found.
	 */
	public CfgGeometry findGeometry(String nodeId){
		if(this.geometry != null){
			return geometry.findGeometry(nodeId);
		}
		return null;
	}
	
	public CfgGeometry getGeometry() {
		return geometry;
	}

	public void setGeometry(CfgGeometry geometry) {
		this.geometry = geometry;
	}

	public CfgJoint getJoint() {
		return joint;
	}

	public void setJoint(CfgJoint joint) {
		this.joint = joint;
	}

	public List<CfgObject> getChildren() {
		return children;
	}

	public Expression<String> getObjectId() {
		return objectId;
	}

	public void setObjectId(Expression<String> objectId) {
		this.objectId = objectId;
	}

	/**
	 * Builds an object with joints, geometry and children of the 
	 * parametric model configuration represented by this object
	 * for the given script environment (which contains numeric values
	 * for script expressions given by the configuration).
	 * @param instance parametric model instance
	 * @param ancestor the parent reference system to join the object to
	 * @throws ConfigurationException
	 */
	@Override
	public void getObject(ParametricModelInstance instance, AWRS ancestor) throws ConfigurationException {
		// Order: create the reference system, attach geometry, join it to the ancestor, then
		// recurse so children attach to this object.
		ScriptEnvironment env = instance.getScriptEnvironment();
		String id = this.objectId.evaluate(env);		
		AWRS rs = new AWRS(id);		
		if(this.geometry != null){
			IWGeometryData geometry = this.geometry.getGeometryData(instance);
			rs.setGeometricalBody(new WGeometricalBody(geometry));
		}
		// The returned joint is discarded; the link is expected to be recorded by the joint
		// constructor itself.
		this.joint.createJoint(ancestor, rs, env);
		for(CfgObject child : this.children){
			child.getObject(instance, rs);
		}
	}
}
