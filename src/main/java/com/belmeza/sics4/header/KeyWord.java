package com.belmeza.sics4.header;

/**
 * An enumeration class that acts as a set of constants of type KeyWord. It used to check the match of the 
 * keywords found in the sics file to search for instructions and corresponding actions (i.e. drive the suitable instruction
 * to a subprogram to execute a specific operation). This enum encapsulates decisions
 * that might otherwise have been coded directly into control flow statements.
 *
 */
public enum KeyWord {
	/**
	 * LINEN and ORIGINALS name the parser's metadata fields, not script keywords.
	 */
	LINEN("lineNumber"),ORIGINALS("originalString"),MAIN("main"),
	MOVE("move"),WAIT("wait"),CLOCK("clock"),ATTACH("attach"),DETACH("detach"),LOAD("load"),
	CREATE("create"),EXIT("exit"),MODIFY("modify"),EXECUTE("execute"),DELETE("delete"),ASSIGN("assign"),
	SPEED("speed"),ACCELERATION("acc"),MOTIONTYPE("motiontype"),VALUETYPE("valuetype"),
	MOVEKW("moveKW"), VALUE("value"), POSE("pose"), ALONG("along"), TO("to"), 
	ENTITY("entity"),LOCATION("location"),PATH("path"),MODPARVALUE("modParValue"),
	DEFAULT("default"), WAITKW("waitKW"),FORKW("for"),CONDITION("condition"),
	TIME("time"),CLOCKKW("clockKW"),READ("read"),START("start"),STOP("stop"),RESET("reset"),
	VARID("varId"),ENTITY1("entity1"),ENTITY2("entity2"),DETACHKW("detachKW"),ALL("all"),ENTITYTO("entityTo"),
	ENTITYFROM("entityFrom"),FILE("file"),MACHINE("machine"),BODY("body"),OLDBODY("oldBody"),NEWBODY("newBody"),
	TASKLIST("taskList"),DECL1("decl1"),DECL2("decl2"),MAX("max"),JOINED("joined"),
	LINEAR("linear"),SLEW("slew"),CIRCULAR("circular"),ABSOLUTE("absolute"),RELATIVE("relative"),
	CONSTDEF("constdef"),VARDEF("vardef"),WORLDDEF("worlddef"),SINGLEVALUE("singlevalue"),COMPOSEDVALUE("composedvalue"),
	DECLKW("declKW"),JOINT("joint"),TCP("tcp"),OBJECT("object"),ID("id"),NUMBER("number"),ANGLE("angle"),
	BOOLEAN("boolean"),STRING("string"),POINT("point"),ORIENTATION("orientation"),
	TRUE("true"),FALSE("false"),IFKW("if"),WHILEKW("while"),DECL("decl"),STARTVALUE("startvalue"),
	STEP("step"),
	EQUALITY("=="),
	UNEQUALITY("!="),
	GREATER(">"),
	LESS("<"),
	GREATEQUAL(">="),
	LESSEQUAL("<="),
	ATOMIC("atomic"),
	AND("&"),
	OR("|"),
	NOT("!"),
	/**
	 * A multi-word value; matching it needs the whole phrase, spaces included.
	 */
	ISPRESENT("is present at"),
	ENDED("ended"),
	/**
	 * DECLARATION1 and DECL1 share the string "decl1", and likewise DECLARATION2 and DECL2, so
	 * looking a keyword up by its string cannot tell them apart.
	 */
	DECLARATION1("decl1"),
	DECLARATION2("decl2"),
	VALUE1("value1"),
	VALUE2("value2"),
	CONDITION1("cond1"),
	CONDITION2("cond2")
	;
	    /**
	     * Use this text for comparisons instead of name(), because the enum constant names differ
	     * from the script spelling.
	     */
	    private final String value;

	    /**
	     * Private constructor method, needed to assign a String value to KeyWords.
	     * @param value a String value to be saved in the enumeration
	     */
	    private KeyWord(String value) {
	            this.value = value;
	    }


	    /**
	     * Method that returns the String the keyword represents.
	     * @return a String value
	     */
	    public String getValue() { return value; }
}
