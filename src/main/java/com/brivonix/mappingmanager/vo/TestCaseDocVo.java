/*
 * Carries one test document record as a plain mutable bean: descriptive strings, identifiers
 * linking it to a project, map, test case and test step, approval state and audit stamps. The
 * content can sit in three forms side by side, a JDBC Blob, a local File and a string field, and
 * nothing here keeps them consistent. Every accessor is a direct get or set of one field with no
 * checks, and toString prints the fields as one line.
 */
package com.brivonix.mappingmanager.vo;

import java.io.File;
import java.sql.Blob;

/**
 * Not Serializable, unlike SubjectVo; JDBC only guarantees a Blob stays usable for the transaction
 * that created it, so the stored reference may not be readable after that ends.
 */
public class TestCaseDocVo { 

	/**
	 * Dates and times here are strings, so no format is parsed or checked.
	 */
	private String testDocName, testDocType, testDocIntendedUseDescr, testDocOwner, projId, mapId, testCaseId,
    testStepId, testDocId, createdDate, lastModifiedBy, lastModifiedDatetime, createdBy;
	/**
	 * Starts null explicitly, the same value the other reference fields get by default.
	 */
	private String testDocObject = null;
	private String approvedBy;
	private String testDocApprovalDate;
	private String documentStatus;
	private String approvalFlag;
	private String attachDoc;
	private java.sql.Blob object = null;
	/**
	 * Stored by reference; holding a File neither checks that the path exists nor reads it.
	 */
	private File testDoc;
	public String getTestDocApprovalDate() {
		return testDocApprovalDate;
	}
	public void setTestDocApprovalDate(String testDocApprovalDate) {
		this.testDocApprovalDate = testDocApprovalDate;
	}
	/**
	 * @return the testDoc
	 */
	public File getTestDoc() {
		return testDoc;
	}
	/**
	 * @param testDoc the testDoc to set
	 */
	public void setTestDoc(File testDoc) {
		this.testDoc = testDoc;
	}
	
	/**
	 * Three further identifiers, each with its own accessor and included in toString.
	 */
	private String tableId;
	private String objectId;
	private String objectTypeId;
	/**
	 * Starts as the empty string rather than null, so getDocumentLink returns "" until set; it is
	 * the only field toString leaves out.
	 */
	private String documentLink = "";
	
	public String getTestDocName(){
		return this.testDocName;
	}
	
	public void setTestDocName(String testDocName){
		this.testDocName=testDocName;
	}
	
	public String getTestDocType(){
		return this.testDocType;
	}
	
	public void setTestDocType(String testDocType){
		this.testDocType=testDocType;
	}
	
	/**
	 * The accessor spells the name Inteded while the field is Intended, so bean tools see the
	 * property as testDocIntededUseDescr, and toString uses that label too.
	 */
	public String getTestDocIntededUseDescr(){
		return this.testDocIntendedUseDescr;
	}
	
	public void setTestDocIntededUseDescr(String testDocIntededUseDescr){
		this.testDocIntendedUseDescr=testDocIntededUseDescr;
	}
	
	public String getTestDocOwner(){
		return this.testDocOwner;
	}
	
	public void setTestDocOwner(String testDocOwner){
		this.testDocOwner = testDocOwner;
	}
	
	
	public String getTestCaseId(){
		return this.testCaseId;
	}
	
	public void setTestCaseId(String testCaseId){
		this.testCaseId=testCaseId;
	}
	
	public String getTestStepId(){
		return this.testStepId;
	}
	
	public void setTestStepId(String testStepId){
		this.testStepId=testStepId;
	}
	
	public String getTestDocId(){
		return this.testDocId;
    }
	
	public void setTestDocId(String testDocId){
		this.testDocId=testDocId;
	}
	public String getCreatedDate(){
		return this.createdDate;
	}
	
	public void setCreatedDate(String createdDate){
		this.createdDate=createdDate;
	}
	
	public String getLastModifiedBy(){
		return this.lastModifiedBy;
	}
	
	public void setLastModifiedBy(String lastModifiedBy){
		this.lastModifiedBy=lastModifiedBy;
	}
	
	public String getLastModifiedDatetime(){
		return this.lastModifiedDatetime;
	}
	
	public void setLastModifiedDatetime(String lastModifiedDatetime){
		this.lastModifiedDatetime = lastModifiedDatetime;
	}
	
	public String getCreatedBy(){
		return this.createdBy;
	}
	
	public void setCreatedBy(String createdBy){
		this.createdBy = createdBy;
	}

	public String getTestDocObject(){
		return this.testDocObject;
	}
	
	public void setTestDocObject(String testDocObject){
		this.testDocObject =testDocObject;
	}	

	public String getApprovedBy(){
		return this.approvedBy;
	}
	
	public void setApprovedBy(String approvedBy){
		this.approvedBy =approvedBy;
	}		
	
	public String getDocumentStatus(){
		return this.documentStatus;
	}
	
	public void setDocumentStatus(String documentStatus){
		this.documentStatus =documentStatus;
	}
	
	public String getApprovalFlag(){
		return this.approvalFlag;
	}
	
	public void setApprovalFlag(String approvalFlag){
		this.approvalFlag =approvalFlag;
	}

	public String getAttachDoc(){
		return this.attachDoc;
	}
	
	public void setAttachDoc(String attachDoc){
		this.attachDoc =attachDoc;
	}

	public java.sql.Blob getObject(){
		return this.object;
	}
	
	public void setObject(java.sql.Blob object){
		this.object =object;
	}
	
	public String getProjId() {
		return projId;
	}
	public void setProjId(String projId) {
		this.projId = projId;
	}
	public String getMapId() {
		return mapId;
	}
	public void setMapId(String mapId) {
		this.mapId = mapId;
	}
	
	public String getTableId(){
		return this.tableId;
	}
	
	public void setTableId(String tableId){
		this.tableId=tableId;
	}
	
	public String getObjectId(){
		return this.objectId;
	}
	
	public void setObjectId(String objectId){
		this.objectId=objectId;
	}
	
	public String getObjectTypeId(){
		return this.objectTypeId;
	}
	
	public void setObjectTypeId(String objectTypeId){
		this.objectTypeId=objectTypeId;
	}
	
	public String getDocumentLink() {
		return documentLink;
	}
	
	
	public void setDocumentLink(String documentLink) {
		this.documentLink = documentLink;
	}
	
	/**
	 * Concatenates every field except documentLink; a null prints as null, and object and testDoc
	 * print through their own toString, so a File shows its path.
	 */
	@Override
	public String toString(){
		return "TestCaseDocVo{"+
			    "testDocName="+this.testDocName+
				", testDocType="+this.testDocType+
				", testDocIntededUseDescr="+this.testDocIntendedUseDescr+
				", testDocOwner="+this.testDocOwner+
				", projId="+this.projId+
				", mapId="+this.mapId+
				", testCaseId="+this.testCaseId+
				", testStepId="+this.testStepId+
				", testDocId="+this.testDocId+
				", createdDate="+this.createdDate+
				", lastModifiedBy="+this.lastModifiedBy+
				", lastModifiedDatetime="+this.lastModifiedDatetime+
				", createdBy="+this.createdBy+
				", testDocObject="+this.testDocObject+
				", approvedBy="+this.approvedBy+
				", testDocApprovalDate="+this.testDocApprovalDate+
				", documentStatus="+this.documentStatus+
				", approvalFlag="+this.approvalFlag+
				", attachDoc="+this.attachDoc+
				", object="+this.object+
				", testDoc="+this.testDoc+
				", tableId="+this.tableId+
				", objectId="+this.objectId+
				", objectTypeId="+this.objectTypeId+
				"}";
	
	}
}
