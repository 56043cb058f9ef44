package com.ads.mm.xml.umlxmi;

import org.apache.commons.digester3.Digester;

/**
 * Root of a UML XMI 2.x file (xmi:XMI): the uml:Model or uml:Package it holds, packaged elements
 * and owned members placed directly under the root, and the tool's xmi:Extension section.
 */
public class UMLXMI extends UMLPackagedElement
{
    private UMLModel umlModel;
    private UMLPackage umlPackage;
    private UMLExtension umlExtension;

    /**
     * Registers the rules for the whole document; the Digester returns this object. Elements nest
     * to any depth, so their rules match by wildcard and hand each element to its parent.
     */
    public static void populateDigester(Digester digester)
    {
        // Only this object is created without set-next, so it stays at the bottom of the stack and
        // is what parsing returns.
        digester.addObjectCreate("XMI", UMLXMI.class);
        // These exact patterns match only a Model or Package directly under the root. Deeper ones
        // arrive through the wildcard rules below.
        digester.addObjectCreate("XMI/Model", UMLModel.class);
        digester.addSetProperties("XMI/Model");
        digester.addSetNext("XMI/Model", "setUMLModel");
        digester.addObjectCreate("XMI/Package", UMLPackage.class);
        digester.addSetProperties("XMI/Package");
        digester.addSetNext("XMI/Package", "setUMLPackage");
        // Wildcards match at any depth, and each new element attaches to whatever object is on top
        // of the stack. A packagedElement directly under the root therefore attaches to this
        // class, which is why it extends UMLPackagedElement.
        element(digester, "*/packagedElement", UMLPackagedElement.class, "addPackagedElement");
        element(digester, "*/ownedMember", UMLOwnedMember.class, "addOwnedMember");
        element(digester, "*/nestedClassifier", UMLNestedClassifier.class, "addNestedClassifier");
        element(digester, "*/ownedAttribute", UMLOwnedAttribute.class, "addOwnedAttribute");
        // The attribute's type is a child <type xmi:idref=".."/> naming the data type or class.
        digester.addSetProperties("*/ownedAttribute/type", "idref", "type");
        element(digester, "*/ownedComment", UMLOwnedComment.class, "addOwnedComment");
        digester.addBeanPropertySetter("*/ownedComment/body", "body");
        UMLExtension.populateDigester(digester);
    }

    /**
     * Registration order matters. The object must be pushed before its attributes are set, and
     * set-next fires at the element's end, so the parent receives a fully populated child.
     */
    static void element(Digester digester, String pattern, Class<?> type, String parentSetter)
    {
        digester.addObjectCreate(pattern, type);
        digester.addSetProperties(pattern);
        digester.addSetNext(pattern, parentSetter);
    }

    public UMLModel getUMLModel()
    {
        return umlModel;
    }

    public void setUMLModel(UMLModel umlModel)
    {
        this.umlModel = umlModel;
    }

    public UMLPackage getUMLPackage()
    {
        return umlPackage;
    }

    public void setUMLPackage(UMLPackage umlPackage)
    {
        this.umlPackage = umlPackage;
    }

    public UMLExtension getUMLExtension()
    {
        return umlExtension;
    }

    public void setUMLExtension(UMLExtension umlExtension)
    {
        this.umlExtension = umlExtension;
    }
}
