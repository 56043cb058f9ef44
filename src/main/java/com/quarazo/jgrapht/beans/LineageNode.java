/*
 * Represents a lineage graph vertex at system, environment, table or column level, decided by
 * which of its names are empty. The constructor replaces null inputs with empty strings, splits
 * the xpath through LineageDataService, and computes one MD5-based 64-bit hash per level. Each
 * hash is built from the trimmed, upper-cased parts of its own level and every level above it.
 * equals compares only the hash of the node's own level, and hashCode uses the column hash.
 * reduceNodeTo builds a coarser node whose level and hashes follow from the fields it keeps.
 */
package com.quarazo.jgrapht.beans;

import com.ads.api.beans.sm.SMNode;
import com.google.common.hash.Hashing;
import com.brivonix.util.ApplicationConstants;
import com.security.LineageDataService;

import java.util.function.BiFunction;

import org.apache.commons.io.Charsets;

/**
 * The LineageNode corresponds to a vertex in the graph.
 */

public class LineageNode {
	private String systemName;
	private String environmentName;
	private String tableName = ""; 
	private String columnName;
	private String xpath = "";  
	private String entityUid;
	private long systemHashCode; 
	private long environmentHashCode; 
	private long tableHashCode; 
	private long columnHashCode;
	/**
	 * Chosen once in the constructor. equals delegates to it, so the comparison level is that of
	 * the node on which equals is called.
	 */
	private BiFunction<LineageNode, LineageNode, Boolean> equalsFunction;
	private boolean metadataNode;

	public LineageNode(String sysName,
			String envName,
			String entityUid,
			String colName,
			String xpath) {

		this.systemName = sysName==null?"":sysName;
		this.environmentName = envName==null?"":envName;
		this.entityUid = entityUid==null?"":entityUid;
		this.columnName = colName==null?"":colName;
		this.xpath = xpath==null?"":xpath;

		// Only the first two elements of the split result are used: the first in the table and
		// column hashes, the second in the column hash alone.
		String[] ss = LineageDataService.splitXpath(this.xpath, this.entityUid, this.columnName);
		// Each hash feeds the normalized parts in order into a new MD5 hasher and keeps 64 bits of
		// the digest. A level's hash therefore changes whenever any part above it changes; for
		// example, equal column names in different systems get different column hashes.
		this.systemHashCode = Hashing.md5().newHasher().putString(normalize(this.systemName), Charsets.UTF_8).hash().asLong();
		this.environmentHashCode = Hashing.md5().newHasher().putString(normalize(this.systemName), Charsets.UTF_8).putString(normalize(this.environmentName), Charsets.UTF_8).hash().asLong();
		this.tableHashCode = Hashing.md5().newHasher().putString(normalize(this.systemName), Charsets.UTF_8).putString(normalize(this.environmentName), Charsets.UTF_8).putString(normalize(ss[0]), Charsets.UTF_8).hash().asLong();
		this.columnHashCode = Hashing.md5().newHasher().putString(normalize(this.systemName), Charsets.UTF_8).putString(normalize(this.environmentName), Charsets.UTF_8).putString(normalize(ss[0]), Charsets.UTF_8).putString(normalize(ss[1]), Charsets.UTF_8).hash().asLong();
		
		
		// Picks the finest non-empty level. A column name means column equality; otherwise an
		// entity uid means table equality; otherwise an environment name means environment
		// equality; otherwise only the system is compared. For example, a node with system and
		// environment set but no uid or column compares at environment level.
		if ("".equals(this.columnName)) {
			if ("".equals(this.entityUid)) {
				if ("".equals(this.environmentName)) {
					equalsFunction = (l1, l2) -> {
						return l1.equalsOnSystemHashCode(l2);
					};
				}
				else {
					equalsFunction = (l1, l2) -> {
						return l1.equalsOnEnvironmentHashCode(l2);
					};
				}
			}
			else {
				equalsFunction = (l1, l2) -> {
					return l1.equalsOnTableHashCode(l2);
				};
			}
		}
		else {
			equalsFunction = (l1, l2) -> {
				return l1.equalsOnColumnHashCode(l2);
			};
		}
		
	}
	
	public String getSystemName() {
		return this.systemName;
	}

	public String getEnvironmentName() {
		return this.environmentName;
	}
	
	/**
	 * Setters change only the stored strings. The hashes and the equality level stay as computed
	 * in the constructor.
	 */
	public void setSystemName(String sysName) {
		this.systemName = sysName;
	}

	public void setEnvironmentName(String envName) {
		this.environmentName = envName;
	}

	public String getTableName() {
		return this.tableName;
	}

	public String getColumnName() {
		return this.columnName;
	}

	public void setXpath(String xpath) {
		this.xpath = xpath;
	}
	
	public String getXpath() {
		return this.xpath;
	}

	public String getEntityUid() {
		return this.entityUid;
	}

	public void setEntityUid(String entityUid) {
		this.entityUid = entityUid;
	}

	public void setColumnName(String colName) {
		this.columnName = colName;
	}

	/**
	 * The table name takes no part in hashing, equality or toString; reduceNodeTo carries it over
	 * for the table and column levels.
	 */
	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	@Override
	public int hashCode() {
		// The cast to int keeps the low 32 bits of the column hash.
		return (int)this.columnHashCode;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof LineageNode) {
			LineageNode ln = (LineageNode)obj;
			return this.equalsFunction.apply(this, ln);
		}
		return false;
	}

	public boolean equalsOnSystemHashCode(LineageNode ln) {
		if (ln.getSystemHashCode() == this.systemHashCode) {
			return true;
		}
		return false;
	}

	public boolean equalsOnEnvironmentHashCode(LineageNode ln) {
		if (ln.getEnvironmentHashCode() == this.environmentHashCode) {
			return true;
		}
		return false;
	}

	public boolean equalsOnTableHashCode(LineageNode ln) {
		if (ln.getTableHashCode() == this.tableHashCode) {
			return true;
		}
		return false;
	}

	public boolean equalsOnColumnHashCode(LineageNode ln) {
		if (ln.getColumnHashCode() == this.columnHashCode) {
			return true;
		}
		return false;
	}
	
	/**
	 * Follows the same level cascade as the constructor. It joins the normalized system and
	 * environment names with the split xpath parts, which are appended as returned and not
	 * normalized. For example, system " db " and environment "prod" with no uid or column give DB,
	 * the delimiter, then PROD.
	 */
	@Override
    public String toString() {
		String str = null;
		if ("".equals(this.columnName)) {
			if ("".equals(this.entityUid)) {
				if ("".equals(this.environmentName)) {
					return normalize(this.systemName);
				}
				return normalize(this.systemName)+ApplicationConstants.LINEAGE_DELIMITER+
						normalize(this.environmentName);
			}
			String[] ss = LineageDataService.splitXpath(this.xpath, this.entityUid, this.columnName);
			return normalize(this.systemName)+ApplicationConstants.LINEAGE_DELIMITER+
						normalize(this.environmentName)+ApplicationConstants.LINEAGE_DELIMITER+
						ss[0];
		}
		
		String[] ss = LineageDataService.splitXpath(this.xpath, this.entityUid, this.columnName);
		str = normalize(this.systemName)+ApplicationConstants.LINEAGE_DELIMITER+
					normalize(this.environmentName)+ApplicationConstants.LINEAGE_DELIMITER+
					ss[0]+ApplicationConstants.LINEAGE_DELIMITER+ss[1];
		return str;
	}	
	
	public long getColumnHashCode() {
		return this.columnHashCode;
	}
	
	public long getSystemHashCode() {
		return this.systemHashCode;
	}
	
	public long getEnvironmentHashCode() {
		return this.environmentHashCode;
	}
	
	public long getTableHashCode() {
		return this.tableHashCode;
	}
	
	/**
	 * Any level the switch does not match falls back to the column hash.
	 */
	public long getHashCode(SMNode.SMNodeType level) {
		switch (level) {
			case SYSTEM:
				return this.systemHashCode;
			case ENVIRONMENT:
				return this.environmentHashCode;
			case TABLE:
				return this.tableHashCode;
			case COLUMN:
				return this.columnHashCode;
		}
		return this.columnHashCode;
	}
	
	/**
	 * Fields below the requested level are passed as empty strings, so the new node's equality
	 * level becomes exactly that level and its hashes are recomputed. The metadata flag is not
	 * carried over, and a level the switch does not handle yields a node with every field empty.
	 */
	public LineageNode reduceNodeTo(SMNode.SMNodeType level) {
		LineageNode ln;
		switch (level) {
			case SYSTEM:
				ln = new LineageNode(this.systemName, "", "", "", "");
				return ln;
			case ENVIRONMENT:
				ln = new LineageNode(this.systemName, this.environmentName, "", "", "");
				return ln;
			case TABLE:
				ln = new LineageNode(this.systemName, this.environmentName, this.entityUid, "", this.xpath);
				ln.setTableName(this.getTableName());
				return ln;
			case COLUMN:
				ln = new LineageNode(this.systemName, this.environmentName, this.entityUid, this.columnName, this.xpath);
				ln.setTableName(this.getTableName());
				return ln;
		}
		ln = new LineageNode("", "", "", "", "");
		return ln;
	}

	/**
	 * Trims and upper-cases, so names that differ only by case or surrounding spaces hash and
	 * print the same; null gives an empty string.
	 */
	private static String normalize(String str) {
		if (str != null) {
			return str.trim().toUpperCase();
		}
		return "";
	}

	/**
	 * The metadata flag is not part of hashing or equality.
	 */
	public boolean isMetadataNode() {
		return this.metadataNode;
	}


	public void setMetadataNode(boolean metadataNode) {
		this.metadataNode = metadataNode;
	}
	

}
