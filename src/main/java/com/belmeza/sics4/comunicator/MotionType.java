/*
 * Kinds of motion, each tied to a lowercase text token that type returns and parseType maps back
 * to the constant.
 */
package com.belmeza.sics4.comunicator;

/**
 *
 * The types for doing motion.
 */
public enum MotionType {	
	SLEW("slew"), 
	JOINED("joined"), 
	LINEAR("linear"), 
	CIRCULAR("circular");
		
	private final String value;

	private MotionType(String value){
		this.value = value;
	}



	public String type(){
		return value;
	}
	
	/**
	 * The match is exact and case-sensitive: "Linear" returns null, and a null argument throws
	 * NullPointerException.
	 */
	static public MotionType parseType(String type){
		if ( type.equals(SLEW.value)){
			return SLEW;
		} else if ( type.equals(JOINED.value)){
			return JOINED;
		} else if ( type.equals(LINEAR.value)){
			return LINEAR;
		} else if ( type.equals(CIRCULAR.value)){
			return CIRCULAR;
		}
		
		return null;
	}
}
