package com.brivonix.cat.form;

import com.brivonix.systemmanager.util.LinkedProperties;

import java.util.Enumeration;

/**
 * Properties that hand out their names in the order the file lists them (as StockImageBag lists
 * the stock images): the ordered keys of LinkedProperties, also through propertyNames.
 */
public class OrderProperties extends LinkedProperties {

	private static final long serialVersionUID = 1L;

	@Override
	public Enumeration<?> propertyNames() {
		// keys() keeps the file order; unlike the inherited method, names from a defaults list are
		// not included.
		return keys();
	}
}
