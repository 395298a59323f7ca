/*
 * Caches parametric model templates by bundle name and loads each one from disk on first request.
 * A dotted bundle name maps to a directory under the loading path, and the template is read from
 * cfgTemplate.xml in that directory. Instances are built from the cached or newly loaded template,
 * each with a new BSHEnvironment.
 */
package com.belmeza.configurable.xml;

import com.belmeza.configurable.ParametricModelInstance;
import com.belmeza.configurable.ParametricModelTemplate;
import com.belmeza.configurable.impl.BSHEnvironment;
import com.belmeza.configurable.impl.DefaultModelInstance;
import com.belmeza.io.WFileDataSource;

import java.io.File;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ModelTemplatesManager {

	private HashMap<String, ParametricModelTemplate> templates;
	private CfgModelXMLReader reader;
	private static final Logger logger = Logger.getLogger(ModelTemplatesManager.class.getName());
	/**
	 * Should be set before loading; a null path resolves bundle directories against the working
	 * directory.
	 */
	private File loadingPath;
	
	public ModelTemplatesManager() throws Exception { 
		templates = new HashMap();
		reader = new CfgModelXMLReader();
	}
	
	public File getLoadingPath() {
		return loadingPath;
	}

	public HashMap<String, ParametricModelTemplate> getModelTemplates() {
		return templates;
	}

	public void setLoadingPath(File newLoadingPath) {
		loadingPath = newLoadingPath;
	}

	public ParametricModelTemplate loadModuleTemplate(String bundleName) throws Exception {

		ParametricModelTemplate template = templates.get(bundleName);
		if (template == null) {

			// Example: bundle a.b.c under loading path models resolves to
			// models/a/b/c/cfgTemplate.xml.
			String relPath = bundleName.replace('.', '/');
			File file = new File(loadingPath, relPath);
			System.out.println(">>>> " + file);
			// If the directory is missing, null is returned and nothing is cached, so the next
			// request looks on disk again.
			if (file.exists() && file.isDirectory()) {
				File cfgTemplateFile = new File(file, "cfgTemplate.xml");
				template = reader.loadModel(new WFileDataSource(cfgTemplateFile));
				logger.log(Level.INFO, "{0} model template added", bundleName);
				templates.put(bundleName, template);
			}
		}

		return template;
	}


	public ParametricModelInstance createInstance(String instName, String bundleName) throws Exception {

		ParametricModelTemplate template = templates.get(bundleName);
		if (template == null) {

			template = loadModuleTemplate(bundleName);
		}

		// Each call builds a new instance with its own environment; only the template is shared
		// between instances.
		return new DefaultModelInstance(template, new BSHEnvironment());
	}
	
}
