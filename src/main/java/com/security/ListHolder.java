/*
 * Constructing a ListHolder creates three empty string lists and keeps none.
 */
package com.security;

import java.util.ArrayList;

public class ListHolder {

	public ListHolder() {
		new ArrayList<String>();
		new ArrayList<String>();
		new ArrayList<String>();
	}
}
