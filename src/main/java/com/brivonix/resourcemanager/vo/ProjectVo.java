/*
 * Groups a project's details object with four untyped lists for templates, users, documents and
 * resources, all stored and returned by reference.
 */
package com.brivonix.resourcemanager.vo;

import java.io.Serializable;
import java.util.List;

public class ProjectVo implements Serializable{
	private static final long serialVersionUID = 1L;
	ProjectDetailsVo projectDetailsVO;
	/**
	 * These lists use the raw List type, so the compiler accepts elements of any class in them.
	 */
	List projectTemplateVO;
	List projectUserVO;
	List projectDocumentVO;
	List projectResourceVO;	
	
	public ProjectDetailsVo getProjectDetailsVO() {
		return projectDetailsVO;
	}
	public void setProjectDetailsVO(ProjectDetailsVo projectDetailsVO) {
		this.projectDetailsVO = projectDetailsVO;
	}
	public List getProjectTemplateVO() {
		return projectTemplateVO;
	}
	public void setProjectTemplateVO(List projectTemplateVO) {
		this.projectTemplateVO = projectTemplateVO;
	}
	public List getProjectUserVO() {
		return projectUserVO;
	}
	public void setProjectUserVO(List projectUserVO) {
		this.projectUserVO = projectUserVO;
	}
	public List getProjectDocumentVO() {
		return projectDocumentVO;
	}
	public void setProjectDocumentVO(List projectDocumentVO) {
		this.projectDocumentVO = projectDocumentVO;
	}
	/**
	 * The raw list is returned as List<ProjectUserVo> without a check, so it must hold only that
	 * type; any other element fails with ClassCastException when read as one.
	 */
	public List<ProjectUserVo> getProjectResourceVO() {
		return projectResourceVO;
	}
	public void setProjectResourceVO(List projectResourceVO) {
		this.projectResourceVO = projectResourceVO;
	}
}
