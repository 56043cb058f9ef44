/*
 * Handler for the mail output type: returns the form untouched without reading the JSON.
 */
package com.security;

import com.brivonix.cat.form.CATForm;

import org.json.JSONObject;

public class MailOutputHandler implements OutputHandler {

    @Override
    public final CATForm parse2(JSONObject nWObj, CATForm catForm) {
        return catForm;
    }
}
