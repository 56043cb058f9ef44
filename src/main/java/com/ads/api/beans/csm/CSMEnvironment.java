/*
 * Holds an environment's id, name and audit history as a plain bean with no checks; toString joins
 * them into one line and uses the audit history's own toString.
 */
package com.ads.api.beans.csm;

import com.ads.api.beans.common.AuditHistory;

public class CSMEnvironment {

	private int id;
	private String name;
	private AuditHistory auditHistory;
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public AuditHistory getAuditHistory() {
		return auditHistory;
	}
	public void setAuditHistory(AuditHistory auditHistory) {
		this.auditHistory = auditHistory;
	}
	@Override
	public String toString() {
		return("CSMEnvironment{\"id\":" + id
				+ ", \"name\":" + name
			    + ", \"auditHistory\":" + auditHistory + 
		"}");
	}
	
}
