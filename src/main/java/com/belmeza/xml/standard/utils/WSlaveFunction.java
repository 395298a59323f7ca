package com.belmeza.xml.standard.utils;

import com.belmeza.core.AWJointVariable;
import com.belmeza.equation.AWFunction;
import com.belmeza.equation.IWVariableSource;
import com.belmeza.equation.IWVariableSourceTable;
import com.belmeza.equation.WFunctionFactory;
import com.belmeza.xml.common.AWLElement;
import com.belmeza.xml.common.IWContextListener;
import com.belmeza.xml.common.WLContext;
import com.belmeza.xml.common.WLoadingCode;
import com.belmeza.xml.common.WLoadingMessage;

/**
 * Makes one joint variable follow an equation of other variables, which are named by dotted
 * "elementId.variableId" ids.
 */
public class WSlaveFunction implements IWVariableSourceTable,IWContextListener{
	private final WLContext context;
	/** Slave variable and equation */
	private AWJointVariable variable;
	private String equation;
	public WSlaveFunction(final WLContext context, AWJointVariable target, String equation){
		/** Only registers as listener when all data is present */
		this.context=context;
		variable = target;
		this.equation = equation;
		// With any argument null it never registers, so the equation is never linked and no error
		// is reported.
		if (context!=null&&target!=null&&equation!=null){
			context.addContextListener(this);
		}
	} 
	/** Look for the variable recorded by id */
	@Override
	public IWVariableSource lookup(String id) {
		if (id==null||id.equals("")) return null;
	   	int index = id.indexOf(".");  
	   	// Plain ids cannot be resolved because the element id is required; the lookup then yields
	   	// null.
	   	if (index==-1) return null; //Only dotted ids are included
	   	String elementId = id.substring(0, index); //Split into element id and local id
	   	AWLElement element = context.getElement(elementId); //Find the element, then ask it for the variable
	   	if (element != null) return element.getVariable(id.substring(index+1));
	   	return null;
	}
	/** Link in function when all elements are loaded */
	public void loadingFinished(final WLContext context){
		/** Interpret the function and link it */
		try {
			WFunctionFactory factory= new WFunctionFactory(this);
			AWFunction fn = factory.getFunction(equation);
			fn.convert(this.context.unitSystem);
			variable.setSlaveFunction(fn);
			// The listener removes itself only on success, after the function is converted to the
			// context units and set on the variable.
			this.context.removeContextListener(this);
		/** Illegal argument, not activated at all */
		} catch (IllegalArgumentException e1) {
			// A bad equation is stored as a joint error along with its text, and the variable
			// stays free of a slave function.
			this.context.storeError(new WLoadingMessage(WLoadingCode.JOINT_ERROR,equation),e1);
		}
	}
}
