/*
 * Extends the scheduler JobOptions with one options bean per module. All four are created at
 * construction, so the getters return non-null unless a setter is given null.
 */
package com.raldaro.idr.vo;

import com.quarazo.api.beans.scheduler.JobOptions;

public class IDRJobOptions extends JobOptions{
	private MetadataOptions smOptions = new MetadataOptions();
	private MappingOptions mmOptions = new MappingOptions();
	private BGMOptions bgmOptions = new BGMOptions();
	/**
	 * Data Marketplace reuses BGMOptions, so it has the same flags and the same ADD and
	 * ADD_OVERRIDE modes as the glossary.
	 */
	private BGMOptions dmpOptions = new BGMOptions();
	// getters and setters
	public MetadataOptions getSmOptions() {
		return smOptions;
	}

	public void setSmOptions(MetadataOptions smOptions) {
		this.smOptions = smOptions;
	}

	public MappingOptions getMmOptions() {
		return mmOptions;
	}

	public void setMmOptions(MappingOptions mmOptions) {
		this.mmOptions = mmOptions;
	}

	public BGMOptions getBgmOptions() {
		return bgmOptions;
	}

	public void setBgmOptions(BGMOptions bgmOptions) {
		this.bgmOptions = bgmOptions;
	}

	public BGMOptions getDmpOptions() {
		return dmpOptions;
	}

	public void setDmpOptions(BGMOptions dmpOptions) {
		this.dmpOptions = dmpOptions;
	}
}
