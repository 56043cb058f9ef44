package com.brivonix.util;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpSession;
import jakarta.servlet.jsp.JspWriter;
import jakarta.servlet.jsp.tagext.TagSupport;

import java.util.HashMap;

import org.apache.logging.log4j.LogManager;
import org.owasp.encoder.Encode;

/**
 * This is a tag class to get the language key value from the language
 * properties
 */
public class LanguageProperty extends TagSupport {

	private String language = null;
	private String key = null;
	private String escapeXml = null;

	private static HashMap _hsLangMap;

	/**
	 * To set the key value from jsp page
	 * 
	 * @param key
	 */
	public void setKey(String key) {
		this.key = key;
	}

	/**
	 * To set the language from jsp page
	 * 
	 * @param language
	 */
	public void setLanguage(String language) {
		this.language = language;
	}

	/**
	 * To set the escapeXml from jsp page
	 * 
	 * @param escapeXml
	 */
	public void setEscapeXml(String escapeXml) {
		this.escapeXml = escapeXml;
	}

	/**
	 * To generate the language key value
	 * 
	 */
	@Override
	public int doStartTag() {
		try {
			JspWriter out = pageContext.getOut();
			// Getting language from session
			HttpSession session = ((HttpServletRequest) pageContext.getRequest()).getSession(true);
			// The session's languageBundle always replaces the language set from the page.
			// English_en_US is used only when the session holds none.
			language = (String) session.getAttribute("languageBundle");
			if (language == null) {
				// Set to english as default language
				language = "English_en_US";
			}

			// If the context attribute is absent, get throws NullPointerException. That is logged
			// below and the tag prints nothing.
			_hsLangMap = (HashMap) pageContext.getServletContext().getAttribute("ALL_LANGUAGES_HASH_MAP");

			if (key != null) {

				if ((HashMap) _hsLangMap.get(key) != null) {
					// A key with no entry for the language prints "null", via String.valueOf.
					// After CDATA encoding, double quotes are backslash-escaped, so say "hi"
					// becomes say \"hi\".
					out.print(Encode.forCDATA(String.valueOf(((HashMap) _hsLangMap.get(key)).get(language))).replace("\"","\\\""));
				}

				else {
					out.print("");
				}

			}
		} catch (Exception e) {
			LogManager.getLogger(LanguageProperty.class.getName()).error(
					ApplicationUtil.getFixedCRLFStringContent("key: " + key + " language: " + language), e);
		}

		// The tag body is never evaluated, even when output failed.
		return SKIP_BODY;
	}

}
