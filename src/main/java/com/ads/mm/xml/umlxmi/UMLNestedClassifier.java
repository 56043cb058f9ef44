package com.ads.mm.xml.umlxmi;

/**
 * A nestedClassifier element: a class or data type declared inside another.
 */
public class UMLNestedClassifier extends UMLPackagedElement
{
}
