/*
 * Holds one result row of Beeline XML output: database, table, column, data type and comment. It
 * also registers the Digester rules that build it. Each result element under beelinexml/resultset
 * creates one instance and copies any attributes that match bean properties. Child element text is
 * then set through the setters, and the finished object is passed to the enclosing result set.
 */
package com.ads.mm.db.hive.beeline;

import org.apache.commons.digester3.Digester;

/*
<beelinexml>
<resultset>
<result code="" message="">
<database_name>airlines</database_name>
<tab_name>airlineflights_wide_orc</tab_name>
<col_name>month</col_name>
<data_type>int</data_type>
<comment>from deserializer</comment>
</result>
*/

public class BeelineXMLResult {
 
    public static void populateDigester(Digester digester){
    	digester.addObjectCreate("beelinexml/resultset/result", BeelineXMLResult.class);
        digester.addSetProperties("beelinexml/resultset/result");
        // addSetNext calls addResult on the object just below on the Digester stack, which is the
        // BeelineXMLResultSet made for the enclosing resultset element.
        digester.addSetNext("beelinexml/resultset/result", "addResult");
        
        digester.addBeanPropertySetter("beelinexml/resultset/result/database_name", "databaseName");
        // The element tab_name feeds the property tableName. These property names must match the
        // setter names by bean convention, or the value is never set.
        digester.addBeanPropertySetter("beelinexml/resultset/result/tab_name", "tableName");
        digester.addBeanPropertySetter("beelinexml/resultset/result/col_name", "columnName");
        digester.addBeanPropertySetter("beelinexml/resultset/result/data_type", "dataType");
        digester.addBeanPropertySetter("beelinexml/resultset/result/comment", "comment");        
    }

    // -------------//
    // Instance Attributes
    // -------------//
    private String tableName;
    private String databaseName;
    private String columnName;   
    private String dataType;
    private String comment;
    // -------------//
    // Instance Methods
    // -------------//
	public String getDatabaseName() {
		return databaseName;
	}

	public void setDatabaseName(String databaseName) {
		this.databaseName = databaseName;
	}

	public String getColumnName() {
		return columnName;
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	public String getDataType() {
		return dataType;
	}

	public void setDataType(String dataType) {
		this.dataType = dataType;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}    

    
}
