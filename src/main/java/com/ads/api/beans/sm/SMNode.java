package com.ads.api.beans.sm;

/**
 * SchemaManagement node definition, which defines the current entities of the SM representation, i.e a Node in the graph. The SM representation is composed of 
 * System -- Environements -- Table -- Columns
 * 
 */
public class SMNode {

	/**
	 * Each entity of the SM is composed of multiple type of nodes, one for each structural and logical member e.g. Table, Column, etc..
	 */
	@SuppressWarnings("unused")
	public enum SMNodeType {
		SYSTEM, ENVIRONMENT, TABLE, COLUMN, COMPONENT,FIELD;

		/**
		 * Comparison ignores case. Any unknown or null name falls back to COLUMN instead of
		 * failing, so a misspelled type is silently read as a column.
		 */
		public static SMNodeType getSMNodeType(String smNodeTypeName) {
			for (SMNodeType type : SMNodeType.values()) {
				if (type.toString().equalsIgnoreCase(smNodeTypeName)) {
					return type;
				}
			}

			return SMNodeType.COLUMN;
		}
	}

}
