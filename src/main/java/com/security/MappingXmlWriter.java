/*
 * Turns a mapping's tables, columns and transformations into Object and Field XML elements
 * appended to a caller's StringBuilder. It writes a datastore component for each source and target
 * table, a reference, attribute and property for each column, the collected data type entries, and
 * optional EXPRESSION and JOIN components with their expressions and connections. Objects refer to
 * one another through shared numeric ids taken from preserved id slots and AssociatedUuid lookups.
 * The type set filled while writing columns is drained by appendDataTypeMappings, so table writers
 * must run before type output. The RefStatePair in the mapping's user data gates the component
 * writers and carries their id sets to the connection writers, so component writers must run
 * before connections.
 */
package com.security;

import com.ads.mm.etl.xml.mapping.MMDBColumn;
import com.ads.mm.etl.xml.mapping.MMDBEnvironment;
import com.ads.mm.etl.xml.mapping.MMDBSystem;
import com.ads.mm.etl.xml.mapping.MMDBTable;
import com.ads.mm.etl.xml.mapping.MMMapping;
import com.ads.mm.etl.xml.mapping.MMMappingInfo;
import com.ads.mm.etl.xml.mapping.MMMappingTransformation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import org.apache.commons.lang3.StringUtils;

/**
 * Holds no output of its own: each append method writes to the builder it is given, so the order
 * of calls decides the order of objects in the output. An instance carries the collected data
 * types from table writing to appendDataTypeMappings. The set is never cleared, so a reused
 * instance also writes the types gathered for earlier mappings.
 */
public class MappingXmlWriter {

    /**
     * Must be set before appendSourceTables or appendTargetTables. appendTableReferences calls its
     * getMappingId() for the IOwnerMapping of the table reference and the table component, and
     * while the field is null that call throws NullPointerException. The column objects take their
     * owner mapping from mapping.getMappindId() instead.
     */
    public MMMappingInfo mappingInfo             = null;

    /**
     * Data types met while writing columns, gathered so that appendDataTypeMappings can write one
     * entry per distinct type. Whether two types are distinct is decided by ColumnTypeBase's
     * equals and hashCode. HashSet gives no iteration order, so the order of those entries does
     * not follow column order.
     */
    private HashSet<ColumnTypeBase>   dataTypeMappings = null;

    /**
     * Starts with an empty type set; no method here replaces or clears it afterwards.
     */
    public MappingXmlWriter() {
        dataTypeMappings = new HashSet<ColumnTypeBase>();
    }

    /**
     * Walks the source systems, then their environments, then their tables, and writes the full
     * datastore block for each table. The order is that of the maps' values() views. A mapping
     * with no source systems, or with empty environment or table maps, adds nothing.
     */
    public void appendSourceTables(StringBuilder sb, MMMapping mapping) {
        for (MMDBSystem sourceSystem : mapping.getSourceSystems()
                .values()) {
            for (MMDBEnvironment sourceEnvironment : sourceSystem
                    .getEnvironmentMap().values()) {
                for (MMDBTable table : sourceEnvironment.getTableMap()
                        .values()) {
                    appendTableReferences(sb, mapping, table);
                }
            }
        }
    }

    /**
     * Does the same walk as appendSourceTables over the target systems. Source and target tables
     * get identical blocks, so nothing written here marks a table as source or target.
     */
    public void appendTargetTables(StringBuilder sb, MMMapping mapping) {
        for (MMDBSystem targetSystem : mapping.getTargetSystems()
                .values()) {
            for (MMDBEnvironment targetEnvironment : targetSystem
                    .getEnvironmentMap().values()) {
                for (MMDBTable table : targetEnvironment.getTableMap()
                        .values()) {
                    appendTableReferences(sb, mapping, table);
                }
            }
        }
    }

    /**
     * Writes one table as a datastore component: the reference to the table, the component itself,
     * its INPUT1 and OUTPUT1 connector points, and five cross-reference records, followed by the
     * objects of every column in its column map. The table's numbered preserved ids tie these
     * together. Slot 1 fills IMapComp, 2 fills IMapRef, 3 fills IRefId, 4 is the IMapCp of INPUT1
     * and 5 is the IMapCp of OUTPUT1.
     */
    private void appendTableReferences(StringBuilder sb, MMMapping mapping, MMDBTable table) {

        // GlobalIds come from the table's associated UUIDs under the keys MAPREF, MAPCOMP, MAPCPIN
        // and MAPCPOUT, while RefGuid carries the table's own UUID. Both connector points name the
        // component through preserved id 1 in IOwnerMapComp, and the SnpMapRef and SnpMapComp
        // share preserved id 2 in IMapRef. Later writers point back here: column attributes use
        // slot 5 as their owner point, expression and join connections end at slot 4, and join
        // connections from source tables start at slot 5.
        sb.append("\n\t<Object class=\"com.sunopsis.dwg.dbobj.SnpMapRef\">")
           .append("\n\t\t<Field name=\"AdapterIntfType\" type=\"java.lang.String\"><![CDATA[oracle.odi.domain.adapter.relational.IDataStore]]></Field>")
           .append("\n\t\t<Field name=\"AdapterName\" type=\"java.lang.String\"><![CDATA[ODI]]></Field>")
           .append("\n\t\t<Field name=\"BusinessName\" type=\"java.lang.String\">null</Field>")
           .append("\n\t\t<Field name=\"Description\" type=\"java.lang.String\">null</Field>")
           .append("\n\t\t<Field name=\"FcoGuid\" type=\"java.lang.String\">null</Field>")
           .append("\n\t\t<Field name=\"FcoQualifiedName\" type=\"java.lang.String\">null</Field>")
           .append("\n\t\t<Field name=\"FcoQualifiedName2\" type=\"java.lang.String\">null</Field>")
           .append("\n\t\t<Field name=\"FcoQualifiedName3\" type=\"java.lang.String\">null</Field>")
           .append("\n\t\t<Field name=\"FirstDate\" type=\"java.sql.Timestamp\">null</Field>")
           .append("\n\t\t<Field name=\"FirstUser\" type=\"java.lang.String\">null</Field>")
           .append("\n\t\t<Field name=\"GlobalId\" type=\"java.lang.String\"><![CDATA[").append(table.getAssociatedUUID("MAPREF")).append("]]></Field>")
           .append("\n\t\t<Field name=\"IndChange\" type=\"java.lang.String\">null</Field>")
           .append("\n\t\t<Field name=\"IntVersion\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>")
           .append("\n\t\t<Field name=\"IFcoId\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>")
           .append("\n\t\t<Field name=\"IMapRef\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[").append(table.getPreservedId(2)).append("]]></Field>")
           .append("\n\t\t<Field name=\"IOwnerMapping\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[").append(this.mappingInfo.getMappingId()).append("]]></Field>")
           .append("\n\t\t<Field name=\"IRefId\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[").append(table.getPreservedId(3)).append("]]></Field>")
           .append("\n\t\t<Field name=\"IScId\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>")
           .append("\n\t\t<Field name=\"LastDate\" type=\"java.sql.Timestamp\">null</Field>")
           .append("\n\t\t<Field name=\"LastUser\" type=\"java.lang.String\">null</Field>")
           .append("\n\t\t<Field name=\"Name\" type=\"java.lang.String\">null</Field>")
           .append("\n\t\t<Field name=\"QualifiedName\" type=\"java.lang.String\"><![CDATA[").append(table.getCompleteName()).append("]]></Field>")
           .append("\n\t\t<Field name=\"QualifiedName2\" type=\"java.lang.String\">null</Field>")
           .append("\n\t\t<Field name=\"QualifiedName3\" type=\"java.lang.String\">null</Field>")
           .append("\n\t\t<Field name=\"RefCount\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>")
           .append("\n\t\t<Field name=\"RefGuid\" type=\"java.lang.String\"><![CDATA[").append(table.getUUID()).append("]]></Field>")
           .append("\n\t\t<Field name=\"ScGuid\" type=\"java.lang.String\">null</Field>")
           .append("\n\t</Object>")
           .append("\n\t<Object class=\"com.sunopsis.dwg.dbobj.SnpMapComp\">")
           .append("\n\t\t<Field name=\"Alias\" type=\"java.lang.String\">null</Field>")
           .append("\n\t\t<Field name=\"BusinessName\" type=\"java.lang.String\"><![CDATA[").append(table.getTableName()).append("]]></Field>")
           .append("\n\t\t<Field name=\"CompTypeVersion\" type=\"java.lang.String\">null</Field>")
           .append("\n\t\t<Field name=\"Descript\" type=\"java.lang.String\">null</Field>")
           .append("\n\t\t<Field name=\"Description\" type=\"java.lang.String\">null</Field>")
           .append("\n\t\t<Field name=\"FirstDate\" type=\"java.sql.Timestamp\">null</Field>")
           .append("\n\t\t<Field name=\"FirstUser\" type=\"java.lang.String\">null</Field>")
           .append("\n\t\t<Field name=\"GlobalId\" type=\"java.lang.String\"><![CDATA[").append(table.getAssociatedUUID("MAPCOMP")).append("]]></Field>")
           .append("\n\t\t<Field name=\"IndChange\" type=\"java.lang.String\">null</Field>")
           .append("\n\t\t<Field name=\"IntVersion\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>")
           .append("\n\t\t<Field name=\"IsCardinal\" type=\"java.lang.String\"><![CDATA[0]]></Field>")
           .append("\n\t\t<Field name=\"IsDerivedName\" type=\"java.lang.String\"><![CDATA[1]]></Field>")
           .append("\n\t\t<Field name=\"IsHidden\" type=\"java.lang.String\"><![CDATA[0]]></Field>")
           .append("\n\t\t<Field name=\"IMapComp\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[").append(table.getPreservedId(1)).append("]]></Field>")
           .append("\n\t\t<Field name=\"IMapCompType\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[1]]></Field>")
           .append("\n\t\t<Field name=\"IMapRef\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[").append(table.getPreservedId(2)).append("]]></Field>")
           .append("\n\t\t<Field name=\"IOwnerMapping\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[").append(this.mappingInfo.getMappingId()).append("]]></Field>")
           .append("\n\t\t<Field name=\"IOwnerMapComp\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>")
           .append("\n\t\t<Field name=\"ITechno\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>")
           .append("\n\t\t<Field name=\"LastDate\" type=\"java.sql.Timestamp\">null</Field>")
           .append("\n\t\t<Field name=\"LastUser\" type=\"java.lang.String\">null</Field>")
           .append("\n\t\t<Field name=\"Name\" type=\"java.lang.String\"><![CDATA[").append(table.getTableName()).append("]]></Field>")
           .append("\n\t\t<Field name=\"PropValues\" type=\"java.lang.String\">null</Field>")
           .append("\n\t\t<Field name=\"TypeName\" type=\"java.lang.String\"><![CDATA[DATASTORE]]></Field>")
           .append("\n\t</Object>")
           .append("\n\t<Object class=\"com.sunopsis.dwg.dbobj.SnpMapCp\">")
           .append("\n\t\t<Field name=\"BusinessName\" type=\"java.lang.String\"><![CDATA[INPUT1]]></Field>")
           .append("\n\t\t<Field name=\"Cardinality\" type=\"java.lang.String\"><![CDATA[M]]></Field>")
           .append("\n\t\t<Field name=\"CompSubType\" type=\"java.lang.String\">null</Field>")
           .append("\n\t\t<Field name=\"CpOrder\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[1]]></Field>")
           .append("\n\t\t<Field name=\"CpPos\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>")
           .append("\n\t\t<Field name=\"Descript\" type=\"java.lang.String\">null</Field>")
           .append("\n\t\t<Field name=\"Description\" type=\"java.lang.String\">null</Field>")
           .append("\n\t\t<Field name=\"Direction\" type=\"java.lang.String\"><![CDATA[I]]></Field>")
           .append("\n\t\t<Field name=\"FirstDate\" type=\"java.sql.Timestamp\">null</Field>")
           .append("\n\t\t<Field name=\"FirstUser\" type=\"java.lang.String\">null</Field>")
           .append("\n\t\t<Field name=\"GlobalId\" type=\"java.lang.String\"><![CDATA[").append(table.getAssociatedUUID("MAPCPIN")).append("]]></Field>")
           .append("\n\t\t<Field name=\"IndChange\" type=\"java.lang.String\">null</Field>")
           .append("\n\t\t<Field name=\"IntVersion\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>")
           .append("\n\t\t<Field name=\"IMapCp\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[").append(table.getPreservedId(4)).append("]]></Field>")
           .append("\n\t\t<Field name=\"IMapCpRole\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[1]]></Field>")
           .append("\n\t\t<Field name=\"IMapRef\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>")
           .append("\n\t\t<Field name=\"IOwnerMapComp\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[").append(table.getPreservedId(1)).append("]]></Field>")
           .append("\n\t\t<Field name=\"IParMapCp\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>")
           .append("\n\t\t<Field name=\"LastDate\" type=\"java.sql.Timestamp\">null</Field>")
           .append("\n\t\t<Field name=\"LastUser\" type=\"java.lang.String\">null</Field>")
           .append("\n\t\t<Field name=\"Name\" type=\"java.lang.String\"><![CDATA[INPUT1]]></Field>")
           .append("\n\t</Object>")
           .append("\n\t<Object class=\"com.sunopsis.dwg.dbobj.SnpMapCp\">")
           .append("\n\t\t<Field name=\"BusinessName\" type=\"java.lang.String\"><![CDATA[OUTPUT1]]></Field>")
           .append("\n\t\t<Field name=\"Cardinality\" type=\"java.lang.String\"><![CDATA[M]]></Field>")
           .append("\n\t\t<Field name=\"CompSubType\" type=\"java.lang.String\">null</Field>")
           .append("\n\t\t<Field name=\"CpOrder\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[1]]></Field>")
           .append("\n\t\t<Field name=\"CpPos\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>")
           .append("\n\t\t<Field name=\"Descript\" type=\"java.lang.String\">null</Field>")
           .append("\n\t\t<Field name=\"Description\" type=\"java.lang.String\">null</Field>")
           .append("\n\t\t<Field name=\"Direction\" type=\"java.lang.String\"><![CDATA[O]]></Field>")
           .append("\n\t\t<Field name=\"FirstDate\" type=\"java.sql.Timestamp\">null</Field>")
           .append("\n\t\t<Field name=\"FirstUser\" type=\"java.lang.String\">null</Field>")
           .append("\n\t\t<Field name=\"GlobalId\" type=\"java.lang.String\"><![CDATA[").append(table.getAssociatedUUID("MAPCPOUT")).append("]]></Field>")
           .append("\n\t\t<Field name=\"IndChange\" type=\"java.lang.String\">null</Field>")
           .append("\n\t\t<Field name=\"IntVersion\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>")
           .append("\n\t\t<Field name=\"IMapCp\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[").append(table.getPreservedId(5)).append("]]></Field>")
           .append("\n\t\t<Field name=\"IMapCpRole\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[2]]></Field>")
           .append("\n\t\t<Field name=\"IMapRef\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>")
           .append("\n\t\t<Field name=\"IOwnerMapComp\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[").append(table.getPreservedId(1)).append("]]></Field>")
           .append("\n\t\t<Field name=\"IParMapCp\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>")
           .append("\n\t\t<Field name=\"LastDate\" type=\"java.sql.Timestamp\">null</Field>")
           .append("\n\t\t<Field name=\"LastUser\" type=\"java.lang.String\">null</Field>")
           .append("\n\t\t<Field name=\"Name\" type=\"java.lang.String\"><![CDATA[OUTPUT1]]></Field>")
           .append("\n\t</Object>\t")
           .append("\n\t<Object class=\"com.sunopsis.dwg.dbobj.SnpFKXRef\">")
           .append("\n\t\t<Field name=\"RefKey\" type=\"java.lang.String\"><![CDATA[SNP_TABLE.").append(table.getPreservedId(3)).append("]]></Field>")
           .append("\n\t\t<Field name=\"RefObjGlobalId\" type=\"java.lang.String\"><![CDATA[").append(table.getUUID()).append("]]></Field>")
           .append("\n\t</Object>")
           .append("\n\t<Object class=\"com.sunopsis.dwg.dbobj.SnpFKXRef\">")
           .append("\n\t\t<Field name=\"RefKey\" type=\"java.lang.String\"><![CDATA[SNP_MAPCOMPTYPE.1]]></Field>")
           .append("\n\t\t<Field name=\"RefObjGlobalId\" type=\"java.lang.String\"><![CDATA[0d5a2da0-6631-4235-8da3-c3b153d2191f]]></Field>")
           .append("\n\t</Object>")
           .append("\n\t<Object class=\"com.sunopsis.dwg.dbobj.SnpFKXRef\">")
           .append("\n\t\t<Field name=\"RefKey\" type=\"java.lang.String\"><![CDATA[SNP_MAPCOMP.").append(table.getPreservedId(1)).append("]]></Field>")
           .append("\n\t\t<Field name=\"RefObjGlobalId\" type=\"java.lang.String\"><![CDATA[").append(table.getAssociatedUUID("MAPCOMP")).append("]]></Field>")
           .append("\n\t</Object>")
           .append("\n\t<Object class=\"com.sunopsis.dwg.dbobj.SnpFKXRef\">")
           .append("\n\t\t<Field name=\"RefKey\" type=\"java.lang.String\"><![CDATA[SNP_MAPCPROLE.1]]></Field>")
           .append("\n\t\t<Field name=\"RefObjGlobalId\" type=\"java.lang.String\"><![CDATA[afc08a78-e4fb-43bd-b602-ee46151b080e]]></Field>")
           .append("\n\t</Object>")
           .append("\n\t<Object class=\"com.sunopsis.dwg.dbobj.SnpFKXRef\">")
           .append("\n\t\t<Field name=\"RefKey\" type=\"java.lang.String\"><![CDATA[SNP_MAPCPROLE.2]]></Field>")
           .append("\n\t\t<Field name=\"RefObjGlobalId\" type=\"java.lang.String\"><![CDATA[ac3fd92c-54be-414b-98fb-6ccdf50b11b6]]></Field>")
           .append("\n\t</Object>");

        // Columns are written straight after their own table's objects, so the output interleaves
        // tables and columns. A table with an empty column map gets only its own objects.
        for (MMDBColumn column : table.getColumnMap().values())
            appendColumnReferences(sb, mapping, table, column);
    }

    /**
     * Writes three objects for a column: a reference bound to the parent table, an attribute, and
     * a CHECK_NOT_NULL_INDICATOR property with PropValue false. The column's getId() goes into
     * IMapRef of both the reference and the attribute, and into IMapProp of the property.
     * Preserved id 2 is the attribute's IMapAttr and also the property's IOwnerMapAttr and
     * IPropDef. Preserved id 1 fills the reference's IRefId.
     */
    private void appendColumnReferences(StringBuilder sb, MMMapping mapping, MMDBTable table,
            MMDBColumn column) {
        // Type names are matched in upper case, so a column typed varchar2 and one typed VARCHAR2
        // resolve to the same registry entry. A null data type makes toUpperCase throw
        // NullPointerException before any lookup is made.
        ColumnTypeBase columnType = MappingTypeRegistry.getType(column.getDataType()
                .toUpperCase());
        // An unknown type name falls back to the registry's default type, so the attribute below
        // still gets an ExtDtQualName.
        if (columnType == null) {
            columnType = MappingTypeRegistry.getDefaultType();
        }
        // Recording the type here is what lets appendDataTypeMappings write it later. That method
        // sees only the types of columns already written, so it has to be called after the table
        // writers.
        this.dataTypeMappings.add(columnType);

        // The column reference points back to its table in three ways: FcoGuid is the table UUID,
        // FcoQualifiedName is its complete name, and IFcoId is the table's preserved id 3, the
        // same value the table reference wrote as IRefId. The attribute's IOwnerMapCp is the
        // table's preserved id 5, which places the column attribute on the table's OUTPUT1 point.
        // ExtDtQualName takes getFirstId() of the resolved type. Prec and Scale are written
        // without CDATA, while Length is wrapped in it.
        sb.append("\n\t<Object class=\"com.sunopsis.dwg.dbobj.SnpMapRef\">")
           .append("\n\t\t<Field name=\"AdapterIntfType\" type=\"java.lang.String\"><![CDATA[oracle.odi.domain.adapter.relational.IColumn]]></Field>")
           .append("\n\t\t<Field name=\"AdapterName\" type=\"java.lang.String\"><![CDATA[ODI]]></Field>")
           .append("\n\t\t<Field name=\"BusinessName\" type=\"java.lang.String\">null</Field>")
           .append("\n\t\t<Field name=\"Description\" type=\"java.lang.String\">null</Field>")
           .append("\n\t\t<Field name=\"FcoGuid\" type=\"java.lang.String\"><![CDATA[").append(table.getUUID()).append("]]></Field>")
           .append("\n\t\t<Field name=\"FcoQualifiedName\" type=\"java.lang.String\"><![CDATA[").append(table.getCompleteName()).append("]]></Field>")
           .append("\n\t\t<Field name=\"FcoQualifiedName2\" type=\"java.lang.String\">null</Field>")
           .append("\n\t\t<Field name=\"FcoQualifiedName3\" type=\"java.lang.String\">null</Field>")
           .append("\n\t\t<Field name=\"FirstDate\" type=\"java.sql.Timestamp\">null</Field>")
           .append("\n\t\t<Field name=\"FirstUser\" type=\"java.lang.String\">null</Field>")
           .append("\n\t\t<Field name=\"GlobalId\" type=\"java.lang.String\"><![CDATA[").append(column.getAssociatedUUID("GLOBALID")).append("]]></Field>")
           .append("\n\t\t<Field name=\"IndChange\" type=\"java.lang.String\">null</Field>")
           .append("\n\t\t<Field name=\"IntVersion\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>")
           .append("\n\t\t<Field name=\"IFcoId\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[").append(table.getPreservedId(3)).append("]]></Field>")
           .append("\n\t\t<Field name=\"IMapRef\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[").append(column.getId()).append("]]></Field>")
           .append("\n\t\t<Field name=\"IOwnerMapping\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[").append(mapping.getMappindId()).append("]]></Field>")
           .append("\n\t\t<Field name=\"IRefId\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[").append(column.getPreservedId(1)).append("]]></Field>")
           .append("\n\t\t<Field name=\"IScId\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>")
           .append("\n\t\t<Field name=\"LastDate\" type=\"java.sql.Timestamp\">null</Field>")
           .append("\n\t\t<Field name=\"LastUser\" type=\"java.lang.String\">null</Field>")
           .append("\n\t\t<Field name=\"Name\" type=\"java.lang.String\">null</Field>")
           .append("\n\t\t<Field name=\"QualifiedName\" type=\"java.lang.String\"><![CDATA[").append(column.getColumnName()).append("]]></Field>")
           .append("\n\t\t<Field name=\"QualifiedName2\" type=\"java.lang.String\">null</Field>")
           .append("\n\t\t<Field name=\"QualifiedName3\" type=\"java.lang.String\">null</Field>")
           .append("\n\t\t<Field name=\"RefCount\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>")
           .append("\n\t\t<Field name=\"RefGuid\" type=\"java.lang.String\"><![CDATA[").append(column.getAssociatedUUID("REFGUID")).append("]]></Field>")
           .append("\n\t\t<Field name=\"ScGuid\" type=\"java.lang.String\">null</Field>")
           .append("\n\t</Object>")
           .append("\n<Object class=\"com.sunopsis.dwg.dbobj.SnpMapAttr\">")
           .append("\n\t\t<Field name=\"Alias\" type=\"java.lang.String\">null</Field>")
           .append("\n\t\t<Field name=\"AttrPos\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>")
           .append("\n\t\t<Field name=\"AttrType\" type=\"java.lang.String\"><![CDATA[P]]></Field>")
           .append("\n\t\t<Field name=\"BusinessName\" type=\"java.lang.String\"><![CDATA[").append(column.getColumnName()).append("]]></Field>")
           .append("\n\t\t<Field name=\"DataTypeName\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>")
           .append("\n\t\t<Field name=\"Descript\" type=\"java.lang.String\">null</Field>")
           .append("\n\t\t<Field name=\"Description\" type=\"java.lang.String\">null</Field>")
           .append("\n\t\t<Field name=\"ExtDtQualName\" type=\"java.lang.String\"><![CDATA[").append(columnType.getFirstId()).append("]]></Field>")
           .append("\n\t\t<Field name=\"FirstDate\" type=\"java.sql.Timestamp\">null</Field>")
           .append("\n\t\t<Field name=\"FirstUser\" type=\"java.lang.String\">null</Field>")
           .append("\n\t\t<Field name=\"GlobalId\" type=\"java.lang.String\"><![CDATA[").append(column.getAssociatedUUID("MAPATTR")).append("]]></Field>")
           .append("\n\t\t<Field name=\"GrpFunc\" type=\"java.lang.String\"><![CDATA[AUTO]]></Field>")
           .append("\n\t\t<Field name=\"IndChange\" type=\"java.lang.String\">null</Field>")
           .append("\n\t\t<Field name=\"IntDtQualName\" type=\"java.lang.String\">null</Field>")
           .append("\n\t\t<Field name=\"IntVersion\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>")
           .append("\n\t\t<Field name=\"IsDerivedName\" type=\"java.lang.String\">null</Field>")
           .append("\n\t\t<Field name=\"IsRequired\" type=\"java.lang.String\"><![CDATA[0]]></Field>")
           .append("\n\t\t<Field name=\"IMapAttr\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[").append(column.getPreservedId(2)).append("]]></Field>")
           .append("\n\t\t<Field name=\"IMapRef\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[").append(column.getId()).append("]]></Field>")
           .append("\n\t\t<Field name=\"IOwnerMapCp\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[").append(table.getPreservedId(5)).append("]]></Field>")
           .append("\n\t\t<Field name=\"IParMapAttr\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>")
           .append("\n\t\t<Field name=\"LastDate\" type=\"java.sql.Timestamp\">null</Field>")
           .append("\n\t\t<Field name=\"LastUser\" type=\"java.lang.String\">null</Field>")
           .append("\n\t\t<Field name=\"Length\" type=\"java.lang.String\"><![CDATA[").append(column.getLength()).append("]]></Field>")
           .append("\n\t\t<Field name=\"Name\" type=\"java.lang.String\"><![CDATA[").append(column.getColumnName()).append("]]></Field>")
           .append("\n\t\t<Field name=\"Prec\" type=\"java.lang.String\">").append(column.getPrecision()).append("</Field>")
           .append("\n\t\t<Field name=\"PropValues\" type=\"java.lang.String\">null</Field>")
           .append("\n\t\t<Field name=\"Scale\" type=\"java.lang.String\">").append(column.getScale()).append("</Field>")
           .append("\n\t\t<Field name=\"SortPos\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[5]]></Field>")
           .append("\n\t\t<Field name=\"SourceDt\" type=\"java.lang.String\">null</Field>")
           .append("\n</Object>")
           .append("\n<Object class=\"com.sunopsis.dwg.dbobj.SnpMapProp\">")
           .append("\n\t\t<Field name=\"BusinessName\" type=\"java.lang.String\"><![CDATA[CHECK_NOT_NULL_INDICATOR]]></Field>")
           .append("\n\t\t<Field name=\"Descript\" type=\"java.lang.String\">null</Field>")
           .append("\n\t\t<Field name=\"Description\" type=\"java.lang.String\">null</Field>")
           .append("\n\t\t<Field name=\"DispNameKey\" type=\"java.lang.String\"><![CDATA[ComponentProperty.Datastore.CHECK_NOT_NULL_INDICATOR]]></Field>")
           .append("\n\t\t<Field name=\"FirstDate\" type=\"java.sql.Timestamp\">null</Field>")
           .append("\n\t\t<Field name=\"FirstUser\" type=\"java.lang.String\">null</Field>")
           .append("\n\t\t<Field name=\"GlobalId\" type=\"java.lang.String\"><![CDATA[").append(column.getAssociatedUUID("MAPPROP")).append("]]></Field>")
           .append("\n\t\t<Field name=\"IndChange\" type=\"java.lang.String\">null</Field>")
           .append("\n\t\t<Field name=\"IntVersion\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>")
           .append("\n\t\t<Field name=\"IsHidden\" type=\"java.lang.String\"><![CDATA[0]]></Field>")
           .append("\n\t\t<Field name=\"IMapProp\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[").append(column.getId()).append("]]></Field>")
           .append("\n\t\t<Field name=\"IOwnerDs\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>")
           .append("\n\t\t<Field name=\"IOwnerExecUnit\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>")
           .append("\n\t\t<Field name=\"IOwnerMapping\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>")
           .append("\n\t\t<Field name=\"IOwnerMapAttr\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[").append(column.getPreservedId(2))
           .append("]]></Field>")
           .append("\n\t\t<Field name=\"IOwnerMapComp\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>")
           .append("\n\t\t<Field name=\"IOwnerMapCp\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>")
           .append("\n\t\t<Field name=\"IOwnerPhyNode\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>")
           .append("\n\t\t<Field name=\"IOwnerProp\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>")
           .append("\n\t\t<Field name=\"IPropDef\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[").append(column.getPreservedId(2)).append("]]></Field>")
           .append("\n\t\t<Field name=\"IPropXrefValue\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>")
           .append("\n\t\t<Field name=\"LastDate\" type=\"java.sql.Timestamp\">null</Field>")
           .append("\n\t\t<Field name=\"LastUser\" type=\"java.lang.String\">null</Field>")
           .append("\n\t\t<Field name=\"Name\" type=\"java.lang.String\"><![CDATA[CHECK_NOT_NULL_INDICATOR]]></Field>")
           .append("\n\t\t<Field name=\"PropDefGuid\" type=\"java.lang.String\">null</Field>")
           .append("\n\t\t<Field name=\"PropDefQualifiedName\" type=\"java.lang.String\">null</Field>")
           .append("\n\t\t<Field name=\"PropOrder\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[-1]]></Field>")
           .append("\n\t\t<Field name=\"PropType\" type=\"java.lang.String\"><![CDATA[B]]></Field>")
           .append("\n\t\t<Field name=\"PropValue\" type=\"java.lang.String\"><![CDATA[false]]></Field>")
           .append("\n</Object>");
    }

    /**
     * Lets each collected type write its own XML, passing the mapping along; what a type writes is
     * decided by its writeTo.
     */
    public void appendDataTypeMappings(StringBuilder sb, MMMapping mapping) {
        // Iterates over an array snapshot of the set rather than the set itself, so the loop walks
        // the types as they stood when the call began. An empty set, as when no table writer has
        // run on this instance, adds nothing.
        for (ColumnTypeBase dataType : this.dataTypeMappings
                .toArray(new ColumnTypeBase[0])) {
            dataType.writeTo(sb, mapping);
        }
    }

    /**
     * Writes the EXPRESSION component, its INPUT1 and OUTPUT1 connector points, a hidden
     * XMLDiagramSettings property and four cross-reference records. It then writes one attribute
     * on the OUTPUT1 point for each qualifying transformation. Numeric ids come from a fresh
     * AssociatedUuid built from the mapping's util, under the keys MAPCOMP, MAPCPINPUT1,
     * MAPCPOUTPUT1 and MAPPROP, while the GlobalIds of these objects are fixed strings.
     */
    public void appendExpressionComponent(StringBuilder sb, MMMapping mapping) {
        // The mapping's user data must be a RefStatePair. Any other type makes the cast throw
        // ClassCastException, and null makes the field read below throw NullPointerException. The
        // same cast opens every method here that tests checked or valid.
        RefStatePair refsp = (RefStatePair) mapping.getUserData();
        // With checked false no expression component is written and refsp.first keeps its previous
        // value. appendExpressions, appendOutputExpressions and appendConnections return on the
        // same flag, so they write nothing either.
        if (!refsp.checked)
            return;

        AssociatedUuid uuids = new AssociatedUuid(mapping.getMappingUtil());
        // appendConnections reads this id set from refsp.first, so this method has to run before
        // it. Calling this method again replaces the set, and connections written afterwards use
        // the newer ids.
        refsp.first = uuids;

        // Every field that names the component uses key MAPCOMP: IMapComp, the three IOwnerMapComp
        // fields and the SNP_MAPCOMP cross-reference. They agree as long as one key yields one id
        // within the set. Type 3 in IMapCompType pairs with the SNP_MAPCOMPTYPE.3 record, and
        // roles 5 and 6 of the two points pair with the SNP_MAPCPROLE.5 and SNP_MAPCPROLE.6
        // records.
        sb.append("\n<Object class=\"com.sunopsis.dwg.dbobj.SnpMapComp\">")
            .append("\n\t\t<Field name=\"Alias\" type=\"java.lang.String\">null</Field>")
            .append("\n\t\t<Field name=\"BusinessName\" type=\"java.lang.String\"><![CDATA[EXPRESSION]]></Field>")
            .append("\n\t\t<Field name=\"CompTypeVersion\" type=\"java.lang.String\">null</Field>")
            .append("\n\t\t<Field name=\"Descript\" type=\"java.lang.String\">null</Field>")
            .append("\n\t\t<Field name=\"Description\" type=\"java.lang.String\">null</Field>")
            .append("\n\t\t<Field name=\"FirstDate\" type=\"java.sql.Timestamp\">null</Field>")
            .append("\n\t\t<Field name=\"FirstUser\" type=\"java.lang.String\">null</Field>")
            .append("\n\t\t<Field name=\"GlobalId\" type=\"java.lang.String\"><![CDATA[da5159e5-ded4-4252-a148-0b8bd3a8c228]]></Field>")
            .append("\n\t\t<Field name=\"IndChange\" type=\"java.lang.String\">null</Field>")
            .append("\n\t\t<Field name=\"IntVersion\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>")
            .append("\n\t\t<Field name=\"IsCardinal\" type=\"java.lang.String\"><![CDATA[0]]></Field>")
            .append("\n\t\t<Field name=\"IsDerivedName\" type=\"java.lang.String\"><![CDATA[0]]></Field>")
            .append("\n\t\t<Field name=\"IsHidden\" type=\"java.lang.String\"><![CDATA[0]]></Field>")
            .append("\n\t\t<Field name=\"IMapComp\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[").append(uuids.getAssociatedID("MAPCOMP")).append("]]></Field>")
            .append("\n\t\t<Field name=\"IMapCompType\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[3]]></Field>")
            .append("\n\t\t<Field name=\"IMapRef\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>")
            .append("\n\t\t<Field name=\"IOwnerMapping\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[").append(mapping.getMappindId()).append("]]></Field>")
            .append("\n\t\t<Field name=\"IOwnerMapComp\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>")
            .append("\n\t\t<Field name=\"ITechno\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>")
            .append("\n\t\t<Field name=\"LastDate\" type=\"java.sql.Timestamp\">null</Field>")
            .append("\n\t\t<Field name=\"LastUser\" type=\"java.lang.String\">null</Field>")
            .append("\n\t\t<Field name=\"Name\" type=\"java.lang.String\"><![CDATA[EXPRESSION]]></Field>")
            .append("\n\t\t<Field name=\"PropValues\" type=\"java.lang.String\">null</Field>")
            .append("\n\t\t<Field name=\"TypeName\" type=\"java.lang.String\"><![CDATA[EXPRESSION]]></Field>")
            .append("\n\t</Object>")
            .append("\n\t<Object class=\"com.sunopsis.dwg.dbobj.SnpMapCp\">")
            .append("\n\t\t<Field name=\"BusinessName\" type=\"java.lang.String\"><![CDATA[INPUT1]]></Field>")
            .append("\n\t\t<Field name=\"Cardinality\" type=\"java.lang.String\"><![CDATA[M]]></Field>")
            .append("\n\t\t<Field name=\"CompSubType\" type=\"java.lang.String\">null</Field>")
            .append("\n\t\t<Field name=\"CpOrder\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[1]]></Field>")
            .append("\n\t\t<Field name=\"CpPos\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>")
            .append("\n\t\t<Field name=\"Descript\" type=\"java.lang.String\">null</Field>")
            .append("\n\t\t<Field name=\"Description\" type=\"java.lang.String\">null</Field>")
            .append("\n\t\t<Field name=\"Direction\" type=\"java.lang.String\"><![CDATA[I]]></Field>")
            .append("\n\t\t<Field name=\"FirstDate\" type=\"java.sql.Timestamp\">null</Field>")
            .append("\n\t\t<Field name=\"FirstUser\" type=\"java.lang.String\">null</Field>")
            .append("\n\t\t<Field name=\"GlobalId\" type=\"java.lang.String\"><![CDATA[44c766d9-45e8-492d-ba38-f4ada82afb20]]></Field>")
            .append("\n\t\t<Field name=\"IndChange\" type=\"java.lang.String\">null</Field>")
            .append("\n\t\t<Field name=\"IntVersion\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>")
            .append("\n\t\t<Field name=\"IMapCp\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[").append(uuids.getAssociatedID("MAPCPINPUT1")).append("]]></Field>")
            .append("\n\t\t<Field name=\"IMapCpRole\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[5]]></Field>")
            .append("\n\t\t<Field name=\"IMapRef\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>")
            .append("\n\t\t<Field name=\"IOwnerMapComp\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[").append(uuids.getAssociatedID("MAPCOMP")).append("]]></Field>")
            .append("\n\t\t<Field name=\"IParMapCp\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>")
            .append("\n\t\t<Field name=\"LastDate\" type=\"java.sql.Timestamp\">null</Field>")
            .append("\n\t\t<Field name=\"LastUser\" type=\"java.lang.String\">null</Field>")
            .append("\n\t\t<Field name=\"Name\" type=\"java.lang.String\"><![CDATA[INPUT1]]></Field>")
            .append("\n\t</Object>")
            .append("\n\t<Object class=\"com.sunopsis.dwg.dbobj.SnpMapCp\">")
            .append("\n\t\t<Field name=\"BusinessName\" type=\"java.lang.String\"><![CDATA[OUTPUT1]]></Field>")
            .append("\n\t\t<Field name=\"Cardinality\" type=\"java.lang.String\"><![CDATA[M]]></Field>")
            .append("\n\t\t<Field name=\"CompSubType\" type=\"java.lang.String\">null</Field>")
            .append("\n\t\t<Field name=\"CpOrder\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[1]]></Field>")
            .append("\n\t\t<Field name=\"CpPos\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>")
            .append("\n\t\t<Field name=\"Descript\" type=\"java.lang.String\">null</Field>")
            .append("\n\t\t<Field name=\"Description\" type=\"java.lang.String\">null</Field>")
            .append("\n\t\t<Field name=\"Direction\" type=\"java.lang.String\"><![CDATA[O]]></Field>")
            .append("\n\t\t<Field name=\"FirstDate\" type=\"java.sql.Timestamp\">null</Field>")
            .append("\n\t\t<Field name=\"FirstUser\" type=\"java.lang.String\">null</Field>")
            .append("\n\t\t<Field name=\"GlobalId\" type=\"java.lang.String\"><![CDATA[d6c501f5-6ab9-4067-aeca-6804a389c4d3]]></Field>")
            .append("\n\t\t<Field name=\"IndChange\" type=\"java.lang.String\">null</Field>")
            .append("\n\t\t<Field name=\"IntVersion\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>")
            .append("\n\t\t<Field name=\"IMapCp\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[").append(uuids.getAssociatedID("MAPCPOUTPUT1")).append("]]></Field>")
            .append("\n\t\t<Field name=\"IMapCpRole\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[6]]></Field>")
            .append("\n\t\t<Field name=\"IMapRef\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>")
            .append("\n\t\t<Field name=\"IOwnerMapComp\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[").append(uuids.getAssociatedID("MAPCOMP")).append("]]></Field>")
            .append("\n\t\t<Field name=\"IParMapCp\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>")
            .append("\n\t\t<Field name=\"LastDate\" type=\"java.sql.Timestamp\">null</Field>")
            .append("\n\t\t<Field name=\"LastUser\" type=\"java.lang.String\">null</Field>")
            .append("\n\t\t<Field name=\"Name\" type=\"java.lang.String\"><![CDATA[OUTPUT1]]></Field>")
            .append("\n\t</Object>")
            .append("\n\t<Object class=\"com.sunopsis.dwg.dbobj.SnpMapProp\">")
            .append("\n\t\t<Field name=\"BusinessName\" type=\"java.lang.String\"><![CDATA[XMLDiagramSettings]]></Field>")
            .append("\n\t\t<Field name=\"Descript\" type=\"java.lang.String\">null</Field>")
            .append("\n\t\t<Field name=\"Description\" type=\"java.lang.String\">null</Field>")
            .append("\n\t\t<Field name=\"DispNameKey\" type=\"java.lang.String\"><![CDATA[MapComponentOwner.XMLDiagramSettings]]></Field>")
            .append("\n\t\t<Field name=\"FirstDate\" type=\"java.sql.Timestamp\">null</Field>")
            .append("\n\t\t<Field name=\"FirstUser\" type=\"java.lang.String\">null</Field>")
            .append("\n\t\t<Field name=\"GlobalId\" type=\"java.lang.String\"><![CDATA[282e8ce3-db93-4b2b-ae4c-ef1cf3ba3254]]></Field>")
            .append("\n\t\t<Field name=\"IndChange\" type=\"java.lang.String\">null</Field>")
            .append("\n\t\t<Field name=\"IntVersion\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>")
            .append("\n\t\t<Field name=\"IsHidden\" type=\"java.lang.String\"><![CDATA[1]]></Field>")
            .append("\n\t\t<Field name=\"IMapProp\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[").append(uuids.getAssociatedID("MAPPROP")).append("]]></Field>")
            .append("\n\t\t<Field name=\"IOwnerDs\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>")
            .append("\n\t\t<Field name=\"IOwnerExecUnit\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>")
            .append("\n\t\t<Field name=\"IOwnerMapping\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>")
            .append("\n\t\t<Field name=\"IOwnerMapAttr\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>")
            .append("\n\t\t<Field name=\"IOwnerMapComp\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[").append(uuids.getAssociatedID("MAPCOMP")).append("]]></Field>")
            .append("\n\t\t<Field name=\"IOwnerMapCp\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>")
            .append("\n\t\t<Field name=\"IOwnerPhyNode\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>")
            .append("\n\t\t<Field name=\"IOwnerProp\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>")
            .append("\n\t\t<Field name=\"IPropDef\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[114]]></Field>")
            .append("\n\t\t<Field name=\"IPropXrefValue\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>")
            .append("\n\t\t<Field name=\"LastDate\" type=\"java.sql.Timestamp\">null</Field>")
            .append("\n\t\t<Field name=\"LastUser\" type=\"java.lang.String\">null</Field>")
            .append("\n\t\t<Field name=\"Name\" type=\"java.lang.String\"><![CDATA[XMLDiagramSettings]]></Field>")
            .append("\n\t\t<Field name=\"PropDefGuid\" type=\"java.lang.String\">null</Field>")
            .append("\n\t\t<Field name=\"PropDefQualifiedName\" type=\"java.lang.String\">null</Field>")
            .append("\n\t\t<Field name=\"PropOrder\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[-1]]></Field>")
            .append("\n\t\t<Field name=\"PropType\" type=\"java.lang.String\"><![CDATA[S]]></Field>")
            .append("\n\t\t<Field name=\"PropValue\" type=\"java.lang.String\">null</Field>")
            .append("\n\t</Object>")
            .append("\n<Object class=\"com.sunopsis.dwg.dbobj.SnpFKXRef\">")
            .append("\n\t\t<Field name=\"RefKey\" type=\"java.lang.String\"><![CDATA[SNP_MAPCOMPTYPE.3]]></Field>")
            .append("\n\t\t<Field name=\"RefObjGlobalId\" type=\"java.lang.String\"><![CDATA[a4f4e436-64ae-4751-814c-01ccea1f9b87]]></Field>")
            .append("\n\t</Object>")
            .append("\n\t<Object class=\"com.sunopsis.dwg.dbobj.SnpFKXRef\">")
            .append("\n\t\t<Field name=\"RefKey\" type=\"java.lang.String\"><![CDATA[SNP_MAPCOMP.").append(uuids.getAssociatedID("MAPCOMP")).append("]]></Field>")
            .append("\n\t\t<Field name=\"RefObjGlobalId\" type=\"java.lang.String\"><![CDATA[da5159e5-ded4-4252-a148-0b8bd3a8c228]]></Field>")
            .append("\n\t</Object>")
            .append("\n    <Object class=\"com.sunopsis.dwg.dbobj.SnpFKXRef\">")
            .append("\n        <Field name=\"RefKey\" type=\"java.lang.String\"><![CDATA[SNP_MAPCPROLE.5]]></Field>")
            .append("\n        <Field name=\"RefObjGlobalId\" type=\"java.lang.String\"><![CDATA[b6448763-521a-49b6-8702-bd0fd94710bd]]></Field>")
            .append("\n    </Object>")
            .append("\n\t<Object class=\"com.sunopsis.dwg.dbobj.SnpFKXRef\">")
            .append("\n\t\t<Field name=\"RefKey\" type=\"java.lang.String\"><![CDATA[SNP_MAPCPROLE.6]]></Field>")
            .append("\n\t\t<Field name=\"RefObjGlobalId\" type=\"java.lang.String\"><![CDATA[c0c2f815-ed7c-46f3-9976-c602b1b00838]]></Field>")
            .append("\n\t</Object>");

        // Adds one expression attribute for each transformation that has a usable column and
        // non-empty pseudo code, all owned by the OUTPUT1 point whose id is under key
        // MAPCPOUTPUT1. Transformations are taken in getTransformations() order. An empty list
        // leaves only the component objects above.
        for (MMMappingTransformation transformation : mapping.getTransformations()) {
            MMDBColumn c;
            String ec;
            // c becomes the first valid input column, or the orphan column if there is none.
            // Short-circuit evaluation means ec is read only once c is found. For example, a
            // transformation with no valid inputs, an orphan column and pseudo code UPPER(%1) is
            // kept, with c set to the orphan. One with a valid input but empty pseudo code is
            // skipped; empty pseudo code is what appendPassThroughExpressions looks for.
            if (((c = MMMappingTransformation.findFirstValidColumn(
                    transformation.getInputColumns())) == null
                    && (c = transformation.getOrphanColumn()) == null)
                    || (ec = transformation.getPsuedoCode()) == null || ec.length() <= 0)
                continue;
            // The attribute has the data type of c, looked up as in appendColumnReferences.
            ColumnTypeBase columnType = MappingTypeRegistry.getType(StringUtils.upperCase(c.getDataType()));
            // Unlike appendColumnReferences, the name is upper-cased with StringUtils.upperCase,
            // which returns null for a null data type instead of throwing. What the registry
            // returns for null then decides whether the default is used. The type found here is
            // not added to dataTypeMappings, so appendDataTypeMappings writes it only if a column
            // of that type was written by the table writers.
            if (columnType == null) {
                columnType = MappingTypeRegistry.getDefaultType();
            }
            // The Name written here comes from buildExpressionName. It must stay equal to the text
            // after "EXPRESSION." in appendOutputExpressions, which uses the same method for the
            // same transformation. The attribute is bound to no column, so its IMapRef is null.
            sb.append("\n<Object class=\"com.sunopsis.dwg.dbobj.SnpMapAttr\">")
                .append("\n\t<Field name=\"Alias\" type=\"java.lang.String\">null</Field>")
                .append("\n\t<Field name=\"AttrPos\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>")
                .append("\n\t<Field name=\"AttrType\" type=\"java.lang.String\"><![CDATA[P]]></Field>")
                .append("\n\t<Field name=\"BusinessName\" type=\"java.lang.String\"><![CDATA[")
                .append(buildExpressionName(transformation)).append("]]></Field>")
                .append("\n\t<Field name=\"DataTypeName\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>")
                .append("\n\t<Field name=\"Descript\" type=\"java.lang.String\">null</Field>")
                .append("\n\t<Field name=\"Description\" type=\"java.lang.String\">null</Field>")
                .append("\n\t<Field name=\"ExtDtQualName\" type=\"java.lang.String\"><![CDATA[")
                .append(columnType.getFirstId()).append("]]></Field>")
                .append("\n\t<Field name=\"FirstDate\" type=\"java.sql.Timestamp\"><![CDATA[2014-02-09 01:28:13.58]]></Field>")
                .append("\n\t<Field name=\"FirstUser\" type=\"java.lang.String\"><![CDATA[SUPERVISOR]]></Field>")
                .append("\n\t<Field name=\"GlobalId\" type=\"java.lang.String\"><![CDATA[")
                .append(c.getAssociatedUUID("MAPATTR2")).append("]]></Field>")
                .append("\n\t<Field name=\"GrpFunc\" type=\"java.lang.String\"><![CDATA[AUTO]]></Field>")
                .append("\n\t<Field name=\"IndChange\" type=\"java.lang.String\"><![CDATA[I]]></Field>")
                .append("\n\t<Field name=\"IntDtQualName\" type=\"java.lang.String\">null</Field>")
                .append("\n\t<Field name=\"IntVersion\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[2]]></Field>")
                .append("\n\t<Field name=\"IsDerivedName\" type=\"java.lang.String\">null</Field>")
                .append("\n\t<Field name=\"IsRequired\" type=\"java.lang.String\"><![CDATA[0]]></Field>")
                .append("\n\t<Field name=\"IMapAttr\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[")
                .append(c.getPreservedId(3)).append("]]></Field>")
                .append("\n\t<Field name=\"IMapRef\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>")
                .append("\n\t<Field name=\"IOwnerMapCp\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[")
                .append(uuids.getAssociatedID("MAPCPOUTPUT1")).append("]]></Field>")
                .append("\n\t<Field name=\"IParMapAttr\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>")
                .append("\n\t<Field name=\"LastDate\" type=\"java.sql.Timestamp\"><![CDATA[2014-02-09 01:28:13.767]]></Field>")
                .append("\n\t<Field name=\"LastUser\" type=\"java.lang.String\"><![CDATA[SUPERVISOR]]></Field>")
                .append("\n\t<Field name=\"Length\" type=\"java.lang.String\"><![CDATA[")
                .append(c.getLength()).append("]]></Field>")
                .append("\n\t<Field name=\"Name\" type=\"java.lang.String\"><![CDATA[")
                .append( buildExpressionName(transformation)).append("]]></Field>")
                .append("\n\t<Field name=\"Prec\" type=\"java.lang.String\"><![CDATA[")
                .append(c.getPrecision()).append("]]></Field>")
                .append("\n\t<Field name=\"PropValues\" type=\"java.lang.String\">null</Field>")
                .append("\n\t<Field name=\"Scale\" type=\"java.lang.String\"><![CDATA[")
                .append(c.getScale()).append("]]></Field>")
                .append("\n\t<Field name=\"SortPos\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[5]]></Field>")
                .append("\n\t<Field name=\"SourceDt\" type=\"java.lang.String\">null</Field>")
                .append("\n</Object>");
        }
    }

    /**
     * Derives the expression attribute name as Exp_ plus one column name. The column is picked by
     * which lists are null and how many inputs there are, and the bare prefix Exp_ is returned
     * when no candidate is found. The attribute in appendExpressionComponent and the Txt in
     * appendOutputExpressions both call this method, so its result has to depend only on the
     * transformation.
     */
    private static String buildExpressionName(MMMappingTransformation transformation) {
        String output_col = "Exp_";
        ArrayList<MMDBColumn> input = transformation.getInputColumns();
        ArrayList<MMDBColumn> output = transformation.getOutputColumns();
        // Without an output list, the first valid input names the attribute. For example, inputs
        // CUST.NAME and CUST.CITY give Exp_NAME when NAME is valid.
        if (output == null) {
            MMDBColumn ic;
            if ((ic = MMMappingTransformation.findFirstValidColumn(input)) != null)
                return output_col + ic.getColumnName();
            else
                return output_col;
        } else if (input == null) {
            // With outputs but no input list, the first valid output names the attribute: outputs
            // TOTAL and TAX give Exp_TOTAL when TOTAL is valid.
            MMDBColumn oc;
            if ((oc = MMMappingTransformation.findFirstValidColumn(output)) != null)
                return output_col + oc.getColumnName();
            else
                return output_col;
        } else {
            // When both lists are present and there is more than one input, the first valid output
            // wins and the first valid input is only the fallback. Inputs A and B with output SUM
            // give Exp_SUM; with no valid output they give Exp_A, when A is valid.
            if (input.size() > 1) {
                MMDBColumn oc = MMMappingTransformation.findFirstValidColumn(input);
                MMDBColumn ic;
                if ((ic = MMMappingTransformation.findFirstValidColumn(output)) != null)
                    return output_col + ic.getColumnName();
                else if (oc != null)
                    return output_col + oc.getColumnName();
                else return output_col;
            } else {
                // Falls back to the orphan column when no valid input column exists
                MMDBColumn ic;
                // The empty statement after the if keeps ic as the valid input it found; the else
                // loads the orphan column only when no valid input is found. One input ORD.CODE
                // gives Exp_CODE, and an input list with no valid column plus orphan column FLAG
                // gives Exp_FLAG.
                if ((ic = MMMappingTransformation.findFirstValidColumn(input)) != null);
                else
                    ic = transformation.getOrphanColumn();

                // With neither a valid input nor an orphan column, the result is the bare prefix
                // Exp_.
                if (ic != null)
                    return output_col + ic.getColumnName();
                else return output_col;
            }
        }
    }

    /**
     * Writes one expression object for each input column of every transformation, then one for
     * each orphan column, in transformation order. The texts of each object come from
     * buildExpressionTexts. Nothing is written while checked is false.
     */
    public void appendExpressions(StringBuilder sb, MMMapping mapping) {

        RefStatePair refsp = (RefStatePair) mapping.getUserData();
        if (!refsp.checked)
            return;

        // Input columns are written for every transformation, including those
        // appendExpressionComponent skipped. A column listed under two transformations is written
        // twice.
        for (MMMappingTransformation transformation : mapping.getTransformations())
            for (MMDBColumn c : transformation.getInputColumns())
                appendColumnExpression(sb, c, mapping);

        // Orphan columns come in a second pass, so all input expressions precede the orphan ones
        // in the output, whichever transformation they belong to.
        for (MMMappingTransformation transformation : mapping.getTransformations()) {
            MMDBColumn oc = transformation.getOrphanColumn();
            if (oc != null)
                appendColumnExpression(sb, oc, mapping);
        }
    }


    /**
     * Writes one SnpMapExpr for a column, with preserved id 4 as its own id. Its IOwnerMapAttr is
     * the column's preserved id 3, the slot appendExpressionComponent used as IMapAttr of the
     * expression attribute for a transformation's chosen column. TextHash is the same fixed
     * literal that appendOutputExpressions writes.
     */
    private void appendColumnExpression(StringBuilder sb, MMDBColumn column, MMMapping mapping) {
        // Txt and ParsedTxt are read from the two keys of the map built by buildExpressionTexts;
        // worked examples are given in that method.
        HashMap<String, String> etexts = MappingXmlWriter.buildExpressionTexts(column, mapping);
        // The GlobalId uses key MAPEXPRIN, which differs from the MAPEXPROUT and MAPEXPR keys of
        // the other expression writers.
        sb.append("\n<Object class=\"com.sunopsis.dwg.dbobj.SnpMapExpr\">")
            .append("\n\t<Field name=\"ExecOnHint\" type=\"java.lang.String\"><![CDATA[N]]></Field>")
            .append("\n\t<Field name=\"FirstDate\" type=\"java.sql.Timestamp\">null</Field>")
            .append("\n\t<Field name=\"FirstUser\" type=\"java.lang.String\">null</Field>")
            .append("\n\t<Field name=\"GlobalId\" type=\"java.lang.String\"><![CDATA[").append(column.getAssociatedUUID("MAPEXPRIN")).append("]]></Field>")
            .append("\n\t<Field name=\"HasUnparsedIdent\" type=\"java.lang.String\">null</Field>")
            .append("\n\t<Field name=\"IndChange\" type=\"java.lang.String\">null</Field>")
            .append("\n\t<Field name=\"IntVersion\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>")
            .append("\n\t<Field name=\"IsActive\" type=\"java.lang.String\">null</Field>")
            .append("\n\t<Field name=\"IsParsed\" type=\"java.lang.String\"><![CDATA[1]]></Field>")
            .append("\n\t<Field name=\"IDisTechRef\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>")
            .append("\n\t<Field name=\"IExOnLsRef\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>")
            .append("\n\t<Field name=\"IMapCp\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>")
            .append("\n\t<Field name=\"IMapExpr\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[").append(column.getPreservedId(4)).append("]]></Field>")
            .append("\n\t<Field name=\"IOwnerMapAttr\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[").append(column.getPreservedId(3)).append("]]></Field>")
            .append("\n\t<Field name=\"IOwnerMapProp\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>")
            .append("\n\t<Field name=\"LastDate\" type=\"java.sql.Timestamp\">null</Field>")
            .append("\n\t<Field name=\"LastUser\" type=\"java.lang.String\">null</Field>")
            .append("\n\t<Field name=\"ParsedText\" type=\"java.lang.String\">null</Field>")
            .append("\n\t<Field name=\"ParsedTxt\" type=\"java.lang.String\"><![CDATA[").append(etexts.get("TRANSFORMATION_EXPRESSION_PARSED_TEXT")).append("]]></Field>")
            .append("\n\t<Field name=\"PropValues\" type=\"java.lang.String\">null</Field>")
            .append("\n\t<Field name=\"Text\" type=\"java.lang.String\">null</Field>")
            .append("\n\t<Field name=\"TextHash\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[534662924]]></Field>")
            .append("\n\t<Field name=\"TextOnly\" type=\"java.lang.String\"><![CDATA[0]]></Field>")
            .append("\n\t<Field name=\"Txt\" type=\"java.lang.String\"><![CDATA[").append(etexts.get("TRANSFORMATION_EXPRESSION_TEXT"))
            .append("]]></Field>")
            .append("\n\t<Field name=\"ValidationCode\" type=\"java.lang.String\">null</Field>")
            .append("\n</Object>");
    }

    /**
     * Binds each output column of a transformation with non-empty pseudo code to the expression
     * attribute. The SnpMapExpr is owned by the column's own attribute, preserved id 2, the
     * IMapAttr from appendColumnReferences. Its Txt reads EXPRESSION. followed by the attribute
     * name; for example, when buildExpressionName gives Exp_TOTAL, each output gets Txt
     * EXPRESSION.Exp_TOTAL.
     */
    public void appendOutputExpressions(StringBuilder sb, MMMapping mapping) {
        RefStatePair refsp = (RefStatePair) mapping.getUserData();
        if (!refsp.checked)
            return;

        // The filter below passes only transformations whose pseudo code is non-null and
        // non-empty, the same code test appendExpressionComponent applies before writing an
        // attribute.
        for (MMMappingTransformation transformation : mapping.getTransformations()) {
            if (transformation.getPsuedoCode() != null
                    && transformation.getPsuedoCode().length() > 0) {
                // Each output column's preserved id 5 becomes this expression's IMapExpr, and
                // ParsedTxt is the fixed @{R0}.
                for (MMDBColumn c : transformation.getOutputColumns()) {
                    sb.append("\n<Object class=\"com.sunopsis.dwg.dbobj.SnpMapExpr\">")
                        .append("\n\t<Field name=\"ExecOnHint\" type=\"java.lang.String\"><![CDATA[N]]></Field>")
                        .append("\n\t<Field name=\"FirstDate\" type=\"java.sql.Timestamp\">null</Field>")
                        .append("\n\t<Field name=\"FirstUser\" type=\"java.lang.String\">null</Field>")
                        .append("\n\t<Field name=\"GlobalId\" type=\"java.lang.String\"><![CDATA[").append(c.getAssociatedUUID("MAPEXPROUT")).append("]]></Field>")
                        .append("\n\t<Field name=\"HasUnparsedIdent\" type=\"java.lang.String\">null</Field>")
                        .append("\n\t<Field name=\"IndChange\" type=\"java.lang.String\">null</Field>")
                        .append("\n\t<Field name=\"IntVersion\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>")
                        .append("\n\t<Field name=\"IsActive\" type=\"java.lang.String\">null</Field>")
                        .append("\n\t<Field name=\"IsParsed\" type=\"java.lang.String\"><![CDATA[1]]></Field>")
                        .append("\n\t<Field name=\"IDisTechRef\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>")
                        .append("\n\t<Field name=\"IExOnLsRef\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>")
                        .append("\n\t<Field name=\"IMapCp\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>")
                        .append("\n\t<Field name=\"IMapExpr\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[").append(c.getPreservedId(5)).append("]]></Field>")
                        .append("\n\t<Field name=\"IOwnerMapAttr\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[").append(c.getPreservedId(2)).append("]]></Field>")
                        .append("\n\t<Field name=\"IOwnerMapProp\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>")
                        .append("\n\t<Field name=\"LastDate\" type=\"java.sql.Timestamp\">null</Field>")
                        .append("\n\t<Field name=\"LastUser\" type=\"java.lang.String\">null</Field>")
                        .append("\n\t<Field name=\"ParsedText\" type=\"java.lang.String\">null</Field>")
                        .append("\n\t<Field name=\"ParsedTxt\" type=\"java.lang.String\"><![CDATA[@{R0}]]></Field>")
                        .append("\n\t<Field name=\"PropValues\" type=\"java.lang.String\">null</Field>")
                        .append("\n\t<Field name=\"Text\" type=\"java.lang.String\">null</Field>")
                        .append("\n\t<Field name=\"TextHash\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[534662924]]></Field>")
                        .append("\n\t<Field name=\"TextOnly\" type=\"java.lang.String\"><![CDATA[0]]></Field>")
                        .append("\n\t<Field name=\"Txt\" type=\"java.lang.String\"><![CDATA[EXPRESSION.").append(buildExpressionName(transformation))
                        .append("]]></Field>")
                        .append("\n\t<Field name=\"ValidationCode\" type=\"java.lang.String\">null</Field>")
                        .append("\n</Object>");
                }
            }
        }
    }

    // Replaces the %n placeholders of the pseudo code with the input column references
    private static HashMap<String, String> buildExpressionTexts(MMDBColumn column, MMMapping mapping) {

        // The transformation is looked up on the column by the mapping's id, so a column used in
        // several mappings gets the pseudo code of this mapping.
        MMMappingTransformation transformation = column.getTransformation(mapping.getMappindId());
        // The chained assignment gives expressionText, expressionParsedText and expr_txt the same
        // pseudo code; expr_txt keeps the untouched original for the comparison further down.
        String expressionText, expressionParsedText, expr_txt = expressionText = expressionParsedText = transformation.getPsuedoCode();
        HashMap<String, String> etexts = new HashMap<String, String>();
        // With no pseudo code the result is a plain column reference: for column CODE of table
        // ORD, Txt is ORD.CODE and ParsedTxt is @{R0}.
        if (expressionText == null) {
            expressionParsedText = "@{R0}";
            expressionText = column.getParentTable().getTableName() + "." + column.getColumnName();
        } else {
            // i counts only the input columns actually used, so a skipped blank column does not
            // use up a placeholder number. With inputs null and CUST.NAME, the second entry fills
            // %1.
            int i = 1;
            for (MMDBColumn ic : transformation.getInputColumns()) {
                if (ic == null || StringUtils.isBlank(ic.getColumnName()))
                    continue;
                // Txt gets table-qualified names and ParsedTxt gets numbered @{Rn} markers. Pseudo
                // code CONCAT(%1,%2) over inputs CUST.FIRST and CUST.LAST gives Txt
                // CONCAT(CUST.FIRST,CUST.LAST) and ParsedTxt CONCAT(@{R1},@{R2}). replaceAll reads
                // %n as a regular expression, which matches the same text because % and digits are
                // not special. The replacement @{Rn} contains no $ or backslash for the
                // replacement syntax to act on.
                expressionText = expressionText.replace("%" + i, ic.getParentTable().getTableName() + "." + ic.getColumnName());
                expressionParsedText = expressionParsedText.replaceAll("%" + i, "@{R" + i + "}");
                ++i;
            }

            // Code that the replacements left unchanged and that has no space is taken as a bare
            // function name and applied to the column itself. Pseudo code TRIM on column ORD.CODE
            // gives Txt TRIM(ORD.CODE) and ParsedTxt TRIM(@{R0}). Code with a space, such as
            // SYSDATE + 1, is kept as written.
            if (expressionText.equals(expr_txt) && expressionText.indexOf(' ') == -1) {
                expressionText = expressionText + "(" + column.getParentTable().getTableName() + "." + column.getColumnName() + ")";
                expressionParsedText = expr_txt + "(@{R0})";
            }
        }
        // The map holds both results under two fixed keys, which appendColumnExpression reads by
        // the same spelling. If the spellings differed, get would return null and the builder
        // would write the text null.
        etexts.put("TRANSFORMATION_EXPRESSION_PARSED_TEXT", expressionParsedText);
        etexts.put("TRANSFORMATION_EXPRESSION_TEXT", expressionText);
        return etexts;
    }

    /**
     * Writes one connection for each target table, from the EXPRESSION component's OUTPUT1 point
     * to the table's INPUT1 point, named EXPRESSION.OUTPUT1_TO_<table>.INPUT1. IStartMapCp uses
     * key MAPCPOUTPUT1 of refsp.first, the key appendExpressionComponent used for the IMapCp of
     * its OUTPUT1 point. IEndMapCp is the table's preserved id 4, the INPUT1 id from
     * appendTableReferences.
     */
    public static void appendConnections(StringBuilder sb, MMMapping mapping) {

        RefStatePair refsp = (RefStatePair) mapping.getUserData();
        // Returns on the same checked flag as appendExpressionComponent, so past this point
        // refsp.first has been set, provided that method ran earlier on this mapping. If it did
        // not, uuids is whatever refsp.first already held, and a null makes the first lookup throw
        // NullPointerException.
        if (!refsp.checked)
            return;

        // Every connection takes its GlobalId from the one shared id set, keyed by "MAPCONN"
        // plus the table name. IMapConn is keyed by table name.
        AssociatedUuid uuids = refsp.first;
        // Only target systems are walked, so a mapping with no target tables gets no expression
        // connections.
        for (MMDBSystem system : mapping.getTargetSystems().values()) {
            for (MMDBEnvironment sourceEnvironment : system
                    .getEnvironmentMap().values()) {
                for (MMDBTable table : sourceEnvironment.getTableMap()
                        .values()) {
                    sb.append("\n<Object class=\"com.sunopsis.dwg.dbobj.SnpMapConn\">")
                        .append("\n\t<Field name=\"BusinessName\" type=\"java.lang.String\"><![CDATA[EXPRESSION.OUTPUT1_TO_")
                        .append(table.getTableName())
                        .append(".INPUT1]]></Field>")
                        .append("\n\t<Field name=\"Descript\" type=\"java.lang.String\">null</Field>")
                        .append("\n\t<Field name=\"Description\" type=\"java.lang.String\">null</Field>")
                        .append("\n\t<Field name=\"FirstDate\" type=\"java.sql.Timestamp\">null</Field>")
                        .append("\n\t<Field name=\"FirstUser\" type=\"java.lang.String\">null</Field>")
                        .append("\n\t<Field name=\"GlobalId\" type=\"java.lang.String\"><![CDATA[")
                        .append(uuids.getAssociatedUUID("MAPCONN" + table.getTableName())).append("]]></Field>")
                        .append("\n\t<Field name=\"IndChange\" type=\"java.lang.String\">null</Field>")
                        .append("\n\t<Field name=\"IntVersion\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>")
                        .append("\n\t<Field name=\"IsHidden\" type=\"java.lang.String\"><![CDATA[0]]></Field>")
                        .append("\n\t<Field name=\"IEndMapCp\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[")
                        .append(table.getPreservedId(4)).append("]]></Field>")
                        .append("\n\t<Field name=\"IMapConn\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[")
                        .append(uuids.getAssociatedID(table.getTableName())).append("]]></Field>")
                        .append("\n\t<Field name=\"IStartMapCp\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[")
                        .append(uuids.getAssociatedID("MAPCPOUTPUT1")).append("]]></Field>")
                        .append("\n\t<Field name=\"LastDate\" type=\"java.sql.Timestamp\">null</Field>")
                        .append("\n\t<Field name=\"LastUser\" type=\"java.lang.String\">null</Field>")
                        .append("\n\t<Field name=\"Name\" type=\"java.lang.String\"><![CDATA[EXPRESSION.OUTPUT1_TO_")
                        .append(table.getTableName()).append(".INPUT1]]></Field>")
                        .append("\n</Object>");
                }
            }
        }
    }

    /**
     * Writes the JOIN component with one OUTPUT1 point. Then, for each source table, it writes an
     * INPUTn point, a connection from that table's OUTPUT1 point, and a cross-reference, and it
     * closes with four cross-reference records. All join ids come from a new AssociatedUuid kept
     * in refsp.second for appendJoinConnections. The gate is valid, independent of checked, so a
     * mapping can get both the EXPRESSION and JOIN components.
     */
    public static void appendJoinComponent(StringBuilder sb, MMMapping mapping) {

        RefStatePair refsp = (RefStatePair) mapping.getUserData();
        // With valid false no join is written and refsp.second is left as it was;
        // appendJoinConnections returns on the same flag.
        if (!refsp.valid)
            return;

        // A new id set is made on each call. Storing it in refsp.second lets appendJoinConnections
        // start its connections at the OUTPUT1 id written below, so the join component has to be
        // written before them.
        AssociatedUuid uuids = new AssociatedUuid(mapping.getMappingUtil());
        refsp.second = uuids;

        // The component's GlobalId comes from key GLOBALID and its id from key MAPCOMP, and the
        // closing SNP_MAPCOMP record repeats both keys so the pair matches. The OUTPUT1 point's id
        // uses key OUTPUT1, which appendJoinConnections reads back. Its role 8 and the component
        // type 4 pair with the SNP_MAPCPROLE.8 and SNP_MAPCOMPTYPE.4 records at the end.
        sb.append("\n<Object class=\"com.sunopsis.dwg.dbobj.SnpMapComp\">")
            .append("\n\t<Field name=\"Alias\" type=\"java.lang.String\">null</Field>")
            .append("\n\t<Field name=\"BusinessName\" type=\"java.lang.String\"><![CDATA[JOIN]]></Field>")
            .append("\n\t<Field name=\"CompTypeVersion\" type=\"java.lang.String\">null</Field>")
            .append("\n\t<Field name=\"Descript\" type=\"java.lang.String\">null</Field>")
            .append("\n\t<Field name=\"Description\" type=\"java.lang.String\">null</Field>")
            .append("\n\t<Field name=\"FirstDate\" type=\"java.sql.Timestamp\">null</Field>")
            .append("\n\t<Field name=\"FirstUser\" type=\"java.lang.String\">null</Field>")
            .append("\n\t<Field name=\"GlobalId\" type=\"java.lang.String\"><![CDATA[")
            .append(uuids.getAssociatedUUID("GLOBALID")).append("]]></Field>")
            .append("\n\t<Field name=\"IndChange\" type=\"java.lang.String\">null</Field>")
            .append("\n\t<Field name=\"IntVersion\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>")
            .append("\n\t<Field name=\"IsCardinal\" type=\"java.lang.String\"><![CDATA[0]]></Field>")
            .append("\n\t<Field name=\"IsDerivedName\" type=\"java.lang.String\"><![CDATA[0]]></Field>")
            .append("\n\t<Field name=\"IsHidden\" type=\"java.lang.String\"><![CDATA[0]]></Field>")
            .append("\n\t<Field name=\"IMapComp\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[")
            .append(uuids.getAssociatedID("MAPCOMP")).append("]]></Field>")
            .append("\n\t<Field name=\"IMapCompType\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[4]]></Field>")
            .append("\n\t<Field name=\"IMapRef\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>")
            .append("\n\t<Field name=\"IOwnerMapping\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[")
            .append(mapping.getMappindId()).append("]]></Field>")
            .append("\n\t<Field name=\"IOwnerMapComp\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>")
            .append("\n\t<Field name=\"ITechno\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>")
            .append("\n\t<Field name=\"LastDate\" type=\"java.sql.Timestamp\">null</Field>")
            .append("\n\t<Field name=\"LastUser\" type=\"java.lang.String\">null</Field>")
            .append("\n\t<Field name=\"Name\" type=\"java.lang.String\"><![CDATA[JOIN]]></Field>")
            .append("\n\t<Field name=\"PropValues\" type=\"java.lang.String\">null</Field>")
            .append("\n\t<Field name=\"TypeName\" type=\"java.lang.String\"><![CDATA[JOIN]]></Field>")
            .append("\n</Object>")
            .append("\n<Object class=\"com.sunopsis.dwg.dbobj.SnpMapCp\">")
            .append("\n\t<Field name=\"BusinessName\" type=\"java.lang.String\"><![CDATA[OUTPUT1]]></Field>")
            .append("\n\t<Field name=\"Cardinality\" type=\"java.lang.String\"><![CDATA[M]]></Field>")
            .append("\n\t<Field name=\"CompSubType\" type=\"java.lang.String\">null</Field>")
            .append("\n\t<Field name=\"CpOrder\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[1]]></Field>")
            .append("\n\t<Field name=\"CpPos\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>")
            .append("\n\t<Field name=\"Descript\" type=\"java.lang.String\">null</Field>")
            .append("\n\t<Field name=\"Description\" type=\"java.lang.String\">null</Field>")
            .append("\n\t<Field name=\"Direction\" type=\"java.lang.String\"><![CDATA[O]]></Field>")
            .append("\n\t<Field name=\"FirstDate\" type=\"java.sql.Timestamp\">null</Field>")
            .append("\n\t<Field name=\"FirstUser\" type=\"java.lang.String\">null</Field>")
            .append("\n\t<Field name=\"GlobalId\" type=\"java.lang.String\"><![CDATA[2c020fae-4ccb-4af4-8e43-8f8bba0b2858]]></Field>")
            .append("\n\t<Field name=\"IndChange\" type=\"java.lang.String\">null</Field>")
            .append("\n\t<Field name=\"IntVersion\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>")
            .append("\n\t<Field name=\"IMapCp\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[")
            .append(uuids.getAssociatedID("OUTPUT1")).append("]]></Field>")
            .append("\n\t<Field name=\"IMapCpRole\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[8]]></Field>")
            .append("\n\t<Field name=\"IMapRef\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>")
            .append("\n\t<Field name=\"IOwnerMapComp\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[")
            .append(uuids.getAssociatedID("MAPCOMP")).append("]]></Field>")
            .append("\n\t<Field name=\"IParMapCp\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>")
            .append("\n\t<Field name=\"LastDate\" type=\"java.sql.Timestamp\">null</Field>")
            .append("\n\t<Field name=\"LastUser\" type=\"java.lang.String\">null</Field>")
            .append("\n\t<Field name=\"Name\" type=\"java.lang.String\"><![CDATA[OUTPUT1]]></Field>")
            .append("\n</Object>");

        // Numbers the join inputs from 1 across all source systems and environments, in iteration
        // order. With source tables CUST and ORD the points are INPUT1 and INPUT2, with keys
        // GLOBALID1, MAPCPINPUT1, GLOBALID2 and MAPCPINPUT2.
        int inputNumber = 1;
        for (MMDBSystem system : mapping.getSourceSystems().values()) {
            for (MMDBEnvironment sourceEnvironment : system
                    .getEnvironmentMap().values()) {
                for (MMDBTable table : sourceEnvironment.getTableMap()
                        .values()) {
                    // Input point n uses key GLOBALID<n> for its GlobalId and MAPCPINPUT<n> for
                    // its id, and both keys are reused by the connection and cross-reference
                    // written for the same table; its role is 7.
                    sb.append("\n<Object class=\"com.sunopsis.dwg.dbobj.SnpMapCp\">")
                        .append("\n\t<Field name=\"BusinessName\" type=\"java.lang.String\"><![CDATA[INPUT")
                        .append(inputNumber)
                        .append("]]></Field>")
                        .append("\n\t<Field name=\"Cardinality\" type=\"java.lang.String\"><![CDATA[M]]></Field>")
                        .append("\n\t<Field name=\"CompSubType\" type=\"java.lang.String\">null</Field>")
                        .append("\n\t<Field name=\"CpOrder\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[1]]></Field>")
                        .append("\n\t<Field name=\"CpPos\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>")
                        .append("\n\t<Field name=\"Descript\" type=\"java.lang.String\">null</Field>")
                        .append("\n\t<Field name=\"Description\" type=\"java.lang.String\">null</Field>")
                        .append("\n\t<Field name=\"Direction\" type=\"java.lang.String\"><![CDATA[I]]></Field>")
                        .append("\n\t<Field name=\"FirstDate\" type=\"java.sql.Timestamp\">null</Field>")
                        .append("\n\t<Field name=\"FirstUser\" type=\"java.lang.String\">null</Field>")
                        .append("\n\t<Field name=\"GlobalId\" type=\"java.lang.String\"><![CDATA[")
                        .append(uuids.getAssociatedUUID("GLOBALID" + inputNumber))
                        .append("]]></Field>")
                        .append("\n\t<Field name=\"IndChange\" type=\"java.lang.String\">null</Field>")
                        .append("\n\t<Field name=\"IntVersion\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>")
                        .append("\n\t<Field name=\"IMapCp\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[")
                        .append(uuids.getAssociatedID("MAPCPINPUT" + inputNumber))
                        .append("]]></Field>")
                        .append("\n\t<Field name=\"IMapCpRole\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[7]]></Field>")
                        .append("\n\t<Field name=\"IMapRef\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>")
                        .append("\n\t<Field name=\"IOwnerMapComp\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[")
                        .append(uuids.getAssociatedID("MAPCOMP")).append("]]></Field>")
                        .append("\n\t<Field name=\"IParMapCp\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>")
                        .append("\n\t<Field name=\"LastDate\" type=\"java.sql.Timestamp\">null</Field>")
                        .append("\n\t<Field name=\"LastUser\" type=\"java.lang.String\">null</Field>")
                        .append("\n\t<Field name=\"Name\" type=\"java.lang.String\"><![CDATA[INPUT")
                        .append(inputNumber).append("]]></Field>")
                        .append("\n</Object>");
                    // Connects the source table's OUTPUT1 point, preserved id 5 from
                    // appendTableReferences, to JOIN INPUT<n>, with a name such as
                    // CUST.OUTPUT1_TO_JOIN.INPUT1. IMapConn is looked up by the table name alone,
                    // and the GlobalId by MAPCONNGLOBALID<n>.
                    sb.append("\n<Object class=\"com.sunopsis.dwg.dbobj.SnpMapConn\">")
                        .append("\n\t<Field name=\"BusinessName\" type=\"java.lang.String\"><![CDATA[")
                        .append(table.getTableName())
                        .append(".OUTPUT1_TO_JOIN.INPUT")
                        .append(inputNumber)
                        .append("]]></Field>")
                        .append("\n\t<Field name=\"Descript\" type=\"java.lang.String\">null</Field>")
                        .append("\n\t<Field name=\"Description\" type=\"java.lang.String\">null</Field>")
                        .append("\n\t<Field name=\"FirstDate\" type=\"java.sql.Timestamp\">null</Field>")
                        .append("\n\t<Field name=\"FirstUser\" type=\"java.lang.String\">null</Field>")
                        .append("\n\t<Field name=\"GlobalId\" type=\"java.lang.String\"><![CDATA[")
                        .append(uuids.getAssociatedUUID("MAPCONNGLOBALID" + inputNumber))
                        .append("]]></Field>")
                        .append("\n\t<Field name=\"IndChange\" type=\"java.lang.String\">null</Field>")
                        .append("\n\t<Field name=\"IntVersion\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>")
                        .append("\n\t<Field name=\"IsHidden\" type=\"java.lang.String\"><![CDATA[0]]></Field>")
                        .append("\n\t<Field name=\"IEndMapCp\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[")
                        .append(uuids.getAssociatedID("MAPCPINPUT" + inputNumber))
                        .append("]]></Field>")
                        .append("\n\t<Field name=\"IMapConn\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[")
                        .append(uuids.getAssociatedID(table.getTableName())).append("]]></Field>")
                        .append("\n\t<Field name=\"IStartMapCp\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[")
                        .append(table.getPreservedId(5)).append("]]></Field>")
                        .append("\n\t<Field name=\"LastDate\" type=\"java.sql.Timestamp\">null</Field>")
                        .append("\n\t<Field name=\"LastUser\" type=\"java.lang.String\">null</Field>")
                        .append("\n\t<Field name=\"Name\" type=\"java.lang.String\"><![CDATA[")
                        .append(table.getTableName())
                        .append(".OUTPUT1_TO_JOIN.INPUT")
                        .append(inputNumber)
                        .append("]]></Field>")
                        .append("\n</Object>");
                    // Pairs the id of INPUT<n> with its GlobalId as an SNP_MAPCP record, using the
                    // same two keys as the point itself.
                    sb.append("\n<Object class=\"com.sunopsis.dwg.dbobj.SnpFKXRef\">")
                        .append("\n\t<Field name=\"RefKey\" type=\"java.lang.String\"><![CDATA[SNP_MAPCP.")
                        .append(uuids.getAssociatedID("MAPCPINPUT" + inputNumber))
                        .append("]]></Field>")
                        .append("\n\t<Field name=\"RefObjGlobalId\" type=\"java.lang.String\"><![CDATA[")
                        .append(uuids.getAssociatedUUID("GLOBALID" + inputNumber))
                        .append("]]></Field>")
                        .append("\n</Object>");
                    // Incremented only after all three objects of a table are written, so the
                    // point, connection and record of one table share one number.
                    ++inputNumber;
                }
            }
        }
        // Written once after the loop, even when there are no source tables. The SNP_MAPCOMP
        // record reuses the component's MAPCOMP and GLOBALID keys, while the other three carry
        // fixed identifiers for type 4 and roles 7 and 8.
        sb.append("\n<Object class=\"com.sunopsis.dwg.dbobj.SnpFKXRef\">")
            .append("\n\t<Field name=\"RefKey\" type=\"java.lang.String\"><![CDATA[SNP_MAPCOMPTYPE.4]]></Field>")
            .append("\n\t<Field name=\"RefObjGlobalId\" type=\"java.lang.String\"><![CDATA[2301d0b2-7b5b-4aee-96c6-e545caeedc79]]></Field>")
            .append("\n</Object>")
            .append("\n<Object class=\"com.sunopsis.dwg.dbobj.SnpFKXRef\">")
            .append("\n\t<Field name=\"RefKey\" type=\"java.lang.String\"><![CDATA[SNP_MAPCOMP.")
            .append(uuids.getAssociatedID("MAPCOMP")).append("]]></Field>")
            .append("\n\t<Field name=\"RefObjGlobalId\" type=\"java.lang.String\"><![CDATA[")
            .append(uuids.getAssociatedUUID("GLOBALID")).append("]]></Field>")
            .append("\n</Object>")
            .append("\n<Object class=\"com.sunopsis.dwg.dbobj.SnpFKXRef\">")
            .append("\n\t<Field name=\"RefKey\" type=\"java.lang.String\"><![CDATA[SNP_MAPCPROLE.7]]></Field>")
            .append("\n\t<Field name=\"RefObjGlobalId\" type=\"java.lang.String\"><![CDATA[b2d9877a-e3e7-493a-b4e9-881ef1fbf4e2]]></Field>")
            .append("\n</Object>")
            .append("\n<Object class=\"com.sunopsis.dwg.dbobj.SnpFKXRef\">")
            .append("\n\t<Field name=\"RefKey\" type=\"java.lang.String\"><![CDATA[SNP_MAPCPROLE.8]]></Field>")
            .append("\n\t<Field name=\"RefObjGlobalId\" type=\"java.lang.String\"><![CDATA[51824884-72ce-49e3-b1b3-2962ab45d2ce]]></Field>")
            .append("\n</Object>");
    }

    /**
     * Writes direct column-to-column expressions for transformations that carry no code. Each
     * output column of such a transformation gets an expression whose text is its first valid
     * input, written as TABLE.COLUMN. Unlike the expression writers it has no checked or valid
     * test and uses no instance state, so it writes whatever the RefStatePair holds.
     */
    public void appendPassThroughExpressions(StringBuilder sb, MMMapping mapping) {
        for (MMMappingTransformation transformation : mapping
                .getTransformations()) {
            // Only transformations with empty pseudo code and at most one input are pass-through
            if (transformation.getPsuedoCode() == null
                    || transformation.getPsuedoCode().length() > 0
                    || transformation.getInputColumns().size() > 1)
                continue;
            // A transformation without a valid input is skipped, and later transformations are
            // still written.
            MMDBColumn input;
            if ((input = MMMappingTransformation.findFirstValidColumn(transformation
                    .getInputColumns())) == null)
                continue;

            // One input column fans out to every output: input CUST.NAME with outputs NAME and
            // FULL_NAME gives two expressions, both with Txt CUST.NAME. An empty output list
            // writes nothing for that transformation.
            for (MMDBColumn output : transformation.getOutputColumns()) {
                appendPassThroughExpression(sb, input, output);
            }
        }
    }

    /**
     * Writes three objects that bind an output column to an input column: an SnpMapExpr owned by
     * the output column's attribute, an SnpMapExprRef from that expression to the input column's
     * attribute, and an SNP_MAPEXPR cross-reference. The expression's id comes from
     * MMDBColumn.getAssociatedCrossID under MAPEXPR plus the output column name, for example
     * MAPEXPRAMOUNT for column AMOUNT, and all three objects use that same key.
     */
    private static void appendPassThroughExpression(StringBuilder sb, MMDBColumn input,
            MMDBColumn output) {
        // IMapCp, and IScopingMapCp in the reference below, are the output table's preserved id 4,
        // its INPUT1 point. IOwnerMapAttr is the output column's preserved id 2, the IMapAttr from
        // appendColumnReferences. ParsedTxt @{R0} is matched by the RefKey R0 of the reference
        // object.
        sb.append("\n<Object class=\"com.sunopsis.dwg.dbobj.SnpMapExpr\">")
            .append("\n\t<Field name=\"ExecOnHint\" type=\"java.lang.String\"><![CDATA[N]]></Field>")
            .append("\n\t<Field name=\"FirstDate\" type=\"java.sql.Timestamp\">null</Field>")
            .append("\n\t<Field name=\"FirstUser\" type=\"java.lang.String\">null</Field>")
            .append("\n\t<Field name=\"GlobalId\" type=\"java.lang.String\"><![CDATA[")
            .append(output.getAssociatedUUID("MAPEXPR")).append("]]></Field>")
            .append("\n\t<Field name=\"HasUnparsedIdent\" type=\"java.lang.String\">null</Field>")
            .append("\n\t<Field name=\"IndChange\" type=\"java.lang.String\">null</Field>")
            .append("\n\t<Field name=\"IntVersion\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>")
            .append("\n\t<Field name=\"IsActive\" type=\"java.lang.String\">null</Field>")
            .append("\n\t<Field name=\"IsParsed\" type=\"java.lang.String\"><![CDATA[1]]></Field>")
            .append("\n\t<Field name=\"IDisTechRef\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>")
            .append("\n\t<Field name=\"IExOnLsRef\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>")
            .append("\n\t<Field name=\"IMapCp\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[")
            .append(output.getParentTable().getPreservedId(4)).append("]]></Field>")
            .append("\n\t<Field name=\"IMapExpr\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[")
            .append(MMDBColumn.getAssociatedCrossID("MAPEXPR" + output.getColumnName()))
            .append("]]></Field>")
            .append("\n\t<Field name=\"IOwnerMapAttr\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[")
            .append(output.getPreservedId(2)).append("]]></Field>")
            .append("\n\t<Field name=\"IOwnerMapProp\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>")
            .append("\n\t<Field name=\"LastDate\" type=\"java.sql.Timestamp\">null</Field>")
            .append("\n\t<Field name=\"LastUser\" type=\"java.lang.String\">null</Field>")
            .append("\n\t<Field name=\"ParsedText\" type=\"java.lang.String\">null</Field>")
            .append("\n\t<Field name=\"ParsedTxt\" type=\"java.lang.String\"><![CDATA[@{R0}]]></Field>")
            .append("\n\t<Field name=\"PropValues\" type=\"java.lang.String\">null</Field>")
            .append("\n\t<Field name=\"Text\" type=\"java.lang.String\">null</Field>")
            .append("\n\t<Field name=\"TextHash\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[313953066]]></Field>")
            .append("\n\t<Field name=\"TextOnly\" type=\"java.lang.String\"><![CDATA[0]]></Field>")
            .append("\n\t<Field name=\"Txt\" type=\"java.lang.String\"><![CDATA[")
            .append(input.getParentTable().getTableName()).append('.')
            .append(input.getColumnName()).append("]]></Field>")
            .append("\n\t<Field name=\"ValidationCode\" type=\"java.lang.String\">null</Field>")
            .append("\n</Object>");
        // IRefMapAttr is the input column's preserved id 2, so the reference points at the
        // attribute appendColumnReferences wrote for the source column. RefText repeats the
        // expression's Txt, for example CUST.NAME. IsValid is written as 0, and IMapExprRef comes
        // from the output column's MAPEXPRREF key.
        sb.append("\n<Object class=\"com.sunopsis.dwg.dbobj.SnpMapExprRef\">")
            .append("\n\t<Field name=\"FirstDate\" type=\"java.sql.Timestamp\">null</Field>")
            .append("\n\t<Field name=\"FirstUser\" type=\"java.lang.String\">null</Field>")
            .append("\n\t<Field name=\"GlobalId\" type=\"java.lang.String\"><![CDATA[")
            .append(output.getAssociatedUUID("MAPEXPRREF")).append("]]></Field>")
            .append("\n\t<Field name=\"IndChange\" type=\"java.lang.String\">null</Field>")
            .append("\n\t<Field name=\"IntVersion\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>")
            .append("\n\t<Field name=\"IsValid\" type=\"java.lang.String\"><![CDATA[0]]></Field>")
            .append("\n\t<Field name=\"IMapExprRef\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[")
            .append(output.getAssociatedID("MAPEXPRREF")).append("]]></Field>")
            .append("\n\t<Field name=\"IMapRefPp\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>")
            .append("\n\t<Field name=\"IOwnerMapExpr\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[")
            .append(MMDBColumn.getAssociatedCrossID("MAPEXPR" + output.getColumnName()))
            .append("]]></Field>")
            .append("\n\t<Field name=\"IRefMapAttr\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[")
            .append(input.getPreservedId(2)).append("]]></Field>")
            .append("\n\t<Field name=\"IRefMapComp\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>")
            .append("\n\t<Field name=\"IRefMapRef\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>")
            .append("\n\t<Field name=\"IScopingMapCp\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[")
            .append(output.getParentTable().getPreservedId(4)).append("]]></Field>")
            .append("\n\t<Field name=\"LastDate\" type=\"java.sql.Timestamp\">null</Field>")
            .append("\n\t<Field name=\"LastUser\" type=\"java.lang.String\">null</Field>")
            .append("\n\t<Field name=\"RefKey\" type=\"java.lang.String\"><![CDATA[R0]]></Field>")
            .append("\n\t<Field name=\"RefText\" type=\"java.lang.String\"><![CDATA[")
            .append(input.getParentTable().getTableName()).append('.')
            .append(input.getColumnName()).append("]]></Field>")
            .append("\n</Object>");
        // Links the expression's cross id to its GlobalId, reading both with the same MAPEXPR keys
        // as the expression object above.
        sb.append("\n<Object class=\"com.sunopsis.dwg.dbobj.SnpFKXRef\">")
            .append("\n\t<Field name=\"RefKey\" type=\"java.lang.String\"><![CDATA[SNP_MAPEXPR.")
            .append(MMDBColumn.getAssociatedCrossID("MAPEXPR" + output.getColumnName()))
            .append("]]></Field>")
            .append("\n\t<Field name=\"RefObjGlobalId\" type=\"java.lang.String\"><![CDATA[")
            .append(output.getAssociatedUUID("MAPEXPR")).append("]]></Field>")
            .append("\n</Object>");
    }

    /**
     * Writes one connection for each target table, from the JOIN component's OUTPUT1 point to the
     * table's INPUT1 point, preserved id 4, named JOIN.OUTPUT1_TO_<table>.INPUT1. IStartMapCp
     * reads key OUTPUT1 of refsp.second, which matches the IMapCp appendJoinComponent gave its
     * OUTPUT1 point. The GlobalId comes from the table's MAPCONN UUID, and IMapConn from a cross
     * id keyed MAPCONN_JOIN_CONN_ plus the table name.
     */
    public static void appendJoinConnections(StringBuilder sb, MMMapping mapping) {

        RefStatePair refsp = (RefStatePair) mapping.getUserData();
        // Runs only when a join exists and no expression component does. With checked true,
        // appendConnections feeds the target tables' INPUT1 points from EXPRESSION instead, so for
        // one RefStatePair state at most one of the two connection writers produces output.
        if (!refsp.valid || refsp.checked)
            return;

        // refsp.second must have been set by appendJoinComponent on this mapping; both methods
        // test valid, so with valid true that call has to come before this one.
        AssociatedUuid uuids = refsp.second;
        for (MMDBSystem system : mapping.getTargetSystems().values()) {
            for (MMDBEnvironment sourceEnvironment : system
                    .getEnvironmentMap().values()) {
                for (MMDBTable table : sourceEnvironment.getTableMap()
                        .values()) {
                    sb.append("\n<Object class=\"com.sunopsis.dwg.dbobj.SnpMapConn\">")
                        .append("\n\t<Field name=\"BusinessName\" type=\"java.lang.String\"><![CDATA[JOIN.OUTPUT1_TO_")
                        .append(table.getTableName())
                        .append(".INPUT1]]></Field>")
                        .append("\n\t<Field name=\"Descript\" type=\"java.lang.String\">null</Field>")
                        .append("\n\t<Field name=\"Description\" type=\"java.lang.String\">null</Field>")
                        .append("\n\t<Field name=\"FirstDate\" type=\"java.sql.Timestamp\">null</Field>")
                        .append("\n\t<Field name=\"FirstUser\" type=\"java.lang.String\">null</Field>")
                        .append("\n\t<Field name=\"GlobalId\" type=\"java.lang.String\"><![CDATA[")
                        .append(table.getAssociatedUUID("MAPCONN")).append("]]></Field>")
                        .append("\n\t<Field name=\"IndChange\" type=\"java.lang.String\">null</Field>")
                        .append("\n\t<Field name=\"IntVersion\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>")
                        .append("\n\t<Field name=\"IsHidden\" type=\"java.lang.String\"><![CDATA[0]]></Field>")
                        .append("\n\t<Field name=\"IEndMapCp\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[")
                        .append(table.getPreservedId(4)).append("]]></Field>")
                        .append("\n\t<Field name=\"IMapConn\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[")
                        .append(MMDBTable.getAssociatedCrossID("MAPCONN_JOIN_CONN_" + table.getTableName()))
                        .append("]]></Field>")
                        .append("\n\t<Field name=\"IStartMapCp\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[")
                        .append(uuids.getAssociatedID("OUTPUT1")).append("]]></Field>")
                        .append("\n\t<Field name=\"LastDate\" type=\"java.sql.Timestamp\">null</Field>")
                        .append("\n\t<Field name=\"LastUser\" type=\"java.lang.String\">null</Field>")
                        .append("\n\t<Field name=\"Name\" type=\"java.lang.String\"><![CDATA[JOIN.OUTPUT1_TO_")
                        .append(table.getTableName()).append(".INPUT1]]></Field>")
                        .append("\n</Object>");
                }
            }
        }
    }
}
