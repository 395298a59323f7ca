package com.belmeza.configurable;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the configuration elements: a node type (the element's tag in XML files), an optional id
 * and the expressions that parametrize it, looked up by their ids.
 */
public abstract class CfgElement {

	/**
	 * Subclasses register their expressions here in their constructors.
	 */
	protected List<Expression> expressions = new ArrayList<Expression>();

	/**
	 * Fixed at construction. The id can be set later and may stay null.
	 */
	private final String type;
	private String id;

	public CfgElement(String type) {
		this.type = type;
	}

	public String getType() {
		return type;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public List<Expression> getExpressions() {
		return expressions;
	}

	/**
	 * The first registered expression with the given id, or null.
	 */
	public Expression getExpression(String id) {
		// Expressions without an id are skipped, so a null id never matches.
		for (Expression expression : expressions) {
			if (expression.getId() != null && expression.getId().equals(id)) {
				return expression;
			}
		}
		return null;
	}
}
