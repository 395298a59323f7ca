/*
 * Reads and writes model instances: XML that names a template and lists parameter values. Loading
 * asks the templates manager for a new instance of the named template, then sets each listed
 * parameter from its text. Writing turns each parameter value back into text with the editor of
 * the parameter's type. A private loader subclass binds the instance schema and does both the
 * parsing and the marshalling.
 */
package com.belmeza.configurable.xml;

import com.belmeza.configurable.Parameter;
import com.belmeza.configurable.ParametricModelInstance;
import com.belmeza.configurable.xml.v1.instance.ObjectFactory;
import com.belmeza.configurable.xml.v1.instance.XModelInstance;
import com.belmeza.configurable.xml.v1.instance.XParameter;
import com.belmeza.configurable.xml.v1.instance.XParameters;
import com.belmeza.io.IWDataSource;
import com.belmeza.utils.AbstractXMLLoader;

import java.beans.PropertyEditor;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;

public class ModelInstanceLoader {

	private ModelTemplatesManager templatesManager;
	private InstanceXmlLoader instanceLoader;

	/**
	 * Only supplies the instance package and schema name to the shared loader base.
	 */
	private class InstanceXmlLoader extends AbstractXMLLoader {

		public InstanceXmlLoader() throws Exception {
			super("com.belmeza.configurable.xml.v1.instance", "configurable_1_instance.xsd");
		}
	}
	
	public ModelInstanceLoader(ModelTemplatesManager manager) throws Exception {
		this.templatesManager = manager;
		this.instanceLoader = new InstanceXmlLoader();
	}
	
	public ParametricModelInstance loadInstance(IWDataSource source) throws Exception {

		// If the loader returns null, the method returns null.
		XModelInstance xInstance = (XModelInstance) instanceLoader.load(source);
		ParametricModelInstance instance = null;
		
		if(xInstance != null){
			String template = xInstance.getTemplate();
			instance = templatesManager.createInstance(xInstance.getId(), template);
			instance.setId(xInstance.getId());
			if(instance != null){
				XParameters parameters = xInstance.getParameters();
				List<XParameter> xParam = parameters.getParameter();
				for(XParameter xp : xParam){
					// Values are passed on as raw text; the instance does any conversion.
					instance.setParameter(xp.getId(), xp.getValue());
				}
			}
		}
		
		return instance;
	}
	
	public void writeInstance(ParametricModelInstance instance, OutputStream out) throws Exception {
		
		XModelInstance xInstance = new XModelInstance();
		xInstance.setTemplate(instance.getTemplate().getName());
		xInstance.setId(instance.getId());
		
		// Keys are the Parameter objects and values their current values; the map is untyped,
		// hence the cast.
		Map values = instance.getParamValues();
		XParameters xParams = new XParameters();
		for(Object key : values.keySet()){
			Parameter param = (Parameter) key;
			XParameter xParam = new XParameter();
			xParam.setId(param.getId());
			// Each value is formatted by its type's editor, the reverse of how the reader parses
			// default values.
			PropertyEditor editor = param.getType().getEditor();
			editor.setValue(values.get(key));
			xParam.setValue(editor.getAsText());
			xParams.getParameter().add(xParam);
		}
		
		xInstance.setParameters(xParams);
		
		ObjectFactory oFactory = new ObjectFactory();
		instanceLoader.write(oFactory.createModelInstance(xInstance), out);
	}

	
}
