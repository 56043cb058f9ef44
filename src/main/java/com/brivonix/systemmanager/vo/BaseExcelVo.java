/*
 * Holds one row of text cells as 35 string properties named after spreadsheet column letters, A
 * through Z and then AA through AI, each with a plain getter and setter. Every cell starts as an
 * empty string, so a partly filled row returns "" rather than null for any column nobody set. The
 * class carries no logic and is serializable, so it can be passed or stored as is. It is not
 * final, so subclasses inherit all 35 columns.
 */
package com.brivonix.systemmanager.vo;

import java.io.Serializable;

public class BaseExcelVo implements Serializable {

	/**
	 * The serial id is fixed, so serialized rows stay readable across compatible changes. Renaming
	 * or removing a column field changes what deserialization restores for that column.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Each column defaults to "". A setter given null stores null, and nothing turns it back into
	 * "", so the non-null guarantee only covers columns that were never set.
	 */
	private String AColumn = "";

	private String BColumn = "";

	private String CColumn = "";

	private String DColumn = "";

	private String EColumn = "";

	private String FColumn = "";

	private String GColumn = "";

	private String HColumn = "";

	private String IColumn = "";

	private String JColumn = "";

	private String KColumn = "";

	private String LColumn = "";

	private String MColumn = "";

	private String NColumn = "";

	private String OColumn = "";

	private String PColumn = "";

	private String QColumn = "";

	private String RColumn = "";

	private String SColumn = "";

	private String TColumn = "";

	private String UColumn = "";

	private String VColumn = "";

	private String WColumn = "";

	private String XColumn = "";

	private String YColumn = "";

	private String ZColumn = "";
	
	/**
	 * The double-letter series continues the single letters the way spreadsheet columns do: after
	 * Z comes AA, then AB up to AI, giving 26 + 9 = 35 columns in all.
	 */
	private String AAColumn = "";
	
	/**
	 * The accessors for AA to AC sit above the declarations of ABColumn and ACColumn. Java lets a
	 * method use a field declared later in the class, so this order has no effect.
	 */
	public String getAAColumn() {
		return AAColumn;
	}

	public void setAAColumn(String aAColumn) {
		AAColumn = aAColumn;
	}

	public String getABColumn() {
		return ABColumn;
	}

	public void setABColumn(String aBColumn) {
		ABColumn = aBColumn;
	}

	public String getACColumn() {
		return ACColumn;
	}

	public void setACColumn(String aCColumn) {
		ACColumn = aCColumn;
	}

	/**
	 * Declared below their accessors, these fields are still initialised to "" like every other
	 * column when an instance is created.
	 */
	private String ABColumn = "";

	private String ACColumn = "";

	private String ADColumn = "";

	private String AEColumn = "";

	private String AFColumn = "";

	private String AGColumn = "";

	private String AHColumn = "";

	/**
	 * AI is the last column. A row needing a 36th column (AJ) needs a new field plus a getter and
	 * setter, since nothing here maps column letters dynamically.
	 */
	private String AIColumn = "";

	
	public String getADColumn() {
		return ADColumn;
	}

	public void setADColumn(String aDColumn) {
		ADColumn = aDColumn;
	}

	public String getAEColumn() {
		return AEColumn;
	}

	public void setAEColumn(String aEColumn) {
		AEColumn = aEColumn;
	}

	public String getAFColumn() {
		return AFColumn;
	}

	public void setAFColumn(String aFColumn) {
		AFColumn = aFColumn;
	}

	public String getAGColumn() {
		return AGColumn;
	}

	public void setAGColumn(String aGColumn) {
		AGColumn = aGColumn;
	}

	public String getAHColumn() {
		return AHColumn;
	}

	public void setAHColumn(String aHColumn) {
		AHColumn = aHColumn;
	}

	public String getAIColumn() {
		return AIColumn;
	}

	public void setAIColumn(String aIColumn) {
		AIColumn = aIColumn;
	}

	/**
	 * Getters return the stored reference directly, with no trimming and no null-to-empty
	 * conversion.
	 */
	public String getAColumn() {
		return AColumn;
	}

	public String getBColumn() {
		return BColumn;
	}

	public String getCColumn() {
		return CColumn;
	}

	public String getDColumn() {
		return DColumn;
	}

	public String getEColumn() {
		return EColumn;
	}

	public String getFColumn() {
		return FColumn;
	}

	public String getGColumn() {
		return GColumn;
	}

	public String getHColumn() {
		return HColumn;
	}

	public String getIColumn() {
		return IColumn;
	}

	public String getJColumn() {
		return JColumn;
	}

	public String getKColumn() {
		return KColumn;
	}

	public String getLColumn() {
		return LColumn;
	}

	public String getMColumn() {
		return MColumn;
	}

	public String getNColumn() {
		return NColumn;
	}

	public String getOColumn() {
		return OColumn;
	}

	public String getPColumn() {
		return PColumn;
	}

	public String getQColumn() {
		return QColumn;
	}

	public String getRColumn() {
		return RColumn;
	}

	public String getSColumn() {
		return SColumn;
	}

	public String getTColumn() {
		return TColumn;
	}

	public String getUColumn() {
		return UColumn;
	}

	public String getVColumn() {
		return VColumn;
	}

	public String getWColumn() {
		return WColumn;
	}

	public String getXColumn() {
		return XColumn;
	}

	public String getYColumn() {
		return YColumn;
	}

	public String getZColumn() {
		return ZColumn;
	}

	/**
	 * Setters store the argument unchanged, so any trimming, validation or length limit has to
	 * happen in the caller.
	 */
	public void setAColumn(String aCol) {
		this.AColumn = aCol;
	}

	public void setBColumn(String bCol) {
		this.BColumn = bCol;
	}

	public void setCColumn(String cCol) {
		this.CColumn = cCol;
	}

	public void setDColumn(String dCol) {
		this.DColumn = dCol;
	}

	public void setEColumn(String eCol) {
		this.EColumn = eCol;
	}

	public void setFColumn(String fCol) {
		this.FColumn = fCol;
	}

	public void setGColumn(String gCol) {
		this.GColumn = gCol;
	}

	public void setHColumn(String hCol) {
		this.HColumn = hCol;
	}

	public void setIColumn(String iCol) {
		this.IColumn = iCol;
	}

	public void setJColumn(String jCol) {
		this.JColumn = jCol;
	}

	public void setKColumn(String kCol) {
		this.KColumn = kCol;
	}

	public void setLColumn(String lCol) {
		this.LColumn = lCol;
	}

	public void setMColumn(String mCol) {
		this.MColumn = mCol;
	}

	public void setNColumn(String nCol) {
		this.NColumn = nCol;
	}

	public void setOColumn(String oCol) {
		this.OColumn = oCol;
	}

	public void setPColumn(String pCol) {
		this.PColumn = pCol;
	}

	public void setQColumn(String qCol) {
		this.QColumn = qCol;
	}

	public void setRColumn(String rCol) {
		this.RColumn = rCol;
	}

	public void setSColumn(String sCol) {
		this.SColumn = sCol;
	}

	public void setTColumn(String tCol) {
		this.TColumn = tCol;
	}

	public void setUColumn(String uCol) {
		this.UColumn = uCol;
	}

	public void setVColumn(String vCol) {
		this.VColumn = vCol;
	}

	public void setWColumn(String wCol) {
		this.WColumn = wCol;
	}

	public void setXColumn(String xCol) {
		this.XColumn = xCol;
	}

	public void setYColumn(String yCol) {
		this.YColumn = yCol;
	}

	public void setZColumn(String zCol) {
		this.ZColumn = zCol;
	}

}
