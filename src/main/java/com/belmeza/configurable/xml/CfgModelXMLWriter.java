/*
 * Writes a ParametricModelTemplate back to XML by building the generated v1 binding objects and
 * marshalling them with JAXB as formatted output. Parameters are copied with their id, prompt,
 * type name, default value text and flags. The geometry tree under the root object is walked
 * recursively into nodes that carry each element's non-blank expressions. Validators and
 * model-level expressions are written as empty sections, so they are lost on a round trip through
 * the reader.
 */
package com.belmeza.configurable.xml;

import com.belmeza.configurable.CfgElement;
import com.belmeza.configurable.Expression;
import com.belmeza.configurable.Parameter;
import com.belmeza.configurable.ParametricModelTemplate;
import com.belmeza.configurable.elements.CfgGeometry;
import com.belmeza.configurable.elements.CfgObject;
import com.belmeza.configurable.xml.v1.ObjectFactory;
import com.belmeza.configurable.xml.v1.XChildren;
import com.belmeza.configurable.xml.v1.XExpressions;
import com.belmeza.configurable.xml.v1.XModel;
import com.belmeza.configurable.xml.v1.XNode;
import com.belmeza.configurable.xml.v1.XParam;
import com.belmeza.configurable.xml.v1.XParameter;
import com.belmeza.configurable.xml.v1.XParameters;
import com.belmeza.configurable.xml.v1.XStructure;
import com.belmeza.configurable.xml.v1.XValidators;
import com.belmeza.io.WFileDataSource;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Marshaller;

public class CfgModelXMLWriter {
	
	/**
	 * Wraps the file stream in a buffer and hands it to the stream overload, which closes the
	 * stream it is given.
	 */
	public void write(File file, ParametricModelTemplate model) throws Exception{
		FileOutputStream fos = new FileOutputStream(file);
		BufferedOutputStream bufferedOS = new BufferedOutputStream(fos);
		write(bufferedOS, model);
		fos.close();
	}
	
	public void write(OutputStream stream, ParametricModelTemplate model) throws Exception{
		XModel xmodel = buildModel(model);
		// Resolves to the v1 subpackage beside this class, where the generated binding classes
		// are.
		String context = CfgModelXMLWriter.class.getPackage().getName() + ".v1";
		JAXBContext jc = JAXBContext.newInstance(context);
		Marshaller marshaller = jc.createMarshaller();
		marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
		ObjectFactory objectFactory = new ObjectFactory();
		// The factory wraps the model as the root element. The stream is closed afterwards, so the
		// caller cannot write to it again.
		marshaller.marshal(objectFactory.createModel(xmodel), stream);
		stream.close();
	}
	
	private XStructure buildStructure(CfgObject cfgObject){
		
		XStructure structure = new XStructure();
		
		structure.setRoot(visit(cfgObject.getGeometry()));
		
		return structure;
	}
	
	/**
	 * Depth-first: each non-leaf geometry gets an empty children element, which is then filled
	 * with its visited children in order; leaves get no children element.
	 */
	public XNode visit(CfgGeometry geometry) {
		boolean composite = !geometry.isLeaf();
		XNode node = buildNode(geometry, composite);
		if (composite) {
			for (CfgGeometry child : geometry.getChildren()) {
				node.getChildren().getNode().add(visit(child));
			}
		}

		return  node;
	}
	
	private XNode buildNode(CfgElement element, boolean composite){
		
		XNode xnode = new XNode();
		
		xnode.setId(element.getId());
		addParams(element.getExpressions(), xnode.getParam());
		xnode.setType(element.getType());
		
		if(composite){
			xnode.setChildren(new XChildren());
		}
		
		return xnode;
	}
	
	private XParam buildParam(Expression expression){
		String value = expression.getExpression();
		// Null or blank expressions are dropped; the others are written trimmed, so " x+1 "
		// becomes "x+1".
		if(value == null || value.trim().isEmpty()){
			return null;
		}
		
		XParam xparam = new XParam();
		xparam.setId(expression.getId());
		xparam.setValue(value.trim());
		
		return xparam;
	}


	private void addParams(List<Expression> exps, List<XParam> dest) {
		for(Expression pp : exps){
			XParam p = buildParam(pp);
			if(p != null){
				dest.add(p);
			}
		}
	}
	private XModel buildModel(ParametricModelTemplate template){
		XModel xmodel = new XModel();
		
		xmodel.setTitle(template.getName());
		xmodel.setDescription(template.getDescription());
		List<Parameter> params = template.getParameters();
		XParameters xparams = new XParameters();
		List<XParameter> xlist = xparams.getParameter();
		for(Parameter p : params){
			XParameter xparam = new XParameter();
			xparam.setId(p.getId());
			xparam.setPrompt(p.getPrompt());
			xparam.setType(p.getType().getName());
			// The default value must not be null; its toString text is what the reader later
			// parses back with the type's editor.
			xparam.setDefaultValue(p.getDefaultValue().toString());
			xparam.setHidden(!p.isVisible());
			xparam.setEditable(p.isEditable());
			// validators are written empty
			xparam.setValidators(new XValidators());
			
			xlist.add(xparam);
		}
		
		xmodel.setParameters(xparams);
		
		// expressions are written empty
		xmodel.setExpressions(new XExpressions());
		
		xmodel.setStructure(buildStructure(template.getRootObject()));
		
		return xmodel;
	}
	
	/**
	 * Reads a template and writes it to another file, as a manual round-trip check.
	 */
	public static void main(String[] args) throws Exception{
		String pointTopath = "d:/progetti/cliente/dev/ModuleCreator/test/xml/template1.xml";
		String srcpath = "d:/progetti/cliente/dev/ModuleCreator/test/xml/template1_rew.xml";
		
		CfgModelXMLReader reader = new CfgModelXMLReader();
		ParametricModelTemplate template = reader.loadModel(new WFileDataSource(pointTopath));
		CfgModelXMLWriter writer = new CfgModelXMLWriter();
		
		writer.write(new FileOutputStream(new File(srcpath)), template);
	}
	
}
