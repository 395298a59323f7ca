/*
 * Holds the process-wide settings of the standard XML loader: the schema resource path, the JAXB
 * bind package, and a map from binding class to the adapter that converts it. The static
 * initializer fills the map and registers default context properties before any caller can read
 * them. Loaders read the path and package when they are constructed, so changes affect only
 * loaders built afterwards.
 */
package com.belmeza.xml.standard;

import com.belmeza.binding.xml.XAssembly;
import com.belmeza.binding.xml.XBody;
import com.belmeza.binding.xml.XGroup;
import com.belmeza.binding.xml.XInclude;
import com.belmeza.xml.common.WLContext;
import com.belmeza.xml.standard.adapters.WAssemblyAdapter;
import com.belmeza.xml.standard.adapters.WBodyAdapter;
import com.belmeza.xml.standard.adapters.WGroupAdapter;
import com.belmeza.xml.standard.adapters.WIncludeAdapter;

import java.net.URL;
import java.util.HashMap;

public class WStandardDriver {

	public static final String DEFAULT_GEOMETRY_TYPE = "com.belmeza.xml.standard.DEFAULT_GEOMETRY_TYPE";
	public static final String STORE_XML_ONLOAD = "com.belmeza.xml.standard.STORE_XML_ONLOAD";
	public static final String DEFAULT_ASSEMBLY_PART_NAME = "com.belmeza.xml.standard.DEFAULT_ASSEMBLY_PART_NAME";

	public static final String defaultPackage = "com.belmeza.binding.xml";
	public static final String defaultXsd = "/com/belmeza/binding/standard.xsd";

	public static String pack = defaultPackage;
	public static String xsd = defaultXsd;

	/**
	 * Keyed by exact class, so a subclass of a registered binding type finds no adapter.
	 */
	public static HashMap<Class,IWLAdapter> adapters;

	static {
		WStandardDriver.init();
	}

	/**
	 * A path beginning with a slash resolves from the classpath root, and null is returned when no
	 * such resource exists.
	 */
	public static URL getStandardXsdLocation() {
		return WStandardDriver.class.getResource(xsd);
	}

	public static String getStandardBindPackage() {
		return pack;
	}

	public static void setStandardXsdLocation(String xsdPath) {
		xsd = xsdPath;
	}

	public static void setStandardBindPackage(String pack) {
		WStandardDriver.pack = pack;
	}

	public static void useDefaultPackage() {
		pack = defaultPackage;
	}

	public static void useDefaultXsd() {
		xsd = defaultXsd;
	}

	/**
	 * Replaces the whole map, so a repeated call drops any adapters added earlier through
	 * setAdapter.
	 */
	public static void init() {
		adapters = new HashMap();

		adapters.put(XBody.class, new WBodyAdapter());
		adapters.put(XGroup.class, new WGroupAdapter());
		adapters.put(XAssembly.class, new WAssemblyAdapter());
		adapters.put(XInclude.class, new WIncludeAdapter());

		WLContext.setDefaultProperty(DEFAULT_GEOMETRY_TYPE, "VRML");
		WLContext.setDefaultProperty(STORE_XML_ONLOAD, Boolean.FALSE);
		WLContext.setDefaultProperty(DEFAULT_ASSEMBLY_PART_NAME, "base");
	}

	public static IWLAdapter getAdapter(Class c) {
		return adapters.get(c);
	}

	/**
	 * Returns the adapter previously registered for the class, or null if there was none.
	 */
	public static IWLAdapter setAdapter(Class c, IWLAdapter adapter) {
		return adapters.put(c, adapter);
	}

}
