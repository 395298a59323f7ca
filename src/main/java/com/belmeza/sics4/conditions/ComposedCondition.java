package com.belmeza.sics4.conditions;

/**
 * This class represents a generic condition composed by 2 conditions. <br>
 * Subclasses have to implement verify
 */
public abstract class ComposedCondition extends Condition {
	/**
	 * First operand shared by composed conditions; subclasses add the second and must assign both.
	 */
	protected Condition cond1;
}
