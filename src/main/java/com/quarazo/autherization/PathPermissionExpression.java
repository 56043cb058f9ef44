package com.quarazo.autherization;

/**
 * One bracketed chunk "[TYPE#value]" of a route's PERMISSION_EXPRESSION: where the value of the
 * expression is taken from (its type) and the name it is taken under.
 */
public class PathPermissionExpression {

	/** Where an expression's value comes from in the request. */
	public enum ExpressionType {
		PARAMETER, ATTRIBUTE, HEADER, PATH;

		/** The type named by the text, ignoring case and surrounding blanks; unknown names throw. */
		public static ExpressionType a(String name) {
			for (ExpressionType type : values()) {
				// A null name matches no type, so it reaches the exception like any unknown name.
				if (type.name().equalsIgnoreCase(name == null ? null : name.trim())) {
					return type;
				}
			}
			// Unknown text throws rather than falling back to a default type.
			throw new IllegalArgumentException("Unknown permission expression type: " + name);
		}
	}

	private final String expression;
	private final String body;
	private final ExpressionType type;
	private final String value;

	/**
	 * All fields are final and set only here.
	 */
	public PathPermissionExpression(String expression, String body, ExpressionType type, String value) {
		this.expression = expression;
		this.body = body;
		this.type = type;
		this.value = value;
	}

	public String getExpression() {
		return expression;
	}

	public String getBody() {
		return body;
	}

	public ExpressionType getType() {
		return type;
	}

	public String getValue() {
		return value;
	}
}
