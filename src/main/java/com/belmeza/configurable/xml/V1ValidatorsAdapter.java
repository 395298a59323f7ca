/*
 * Builds a parameter validator from a v1 XML validator entry. The entry's type names a public
 * static factory method here that takes a Parameter, found by reflection. The new validator then
 * receives the entry's params as an id-to-value map. Any failure, including an unknown type, is
 * thrown as AdaptingException.
 */
package com.belmeza.configurable.xml;

import com.belmeza.configurable.Parameter;
import com.belmeza.configurable.ParameterValidator;
import com.belmeza.configurable.validators.OptionsValidator;
import com.belmeza.configurable.validators.RangeValidator;
import com.belmeza.configurable.xml.v1.XParam;
import com.belmeza.configurable.xml.v1.XValidator;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class V1ValidatorsAdapter {
	
	public static ParameterValidator adapt(XValidator xval, Parameter parameter) throws AdaptingException {
		String type = xval.getType();
		try {
			// the validator type names one of the factory methods below
			Method factoryMethod = V1ValidatorsAdapter.class.getMethod(type, Parameter.class);
			ParameterValidator validator = (ParameterValidator) factoryMethod.invoke(null, parameter);
			validator.setParameters(toParamMap(xval.getParam()));
			return validator;
		} catch (Exception ex) {
			throw new AdaptingException("Internal secutiry error while adapting", ex);
		}	
	}
	
	private static Map<String, String> toParamMap(List<XParam> xparams) {
		// A repeated id keeps its last value.
		Map map = new HashMap();
		for (XParam xparam : xparams) {
			map.put(xparam.getId(), xparam.getValue());
		}
		return map;
	}
		
	/**
	 * These factory names are the validator types adapt accepts: range and options.
	 */
	public static RangeValidator range(Parameter parameter) {
		return new RangeValidator(parameter);
	}
	
	public static OptionsValidator options(Parameter parameter) {
		return new OptionsValidator(parameter);
	}
		
}
