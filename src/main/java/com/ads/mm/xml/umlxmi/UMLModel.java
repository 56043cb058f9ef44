package com.ads.mm.xml.umlxmi;

/**
 * The uml:Model element under the XMI root.
 */
public class UMLModel extends UMLPackagedElement
{
}
