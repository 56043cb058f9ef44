/*
 * Renders the JSON object's outputJSon value with the free.ftl FreeMarker template from the
 * application's FreeMarkerTemplates folder, replaces that value with the Base64 of the rendered
 * text, and stores the whole object's JSON text as the form's script output. On error only the
 * message is logged and the form comes back unchanged.
 */
package com.security;

import com.brivonix.cat.form.CATForm;
import com.brivonix.util.ApplicationUtil;

import freemarker.template.Configuration;
import freemarker.template.Template;

import java.io.File;
import java.io.StringWriter;
import java.io.Writer;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONObject;

public class HtmlOutputHandler implements OutputHandler
{
	private static Logger logger = LogManager.getLogger(HtmlOutputHandler.class.getName());
    @Override
	public final CATForm parse2(JSONObject objNW, CATForm catForm) {
		// A new Configuration on each call, so loaded templates are not reused between calls.
		Configuration freemarkerCfg = new Configuration();
		try
        {
                freemarkerCfg.setDirectoryForTemplateLoading(new File(ApplicationUtil.APP_PATH + ApplicationUtil.AMM_FILE_SEPERATOR + "FreeMarkerTemplates" + ApplicationUtil.AMM_FILE_SEPERATOR));
                Template template = freemarkerCfg.getTemplate("free.ftl");
                Writer out = new StringWriter();
                template.process(objNW.get("outputJSon"), out);
                objNW.put("outputJSon", Base64Util.encodeString(out.toString()));
                // Newlines become "&#13" so the output stays on a single line.
                catForm.setScriptOutput(objNW.toString().replaceAll("\n", "&#13"));
                out.flush();
        }
        catch(Exception e)
        {
            logger.error("Exception Occured in method parse : {}", e.getMessage());
        }
		return catForm;
	}
}
