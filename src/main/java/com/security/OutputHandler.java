package com.security;

import com.brivonix.cat.form.CATForm;

import org.json.JSONObject;

/**
 * OutputHandler polymorphed to all the post processing step rendering the
 * relevant data base on the output selected..default output is direct display.
 *
 */
public interface OutputHandler {

	/**
	 * Implementations return the same form they are given, after updating its script output.
	 */
	CATForm parse2(JSONObject nWObj, CATForm catForm);

}
