/*
 * Holds one parsed attribute: its name and its AttributeProps. populateDigester registers
 * identical rules for both spellings of the root element, because Digester patterns match
 * case-sensitively. It then chains into AttributeProps.populateDigester.
 */
package com.ads.mm.xml.erwin;

import org.apache.commons.digester3.Digester;

public class Attribute {
    private AttributeProps attributeProps;
    private String name;

    public static void populateDigester(Digester digester){
        // The object is pushed when the element starts and is passed to addAttribute on the object
        // beneath it when the element ends. A name XML attribute is applied at the start, so a
        // child Name element's text, set later, overwrites it.
        digester.addObjectCreate("ERwin/Model/Entity_Groups/Entity/Attribute_Groups/Attribute", Attribute.class);
        digester.addSetProperties("ERwin/Model/Entity_Groups/Entity/Attribute_Groups/Attribute");
        digester.addSetNext("ERwin/Model/Entity_Groups/Entity/Attribute_Groups/Attribute", "addAttribute");
        digester.addBeanPropertySetter("ERwin/Model/Entity_Groups/Entity/Attribute_Groups/Attribute/Name", "name");


        digester.addObjectCreate("erwin/Model/Entity_Groups/Entity/Attribute_Groups/Attribute", Attribute.class);
        digester.addSetProperties("erwin/Model/Entity_Groups/Entity/Attribute_Groups/Attribute");
        digester.addSetNext("erwin/Model/Entity_Groups/Entity/Attribute_Groups/Attribute", "addAttribute");             
        digester.addBeanPropertySetter("erwin/Model/Entity_Groups/Entity/Attribute_Groups/Attribute/Name", "name");

        AttributeProps.populateDigester(digester);
     }    

    public AttributeProps getAttributeProps() {
        return attributeProps;
    }

    public void setAttributeProps(AttributeProps attributeProps) {
        this.attributeProps = attributeProps;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    

}
