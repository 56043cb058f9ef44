/*
 * Holds one mapping-manager project as a tree node of type MM_PROJECT, carrying its name,
 * description, cost center, sponsor and owner names, ETL tool choice, audit history, documents and
 * assigned resources for JSON, XML and OpenAPI output. Setting the numeric project id also sets
 * the inherited node id. Text fields start as empty strings, while the ETL tool, audit history and
 * both lists start null. addDocument creates the document list on first use, but the resource list
 * is only filled through its setter.
 */
package com.ads.api.beans.mm;

import com.ads.api.beans.common.AssignedResource;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.common.Document;
import com.ads.api.beans.common.Node;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlElementWrapper;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.ArrayList;

@XmlRootElement(name = "project")
public class Project extends Node
{
	private int projectId;
	@Schema(description = "Project name, which can't be left blank", example =" ") 
	private String projectName = "";
	@Schema(example =" ", nullable = true) 
	private String projectDescription = "";
	@Schema(example =" ", nullable = true) 
	private String projectCostCenter = "";
	@Schema(example =" ", nullable = true) 
	private String projectITSponsorFullName = "";
	@Schema(example =" ", nullable = true)
	private String projectBusinessSponsorFullName = "";
	@Schema(example =" ", nullable = true)
	private String projectOwnerFullName = "";
	/**
	 * Hidden fields are left out of the generated OpenAPI schema but are still read and written
	 * through their getters and setters.
	 */
	@Schema(hidden = true)
	private AuditHistory projectAuditHistory;
	@Schema(hidden = true)
	private ArrayList<Document> projectDocuments;
	@Schema(hidden = true)
	private ArrayList<AssignedResource> projectResources;
	/**
	 * The schema example is one of the ProjectETL constant names; the field itself stays null
	 * until set.
	 */
	@Schema(example = "INFORMATICA_PSEUDOCODE")
	private ProjectETL projectETL;
	
	public enum ProjectETL
	{
		BODS_PSEUDOCODE,
		DATASTAGE_PSEUDOCODE,
		TALEND_PSEUDOCODE,
		ODI_PSEUDOCODE,
		SISI_PSEUDOCODE,
		INFORMATICA_PSEUDOCODE;
		
		/**
		 * Compares the text with each constant's name ignoring case (the enum does not override
		 * toString), so "talend_pseudocode" gives TALEND_PSEUDOCODE. Text that matches no
		 * constant, including null because equalsIgnoreCase(null) is false, ends in an
		 * IllegalArgumentException with no message.
		 */
		public static ProjectETL getProjectETLTool(String projectETL)
		{
			for(ProjectETL etl : ProjectETL.values())
				if(etl.toString().equalsIgnoreCase(projectETL))
					return etl;

			throw new IllegalArgumentException();
		}	
	}
	
	public Project()
	{
		super(Node.NodeType.MM_PROJECT);
	}
	
	public int getProjectId() 
	{return projectId;}
	public void setProjectId(int projectId)
	{this.projectId = projectId;
	// Mirrors the id into the node id as its decimal text, so 42 becomes "42"; without this the
	// node id would not follow the project id.
	setNodeId(""+projectId);}

	public ProjectETL getProjectETL() {return projectETL;}
	public void setProjectETL(ProjectETL projectETL) {this.projectETL = projectETL;}

	public String getProjectName() {return projectName;}
	public void setProjectName(String projectName) {this.projectName = projectName;}

	public String getProjectDescription() {return projectDescription;}
	public void setProjectDescription(String projectDescription) {this.projectDescription = projectDescription;}

	public String getProjectCostCenter() {return projectCostCenter;}
	public void setProjectCostCenter(String projectCostCenter) {this.projectCostCenter = projectCostCenter;}

	public String getProjectITSponsorFullName() {return projectITSponsorFullName;}
	public void setProjectITSponsorFullName(String projectITSponsorFullName) {this.projectITSponsorFullName = projectITSponsorFullName;}

	public String getProjectBusinessSponsorFullName() {return projectBusinessSponsorFullName;}
	public void setProjectBusinessSponsorFullName(String projectBusinessSponsorFullName) {this.projectBusinessSponsorFullName = projectBusinessSponsorFullName;}

	public String getProjectOwnerFullName() {return projectOwnerFullName;}
	public void setProjectOwnerFullName(String projectOwnerFullName) {this.projectOwnerFullName = projectOwnerFullName;}

	public AuditHistory getProjectAuditHistory() {return projectAuditHistory;}
	public void setProjectAuditHistory(AuditHistory projectAuditHistory) {this.projectAuditHistory = projectAuditHistory;}

	/**
	 * Jackson XML writes the list as a projectDocuments wrapper element holding one
	 * projectDocument element per entry; the resource list below follows the same pattern.
	 */
	@JacksonXmlElementWrapper(localName = "projectDocuments")
	@JacksonXmlProperty(localName="projectDocument")
	public ArrayList<Document> getProjectDocuments() {return projectDocuments;}
	public void setProjectDocuments(ArrayList<Document> projectDocuments) {this.projectDocuments = projectDocuments;}
	public void addDocument(Document doc)
	{
		// The list stays null until the first document is added, then is created once and reused.
		if(this.projectDocuments == null)
			this.projectDocuments = new ArrayList<Document>();
		
		this.projectDocuments.add(doc);
	}

	@JacksonXmlElementWrapper(localName = "projectResources")
	@JacksonXmlProperty(localName="projectResource")
	public ArrayList<AssignedResource> getProjectResources() {return projectResources;}
	public void setProjectResources(ArrayList<AssignedResource> projectResources) {this.projectResources = projectResources;}

}
