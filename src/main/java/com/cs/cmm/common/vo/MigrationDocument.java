/*
 * Holds one migration document's metadata and its file content, with plain accessors and a helper
 * that renders the stored byte size as text. The file bytes are copied on the way in and on the
 * way out, so callers never share the array the object keeps. The size field is set on its own and
 * is not computed from that array.
 */
package com.cs.cmm.common.vo;

import java.util.Arrays;

public class MigrationDocument {
	private int serialNo;
	private int migrationDocumentId;
	private String migrationDocumentName;
	private String migrationDocumentDescription;
	
	private String migrationDocumentFileName;
	/**
	 * Private copy of the file content; null means no content is held.
	 */
	private byte[] migrationDocumentFile;
	/**
	 * Byte count set independently of migrationDocumentFile, so the two can disagree if only one
	 * of them is updated.
	 */
	private long migrationDocumentFileSize;
	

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

	/**
	 * Each call allocates a fresh copy, so editing the returned array leaves the stored bytes
	 * unchanged; null passes through as null.
	 */
	public byte[] getMigrationDocumentMigrationDocumentFile() {
		if( null != migrationDocumentFile ) {
			return Arrays.copyOf(migrationDocumentFile,migrationDocumentFile.length);
		} else
			return null;
		
	}
	/**
	 * Copies the input so later edits to the caller's array do not reach this object; null clears
	 * the content.
	 */
	public void setMigrationDocumentFile(byte[] migrationDocumentFile) {
		if( null != migrationDocumentFile ) {
			this.migrationDocumentFile =  Arrays.copyOf(migrationDocumentFile,migrationDocumentFile.length);
		} else
			this.migrationDocumentFile = null;
		
	}
	public int getMigrationDocumentId() {
		return migrationDocumentId;
	}
	public void setMigrationDocumentId(int migrationDocumentId) {
		this.migrationDocumentId = migrationDocumentId;
	}
	public String getMigrationDocumentFileName() {
		return migrationDocumentFileName;
	}
	public void setMigrationDocumentFileName(String migrationDocumentFileName) {
		this.migrationDocumentFileName = migrationDocumentFileName;
	}
	public int getSerialNo() {
		return serialNo;
	}
	public void setSerialNo(int serialNo) {
		this.serialNo = serialNo;
	}
	public long getMigrationDocumentFileSize() {
		return migrationDocumentFileSize;
	}
	public void setMigrationDocumentFileSize(long migrationDocumentFileSize) {
		this.migrationDocumentFileSize = migrationDocumentFileSize;
	}
	/**
	 * The thresholds are strict and the double is not rounded. Exactly 1048576 gives "1024.0 Kb",
	 * 1536 gives "1.5 Kb", and 2500000 gives "2.384185791015625 Mb".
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
}
