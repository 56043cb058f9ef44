/*
 * Maps an association query result into one AssociationRecord, with one TechnicalMetadata per row
 * in its metadataList; mapRow simply delegates to mapRows. Columns a query may omit are probed
 * with hasColumn before they are read. Forward and reverse titles are swapped depending on how
 * each row's source and target values compare with the mapper's table name, alias name and key
 * column.
 */
package com.security;

import com.ads.businessglossary.vo.TechnicalMetadata;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class StmAssociationMapper extends BaseRowMapper { 
	
	/**
	 * Scans metadata columns 1 through count and compares names case-insensitively, so "VALID"
	 * matches a column named "valid".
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
	public final AssociationRecord mapRows(ResultSet associationResultSet) throws SQLException
	{
		AssociationRecord associationRecord = new AssociationRecord();

		//if there is no result set then just return a new empty record
		if(associationResultSet == null)
		{
		    return associationRecord;
		}
		
		List<TechnicalMetadata> associationComponentList = new ArrayList<TechnicalMetadata>();
		while(associationResultSet.next())
		{
			TechnicalMetadata associationComponent = new TechnicalMetadata();				
			// These record-level fields are overwritten on every row, so after the loop they hold
			// the last row's values.
			associationRecord.associationId = associationResultSet.getString("ASSOCIATION_ID");
		    associationRecord.sourceObjectId = associationResultSet.getString("SOURCE_OBJECT_ID");
		    associationRecord.sourceObjectTypeId = associationResultSet.getString("SOURCE_OBJECT_TYPE_ID");
		    associationRecord.targetObjectId = associationResultSet.getString("TARGET_OBJECT_ID");
		    associationRecord.targetObjectTypeId = associationResultSet.getString("TARGET_OBJECT_TYPE_ID");
		    
		    associationComponent.setQualifierName(associationResultSet.getString("QUALIFIER_OBJECT_NAME"));
		    associationComponent.setQualifierObjectId(associationResultSet.getString("QUALIFIER_OBJECT_ID"));		    	
		    associationComponent.setQualifierObjectTypeId(associationResultSet.getString("QUALIFIER_OBJECT_TYPE_ID"));

            // The element id comes from STM_ID.
            associationComponent.setId(associationResultSet.getInt("STM_ID"));
			associationComponent.setSystemName(associationResultSet.getString("system_name"));
			// Environment, table and column names are set only when the query returns those
			// columns; otherwise their setters are not called.
			if(hasColumn(associationResultSet,"system_env_name"))
				associationComponent.setEnvironmentName(associationResultSet.getString("system_env_name"));
			if(hasColumn(associationResultSet,"table_name"))
				associationComponent.setTableName(associationResultSet.getString("table_name"));
			if(hasColumn(associationResultSet,"column_name"))
				associationComponent.setColumnName(associationResultSet.getString("column_name"));
			// When VALID is present, a row is valid only if VALID equals 1. When the column is
			// absent, every row is marked valid.
			if(hasColumn(associationResultSet,"VALID"))
				associationComponent.setValid(associationResultSet.getInt("VALID")==1);
			else
				associationComponent.setValid(true);
			
			associationComponent.setAssociationId(associationResultSet.getInt("ASSOCIATION_ID"));
			associationComponent.setRelationshipDetailId(associationResultSet.getInt("RELATIONSHIP_DETAIL_ID"));
          
            // Titles keep their stored order when the table name equals the source type and either
            // the alias differs from the target type or the key column equals the source id.
            // Example: table, alias and both types "5", key "10", source id "12" gives true and
            // (false or false), so the titles are swapped.
            if(this.getTableName().equals(associationRecord.sourceObjectTypeId) &&
            		(!this.getAliasName().equals(associationRecord.targetObjectTypeId) ||
            		this.getKeyColumn().equals(associationRecord.sourceObjectId)))
			{
				associationComponent.setForwardTitle(associationResultSet.getString("FORWARD_TITLE"));
			    associationComponent.setReverseTitle(associationResultSet.getString("REVERSE_TITLE"));
			}
		    else
		    {
		    	associationComponent.setForwardTitle(associationResultSet.getString("REVERSE_TITLE"));
			    associationComponent.setReverseTitle(associationResultSet.getString("FORWARD_TITLE"));
    		}
            associationComponentList.add(associationComponent);
        
        }

        // The cast holds because the list was created as an ArrayList.
        associationRecord.metadataList = (ArrayList<TechnicalMetadata>)associationComponentList;

        return associationRecord;
		
		
	}

 @Override
 public final Object mapRow(ResultSet rs) throws SQLException {
    return mapRows(rs);
}

}
