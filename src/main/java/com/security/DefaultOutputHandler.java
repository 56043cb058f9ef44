/*
 * Fallback handler: the JSON object's text becomes the form's script output, and the same form is
 * returned.
 */
package com.security;

import com.brivonix.cat.form.CATForm;

import org.json.JSONObject;

class DefaultOutputHandler implements OutputHandler {

    @Override
    public final CATForm parse2(JSONObject nWObj, CATForm catForm) {
        catForm.setScriptOutput(nWObj.toString());
        return catForm;
    }
}
