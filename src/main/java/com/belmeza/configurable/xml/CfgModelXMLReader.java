/*
 * Reads parametric model templates from XML, first into the generated v1 binding objects and then
 * into a ParametricModelTemplate. Each XML parameter becomes a Parameter with a parsed default
 * value and its validators. The structure's root node becomes a geometry tree set on a new root
 * object. A failure on a single parameter or on the structure is logged or printed and does not
 * stop loading, so a template may come back partly filled.
 */
package com.belmeza.configurable.xml;

import com.belmeza.configurable.Parameter;
import com.belmeza.configurable.ParameterType;
import com.belmeza.configurable.ParameterValidator;
import com.belmeza.configurable.ParametricModelTemplate;
import com.belmeza.configurable.elements.CfgGeometry;
import com.belmeza.configurable.elements.CfgObject;
import com.belmeza.configurable.xml.v1.XModel;
import com.belmeza.configurable.xml.v1.XParameter;
import com.belmeza.configurable.xml.v1.XValidator;
import com.belmeza.io.IWDataSource;
import com.belmeza.io.WFileDataSource;
import com.belmeza.utils.AbstractXMLLoader;

import java.beans.PropertyEditor;
import java.io.File;
import java.io.InputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

public class CfgModelXMLReader extends AbstractXMLLoader {
	
	public CfgModelXMLReader() throws Exception {
		// Passes the package of the generated v1 classes and the schema file name to the loader
		// base.
		super("com.belmeza.configurable.xml.v1", "configurable_1.xsd");
	}

	public XModel loadXMLModel(IWDataSource source) throws Exception {
		return (XModel) load(source);
	}

	public XModel loadXMLModel(InputStream source) throws Exception {
		return (XModel) load(source);
	}
	
	public ParametricModelTemplate loadModel(IWDataSource source) throws Exception {
		// Records where the template was read from, on top of the plain conversion.
		ParametricModelTemplate template = loadModel(loadXMLModel(source));
		template.setSource(source);
		return template;
	}

	public ParametricModelTemplate loadModel(XModel xmodel) {
		ParametricModelTemplate model = new ParametricModelTemplate();
		model.setName(xmodel.getTitle());

		// A parameter with an unknown type yields null and is left out; one that throws while
		// adapting is logged and skipped, so the rest still load.
		for (XParameter parameter : xmodel.getParameters().getParameter()) {
			Parameter param;
			try {
				param = adaptParameter(parameter);
				if (param != null) {
					model.addParameter(param);
				}

			} catch (AdaptingException ex) {
				Logger.getLogger(CfgModelXMLReader.class.getName()).log(Level.SEVERE, null, ex);
			}
		}

		CfgObject root = new CfgObject();
		//Fill object structure here
		try {
			// A failure here leaves the root object without geometry, but the template is still
			// returned.
			CfgGeometry geometry = V1ElementsAdapter.adapt(xmodel.getStructure().getRoot());
			root.setGeometry(geometry);
		} catch (Exception e) {
			System.err.println("Error: "  + e);
			e.printStackTrace();
		}

		model.setRootObject(root);

		return model;
	}

	//Adapts a v1 parameter to a parameter model bean
	public Parameter adaptParameter(XParameter xparam) throws AdaptingException {

		// Returns null when ParameterType does not know the type name. The default text is parsed
		// by that type's editor, so it must be text the editor accepts.
		ParameterType type = ParameterType.findType(xparam.getType());
		if (type != null) {
			PropertyEditor editor = type.getEditor();
			Parameter param = new Parameter(type);
			param.setId(xparam.getId());
			param.setEditable(xparam.isEditable());
			param.setVisible(!xparam.isHidden());
			param.setPrompt(xparam.getPrompt());
			editor.setAsText(xparam.getDefaultValue());
			param.setDefaultValue(editor.getValue());

			// A validator that fails to adapt throws AdaptingException out of this method, so the
			// caller drops the whole parameter.
			for (XValidator validator : xparam.getValidators().getValidator()) {
				ParameterValidator parameterValidator = V1ValidatorsAdapter.adapt(validator, param);
				if (parameterValidator != null) {
					System.out.println("***************** Added validator " + parameterValidator.getClass().getName());
					param.addValidator(parameterValidator);
				}
			}

			return param;
		} else {
			System.out.println("Invalid param type: " + xparam.getType());
		}

		return null;
	}

	/**
	 * Loads a fixed sample file and converts it, as a manual check.
	 */
	public static void main(String[] args) throws Exception {
		CfgModelXMLReader loader = new CfgModelXMLReader();
		XModel loaded = loader.loadXMLModel(new WFileDataSource(new File("D:/dev/d3lib/src/com/belmeza/configurable/xml/tests/v1/holistic.xml")));
		ParametricModelTemplate model = loader.loadModel(loaded);
		System.out.println("Good bye");
	}
}
