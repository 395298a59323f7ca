/*
 * Loads a scene tree once and produces independent copies of it whose element ids carry a prefix
 * given for each copy.
 */
package com.belmeza.des3d.util;

import com.belmeza.core.AWRS;
import com.belmeza.io.IWDataSource;
import com.belmeza.units.AWUnitSystem;

import java.util.ArrayList;
import java.util.List;

public class XMLObjectFactory {
	private AWRS root;
	private AWUnitSystem unitSystem;
	
	public XMLObjectFactory(AWUnitSystem unitSystem) {
		this.unitSystem = unitSystem;
	}
	
	/**
	 * Does nothing for a null or missing source; createNew needs a successful load first.
	 */
	public void load(IWDataSource sourceData) {
		if (sourceData != null && sourceData.exists()) {
			root = new XMLLoader().load(sourceData, unitSystem);
			root.updateTreeTransform();
		}
	}
	
	public List<AWRS> createNew(String namePrefix) {
		AWRS result = root.cloneTree();
		result.updateTreeTransform();
		List<AWRS> tree = new ArrayList<AWRS>();
		result.getTree(tree);
		for (AWRS element : tree) {
			String id = element.getId();
			// Example: prefix "cell2" and id "gripper" give "cell2.gripper", so copies made with
			// different prefixes keep distinct ids.
			element.setId(String.format("%s.%s", namePrefix, id));
		}
		return tree;
	}
}
