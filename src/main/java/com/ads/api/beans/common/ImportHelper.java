/*
 * Holds the settings for an import: a file path, how that path is to be read, a header string and
 * whether the first row is a header. It has plain getters and setters with no checks. The path
 * starts null, the path type ABSOLUTE, the header string empty and the first-row flag false.
 */
package com.ads.api.beans.common;

public class ImportHelper {

	private String 						filePath;
	private APIConstants.FilePathType 	filePathType = APIConstants.FilePathType.ABSOLUTE;
	private String 						headerString = "";
	/**
	 * Defaults to false, so the first row is not taken as a header unless this is set.
	 */
	private boolean						treatFirstRowAsHeader = false;
	
	/**
	 * 
	 * @return filePath
	 */
	public String getFilePath() {
		return filePath;
	}
	
	/**
	 * 
	 * @param filePath
	 */
	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}
	
	/**
	 * 
	 * @return filePathType
	 */
	public APIConstants.FilePathType getFilePathType() {
		return filePathType;
	}
	
	/**
	 * 
	 * @param filePathType
	 */	
	public void setFilePathType(APIConstants.FilePathType filePathType) {
		this.filePathType = filePathType;
	}
	
	/**
	 * 
	 * @return headerString
	 */
	public String getHeaderString() {
		return headerString;
	}
	
	/**
	 * 
	 * @param headerString
	 */
	public void setHeaderString(String headerString) {
		this.headerString = headerString;
	}
	
	/**
	 * 
	 * @return treatFirstRowAsHeader
	 */
	public boolean isTreatFirstRowAsHeader() {
		return treatFirstRowAsHeader;
	}
	
	/**
	 * 
	 * @param treatFirstRowAsHeader
	 */
	public void setTreatFirstRowAsHeader(boolean treatFirstRowAsHeader) {
		this.treatFirstRowAsHeader = treatFirstRowAsHeader;
	}
}
