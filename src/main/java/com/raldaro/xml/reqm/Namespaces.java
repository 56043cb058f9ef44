/*
 * Builds, once at class load, a map from each XML model class to the prefix-to-URI bindings used
 * when writing. It exposes that map through one shared instance, which the toXML methods pass to
 * writeNamespaces.
 */
package com.raldaro.xml.reqm;

import com.raldaro.xml.NamespacesBase;
import com.raldaro.xml.common.Properties;
import com.raldaro.xml.common.Property;

import java.util.HashMap;
import java.util.Map;

/*
 * Namespaces to use when writing XML.
 */
public class Namespaces extends NamespacesBase {
    private static final Namespaces SINGLE_INSTANCE = new Namespaces();


    private Namespaces() {

        Map<Class, Map<String, String>> classNamespaceMap = new HashMap<>();

        Map<String, String> mm = new HashMap<>();
        mm.put("art", "https://www.vendor.example/xml/mm/artifacts");
        mm.put("spec", "https://www.vendor.example/xml/mm/specifications");
        mm.put("prop", "https://www.vendor.example/xml/common/properties");

        // All seven classes share the single mm map object, so a change to it affects every one of
        // them.
        classNamespaceMap.put(Specifications.class, mm);
        classNamespaceMap.put(Specification.class, mm);
        classNamespaceMap.put(SpecificationTemplate.class, mm);
        classNamespaceMap.put(ArtifactTemplates.class, mm);
        classNamespaceMap.put(ArtifactTemplate.class, mm);
        classNamespaceMap.put(SpecificationArtifacts.class, mm);
        classNamespaceMap.put(SpecificationArtifact.class, mm);

        Map<String, String> common = new HashMap<>();
        // The map is stored before its entry is added, which still works because classNamespaceMap
        // holds a reference to this same HashMap. Here the prop prefix is bound to a different URI
        // than in mm.
        classNamespaceMap.put(Properties.class, common);
        common.put("prop", "http://www.tools.example/xml/common/properties");

        classNamespaceMap.put(Property.class, common);

        setNamespaceMap(classNamespaceMap);

    }

    /**
     * Returns the same instance every time; the private constructor allows no other.
     */
    public static Namespaces getInstance() {
        return SINGLE_INSTANCE;
    }


}
