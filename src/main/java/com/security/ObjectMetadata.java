/*
 * Plain holder of column-level metadata, with public fields for name, type, size, nullability, key
 * flags and a foreign-key target; prefix, suffix, alias, format and remarks default to empty
 * strings rather than null.
 */
package com.security;

public class ObjectMetadata {

    public String name = null;
    public String owner = null;
    public String dataType;
    public String length;
    public int scale = 0;
    public boolean nullable;
    public String defaultValue;
    public String comments;
    public String prefix = "";
    public String suffix = "";
    public String key;
    public String alias = "";
    public String format = "";
    public String remarks = "";
    public String columnName;
    public String datatype;
    public String definition;
    public int precision;
    public String identityFlag;
    public String primaryKeyFlag;
    public String foreignKeyFlag;
    public String foreignKeyTableName;
    public String foreignKeyColumnName;

}
