/*
 * Decides once, per model type, how names, data types and column order lists are read from parsed
 * ERwin property objects. The constructor stores one function for each kind of lookup, and the
 * getters apply the matching function. LOGICAL reads user-formatted names and logical data types.
 * PHYSICAL and DDL read physical names and types, and differ only in which array supplies an
 * entity's column order.
 */
package com.ads.mm.xml.erwin;

import com.ads.mm.db.util.DBHelper;

import java.util.ArrayList;
import java.util.function.Function;

import org.apache.commons.lang3.StringUtils;

public class ERWinModel
{
	private DBHelper.ModelType modelType;
	private Function<EntityProps, String> tableNameFunction;
	private Function<SynonymProps, String> synonymNameFunction;
	private Function<ViewProps, String> viewNameFunction;
	private Function<SchemaProps, String> schemaNameFunction;
	private Function<BaseProps, String> attributeNameFunction;
	private Function<BaseProps, String> attributeDataTypeFunction;
	private Function<EntityProps, ArrayList<? extends BaseOrderRef>> columnOrderListFunction;
	private Function<ViewProps, ArrayList<? extends BaseOrderRef>> viewColumnOrderListFunction;
	
	public ERWinModel(DBHelper.ModelType modelType)
	{
		this.modelType = modelType;
		// Only LOGICAL, PHYSICAL and DDL assign the functions. For any other value they stay null,
		// and the getters that apply them must not be used.
		switch(modelType)
		{
			case LOGICAL:
				schemaNameFunction = props -> props.getUserFormattedName();
				tableNameFunction = props -> props.getUserFormattedName();
				synonymNameFunction = props -> props.getUserFormattedName();
				viewNameFunction = props -> props.getUserFormattedName();
				attributeDataTypeFunction = props -> props.getLogicalDataType();
				attributeNameFunction = props -> props.getUserFormattedName();
				// Logical entities are ordered by the refs in their AttributesOrderRefArray. A
				// null result means the entity had no such array.
				columnOrderListFunction = props -> {
					AttributesOrderRefArray attributesOrderRefArray;
					if ((attributesOrderRefArray = props.getAttributesOrderRefArray()) != null) {
						return attributesOrderRefArray.getAttributesOrderRefs();
					}
					return null;
				};
                // Logical views take their column order from the child relationship refs, not from
                // a column array.
                viewColumnOrderListFunction = props -> {
                    ChildRelationshipsRefArray childRelationshipsRefArray;
                    if ((childRelationshipsRefArray = props.getChildRelationshipsRefArray()) != null) {
                        return childRelationshipsRefArray.getChildRelationshipsRef();
                    }
                    return null;
                };
				break;
			case PHYSICAL:
				schemaNameFunction = props -> props.getUserFormattedPhysicalName();
				tableNameFunction = props -> props.getUserFormattedPhysicalName();
				synonymNameFunction = props -> props.getUserFormattedPhysicalName();
				viewNameFunction = props -> props.getUserFormattedPhysicalName();
				attributeDataTypeFunction = props -> props.getPhysicalDataType();
				attributeNameFunction = props -> props.getUserFormattedPhysicalName();
				// PHYSICAL orders entity columns from ColumnsOrderRefArray, while DDL below uses
				// PhysicalColumnsOrderRefArray. Both model types use the same source for view
				// order.
				columnOrderListFunction = props -> {
					ColumnsOrderRefArray attributesOrderRefArray;
					if ((attributesOrderRefArray = props.getColumnsOrderRefArray()) != null) {
						return attributesOrderRefArray.getColumnsOrderRefs();
					}
					return null;
				};
                viewColumnOrderListFunction = props -> {
                    ViewPhysicalColumnsOrderRefArray viewPhysicalColumnsOrderRefArray;
                    if ((viewPhysicalColumnsOrderRefArray = props.getViewPhysicalColumnsOrderRefArray()) != null) {
                        return viewPhysicalColumnsOrderRefArray.getPhysicalColumnsOrderRefs();
                    }
                    return null;
                };
				break;
			case DDL:
				schemaNameFunction = props -> props.getUserFormattedPhysicalName();
				tableNameFunction = props -> props.getUserFormattedPhysicalName();
				synonymNameFunction = props -> props.getUserFormattedPhysicalName();
				viewNameFunction = props -> props.getUserFormattedPhysicalName();
				attributeDataTypeFunction = props -> props.getPhysicalDataType();
				attributeNameFunction = props -> props.getUserFormattedPhysicalName();
				columnOrderListFunction = props -> {
					PhysicalColumnsOrderRefArray attributesOrderRefArray;
					if ((attributesOrderRefArray = props.getPhysicalColumnsOrderRefArray()) != null) {
						return attributesOrderRefArray.getPhysicalColumnsOrderRefs();
					}
					return null;
				};
                viewColumnOrderListFunction = props -> {
                    ViewPhysicalColumnsOrderRefArray viewPhysicalColumnsOrderRefArray;
                    if ((viewPhysicalColumnsOrderRefArray = props.getViewPhysicalColumnsOrderRefArray()) != null) {
                        return viewPhysicalColumnsOrderRefArray.getPhysicalColumnsOrderRefs();
                    }
                    return null;
                };
				break;
			default:
				break;
		}
	}
	
	public String getSchemaName(SchemaProps schemaProps)
	{
		// A missing schema gives an empty string. The other name getters have no such null guard.
		if (schemaProps == null) {
			return "";
		}
		return schemaNameFunction.apply(schemaProps);
	}

	public String getTableName(EntityProps entityProps)
	{
		return tableNameFunction.apply(entityProps);
	}

    public String getViewName(ViewProps viewProps)
    {
        return viewNameFunction.apply(viewProps);
    }
    
	public String getSynonymName(SynonymProps synonymProps)
	{
		return synonymNameFunction.apply(synonymProps);
	}

	public String getAttributeName(BaseProps attributeProps)
	{
		return attributeNameFunction.apply(attributeProps);
	}

	/**
	 * Uses the attribute's own type when it is not blank. Otherwise, if the attribute references a
	 * parent domain, it applies the same function to that domain's DomainProps. For example, in a
	 * PHYSICAL model an attribute with a blank physical type and parent domain ref D resolves
	 * through findDomain to the domain whose long id is D, and that domain's physical type is
	 * returned.
	 */
	public String getAttributeDataType(DomainGroups domainGroups, BaseProps attributeProps)
	{
		String dataType;
		// isBlank treats null, empty and whitespace-only types alike, so each of them falls
		// through to the domain lookup. If no domain matches, the blank value is returned
		// unchanged.
		if(StringUtils.isBlank(dataType = attributeDataTypeFunction.apply(attributeProps)))
		{
			if (attributeProps.getParentDomainRef() != null) {
				Domain domain;
				if ((domain = domainGroups.findDomain(attributeProps.getParentDomainRef())) != null) {
					// findDomain only returns domains that have DomainProps, so the function never
					// receives null here.
					dataType = attributeDataTypeFunction.apply(domain.getDomainProps());
				}
			}
		}
		return dataType;
	}

	public ArrayList<? extends BaseOrderRef> getColumnOrderList(EntityProps entityProps)
	{
		return columnOrderListFunction.apply(entityProps);
	}
    
    public ArrayList<? extends BaseOrderRef> getViewColumnOrderList(ViewProps viewProps)
    {
        return viewColumnOrderListFunction.apply(viewProps);
    }
    
	public DBHelper.ModelType getModelType()
	{
		return modelType;
	}

	/**
	 * Changes only the stored type. The functions chosen in the constructor stay as they were.
	 */
	public void setModelType(DBHelper.ModelType modelType)
	{
		this.modelType = modelType;
	}
}
