/*
 * Appends a single SnpMapRef XML Object describing an integer column type to a shared
 * StringBuilder. The identifiers id, idTwo and typeGuid are inherited from ColumnTypeBase and set
 * through the constructor, and writeTo takes the owner mapping value from the MMMapping argument.
 * All other fields are literal text, and QualifiedName is GENERIC_SQL.INTEGER. The layout matches
 * the FILE and VARCHAR writers field for field, so a change to one structure usually belongs in
 * all three.
 */
package com.security;

import com.ads.mm.etl.xml.mapping.MMMapping;

class IntegerMapRefWriter extends ColumnTypeBase
{
	protected IntegerMapRefWriter(final String id, final String idTwo, final String typeGuid, final String typeName)
	{
		super(id, idTwo, typeGuid, typeName);
	}

	/**
	 * Writes into the caller's builder and returns nothing. The caller owns the buffer and decides
	 * when the accumulated XML is complete.
	 */
	@Override
	public final void writeTo(final StringBuilder sb, final MMMapping mapping)
	{
		// The leading newline separates this object from whatever sb already holds.
		sb.append("\n<Object class=\"com.sunopsis.dwg.dbobj.SnpMapRef\">\n");

		sb.append("\t\t<Field name=\"AdapterIntfType\" type=\"java.lang.String\">");
		sb.append("<![CDATA[oracle.odi.domain.adapter.topology.IDataType]]>");
		sb.append("</Field>");

		sb.append("\n\t\t<Field name=\"AdapterName\" type=\"java.lang.String\">");
		sb.append("<![CDATA[ODI]]>");
		sb.append("</Field>");

		sb.append("\n\t\t<Field name=\"BusinessName\" type=\"java.lang.String\">");
		sb.append("null");
		sb.append("</Field>");

		sb.append("\n\t\t<Field name=\"Description\" type=\"java.lang.String\">");
		sb.append("null");
		sb.append("</Field>");

		sb.append("\n\t\t<Field name=\"FcoGuid\" type=\"java.lang.String\">");
		sb.append("null");
		sb.append("</Field>");

		sb.append("\n\t\t<Field name=\"FcoQualifiedName\" type=\"java.lang.String\">");
		sb.append("null");
		sb.append("</Field>");

		sb.append("\n\t\t<Field name=\"FcoQualifiedName2\" type=\"java.lang.String\">");
		sb.append("null");
		sb.append("</Field>");

		sb.append("\n\t\t<Field name=\"FcoQualifiedName3\" type=\"java.lang.String\">");
		sb.append("null");
		sb.append("</Field>");

		sb.append("\n\t\t<Field name=\"FirstDate\" type=\"java.sql.Timestamp\">");
		sb.append("null");
		sb.append("</Field>");

		sb.append("\n\t\t<Field name=\"FirstUser\" type=\"java.lang.String\">");
		sb.append("null");
		sb.append("</Field>");

		// This GlobalId constant is repeated in every integer reference object produced.
		sb.append("\n\t\t<Field name=\"GlobalId\" type=\"java.lang.String\">");
		sb.append("<![CDATA[e38c5a92-7fca-4c2f-bfc8-628055095c6e]]>");
		sb.append("</Field>");

		sb.append("\n\t\t<Field name=\"IndChange\" type=\"java.lang.String\">");
		sb.append("null");
		sb.append("</Field>");

		// DbInt fields hold null wrapped in CDATA; the String fields around them use a plain null.
		sb.append("\n\t\t<Field name=\"IntVersion\" type=\"com.sunopsis.sql.DbInt\">");
		sb.append("<![CDATA[null]]>");
		sb.append("</Field>");

		sb.append("\n\t\t<Field name=\"IFcoId\" type=\"com.sunopsis.sql.DbInt\">");
		sb.append("<![CDATA[null]]>");
		sb.append("</Field>");

		// IMapRef and IRefId come from the inherited id and idTwo; String.format renders a null as
		// the word null.
		sb.append("\n\t\t<Field name=\"IMapRef\" type=\"com.sunopsis.sql.DbInt\">");
		sb.append(String.format("<![CDATA[%s]]>", this.id));
		sb.append("</Field>");

		// IOwnerMapping ties the reference to the mapping argument rather than to state stored in
		// this writer.
		sb.append("\n\t\t<Field name=\"IOwnerMapping\" type=\"com.sunopsis.sql.DbInt\">");
		sb.append(String.format("<![CDATA[%s]]>", mapping.getMappindId()));
		sb.append("</Field>");

		sb.append("\n\t\t<Field name=\"IRefId\" type=\"com.sunopsis.sql.DbInt\">");
		sb.append(String.format("<![CDATA[%s]]>", this.idTwo));
		sb.append("</Field>");

		sb.append("\n\t\t<Field name=\"IScId\" type=\"com.sunopsis.sql.DbInt\">");
		sb.append("<![CDATA[null]]>");
		sb.append("</Field>");

		sb.append("\n\t\t<Field name=\"LastDate\" type=\"java.sql.Timestamp\">");
		sb.append("null");
		sb.append("</Field>");

		sb.append("\n\t\t<Field name=\"LastUser\" type=\"java.lang.String\">");
		sb.append("null");
		sb.append("</Field>");

		sb.append("\n\t\t<Field name=\"Name\" type=\"java.lang.String\">");
		sb.append("null");
		sb.append("</Field>");

		// The only field naming the SQL type; the other values match the sibling writers apart
		// from GlobalId.
		sb.append("\n\t\t<Field name=\"QualifiedName\" type=\"java.lang.String\">");
		sb.append("<![CDATA[GENERIC_SQL.INTEGER]]>");
		sb.append("</Field>");

		sb.append("\n\t\t<Field name=\"QualifiedName2\" type=\"java.lang.String\">");
		sb.append("null");
		sb.append("</Field>");

		sb.append("\n\t\t<Field name=\"QualifiedName3\" type=\"java.lang.String\">");
		sb.append("null");
		sb.append("</Field>");

		sb.append("\n\t\t<Field name=\"RefCount\" type=\"com.sunopsis.sql.DbInt\">");
		sb.append("<![CDATA[null]]>");
		sb.append("</Field>");

		// RefGuid carries the typeGuid given at construction.
		sb.append("\n\t\t<Field name=\"RefGuid\" type=\"java.lang.String\">");
		sb.append(String.format("<![CDATA[%s]]>", this.typeGuid));
		sb.append("</Field>");

		sb.append("\n\t\t<Field name=\"ScGuid\" type=\"java.lang.String\">");
		sb.append("null");
		sb.append("</Field>");

		// No trailing newline is written; the next object's leading newline supplies the break.
		sb.append("\n</Object>");
	}
}
