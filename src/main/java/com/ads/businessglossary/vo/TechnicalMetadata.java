package com.ads.businessglossary.vo;

import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.common.Node;

/**
 * Represents a Node for a technical metadata.
 *
 */
public class TechnicalMetadata {
   /**
    * Defaults to 0 until set. Unlike the association and relationship ids, there is no check here
    * that treats 0 as unassigned.
    */
   private int id;
   /**
    * Defaults to a column node type, so an instance that never has its type set still reports a
    * column.
    */
   private Node.NodeType objectTypeId = Node.NodeType.SM_COLUMN;
   private String systemName;
   private String environmentName;
   private String tableName;
   private String columnName;
   /**
    * Defaults to false until set, so a fresh instance reports itself as not valid.
    */
   private boolean valid;
   private AuditHistory auditHistory;
   private int associationId;
   private int relationshipDetailId;
   private String forwardTitle;
   private String reverseTitle;
   /**
    * The three qualifier fields are held as strings, not ints like the other ids, and stay null
    * until set.
    */
   private String qualifierName = null;
   private String qualifierObjectId = null;
   private String qualifierObjectTypeId = null;

   /**
    * @return the qualifierName
    */
   public String getQualifierName() {
      return qualifierName;
   }

   /**
    * @param qualifierName the qualifierName to set
    */
   public void setQualifierName(String qualifierName) {
      this.qualifierName = qualifierName;
   }

   /**
    * @return the qualifierObjectId
    */
   public String getQualifierObjectId() {
      return qualifierObjectId;
   }

   /**
    * @param qualifierObjectId the qualifierObjectId to set
    */
   public void setQualifierObjectId(String qualifierObjectId) {
      this.qualifierObjectId = qualifierObjectId;
   }

   /**
    * @return the qualifierObjectTypeId
    */
   public String getQualifierObjectTypeId() {
      return qualifierObjectTypeId;
   }

   /**
    * @param qualifierObjectTypeId the qualifierObjectTypeId to set
    */
   public void setQualifierObjectTypeId(String qualifierObjectTypeId) {
      this.qualifierObjectTypeId = qualifierObjectTypeId;
   }

   /**
    * @return the id
    */
   public int getId() {
      return id;
   }

   /**
    * @param id the id to set
    */
   public void setId(int id) {
      this.id = id;
   }

   /**
    * @return the objectTypeId
    */
   public Node.NodeType getObjectTypeId() {
      return objectTypeId;
   }

   /**
    * @param objectTypeId the objectTypeId to set
    */
   public void setObjectTypeId(Node.NodeType objectTypeId) {
      this.objectTypeId = objectTypeId;
   }

   /**
    * @return the systemName
    */
   public String getSystemName() {
      return systemName;
   }

   /**
    * @param systemName the systemName to set
    */
   public void setSystemName(String systemName) {
      this.systemName = systemName;
   }

   /**
    * @return the environmentName
    */
   public String getEnvironmentName() {
      return environmentName;
   }

   /**
    * @param environmentName the environmentName to set
    */
   public void setEnvironmentName(String environmentName) {
      this.environmentName = environmentName;
   }

   /**
    * @return the tableName
    */
   public String getTableName() {
      return tableName;
   }

   /**
    * @param tableName the tableName to set
    */
   public void setTableName(String tableName) {
      this.tableName = tableName;
   }

   /**
    * @return the columnName
    */
   public String getColumnName() {
      return columnName;
   }

   /**
    * @param columnName the columnName to set
    */
   public void setColumnName(String columnName) {
      this.columnName = columnName;
   }

   /**
    * @return the valid
    */
   public boolean isValid() {
      return valid;
   }

   /**
    * @param valid the valid to set
    */
   public void setValid(boolean valid) {
      this.valid = valid;
   }

   /**
    * @return the auditHistory
    */
   public AuditHistory getAuditHistory() {
      return auditHistory;
   }

   /**
    * @param auditHistory the auditHistory to set
    */
   public void setAuditHistory(AuditHistory auditHistory) {
      this.auditHistory = auditHistory;
   }

   /**
    * Returns true if associationId is assigned a non-zero value.
    */
   public Boolean hasAssociationId() {
      // Zero doubles as "not assigned", since an int field defaults to 0. A real association id of
      // 0 therefore reads as absent, and setting 0 clears it.
      return  associationId != 0;
   }

   /**
    * @return the associationId
    */
   public int getAssociationId() {
      return associationId;
   }

   /**
    * @param associationId the associationId to set
    */
   public void setAssociationId(int associationId) {
      this.associationId = associationId;
   }

   /**
    * Returns true if relationshipDetailId is assigned a non-zero value.
    */
   public Boolean hasRelationshipDetailId() {
      // Same rule as the association id: 0 means unset, so an id of 0 cannot be told apart from no
      // id.
      return relationshipDetailId != 0;
   }

   /**
    * @return the relationshipDetailId
    */
   public int getRelationshipDetailId() {
      return relationshipDetailId;
   }

   /**
    * @param relationshipDetailId the relationshipDetailId to set
    */
   public void setRelationshipDetailId(int relationshipDetailId) {
      this.relationshipDetailId = relationshipDetailId;
   }

   /**
    * Returns true if forwardTitle is not <code>null</code>.
    */
   public Boolean hasForwardTitle() {
      // Only null counts as absent. An empty string still reports a title.
      return forwardTitle != null;
   }

   /**
    * @return the forwardTitle
    */
   public String getForwardTitle() {
      return forwardTitle;
   }

   /**
    * @param forwardTitle the forwardTitle to set
    */
   public void setForwardTitle(String forwardTitle) {
      this.forwardTitle = forwardTitle;
   }

   /**
    * Returns true if reverseTitle is not <code>null</code>.
    */
   public Boolean hasReverseTitle() {
      // Only null counts as absent, so an empty reverse title still returns true.
      return reverseTitle != null;
   }

   /**
    * @return the reverseTitle
    */
   public String getReverseTitle() {
      return reverseTitle;
   }

   /**
    * @param reverseTitle the reverseTitle to set
    */
   public void setReverseTitle(String reverseTitle) {
      this.reverseTitle = reverseTitle;
   }

   /**
    * @return the system, environment, table and column names as a
    *          "{SDD:..,SCE:..,STM:..,SCTM:..}" string
    */
   public String getTechnicalMetadata() {
      // Builds the string in a fixed order: system, environment, table, column, each tagged with
      // its prefix and separated by commas. No escaping is done, so a name that contains a comma,
      // colon or brace makes the result ambiguous to anything that splits it. A null name is
      // appended as the text "null", e.g. only a table set gives
      // "{SDD:null,SCE:null,STM:T1,SCTM:null}".
      StringBuilder builder = new StringBuilder();
      builder.append('{');
      builder.append("SDD:").append(systemName);
      builder.append(',');
      builder.append("SCE:").append(environmentName);
      builder.append(',');
      builder.append("STM:").append(tableName);
      builder.append(',');
      builder.append("SCTM:").append(columnName);
      builder.append('}');
      return builder.toString();
   }
}
