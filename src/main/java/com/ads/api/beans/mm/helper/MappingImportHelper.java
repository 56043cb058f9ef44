/*
 * Carries the options for one mapping import: the source file type, whether to append to or delete
 * and reload existing data, the file path and whether it is absolute, a header string, whether the
 * first row is a header, and comments for a mail. It has no logic of its own; each field is set
 * and read through its accessor pair, and unset fields keep the defaults below.
 */
package com.ads.api.beans.mm.helper;

import com.ads.api.beans.common.APIConstants;

public class MappingImportHelper
{
	public enum ImportFileType
	{
		MAPPINGMANAGER_LEGACY_EXCEL,
		MAPPINGMANAGER_EXCEL,
		MAPPINGMANAGER_XML,
		INFORMATICA,
		DATASTAGE,
		SSIS_2008
	}
	public enum ImportType
	{
		APPEND_TO_EXISTING,
		DELETE_AND_RELOAD
	}
	
	/**
	 * Defaults are the XML file type, append mode, an absolute path type, no header row and an
	 * empty header string; mailComments and filePath start null.
	 */
	private ImportFileType importFileType = ImportFileType.MAPPINGMANAGER_XML;
	private ImportType importType = ImportType.APPEND_TO_EXISTING;
	private String mailComments;
	private String headerString = "";
	private boolean treatFirstRowAsHeader = false;
	private APIConstants.FilePathType filePathType = APIConstants.FilePathType.ABSOLUTE;
	
	public APIConstants.FilePathType getFilePathType(){return filePathType;}
	public void setFilePathType(APIConstants.FilePathType filePathType){this.filePathType = filePathType;}

	private String filePath;
	
	public String getFilePath() {return filePath;}public void setFilePath(String filePath) {this.filePath = filePath;}


	public ImportFileType getImportFileType() {return importFileType;}public void setImportFileType(ImportFileType importFileType) {this.importFileType = importFileType;}

	public ImportType getImportType() {return importType;}public void setImportType(ImportType importType) {this.importType = importType;}

	public String getMailComments() {return mailComments;}public void setMailComments(String mailComments) {this.mailComments = mailComments;}

	public String getHeaderString() {return headerString;}public void setHeaderString(String headerString) {this.headerString = headerString;}

	public boolean isTreatFirstRowAsHeader() {return treatFirstRowAsHeader;}public void setTreatFirstRowAsHeader(boolean treateFirstRowAsHeader) {this.treatFirstRowAsHeader = treateFirstRowAsHeader;}


}
