/*
 * Absolute or relative value modes, each with a text token used by type and parseType.
 */
package com.belmeza.sics4.comunicator;

/**
 * 
 *         Whether a value is absolute or relative.
 */
public enum ValueType {
	ABSOLUTE("absolute"),
	RELATIVE("relative");
	
	private final String value;


	private ValueType(String value){

		this.value = value;
	}



	public String type(){
		return value;
	}
	
	/**
	 * Case-sensitive; any token other than the two listed returns null.
	 */
	static public ValueType parseType(String type){
		if(type.equals(ABSOLUTE.value)){
			return ABSOLUTE;
		}else if (type.equals(RELATIVE.value)){
			return RELATIVE;
		}
		
		return null;
	}
}
