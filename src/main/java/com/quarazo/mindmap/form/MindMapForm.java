/*
 * Holds three string values for a mind map form (a diagram string, a node name and an image), each
 * read and written through its own getter and setter.
 */
package com.quarazo.mindmap.form;

public class MindMapForm {

	private String mindmapDiagramJson;
	private String nodeName;
	private String image;
	

	public String getMindmapDiagramJson() {
		return mindmapDiagramJson;
	}

	public void setMindmapDiagramJson(String mindmapDiagramJson) {
		this.mindmapDiagramJson = mindmapDiagramJson;
	}

	public String getNodeName() {
		return nodeName;
	}

	public void setNodeName(String nodeName) {
		this.nodeName = nodeName;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

}
