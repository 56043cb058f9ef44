/*
 * Runs setup once, at first initialisation: references UserSettingsAction's class, obtains a
 * logger and creates an XPathFactory kept in a private static field.
 */
package com.security;

import com.brivonix.resourcemanager.servlets.UserSettingsAction;

import javax.xml.xpath.XPathFactory;

import org.apache.logging.log4j.LogManager;

public class XPathHolder {
	  private static XPathFactory xPathFactory;
	  static{
	     Class<?> settingsClass = UserSettingsAction.class;
	     LogManager.getLogger(XPathHolder.class);
	     xPathFactory = XPathFactory.newInstance();
	     xPathFactory.newXPath();
	  }
}
