package com.ads.mm.xml.umlxmi;

/**
 * An ownedMember element (the XMI 2.0 form of a packaged element).
 */
public class UMLOwnedMember extends UMLPackagedElement
{
}
