package com.security;

import com.ads.mm.etl.xml.mapping.MMMapping;

class VarcharMapRefWriter extends ColumnTypeBase
{
	protected VarcharMapRefWriter(final String id, final String idTwo, final String typeGuid, final String typeName)
	{
		super(id, idTwo, typeGuid, typeName);
	}

	/**
	 * Emits the VARCHAR variant of the SnpMapRef object into the caller's builder. Nothing is
	 * cleared, and output begins with a newline.
	 */
	@Override
	public final void writeTo(final StringBuilder sb, final MMMapping mapping)
	{
		sb.append("\n<Object class=\"com.sunopsis.dwg.dbobj.SnpMapRef\">\n");

		sb.append("\t\t<Field name=\"AdapterIntfType\" type=\"java.lang.String\">");
		sb.append("<![CDATA[oracle.odi.domain.adapter.topology.IDataType]]>");
		sb.append("</Field>");

		sb.append("\n\t<Field name=\"AdapterName\" type=\"java.lang.String\">");
		sb.append("<![CDATA[ODI]]>");
		sb.append("</Field>");

		sb.append("\n\t<Field name=\"BusinessName\" type=\"java.lang.String\">");
		sb.append("null");
		sb.append("</Field>");

		sb.append("\n\t<Field name=\"Description\" type=\"java.lang.String\">");
		sb.append("null");
		sb.append("</Field>");

		sb.append("\n\t<Field name=\"FcoGuid\" type=\"java.lang.String\">");
		sb.append("null");
		sb.append("</Field>");

		sb.append("\n\t<Field name=\"FcoQualifiedName\" type=\"java.lang.String\">");
		sb.append("null");
		sb.append("</Field>");

		sb.append("\n\t<Field name=\"FcoQualifiedName2\" type=\"java.lang.String\">");
		sb.append("null");
		sb.append("</Field>");

		sb.append("\n\t<Field name=\"FcoQualifiedName3\" type=\"java.lang.String\">");
		sb.append("null");
		sb.append("</Field>");

		sb.append("\n\t<Field name=\"FirstDate\" type=\"java.sql.Timestamp\">");
		sb.append("null");
		sb.append("</Field>");

		sb.append("\n\t<Field name=\"FirstUser\" type=\"java.lang.String\">");
		sb.append("null");
		sb.append("</Field>");

		// Constant GlobalId written on every call by this writer.
		sb.append("\n\t<Field name=\"GlobalId\" type=\"java.lang.String\">");
		sb.append("<![CDATA[7f2a7e8d-722e-4949-8706-18cbf46d3d68]]>");
		sb.append("</Field>");

		sb.append("\n\t<Field name=\"IndChange\" type=\"java.lang.String\">");
		sb.append("null");
		sb.append("</Field>");

		// Null DbInt values go inside CDATA; null String and Timestamp values are bare text.
		sb.append("\n\t<Field name=\"IntVersion\" type=\"com.sunopsis.sql.DbInt\">");
		sb.append("<![CDATA[null]]>");
		sb.append("</Field>");

		sb.append("\n\t<Field name=\"IFcoId\" type=\"com.sunopsis.sql.DbInt\">");
		sb.append("<![CDATA[null]]>");
		sb.append("</Field>");

		// The inherited id and idTwo fill IMapRef and IRefId; a null value prints as null.
		sb.append("\n\t<Field name=\"IMapRef\" type=\"com.sunopsis.sql.DbInt\">");
		sb.append(String.format("<![CDATA[%s]]>", this.id));
		sb.append("</Field>");

		// Read from the mapping argument each time writeTo runs.
		sb.append("\n\t<Field name=\"IOwnerMapping\" type=\"com.sunopsis.sql.DbInt\">");
		sb.append(String.format("<![CDATA[%s]]>", mapping.getMappindId()));
		sb.append("</Field>");

		sb.append("\n\t<Field name=\"IRefId\" type=\"com.sunopsis.sql.DbInt\">");
		sb.append(String.format("<![CDATA[%s]]>", this.idTwo));
		sb.append("</Field>");

		sb.append("\n\t<Field name=\"IScId\" type=\"com.sunopsis.sql.DbInt\">");
		sb.append("<![CDATA[null]]>");
		sb.append("</Field>");

		sb.append("\n\t<Field name=\"LastDate\" type=\"java.sql.Timestamp\">");
		sb.append("null");
		sb.append("</Field>");

		sb.append("\n\t<Field name=\"LastUser\" type=\"java.lang.String\">");
		sb.append("null");
		sb.append("</Field>");

		sb.append("\n\t<Field name=\"Name\" type=\"java.lang.String\">");
		sb.append("null");
		sb.append("</Field>");

		// GENERIC_SQL.VARCHAR is the only type-specific value apart from GlobalId.
		sb.append("\n\t<Field name=\"QualifiedName\" type=\"java.lang.String\">");
		sb.append("<![CDATA[GENERIC_SQL.VARCHAR]]>");
		sb.append("</Field>");

		sb.append("\n\t<Field name=\"QualifiedName2\" type=\"java.lang.String\">");
		sb.append("null");
		sb.append("</Field>");

		sb.append("\n\t<Field name=\"QualifiedName3\" type=\"java.lang.String\">");
		sb.append("null");
		sb.append("</Field>");

		sb.append("\n\t<Field name=\"RefCount\" type=\"com.sunopsis.sql.DbInt\">");
		sb.append("<![CDATA[null]]>");
		sb.append("</Field>");

		// typeGuid from the constructor becomes RefGuid.
		sb.append("\n\t<Field name=\"RefGuid\" type=\"java.lang.String\">");
		sb.append(String.format("<![CDATA[%s]]>", this.typeGuid));
		sb.append("</Field>");

		sb.append("\n\t<Field name=\"ScGuid\" type=\"java.lang.String\">");
		sb.append("null");
		sb.append("</Field>");

		// Ends the object without a trailing newline.
		sb.append("\n</Object>");
	}
}
