package com.security;

/**
 * One assignment of an imported mapping to a user in a role, as the mapping project import
 * collects it ({@code ImportMMProjectHelper}) and stores it in the mapping status table
 * ({@code MappingExportImportDao.importAllMapAssignments}). The import fills the public fields
 * directly; mapUniqueKey is the key of the mapping in the import's list of mappings.
 */
public class MapAssignment {

	/**
	 * The key of the mapping in the import's list of mappings. Every field is plain text, dates
	 * and priority included.
	 */
	public String mapUniqueKey;
	public String projectId;
	public String roleName;
	public String assignedTo;
	public String assignedBy;
	public String status;
	public String assignedDate;
	public String dueDate;
	public String comments;
	public String priority;
	public String changedBy;
	public String distributionCcList;
	public String customNotes;
	public String assignmentChanges;
}
