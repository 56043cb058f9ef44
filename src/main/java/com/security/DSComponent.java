/*
 * Base holder for an identifier, name and type that DSSource and DSStage extend; only the
 * identifier has an accessor.
 */
package com.security;

public class DSComponent {

	private String identifier;
	private String componentName;
	private String componentType;

	/**
	 * Final, so DSStage's toString always reads the identifier through this exact method.
	 */
	public final String getIdentifier() {
		return identifier;
	}

	@Override
	public String toString() {
		return "DSComponent [identifier=" + identifier + ", componentName=" + componentName + ", componentType=" + componentType + "]";
	}
}
