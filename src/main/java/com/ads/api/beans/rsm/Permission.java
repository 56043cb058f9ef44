/*
 * Describes one permission in a tree: an id, a name, a parent id, a description in several
 * languages, an enabled flag, a sensitive flag and a float display order. Each permission may hold
 * a link to its parent object and a list of child permissions. Jackson writes the children but
 * skips the parent link, so a tree whose children point back to their parent is written downward
 * only, without looping. The child list is created once with the object and is refilled in place
 * rather than replaced.
 */
package com.ads.api.beans.rsm;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.ArrayList;
import java.util.List;

public class Permission
{
	private String id;
	private String name;
	/**
	 * parentId holds the parent's id as text and is set separately from parentPermission; neither
	 * setter updates the other.
	 */
	private String parentId;
	private String description;
	private String englishDescription;
	private String chineseDescription;
	private String frenchDescription; 
	private String germanDescription;	
	private String hebrewDescription; 
	private String portugueseDescription;
	private String russiaDescription; 
	private String spanishDescription;
	private boolean enabled;
	private float displayOrder;
	@JsonIgnore
	private Permission parentPermission;
	private List<Permission> childPermissions = new ArrayList<Permission>();
	private boolean sensitive;
	

	public String getId()
	{return id;}
	public void setId(String id)
	{this.id = id;}
	public String getParentId()
	{return parentId;}
	public void setParentId(String parentId)
	{this.parentId = parentId;}
	
	public String getDescription() {return description;}
	public void setDescription(String description) {this.description = description;}
	
	public String getEnglishDescription() {return englishDescription;}
	public void setEnglishDescription(String englishDescription) {this.englishDescription = englishDescription;}
	
	public String getChineseDescription() {return chineseDescription;}
	public void setChineseDescription(String chineseDescription) {this.chineseDescription = chineseDescription;}
	
	public String getFrenchDescription() {return frenchDescription;}
	public void setFrenchDescription(String frenchDescription) {this.frenchDescription = frenchDescription;}
	public String getGermanDescription() {return germanDescription;}
	public void setGermanDescription(String germanDescription) {this.germanDescription = germanDescription;}
	public String getHebrewDescription() {return hebrewDescription;}
	public void setHebrewDescription(String hebrewDescription) {this.hebrewDescription = hebrewDescription;}
	public String getPortugueseDescription() {return portugueseDescription;}
	public void setPortugueseDescription(String portugueseDescription) {this.portugueseDescription = portugueseDescription;}
	public String getRussiaDescription() {return russiaDescription;}
	public void setRussiaDescription(String russiaDescription) {this.russiaDescription = russiaDescription;}
	public String getSpanishDescription() {return spanishDescription;}
	public void setSpanishDescription(String spanishDescription) {this.spanishDescription = spanishDescription;}
	public String getName()
	{return name;}
	public void setName(String name)
	{this.name = name;}
	public boolean isEnabled()
	{return enabled;}
	public void setEnabled(boolean enabled)
	{this.enabled = enabled;}
	public float getDisplayOrder() {return displayOrder;}
	public void setDisplayOrder(float displayOrder) {this.displayOrder = displayOrder;}
	
	@JsonIgnore
	public Permission getParentPermission() {return parentPermission;}
	public void setParentPermission(Permission parentPermission) {this.parentPermission = parentPermission;}
	
	public List<Permission> getChildPermissions() {return childPermissions;}
	/**
	 * Copies the given entries into the existing list instead of taking the reference, so a caller
	 * holding the list from getChildPermissions sees the change. A null argument leaves the
	 * current children untouched, and passing the list itself is skipped because clearing it first
	 * would empty the source before addAll.
	 */
	public void setChildPermissions(List<Permission> childPermissions) 
	{
		if(childPermissions != null && childPermissions != this.childPermissions)
		{
			this.childPermissions.clear();
			this.childPermissions.addAll(childPermissions);
		}
	}
	
	public boolean isSensitive() {return sensitive;}
	public void setSensitive(boolean sensitive) {this.sensitive = sensitive;}
}
