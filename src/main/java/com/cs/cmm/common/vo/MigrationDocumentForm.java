/*
 * Carries migration document fields for a form together with the acting user, without the file
 * bytes or serial number that MigrationDocument holds. Size formatting follows the same rules as
 * MigrationDocument, so both render the same text for the same count.
 */
package com.cs.cmm.common.vo;

import com.brivonix.resourcemanager.vo.UserVo;

public class MigrationDocumentForm {
	private int migrationDocumentId;
	private String migrationDocumentName;
	private String migrationDocumentDescription;

	
	private String migrationDocumentFileName;
	/**
	 * Raw byte count read by the formatter below; zero yields "0 Bytes", and negative values also
	 * fall to the Bytes branch.
	 */
	private long migrationDocumentFileSize;
	/**
	 * The user tied to this form; the setter stores the given reference as is, with no copy.
	 */
	private UserVo userContext;
	

	public String getMigrationDocumentName() {
		return migrationDocumentName;
	}
	public void setMigrationDocumentName(String migrationDocumentName) {
		this.migrationDocumentName = migrationDocumentName;
	}

	
	public String getMigrationDocumentDescription() {
		return migrationDocumentDescription;
	}
	public void setMigrationDocumentDescription(String migrationDocumentDescription) {
		this.migrationDocumentDescription = migrationDocumentDescription;
	}

	
	public String getMigrationDocumentFileName() {
		return migrationDocumentFileName;
	}
	public void setMigrationDocumentFileName(String migrationDocumentFileName) {
		this.migrationDocumentFileName = migrationDocumentFileName;
	}

	public long getMigrationDocumentFileSize() {
		return migrationDocumentFileSize;
	}
	public void setMigrationDocumentFileSize(long migrationDocumentFileSize) {
		this.migrationDocumentFileSize = migrationDocumentFileSize;
	}
	/**
	 * Uses the same strict thresholds as MigrationDocument: 1024 stays "1024 Bytes", while 1025
	 * becomes "1.0009765625 Kb".
	 */
	public String getMigrationDocumentFileSizeFormatted() {
		if ( migrationDocumentFileSize > 1024*1024 ) {
			return ((double)migrationDocumentFileSize/(double)(1024*1024)+" Mb");
		} else if ( migrationDocumentFileSize > 1024 ) {
			return ((double)migrationDocumentFileSize/(double)(1024)+" Kb");
		} else {
			return migrationDocumentFileSize+" Bytes";
		}
	}
	public int getMigrationDocumentId() {
		return migrationDocumentId;
	}
	public void setMigrationDocumentId(int migrationDocumentId) {
		this.migrationDocumentId = migrationDocumentId;
	}
	
	public UserVo getUserContext() {
		return userContext;
	}
	public void setUserContext(UserVo userContent) {
		this.userContext = userContent;
	}
}
