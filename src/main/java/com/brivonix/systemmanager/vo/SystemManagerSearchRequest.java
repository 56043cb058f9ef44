package com.brivonix.systemmanager.vo;

import com.ads.common.vo.AppSearchRequest;

/**
 * Search criteria on top of the common AppSearchRequest fields. All id filters are boxed Long and
 * start as null.
 */
public class SystemManagerSearchRequest extends AppSearchRequest {

	private Long systemId;
	
	private Long environmentId;
	
	private Long tableId;
	
	private Long columnId;
	
	private Long sdiClassId;
	
	/**
	 * Starts as Boolean.FALSE, but the setter accepts null. Unboxing the getter result after
	 * setSensitivityObjects(null) throws NullPointerException.
	 */
	private Boolean sensitivityObjects = Boolean.FALSE;
	
	/**
	 * A free-form String. Its format is neither parsed nor checked here.
	 */
	private String dqRange;
	
	private String schemaName;

	/**
	 * @return the systemId
	 */
	public Long getSystemId() {
		return systemId;
	}

	/**
	 * @param systemId the systemId to set
	 */
	public void setSystemId(Long systemId) {
		this.systemId = systemId;
	}

	/**
	 * @return the environmentId
	 */
	public Long getEnvironmentId() {
		return environmentId;
	}

	/**
	 * @param environmentId the environmentId to set
	 */
	public void setEnvironmentId(Long environmentId) {
		this.environmentId = environmentId;
	}

	/**
	 * @return the tableId
	 */
	public Long getTableId() {
		return tableId;
	}

	/**
	 * @param tableId the tableId to set
	 */
	public void setTableId(Long tableId) {
		this.tableId = tableId;
	}

	/**
	 * @return the columnId
	 */
	public Long getColumnId() {
		return columnId;
	}

	/**
	 * @param columnId the columnId to set
	 */
	public void setColumnId(Long columnId) {
		this.columnId = columnId;
	}

	/**
	 * @return the sdiClassId
	 */
	public Long getSdiClassId() {
		return sdiClassId;
	}

	/**
	 * @param sdiClassId the sdiClassId to set
	 */
	public void setSdiClassId(Long sdiClassId) {
		this.sdiClassId = sdiClassId;
	}

	/**
	 * @return the sensitivityObjects
	 */
	public Boolean getSensitivityObjects() {
		return sensitivityObjects;
	}

	/**
	 * @param sensitivityObjects the sensitivityObjects to set
	 */
	public void setSensitivityObjects(Boolean sensitivityObjects) {
		this.sensitivityObjects = sensitivityObjects;
	}

	/**
	 * @return the dqRange
	 */
	public String getDqRange() {
		return dqRange;
	}

	/**
	 * @param dqRange the dqRange to set
	 */
	public void setDqRange(String dqRange) {
		this.dqRange = dqRange;
	}

	/**
	 * @return the schemaName
	 */
	public String getSchemaName() {
		return schemaName;
	}

	/**
	 * @param schemaName the schemaName to set
	 */
	public void setSchemaName(String schemaName) {
		this.schemaName = schemaName;
	}
}
