/*
 * Supplies, for each model class here and for some shared relationship classes, the
 * prefix-to-namespace-URI pairs declared when an object of that class is written as the root
 * element. The private constructor builds the single instance once. It fills one map per
 * container/item class pair and hands the whole class-keyed table to NamespacesBase. The toXML
 * methods reach it through getInstance and pass it to writeNamespaces. The maps form a chain:
 * Systems holds every Environments prefix plus sys, Environments every Tables prefix plus env, and
 * Tables every Columns and Indexes prefix.
 */
package com.raldaro.xml.sm;

import com.raldaro.xml.NamespacesBase;
import com.raldaro.xml.common.Association;
import com.raldaro.xml.common.Associations;
import com.raldaro.xml.common.RelationshipDetail;
import com.raldaro.xml.common.RelationshipDetails;
import com.raldaro.xml.common.RelationshipMaster;
import com.raldaro.xml.common.RelationshipMasters;

import java.util.HashMap;
import java.util.Map;

public class Namespaces extends NamespacesBase {
    /**
     * Created during class initialization, which the JVM performs once, so every caller of
     * getInstance shares one fully populated table.
     */
    private final static Namespaces SINGLE_INSTANCE = new Namespaces();

    private Namespaces() {
        super();

        // The key is the model class and the value maps prefix to URI; raw Class keys let classes
        // from this package and the common package share one table.
        Map<Class, Map<String,String>> namespaces = new HashMap<Class,Map<String,String>>();

        Map<String,String> namespace;


        namespace = new HashMap<String,String>();
        namespace.put("sys","https://www.vendor.example/erwin/di/xml/sm/systems");
        namespace.put("eprop","https://www.vendor.example/erwin/di/xml/sm/extendedproperties");
        namespace.put("col","https://www.vendor.example/erwin/di/xml/sm/columns");
        namespace.put("tab","https://www.vendor.example/erwin/di/xml/sm/tables");
        namespace.put("env","https://www.vendor.example/erwin/di/xml/sm/environments");
        namespace.put("associated","https://www.vendor.example/erwin/di/xml/common/associations");
        namespace.put("validvalue","https://www.vendor.example/erwin/di/xml/sm/validvalues");
        namespace.put("index","https://www.vendor.example/erwin/di/xml/sm/indexes");
        namespace.put("indexcol","https://www.vendor.example/erwin/di/xml/sm/indexcolumns");
        // A single map object serves both the container and its item class, so a root Systems and
        // a root System declare the same prefixes, and an edit to this map affects both.
        namespaces.put(Systems.class,namespace);
        // Within this package, System resolves to the package's own System class, not
        // java.lang.System, because a same-package type shadows the implicit java.lang import.
        namespaces.put(System.class,namespace);


        namespace = new HashMap<String,String>();
        namespace.put("eprop","https://www.vendor.example/erwin/di/xml/sm/extendedproperties");
        namespace.put("col","https://www.vendor.example/erwin/di/xml/sm/columns");
        namespace.put("tab","https://www.vendor.example/erwin/di/xml/sm/tables");
        namespace.put("env","https://www.vendor.example/erwin/di/xml/sm/environments");
        namespace.put("associated","https://www.vendor.example/erwin/di/xml/common/associations");
        namespace.put("validvalue","https://www.vendor.example/erwin/di/xml/sm/validvalues");
        namespace.put("index","https://www.vendor.example/erwin/di/xml/sm/indexes");
        namespace.put("indexcol","https://www.vendor.example/erwin/di/xml/sm/indexcolumns");
        // Same set as the Systems group minus sys.
        namespaces.put(Environments.class,namespace);
        namespaces.put(Environment.class,namespace);

        namespace = new HashMap<String,String>();
        namespace.put("eprop","https://www.vendor.example/erwin/di/xml/sm/extendedproperties");
        namespace.put("col","https://www.vendor.example/erwin/di/xml/sm/columns");
        namespace.put("tab","https://www.vendor.example/erwin/di/xml/sm/tables");
        namespace.put("associated","https://www.vendor.example/erwin/di/xml/common/associations");
        namespace.put("validvalue","https://www.vendor.example/erwin/di/xml/sm/validvalues");
        namespace.put("index","https://www.vendor.example/erwin/di/xml/sm/indexes");
        namespace.put("indexcol","https://www.vendor.example/erwin/di/xml/sm/indexcolumns");
        // Compared with the Environments group this one omits env, leaving eprop, col, tab,
        // associated, validvalue, index and indexcol.
        namespaces.put(Tables.class,namespace);
        namespaces.put(Table.class,namespace);


        namespace = new HashMap<String,String>();
        namespace.put("eprop","https://www.vendor.example/erwin/di/xml/sm/extendedproperties");
        namespace.put("col","https://www.vendor.example/erwin/di/xml/sm/columns");
        namespace.put("associated","https://www.vendor.example/erwin/di/xml/common/associations");
        namespace.put("validvalue","https://www.vendor.example/erwin/di/xml/sm/validvalues");
        // Keeps col, eprop, associated and validvalue but drops the tab and index prefixes.
        namespaces.put(Columns.class, namespace);
        namespaces.put(Column.class,namespace);

        namespace = new HashMap<String,String>();
        namespace.put("associated","https://www.vendor.example/erwin/di/xml/common/associations");
        namespace.put("eprop","https://www.vendor.example/erwin/di/xml/sm/extendedproperties");
        // Association types from the common package declare their own prefix plus eprop.
        namespaces.put(Associations.class,namespace);
        namespaces.put(Association.class,namespace);

        namespace = new HashMap<String,String>();
        namespace.put("validvalue","https://www.vendor.example/erwin/di/xml/sm/validvalues");
        namespace.put("eprop","https://www.vendor.example/erwin/di/xml/sm/extendedproperties");
        namespaces.put(ValidValues.class,namespace);
        namespaces.put(ValidValue.class,namespace);

        namespace = new HashMap<String,String>();
        namespace.put("relm","https://www.vendor.example/erwin/di/xml/common/relationshipmasters");
        namespace.put("eprop","https://www.vendor.example/erwin/di/xml/sm/extendedproperties");
        namespace.put("reld","https://www.vendor.example/erwin/di/xml/common/realtionshipdetails");
        // Relationship masters also declare reld, the prefix bound for relationship details, in
        // addition to relm and eprop.
        namespaces.put(RelationshipMasters.class,namespace);
        namespaces.put(RelationshipMaster.class,namespace);

        namespace = new HashMap<String,String>();
        namespace.put("reld","https://www.vendor.example/erwin/di/xml/common/realtionshipdetails");
        // Relationship details declare reld alone, with no eprop.
        namespaces.put(RelationshipDetails.class,namespace);
        namespaces.put(RelationshipDetail.class,namespace);

        namespace = new HashMap<String,String>();
        namespace.put("eprop","https://www.vendor.example/erwin/di/xml/sm/extendedproperties");
        namespaces.put(ExtendedProperties.class,namespace);
        namespaces.put(ExtendedProperty.class,namespace);

        namespace = new HashMap<String,String>();
        namespace.put("index","https://www.vendor.example/erwin/di/xml/sm/indexes");
        namespace.put("indexcol","https://www.vendor.example/erwin/di/xml/sm/indexcolumns");
        // Indexes declare indexcol as well, so index column elements written beneath them have a
        // bound prefix.
        namespaces.put(Indexes.class,namespace);
        namespaces.put(Index.class,namespace);

        namespace = new HashMap<String,String>();
        namespace.put("indexcol","https://www.vendor.example/erwin/di/xml/sm/indexcolumns");
        namespaces.put(IndexColumns.class,namespace);
        namespaces.put(IndexColumn.class,namespace);

        // Passes the finished table to NamespacesBase; nothing in this class changes it
        // afterwards.
        this.setNamespaceMap(namespaces);
    }

    /**
     * With the private constructor, this accessor is the one way to obtain the table.
     */
    public static Namespaces getInstance() {
        return SINGLE_INSTANCE;
    }


}
