/*
 * JPA entity for one tag: name, description and the published flag. Ids come from the database
 * identity column. It is Serializable, so tags can be held in serialized state such as sessions or
 * caches.
 */
package com.raldaro.questai.domain.shared.entity;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

import java.io.Serializable;

/**
 * Maps one row of ADS_TAGS; a tag is the target of tag associations in ADS_ASSOCIATIONS.
 */
@Entity
@Table(name = "ADS_TAGS")
public class TagEntity implements Serializable {
	/**
	 * Fixed version id, so serialized tags stay readable while the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "TAG_ID")
	private Long id;

	/**
	 * Required, at most 250 characters.
	 */
	@Column(name = "TAG_NAME", nullable = false, length = 250)
	private String name;

	/**
	 * No length is given, so the provider's default string length applies in schema generation.
	 */
	@Column(name = "TAG_DESCRIPTION")
	private String description;

	/**
	 * PUBLISHED flag, held as "1" (published) or "0".
	 */
	@Column(name = "PUBLISHED")
	private String status;

	// Getters and Setters
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getStatus() {
		return status;
	}

	/**
	 * No check is made here, so any string can be set, not only "1" or "0".
	 */
	public void setStatus(String status) {
		this.status = status;
	}
}
