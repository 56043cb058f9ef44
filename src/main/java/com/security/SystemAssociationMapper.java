/*
 * Maps system-related association rows into a single AssociationRecord, with one TechnicalMetadata
 * per row in its metadataList; mapRow delegates to mapRows. Optional columns are checked with
 * hasColumn before reading. Forward and reverse titles are chosen by comparing the row's source
 * and target values with the mapper's table name, alias name and key column.
 */
package com.security;

import com.ads.businessglossary.vo.TechnicalMetadata;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class SystemAssociationMapper extends BaseRowMapper { 
	
	/**
	 * Walks columns 1 through count of the metadata and matches names case-insensitively, so
	 * "system_env_name" matches any letter case.
	 */
	private static boolean hasColumn(ResultSet rs, String columnName) throws SQLException {
		ResultSetMetaData rsmd = rs.getMetaData();
		int columns = rsmd.getColumnCount();
		for (int x = 1; x <= columns; x++) {
			if (columnName.toLowerCase().equals(rsmd.getColumnName(x).toLowerCase())) {
				return true;
			}
		}
		return false;

	}
	
	@Override
	public final AssociationRecord mapRows(ResultSet systemRelatedAssocResultSet) throws SQLException
	{
		AssociationRecord systemRecord = new AssociationRecord();

		//if there is no result set then just return a new empty record
		if(systemRelatedAssocResultSet == null)
		{
		    return systemRecord;
		}
		
		List<TechnicalMetadata> systemList = new ArrayList<TechnicalMetadata>();
		// An empty result set gives an empty metadataList, and this method sets none of the
		// record-level fields.
		while(systemRelatedAssocResultSet.next())
		{
			TechnicalMetadata system = new TechnicalMetadata();				
			// Overwritten on every row, so the record keeps only the last row's ids.
			systemRecord.associationId = systemRelatedAssocResultSet.getString("ASSOCIATION_ID");
		    systemRecord.sourceObjectId = systemRelatedAssocResultSet.getString("SOURCE_OBJECT_ID");
		    systemRecord.sourceObjectTypeId = systemRelatedAssocResultSet.getString("SOURCE_OBJECT_TYPE_ID");
		    systemRecord.targetObjectId = systemRelatedAssocResultSet.getString("TARGET_OBJECT_ID");
		    systemRecord.targetObjectTypeId = systemRelatedAssocResultSet.getString("TARGET_OBJECT_TYPE_ID");
		    
		    system.setQualifierName(systemRelatedAssocResultSet.getString("QUALIFIER_OBJECT_NAME"));
		    system.setQualifierObjectId(systemRelatedAssocResultSet.getString("QUALIFIER_OBJECT_ID"));		    	
		    system.setQualifierObjectTypeId(systemRelatedAssocResultSet.getString("QUALIFIER_OBJECT_TYPE_ID"));

            // The element id is read from SYSTEM_ID, where StmAssociationMapper uses STM_ID.
            system.setId(systemRelatedAssocResultSet.getInt("SYSTEM_ID"));
			system.setSystemName(systemRelatedAssocResultSet.getString("system_name"));
			if(hasColumn(systemRelatedAssocResultSet,"system_env_name"))
			    system.setEnvironmentName(systemRelatedAssocResultSet.getString("system_env_name"));
			if(hasColumn(systemRelatedAssocResultSet,"table_name"))
			    system.setTableName(systemRelatedAssocResultSet.getString("table_name"));
			if(hasColumn(systemRelatedAssocResultSet,"column_name"))
			    system.setColumnName(systemRelatedAssocResultSet.getString("column_name"));
			// A present VALID column marks the row valid only when it equals 1. Without the
			// column, the row counts as valid.
			if(hasColumn(systemRelatedAssocResultSet,"VALID"))
			    system.setValid(systemRelatedAssocResultSet.getInt("VALID")==1);
			else
			    system.setValid(true);
			
			system.setAssociationId(systemRelatedAssocResultSet.getInt("ASSOCIATION_ID"));
            system.setRelationshipDetailId(systemRelatedAssocResultSet.getInt("RELATIONSHIP_DETAIL_ID"));
          
            // Stored titles are kept only if the table name equals the source type and either the
            // alias differs from the target type or the key column equals the source id. Example:
            // table "7", source type "7", alias "3", target type "3", key "40", source id "40"
            // gives true and (false or true), so the titles are kept.
            if(this.getTableName().equals(systemRecord.sourceObjectTypeId) &&
            		(!this.getAliasName().equals(systemRecord.targetObjectTypeId) ||
            		this.getKeyColumn().equals(systemRecord.sourceObjectId)))
			{
                   	system.setForwardTitle(systemRelatedAssocResultSet.getString("FORWARD_TITLE"));
			    system.setReverseTitle(systemRelatedAssocResultSet.getString("REVERSE_TITLE"));
			}
		    else
		    {
		    	system.setForwardTitle(systemRelatedAssocResultSet.getString("REVERSE_TITLE"));
    			system.setReverseTitle(systemRelatedAssocResultSet.getString("FORWARD_TITLE"));
    		}
            systemList.add(system);
        
        }

        // Safe cast in practice because systemList was built as an ArrayList.
        systemRecord.metadataList = (ArrayList<TechnicalMetadata>)systemList;

        return systemRecord;
		
		
	}

 @Override
 public final Object mapRow(ResultSet rs) throws SQLException {
    // Lets callers holding the base row-mapper type get the same AssociationRecord that mapRows
    // builds.
    return mapRows(rs);
}

}
