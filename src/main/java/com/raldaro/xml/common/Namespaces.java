/*
 * Builds one fixed table that maps each common-package and extended-property element class to its
 * namespace prefix and URI pairs, and hands it to NamespacesBase. The table is built once, in the
 * private constructor of an eagerly created single instance, and getInstance always returns that
 * instance.
 */
package com.raldaro.xml.common;

import com.raldaro.xml.NamespacesBase;
import com.raldaro.xml.sm.ExtendedProperties;
import com.raldaro.xml.sm.ExtendedProperty;

import java.util.HashMap;
import java.util.Map;

public class Namespaces extends NamespacesBase {
   private static final Namespaces SINGLE_INSTANCE = new Namespaces();

   private Namespaces() {
      // Keys are element classes; values map a prefix to its namespace URI.
      Map<Class, Map<String, String>> m = new HashMap<>();
      {
         // Each block shares one inner map between a collection class and its item class, so both
         // get the same prefixes; changing the map for one changes it for the other.
         Map<String, String> n = new HashMap<>();
         n.put("prop", "https://www.raldaro.com/erwin/di/xml/common/properties");
         m.put(Properties.class, n);
         m.put(Property.class, n);
      }
      {
         Map<String, String> n = new HashMap<>();
         n.put("associated", "https://www.raldaro.com/erwin/di/xml/common/associations");
         m.put(Associations.class, n);
         m.put(Association.class, n);
      }
      {
         // RelationshipMasters and RelationshipMaster carry three prefixes, including the
         // extended-properties and relationship-detail URIs as well as their own.
         Map<String, String> n = new HashMap<>();
         n.put("relm", "https://www.raldaro.com/erwin/di/xml/common/relationshipmasters");
         n.put("eprop", "https://www.raldaro.com/erwin/di/xml/sm/extendedproperties");
         n.put("reld", "https://www.raldaro.com/erwin/di/xml/common/realtionshipdetails");
         m.put(RelationshipMasters.class, n);
         m.put(RelationshipMaster.class, n);
      }
      {
         Map<String, String> n = new HashMap<>();
         n.put("eprop", "https://www.raldaro.com/erwin/di/xml/sm/extendedproperties");
         m.put(ExtendedProperties.class, n);
         m.put(ExtendedProperty.class, n);
      }
      {
         Map<String, String> n = new HashMap<>();
         n.put("reld", "https://www.raldaro.com/erwin/di/xml/common/realtionshipdetails");
         m.put(RelationshipDetails.class, n);
         m.put(RelationshipDetail.class, n);

      }
      setNamespaceMap(m);
   }

   public static Namespaces getInstance() {
      return SINGLE_INSTANCE;
   }

}
