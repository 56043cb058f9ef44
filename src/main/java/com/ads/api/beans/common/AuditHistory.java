/*
 * Records who created something and who last changed it, and when, keeping its two dates as
 * private copies. The constructor, the setters and the Date getters clone each Date, so outside
 * code cannot change the stored instants. The String getters hand a date to DateFormatUtil for
 * text. toString builds a JSON-like summary from the same four values.
 */
package com.ads.api.beans.common;

import com.quarazo.util.dateutil.DateFormatUtil;

import java.util.Date;

public class AuditHistory {
	private String	createdBy			= "";
	private String	lastModifiedBy		= "";
	private Date	createdDate;
	private Date	lastModifiedDate;

	/**
	 * Leaves both names as empty strings and both dates null.
	 */
	public AuditHistory() {

	}

	/**
	 * stored date objects are cloned so that the contents are not affected from external date object
	 * @param createdBy
	 * @param createdDate
	 * @param lastModifiedBy
	 * @param lastModifiedDate
	 */
	public AuditHistory(String createdBy, Date createdDate, String lastModifiedBy, Date lastModifiedDate) {
		this.createdBy = createdBy;
		this.lastModifiedBy = lastModifiedBy;
		// A null date stays null rather than being cloned; for example, passing null for
		// createdDate makes getCreatedDate() return null.
		if( createdDate != null ) {
			this.createdDate = (Date) createdDate.clone();
		}
		else {
			this.createdDate = null;
		}
		if( lastModifiedDate != null ) {
			this.lastModifiedDate = (Date) lastModifiedDate.clone();
		}
		else {
			this.lastModifiedDate = null;
		}
	}

	public String getCreatedBy() {
		return createdBy;
	}
	public AuditHistory setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
		return this;
	}
	public String getLastModifiedBy() {
		return lastModifiedBy;
	}
	public AuditHistory setLastModifiedBy(String lastModifiedBy) {
		this.lastModifiedBy = lastModifiedBy;
		return this;
	}
	/**
	 * Returns the formatted text form, or null when no creation date is stored; the boolean
	 * overload below gives the Date itself.
	 */
	public String getCreatedDate() {
		// need to return the formatted date.
		if( createdDate != null ) {
			return DateFormatUtil.getFormattedDateFromDateObject( (Date) createdDate.clone() );
		}
		return null;
	}
	/**
	 * return the Date object
	 * @param isReturnDateObject true to return the Date Object
	 * @return
	 */
	public Date getCreatedDate(boolean isReturnDateObject) {
		// Passing false yields null even when a date is stored; only true returns a copy.
		if( createdDate != null && isReturnDateObject ) {
			return (Date) createdDate.clone();		
		}
		return null;
	}

	/**
	 * Cloning here means later changes to the caller's Date do not alter the stored value; null
	 * clears the date.
	 */
	public AuditHistory setCreatedDate(Date createdDate) {
		if( createdDate != null ) {
			this.createdDate = (Date) createdDate.clone();
		}
		else {
			this.createdDate = null;
		}
		return this;
	}
	public String getLastModifiedDate() {
		// need to return the formatted date.
		if( lastModifiedDate != null ) {
			return DateFormatUtil.getFormattedDateFromDateObject((Date) lastModifiedDate.clone());
		}
		return null;
	}

	/**
	 * Same rule as the creation-date overload: only true with a stored date returns a copy,
	 * anything else gives null.
	 */
	public Date getLastModifiedDate(boolean isReturnDateObject) {

		if( lastModifiedDate != null && isReturnDateObject ) {
			return (Date) lastModifiedDate.clone();
		}
		return null;
	}

	public AuditHistory setLastModifiedDate(Date lastModifiedDate) {
		if( lastModifiedDate != null ) {
			this.lastModifiedDate = (Date) lastModifiedDate.clone();
		}
		else {
			this.lastModifiedDate = null;
		}
		return this;
	}

	@Override
	public String toString() {
		// Values are appended without surrounding quotes, unlike the keys, and the dates go to
		// DateFormatUtil directly, without cloning.
		StringBuffer sb = new StringBuffer();
		sb.append("{");

		sb.append("\"createdBy\":");
		sb.append(createdBy);
		sb.append(", ");

		sb.append("\"lastModifiedBy\":");
		sb.append(lastModifiedBy);
		sb.append(", ");

		sb.append("\"createdDate\":");
		sb.append(DateFormatUtil.getFormattedDateFromDateObject(createdDate));
		sb.append(", ");

		sb.append("\"lastModifiedDate\":");
		sb.append(DateFormatUtil.getFormattedDateFromDateObject(lastModifiedDate));

		sb.append("}");

		return sb.toString();
	}
}
