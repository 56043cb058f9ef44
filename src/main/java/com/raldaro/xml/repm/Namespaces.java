/*
 * Builds, once at class load, a table from each element class to the prefix-to-URI pairs it
 * declares, and hands it to the base class through setNamespaceMap. The only instance is the
 * static field returned by getInstance, which toXML methods pass to writeNamespaces when writing a
 * root element.
 */
package com.raldaro.xml.repm;

import com.raldaro.xml.NamespacesBase;
import com.raldaro.xml.common.Properties;
import com.raldaro.xml.common.Property;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the namespace mappings of the repm element classes
 */
public class Namespaces extends NamespacesBase {

    /**
     * Created during class initialization, which runs once, so every getInstance call returns the
     * same fully built object.
     */
    private static final Namespaces SINGLE_INSTANCE = new Namespaces();

    /**
     * Private so that no other instance can be made.
     */
    private Namespaces() {
        Map<Class, Map<String, String>> nsMap = new HashMap<Class, Map<String, String>>();

        Map<String, String> dashboardsNamespaces = new HashMap<String, String>();
        dashboardsNamespaces.put("rep", "https://www.vendor.example/xml/repm/reports");
        dashboardsNamespaces.put("dash", "https://www.vendor.example/xml/repm/dashboards");
        dashboardsNamespaces.put("cat", "https://www.vendor.example/xml/repm/categories");
        dashboardsNamespaces.put("prop", "https://www.vendor.example/xml/common/properties");

        // Both classes share one map object, so a change to it shows for both; each group below
        // pairs its classes the same way.
        nsMap.put(Dashboards.class, dashboardsNamespaces);
        nsMap.put(Dashboard.class, dashboardsNamespaces);

        // Unlike the dashboards set, this one has no prop entry.
        Map<String, String> categoriesNamespaces = new HashMap<String, String>();
        categoriesNamespaces.put("rep", "https://www.vendor.example/xml/repm/reports");
        categoriesNamespaces.put("dash", "https://www.vendor.example/xml/repm/dashboards");
        categoriesNamespaces.put("cat", "https://www.vendor.example/xml/repm/categories");

        nsMap.put(Categories.class, categoriesNamespaces);
        nsMap.put(Category.class, categoriesNamespaces);

        Map<String, String> componentsNamespaces = new HashMap<String, String>();
        componentsNamespaces.put("dash", "https://www.vendor.example/xml/repm/dashboards");
        componentsNamespaces.put("prop", "https://www.vendor.example/xml/common/properties");


        nsMap.put(Components.class, componentsNamespaces);
        nsMap.put(Component.class, componentsNamespaces);

        Map<String, String> propertiesNamespaces = new HashMap<String, String>();
        propertiesNamespaces.put("prop", "https://www.vendor.example/xml/common/properties");

        nsMap.put(Properties.class, propertiesNamespaces);
        nsMap.put(Property.class, propertiesNamespaces);

        Map<String, String> reportsNamespaces = new HashMap<String, String>();
        reportsNamespaces.put("rep", "https://www.vendor.example/xml/repm/reports");
        reportsNamespaces.put("prop", "https://www.vendor.example/xml/common/properties");

        nsMap.put(Reports.class, reportsNamespaces);
        nsMap.put(Report.class, reportsNamespaces);
        // Called last, after every group is in place, so the base class receives the complete
        // table.
        setNamespaceMap(nsMap);
    }

    /**
     * Get the one and only instance of Namespaces
     *
     * @return a Namespaces object.
     */
    public static Namespaces getInstance() {
        return (SINGLE_INSTANCE);
    }
}
