/*
 * Stores the JSON object's text, with newline characters removed, as the form's script output;
 * errors are logged.
 */
package com.security;

import com.brivonix.cat.form.CATForm;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONObject;

class FrameOutputHandler implements OutputHandler {
    private static final Logger logger = LogManager.getLogger(FrameOutputHandler.class.getName());

    @Override
    public final CATForm parse2(JSONObject nWObj, CATForm catForm) {
        try {
            // The regex matches real newline characters, not the \n escapes JSON puts inside
            // strings.
            catForm.setScriptOutput(nWObj.toString().replaceAll("\\n", ""));
        } catch (Exception ex) {
            logger.error("Exception occured in parse() method : " + ex.getMessage(), ex);
        }
        return catForm;
    }
}
