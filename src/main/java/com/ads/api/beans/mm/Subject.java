package com.ads.api.beans.mm;

import com.ads.api.beans.common.Node;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.xml.bind.annotation.XmlRootElement;

/**
 * A subject (folder) of a mapping project, serialized as the "subject" root element. The node type
 * is fixed to MM_SUBJECT by the constructor.
 */
@XmlRootElement(name = "subject")
public class Subject extends Node
{
	/**
	 * 0 until set. setSubjectId is the only path that keeps the node id equal to it.
	 */
	private int subjectId;
	private int projectId;
	/**
	 * Only the schema says the name can't be blank; nothing in this class checks it.
	 */
	@Schema(description = "Subject name, which can't be left blank", example =" ")
	private String subjectName = "";
	@Schema(example =" ", nullable = true)
	private String subjectDescription = "";
	/**
	 * The subject this one is nested in; -1 for a subject at the top of its project.
	 */
	private int parentSubjectId = -1;

	/**
	 * Every subject node is typed MM_SUBJECT. Callers never pass a type.
	 */
	public Subject()
	{
		super(Node.NodeType.MM_SUBJECT);
	}

	public int getSubjectId()
	{return subjectId;}
	/**
	 * Also sets the inherited node id to the decimal text of the id, as Project does.
	 */
	public void setSubjectId(int subjectId)
	{this.subjectId = subjectId;
	// Rewritten on every call, e.g. subject 7 gets node id "7". Setting the node id another way
	// breaks the match.
	setNodeId(""+subjectId);}

	public int getProjectId() {return projectId;}
	public void setProjectId(int projectId) {this.projectId = projectId;}

	public String getSubjectName() {return subjectName;}
	public void setSubjectName(String subjectName) {this.subjectName = subjectName;}

	public String getSubjectDescription() {return subjectDescription;}
	public void setSubjectDescription(String subjectDescription) {this.subjectDescription = subjectDescription;}

	public int getParentSubjectId() {return parentSubjectId;}
	public void setParentSubjectId(int parentSubjectId) {this.parentSubjectId = parentSubjectId;}
}
