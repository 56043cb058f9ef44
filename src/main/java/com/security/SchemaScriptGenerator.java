/*
 * Generates a DDL script for every table and synonym of a database environment, appending the text
 * to the shared script builder. The caller fills the public fields first: script, dbEnvironment,
 * databaseType, identifierQuotes, dataTypeMap, the three type-name lists and terminator, plus
 * schemaName or omitSchemaPrefix for name qualification. buildScripts walks each schema's tables
 * and hands each one to construct or constructSynonma. Oracle statements and SQL Server table
 * statements are wrapped in a block that runs them only when the object is not found. construct
 * maps column types through mapDataType and gathers key constraints through appendPkConstraintText
 * and getFkConstraintText.
 */
package com.security;

import com.ads.ammdatatypes.vo.AMMDataTypeProperties;
import com.ads.mm.db.dao.DBColumn;
import com.ads.mm.db.dao.DBEnvironment;
import com.ads.mm.db.dao.DBSchema;
import com.ads.mm.db.dao.DBTable;
import com.brivonix.systemmanager.vo.SystemEnvironmentVO;
import com.brivonix.util.DBProperties;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SchemaScriptGenerator {
  public SystemEnvironmentVO systemEnvironment = null;
  
  public DBEnvironment dbEnvironment = null;
  
  public String schemaName = null;
  
  /**
   * Selects the wrapper block and the identity keyword; other database types get no wrapper.
   */
  public DBProperties.DatabaseType databaseType = null;
  
  /**
   * Appended after each table statement. Any database type other than ORACLE in constructSynonma,
   * or other than ORACLE and the two SQL Server types in construct, sets it to an empty string,
   * and it then stays empty for every later table.
   */
  public String terminator = null;
  
  /**
   * Two entries: index 0 opens and index 1 closes every quoted identifier.
   */
  public String[] identifierQuotes = null;
  
  public boolean omitSchemaPrefix = false;
  
  /**
   * Must be set before buildScripts; every generator method appends to it.
   */
  public StringBuilder script = null;
  
  /**
   * Looked up with the upper-cased, size-stripped source type name, as mapDataType receives it.
   */
  public Map<String, AMMDataTypeProperties> dataTypeMap = null;
  
  /**
   * Drops everything up to the first dot: "sales.orders" becomes "orders" and "a.b.c" becomes
   * "b.c". Null or blank input gives an empty string, and a name without a dot is returned
   * unchanged.
   */
  private static String withoutSchema(String input) {
    if (input == null || input.trim().isEmpty())
      return ""; 
    if (input.contains("."))
      return input.substring(input.indexOf('.') + 1, input.length()); 
    return input;
  }
  
  // Writes "schema"."name" using the configured quotes, or only "name" when the schema prefix is omitted.
  private void appendQualifiedName(String input) {
    // A non-empty schemaName replaces the input's own prefix; otherwise the text before the first
    // dot is used. With double quotes, "sales.orders" gives "HR"."orders" when schemaName is "HR",
    // and "sales"."orders" when it is null or empty.
    String schemaPart = (input == null || input.trim().isEmpty()) ? "" : (input.contains(".") ? input.substring(0, input.indexOf('.')) : input);
    String value = withoutSchema(input);
    if (this.omitSchemaPrefix) {
      this.script.append(this.identifierQuotes[0])
        .append(value)
        .append(this.identifierQuotes[1]);
    } else if (!this.omitSchemaPrefix && this.schemaName != null && !this.schemaName.isEmpty()) {
      this.script.append(this.identifierQuotes[0])
        .append(this.schemaName)
        .append(this.identifierQuotes[1])
        .append('.')
        .append(this.identifierQuotes[0])
        .append(value)
        .append(this.identifierQuotes[1]);
    } else {
      this.script.append(this.identifierQuotes[0])
        .append(schemaPart)
        .append(this.identifierQuotes[1])
        .append('.')
        .append(this.identifierQuotes[0])
        .append(value)
        .append(this.identifierQuotes[1]);
    } 
  }
  
  private String mapDataType(String typeName) {
    // A declared size is cut off first, so "VARCHAR2(50)" is looked up as "VARCHAR2".
    if (typeName.contains("(")) {
      typeName = typeName.substring(0, typeName.indexOf('('));
    } 
    String returnValue = null;
    AMMDataTypeProperties dataTypeProperties = this.dataTypeMap.get(typeName);
    if (dataTypeProperties != null) {
      // Precision and scale are added only when both are non-empty and not "0": precision "10" and
      // scale "2" on target NUMBER give "NUMBER(10,2)", while scale "0" gives plain "NUMBER". An
      // unmapped type passes through as its stripped name.
      if (!dataTypeProperties.getPrecision().isEmpty() && !"0".equals(dataTypeProperties.getPrecision()) && !dataTypeProperties.getScale().isEmpty() && !"0".equals(dataTypeProperties.getScale())) {
        returnValue = dataTypeProperties.getDataType() + "(" + dataTypeProperties.getPrecision() + "," + dataTypeProperties.getScale() + ")";
      } else {
        returnValue = dataTypeProperties.getDataType();
      } 
    } else {
      returnValue = typeName;
    } 
    return returnValue;
  }
  
  public Map<String, List<String>> typeParameterMap = null;
  
  /**
   * Upper-case type names written without any size.
   */
  public List<String> unsizedTypes = new ArrayList<String>();
  
  /**
   * Upper-case type names written with the column length as "(n)" when the length is neither empty
   * nor "0".
   */
  public List<String> lengthTypes = new ArrayList<String>();
  
  public List<String> precisionTypes = new ArrayList<String>();
  
  public void buildScripts() {
    // Schemas with a null value are skipped; table types other than TABLE and SYNONYM produce no
    // text, and a null table type makes the switch throw a NullPointerException.
    for (Map.Entry<String, DBSchema> schemaEntry : (Iterable<Map.Entry<String, DBSchema>>)this.dbEnvironment.getSchemas().entrySet()) {
      DBSchema dbSchema = schemaEntry.getValue();
      if (dbSchema != null)
        for (Map.Entry<String, DBTable> tableEntry : dbSchema.getTableMap().entrySet()) {
          DBTable dbTable = tableEntry.getValue();
          switch (dbTable.getTableType()) {
            case TABLE:
              construct(dbTable);
              continue;
            case SYNONYM:
              constructSynonma(dbTable);
              continue;
          } 
        }  
    } 
  }
  
  private void constructSynonma(DBTable dbTable) {
    String strSynName = dbTable.getTableName();
    // Only Oracle wraps the synonym, checking USER_SYNONYM for the upper-cased name before running
    // CREATE SYNONYM through EXECUTE IMMEDIATE; all other types write it bare.
    switch (this.databaseType) {
      case ORACLE:
        this.script.append("DECLARE    SYNONYMCHECKERFLAG INT;\n  BEGIN\n  SELECT COUNT(*) INTO SYNONYMCHECKERFLAG FROM USER_SYNONYM WHERE SYNONYM_NAME = UPPER('")
          .append(strSynName)
          .append("');\n     IF SYNONYMCHECKERFLAG = 0 THEN\n       EXECUTE IMMEDIATE '");
        break;
      default:
        this.terminator = "";
        break;
    } 
    this.script.append("CREATE SYNONYM ");
    // Dotted names are quoted and qualified through appendQualifiedName; any other name is written
    // as given, unquoted.
    if (dbTable.getTableName() != null && !dbTable.getTableName().isEmpty() && dbTable.getTableName().contains(".")) {
      appendQualifiedName(dbTable.getTableName());
    } else {
      this.script.append(dbTable.getTableName());
    } 
    this.script.append('\n');
    this.script.append("FOR ");
    if (dbTable.getActualTableName() != null && !dbTable.getActualTableName().trim().isEmpty())
      appendQualifiedName(dbTable.getActualTableName()); 
    // No terminator is appended after a synonym.
    switch (this.databaseType) {
      case ORACLE:
        this.script.append("';\n    END IF;\n END;\n");
        break;
      default:
        this.terminator = "";
        break;
    } 
    this.script.append('\n');
  }
  
  private void construct(DBTable dbTable) {
    StringBuilder primaryKeyClause = new StringBuilder();
    StringBuilder foreignKeyClause = new StringBuilder();
    StringBuilder columnStringBuilder = new StringBuilder();
    // The existence checks look up the name without its schema prefix.
    String tableNameWithoutSchema = withoutSchema(dbTable.getTableName());
    switch (this.databaseType) {
      case ORACLE:
        // The CREATE statement that follows sits inside a string literal of this block, which is
        // why quotes around defaults are doubled.
        this.script
          .append("DECLARE\n\tTABLECHECKERFLAG INT;\nBEGIN\n\tSELECT COUNT(*) INTO TABLECHECKERFLAG FROM USER_TABLES WHERE TABLE_NAME = UPPER('")
          .append(tableNameWithoutSchema)
          .append("');\n\tIF TABLECHECKERFLAG = 0 THEN \n\t\tEXECUTE IMMEDIATE '");
        break;
      case SQLSERVER:
        this.script
          .append("IF NOT EXISTS (SELECT * FROM SYSOBJECTS  WHERE  ID = OBJECT_ID(N'")
          .append(tableNameWithoutSchema)
          .append("')  AND TYPE = 'U')\n\tBEGIN\n\tEXECUTE ('");
        break;
      case SQLSERVERWINDOWS:
        this.script
          .append("IF NOT EXISTS (SELECT * FROM SYSOBJECTS  WHERE  ID = OBJECT_ID(N'")
          .append(tableNameWithoutSchema)
          .append("')  AND TYPE = 'U')\n\tBEGIN\n\tEXECUTE ('");
        break;
      default:
        this.terminator = "";
        break;
    } 
    this.script.append("CREATE TABLE ");
    // Expects a non-null table name; a dotted name is qualified and quoted, a plain one is written
    // as is.
    if (!dbTable.getTableName().isEmpty() && dbTable.getTableName().contains(".")) {
      appendQualifiedName(dbTable.getTableName());
    } else {
      this.script.append(dbTable.getTableName());
    } 
    this.script.append("\n\t\t(\n");
    for (Map.Entry<String, DBColumn> columnEntry : dbTable.getColumnMap().entrySet()) {
      DBColumn dbColumn = columnEntry.getValue();
      columnStringBuilder.append("\t\t\t").append(this.identifierQuotes[0]).append(dbColumn.getColumnName()).append(this.identifierQuotes[1]);
      columnStringBuilder.append(' ');
      String columnDataType = dbColumn.getDatatype();
      String columnLength = dbColumn.getLength();
      // The length is trimmed, so every column must report a non-null length.
      columnLength = columnLength.trim();
      // The bare type is written when the type is unsized, when it is in neither size list, or
      // when the length is empty or "0". Without a mapping, VARCHAR in lengthTypes with length
      // "50" gives "VARCHAR(50)", and with length "0" gives "VARCHAR".
      if (this.unsizedTypes.contains(columnDataType.toUpperCase()) || (
        !this.lengthTypes.contains(columnDataType.toUpperCase()) || columnLength.isEmpty() || "0".equals(columnLength)) && (
        !this.precisionTypes.contains(columnDataType.toUpperCase()) || columnLength.isEmpty() || "0".equals(columnLength))) {
        columnStringBuilder.append(mapDataType(columnDataType.toUpperCase()));
      } else {
        columnStringBuilder.append(mapDataType(columnDataType.toUpperCase())).append("(").append(columnLength).append(")");
      } 
      // SQLSERVER gets "IDENTITY(1,1)" and MYSQL gets "Auto Increment "; other types add only a
      // space.
      if (dbColumn.isIdentityFlag())
        columnStringBuilder.append(' ').append((this.databaseType == DBProperties.DatabaseType.SQLSERVER) ? (dbColumn.isIdentityFlag() ? "IDENTITY(1,1)" : "") : ((this.databaseType == DBProperties.DatabaseType.MYSQL) ? "Auto Increment " : "")); 
      String defaultValue = dbColumn.getDBDefaultValue();
      // Defaults for unsizedTypes are wrapped in single quotes, doubled inside the Oracle and SQL
      // Server wrapper strings; every default has "('N')" replaced by "N".
      String defaultQuote = (this.databaseType == DBProperties.DatabaseType.ORACLE || this.databaseType == DBProperties.DatabaseType.SQLSERVER || this.databaseType == DBProperties.DatabaseType.SQLSERVERWINDOWS) ? "''" : "'";
      columnStringBuilder.append(' ').append((defaultValue != null && !defaultValue.trim().isEmpty()) ? ((
          this.unsizedTypes.indexOf(dbColumn.getDatatype().toUpperCase()) != -1) ? ("DEFAULT " + defaultQuote + defaultValue.replace("('N')", "N") + defaultQuote) : ("DEFAULT " + defaultValue.replace("('N')", "N"))) : "");
      columnStringBuilder.append(' ').append(dbColumn.isNullableFlag() ? "NULL" : "NOT NULL");
      // Key clauses are collected apart from the columns and written after the last column,
      // primary key before foreign keys.
      if (dbColumn.isPrimaryKeyFlag())
        appendPkConstraintText(primaryKeyClause, dbColumn.isPrimaryKeyFlag(), dbTable.getTableName(), dbColumn.getColumnName()); 
      if (dbColumn.isForeignKeyFlag())
        foreignKeyClause.append(getFkConstraintText(dbColumn.isForeignKeyFlag(), dbTable.getTableName(), dbColumn
              .getColumnName(), dbColumn
              .getForeignKeyTableName(), dbColumn
              .getForeignKeyColumnName())); 
      columnStringBuilder.append(",\n");
    } 
    String columnString = columnStringBuilder.toString();
    // Removes the ",\n" after the last column; a table with no columns leaves an empty string and
    // this substring throws.
    columnString = columnString.substring(0, columnString.length() - 2);
    // Closes the PRIMARY KEY column list left open by appendPkConstraintText, giving e.g.
    // CONSTRAINT "PK_ORDERS_ID" PRIMARY KEY ("ID","CODE") when ID comes before CODE.
    if (primaryKeyClause.length() > 0)
      primaryKeyClause.append(')'); 
    this.script.append(columnString);
    this.script.append(primaryKeyClause);
    this.script.append(foreignKeyClause);
    this.script.append("\n\t\t)");
    // Closes the wrapper opened before CREATE TABLE; for SQL Server this ends the EXECUTE ('...')
    // call.
    switch (this.databaseType) {
      case ORACLE:
        this.script.append("';\n\tEND IF;\nEND;\n");
        break;
      case SQLSERVER:
        this.script.append("'\n\t);\nEND\n");
        break;
      case SQLSERVERWINDOWS:
        this.script.append("'\n\t);\nEND\n");
        break;
      default:
        this.terminator = "";
        break;
    } 
    this.script.append(this.terminator);
    this.script.append('\n');
  }
  
  // The first key column opens the constraint; further key columns are added to its column list.
  private void appendPkConstraintText(StringBuilder pkConstraint, boolean isPK, String tableName, String columnName) {
    tableName = withoutSchema(tableName);
    if (isPK)
      if (pkConstraint.length() == 0) {
        pkConstraint
          .append(",\n\t\t\tCONSTRAINT ")
          .append(this.identifierQuotes[0])
          .append("PK_");
        // The constraint name keeps at most ten characters each of the schema-free table name and
        // the first key column, so table CUSTOMER_ACCOUNTS with column ID gives PK_CUSTOMER_A_ID.
        if (tableName.length() > 10) {
          pkConstraint.append(tableName.substring(0, 10));
        } else {
          pkConstraint.append(tableName);
        } 
        pkConstraint.append('_');
        if (columnName.length() > 10) {
          pkConstraint.append(columnName.substring(0, 10)).append(this.identifierQuotes[1]);
        } else {
          pkConstraint.append(columnName).append(this.identifierQuotes[1]);
        } 
        pkConstraint.append(" PRIMARY KEY (");
        pkConstraint.append(this.identifierQuotes[0])
          .append(columnName)
          .append(this.identifierQuotes[1]);
      } else {
        pkConstraint.append(',')
          .append(this.identifierQuotes[0])
          .append(columnName)
          .append(this.identifierQuotes[1]);
      }  
  }
  
  private String getFkConstraintText(boolean isFK, String tableName, String columnName, String foreignKeyTableName, String foreignKeyColumnName) {
    StringBuilder fkConstraint = new StringBuilder();
    tableName = withoutSchema(tableName);
    // Both table names lose their schema, so the REFERENCES target is unqualified: column ORDER_ID
    // of ORDERS pointing at sales.CUSTOMERS.ID gives CONSTRAINT "FK_ORDERS_ORDER_ID" FOREIGN KEY
    // ("ORDER_ID") REFERENCES "CUSTOMERS" ("ID").
    foreignKeyTableName = withoutSchema(foreignKeyTableName);
    // Returns an empty string when isFK is false; each foreign-key column gets its own constraint,
    // led by a comma and newline so it follows the previous clause.
    if (isFK) {
      fkConstraint
        .append(",\n\t\t\tCONSTRAINT ")
        .append(this.identifierQuotes[0])
        .append("FK_");
      if (tableName.length() > 10) {
        fkConstraint.append(tableName.substring(0, 10));
      } else {
        fkConstraint.append(tableName);
      } 
      fkConstraint.append('_');
      if (columnName.length() > 10) {
        fkConstraint.append(columnName.substring(0, 10)).append(this.identifierQuotes[1]);
      } else {
        fkConstraint.append(columnName).append(this.identifierQuotes[1]);
      } 
      fkConstraint.append(" FOREIGN KEY (");
      fkConstraint.append(this.identifierQuotes[0])
        .append(columnName)
        .append(this.identifierQuotes[1]);
      fkConstraint.append(") REFERENCES ");
      fkConstraint.append(this.identifierQuotes[0])
        .append(foreignKeyTableName)
        .append(this.identifierQuotes[1]);
      fkConstraint.append(" (");
      fkConstraint.append(this.identifierQuotes[0])
        .append(foreignKeyColumnName)
        .append(this.identifierQuotes[1]);
      fkConstraint.append(')');
    } 
    return fkConstraint.toString();
  }
}
