package com.belmeza.sics4.conditions;

/**
 * Base class of simple conditions, which compare two operands, e.g. <code>a==b</code>.
 *
 */

public abstract class SimpleCondition extends Condition {
}
