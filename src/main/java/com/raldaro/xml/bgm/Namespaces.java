/*
 * Singleton namespace table for this package, mapping each class to the prefix and URI pairs that
 * its root element declares. Classes in one group share the same map object, so a wrapper and its
 * item class, such as Catalogs and Catalog, declare the same namespaces. XMLBase.writeNamespaces
 * looks a class up here when toXML is called with rootElement true.
 */
package com.raldaro.xml.bgm;

import com.raldaro.xml.NamespacesBase;
import com.raldaro.xml.common.Association;
import com.raldaro.xml.common.Associations;
import com.raldaro.xml.sm.ExtendedProperties;
import com.raldaro.xml.sm.ExtendedProperty;

import java.util.HashMap;
import java.util.Map;

public class Namespaces extends NamespacesBase {

	/**
	 * Built eagerly when the class loads, so the table is complete before getInstance can return
	 * it.
	 */
	private static final Namespaces SINGLE_INSTANCE = new Namespaces();

	private Namespaces() {

		Map<Class, Map<String, String>> map = new HashMap<>();

		Map<String, String> catalogsNameaSpaceMap = new HashMap<>();
		catalogsNameaSpaceMap.put("cat", "https://www.vendor.example/product/di/xml/bgm/catalogs");
		catalogsNameaSpaceMap.put("cusobj", "https://www.vendor.example/product/di/xml/bgm/customobjects");
		catalogsNameaSpaceMap.put("associated", "https://www.vendor.example/product/di/xml/common/associations");
		catalogsNameaSpaceMap.put("eprop", "https://www.vendor.example/product/di/xml/sm/extendedproperties");
		// Keys are exact classes; a class not registered here gets null from getNamespaceMap and
		// writes no declarations.
		map.put(Catalogs.class, catalogsNameaSpaceMap);
		map.put(Catalog.class, catalogsNameaSpaceMap);

		Map<String, String> associationsNameaSpaceMap = new HashMap<>();
		associationsNameaSpaceMap.put("associated", "https://www.vendor.example/product/di/xml/common/associations");
		associationsNameaSpaceMap.put("eprop", "https://www.vendor.example/product/di/xml/sm/extendedproperties");
		map.put(Associations.class, associationsNameaSpaceMap);
		map.put(Association.class, associationsNameaSpaceMap);

		Map<String, String> assetTypesNameaSpaceMap = new HashMap<>();
		assetTypesNameaSpaceMap.put("assettype", "https://www.vendor.example/product/di/xml/bgm/assettypes");
		assetTypesNameaSpaceMap.put("eprop", "https://www.vendor.example/product/di/xml/sm/extendedproperties");
		assetTypesNameaSpaceMap.put("relm", "https://www.vendor.example/product/di/xml/common/realtionships");
		assetTypesNameaSpaceMap.put("reld", "https://www.vendor.example/product/di/xml/common/realtionshipdetails");
		map.put(AssetTypes.class, assetTypesNameaSpaceMap);
		map.put(AssetType.class, assetTypesNameaSpaceMap);

		Map<String, String> extendedPropertiesNameaSpaceMap = new HashMap<>();
		extendedPropertiesNameaSpaceMap.put("eprop", "https://www.vendor.example/product/di/xml/sm/extendedproperties");
		map.put(ExtendedProperties.class, extendedPropertiesNameaSpaceMap);
		map.put(ExtendedProperty.class, extendedPropertiesNameaSpaceMap);

		// Declarations are written in HashMap iteration order, which does not follow the order of
		// the puts above.
		this.setNamespaceMap(map);
	}

	public static Namespaces getInstance() {
		return SINGLE_INSTANCE;
	}
}
