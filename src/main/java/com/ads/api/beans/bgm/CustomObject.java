/*
 * A BusinessObject created with node type BGM_CUSTOM, the same name BusinessObject's Jackson
 * subtype table maps to this class. It adds a publish value and a numeric rating. It also holds a
 * data value score that is excluded from JSON in both directions and hidden from the schema.
 */
package com.ads.api.beans.bgm;

import com.ads.api.beans.common.Node;
import com.fasterxml.jackson.annotation.JsonIgnore;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "customObject")
@XmlAccessorType(XmlAccessType.FIELD)
public class CustomObject extends BusinessObject {

	@Schema(example=" ", nullable=true)
	private String publish;
	private double rating;
	@Schema(hidden=true)
	private String dataValueScore;

	public CustomObject() {
		super(Node.NodeType.BGM_CUSTOM);
	}

	public String getPublish() {
		return publish;
	}

	public void setPublish(String publish){
		this.publish = publish;
	}

	public double getRating() {
		return rating;
	}

	public void setRating(double rating) {
		this.rating = rating;
	}

	/**
	 * Marking both getter and setter ignored means Jackson neither writes nor reads
	 * dataValueScore.
	 */
	@JsonIgnore
	public String getDataValueScore() {
		return dataValueScore;
	}

	@JsonIgnore
	public void setDataValueScore(String dataValueScore) {
		this.dataValueScore = dataValueScore;
	}

	/**
	 * Prints only publish and rating; the inherited BusinessObject fields do not appear.
	 */
	@Override
	public String toString() {
		return "CustomObject{" + "\"publish\":" + publish + ", \"rating\":" + rating + '}';
	}
}
