package com.ads.workflowmanager.vo;

/**
 * Moves the objects of one workflow node (source node and group, with its status title) to a node of
 * another workflow (target node and group, with its status title).
 */
public class WorkflowReAssignment {

	/**
	 * The src fields describe the node the objects leave and the tgt fields the node they move to;
	 * each status title goes with the id pair beside it. Unset ids read 0.
	 */
	private int srcWfnId;
	private int srcWfgId;
	private String srcStatusTitle;
	private int tgtWfnId;
	private int tgtWfgId;
	private String tgtStatusTitle;

	public int getSrcWfnId() {
		return srcWfnId;
	}

	public void setSrcWfnId(int srcWfnId) {
		this.srcWfnId = srcWfnId;
	}

	public int getSrcWfgId() {
		return srcWfgId;
	}

	public void setSrcWfgId(int srcWfgId) {
		this.srcWfgId = srcWfgId;
	}

	public String getSrcStatusTitle() {
		return srcStatusTitle;
	}

	public void setSrcStatusTitle(String srcStatusTitle) {
		this.srcStatusTitle = srcStatusTitle;
	}

	public int getTgtWfnId() {
		return tgtWfnId;
	}

	public void setTgtWfnId(int tgtWfnId) {
		this.tgtWfnId = tgtWfnId;
	}

	public int getTgtWfgId() {
		return tgtWfgId;
	}

	public void setTgtWfgId(int tgtWfgId) {
		this.tgtWfgId = tgtWfgId;
	}

	public String getTgtStatusTitle() {
		return tgtStatusTitle;
	}

	public void setTgtStatusTitle(String tgtStatusTitle) {
		this.tgtStatusTitle = tgtStatusTitle;
	}
}
