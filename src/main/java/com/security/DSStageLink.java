/*
 * Holds one link between stages as plain strings: the source stage's id, type, name and type id,
 * the link name, the target stage id, the source pin id and the next stage's name. toString prints
 * all eight fields.
 */
package com.security;

public class DSStageLink {

	private String stageId;

	private String stageType;

	private String stageName;

	private String stageTypeId;

	private String linkName;

	private String targetStageId;

	private String linkSourcePinId;

	private String nextStageName;

	@Override
	public String toString() {
		return "DSStageLink [stageId=" + stageId + ", stageType=" + stageType + ", stageName=" + stageName + ", stageTypeId=" + stageTypeId + ", linkName="
				+ linkName + ", targetStageId=" + targetStageId + ", linkSourcePinId=" + linkSourcePinId + ", nextStageName=" + nextStageName + "]";
	}

}
