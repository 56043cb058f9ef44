/*
 * Holds the single prefix-to-URI table used when writing any root element of this package, built
 * once when the class loads. The private constructor fills one five-entry prefix map and registers
 * that same map object for each of the 24 listed classes. It then hands the whole table to
 * setNamespaceMap. Callers reach the table only through getInstance, as the toXML methods do.
 */
package com.raldaro.xml.cfx;

import com.raldaro.xml.NamespacesBase;

import java.util.HashMap;
import java.util.Map;

public class Namespaces extends NamespacesBase {

    /**
     * Created eagerly during class initialisation, so getInstance never builds a second copy.
     */
    private static final Namespaces SINGLE_INSTANCE = new Namespaces();
    
    private Namespaces() {
        // Private constructor so that this class is not instantiated from outside;
        // the single instance is returned by a public static method
        
        Map<Class, Map<String, String>> namespacesByClass = new HashMap<Class, Map<String, String>>();
        // One map object is shared by every class entry below, so all of them declare the same
        // five prefixes.
        Map<String, String> namespaceMap = new HashMap<String, String>();
        namespaceMap.put("work", "https://schemas.vendor.example/xml/cfx/workflows");
        namespaceMap.put("scri", "https://schemas.vendor.example/xml/cfx/scripts");
        // This dial prefix matches the one the dialog classes pass to writeStartElement.
        namespaceMap.put("dial", "https://schemas.vendor.example/xml/cfx/dialogs");
        namespaceMap.put("cat", "https://schemas.vendor.example/xml/cfx/cats");
        namespaceMap.put("com", "https://schemas.vendor.example/xml/cfx/common");

        namespacesByClass.put(Cat.class, namespaceMap);
        namespacesByClass.put(Cats.class, namespaceMap);
        namespacesByClass.put(Component.class, namespaceMap);
        namespacesByClass.put(Components.class, namespaceMap);
        namespacesByClass.put(Connection.class, namespaceMap);
        namespacesByClass.put(ConnectionComponent.class, namespaceMap);
        namespacesByClass.put(ConnectionComponents.class, namespaceMap);
        namespacesByClass.put(Connections.class, namespaceMap);
        namespacesByClass.put(Dialog.class, namespaceMap);
        namespacesByClass.put(DialogOption.class, namespaceMap);
        namespacesByClass.put(DialogOptions.class, namespaceMap);
        namespacesByClass.put(DialogProfile.class, namespaceMap);
        namespacesByClass.put(DialogProfiles.class, namespaceMap);
        namespacesByClass.put(Dialogs.class, namespaceMap);
        namespacesByClass.put(DialogTab.class, namespaceMap);
        namespacesByClass.put(DialogTabs.class, namespaceMap);
        namespacesByClass.put(ExecutableProperties.class, namespaceMap);
        namespacesByClass.put(Namespaces.class, namespaceMap);
        namespacesByClass.put(ScheduledJob.class, namespaceMap);
        namespacesByClass.put(ScheduledJobs.class, namespaceMap);
        namespacesByClass.put(Script.class, namespaceMap);
        namespacesByClass.put(Scripts.class, namespaceMap);
        namespacesByClass.put(Workflow.class, namespaceMap);
        namespacesByClass.put(Workflows.class, namespaceMap);
        
        setNamespaceMap(namespacesByClass);
    }
    
    /**
     * Returns the same instance on every call.
     */
    public static Namespaces getInstance() {
        return SINGLE_INSTANCE;
    }
    
}
