package com.ads.mm.xml.umlxmi;

/**
 * A uml:Package element directly under the XMI root.
 */
public class UMLPackage extends UMLPackagedElement
{
}
