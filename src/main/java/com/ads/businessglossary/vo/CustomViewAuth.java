/*
 * Holds four permission flags for global custom views, one each for create, view, edit and delete,
 * and each is false until set.
 */
package com.ads.businessglossary.vo;

public class CustomViewAuth {
	private boolean canCreateGlobal = false;
	private boolean canViewGlobal = false;
	private boolean canEditGlobal = false;
	private boolean canDeleteGlobal = false;
	/**
	 * Getters box the primitive field into a Boolean. Setters unbox their Boolean argument, so
	 * passing null throws a NullPointerException.
	 */
	public Boolean getCanCreateGlobal() {
		return canCreateGlobal;
	}
	public void setCanCreateGlobal(Boolean canCreateGlobal) {
		this.canCreateGlobal = canCreateGlobal;
	}
	public Boolean getCanViewGlobal() {
		return canViewGlobal;
	}
	public void setCanViewGlobal(Boolean canViewGlobal) {
		this.canViewGlobal = canViewGlobal;
	}
	public Boolean getCanEditGlobal() {
		return canEditGlobal;
	}
	public void setCanEditGlobal(Boolean canEditGlobal) {
		this.canEditGlobal = canEditGlobal;
	}
	public Boolean getCanDeleteGlobal() {
		return canDeleteGlobal;
	}
	public void setCanDeleteGlobal(Boolean canDeleteGlobal) {
		this.canDeleteGlobal = canDeleteGlobal;
	}

}
