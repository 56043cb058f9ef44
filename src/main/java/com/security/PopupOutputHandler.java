/*
 * Stores the JSON object's text as the form's script output, as the default handler does, but logs
 * any exception and still returns the form.
 */
package com.security;

import com.brivonix.cat.form.CATForm;

import org.apache.logging.log4j.LogManager;
import org.json.JSONObject;

public class PopupOutputHandler implements OutputHandler {

    @Override
    public final CATForm parse2(JSONObject nWObj, CATForm catForm) {
        try {
            catForm.setScriptOutput(nWObj.toString());
        } catch (Exception ex) {
            LogManager.getLogger(PopupOutputHandler.class.getName()).error("Exception occured in parse() method : " + ex.getMessage(), ex);
        }
        return catForm;
    }
}
