/*
 * Holds one sensitive data classification linked to an object: ids, class name, description,
 * colour and a permission flag. Each constructor sets a different subset of these. Name and
 * description start as empty strings, so they read as "" rather than null when never set.
 */
package com.quarazo.sdi.model;

public class SDIAssociation
{

	public SDIAssociation(String sdiClassName)
	{
		this.sdiClassName = sdiClassName;
	}

	/**
	 * Jackson needs this no-argument constructor when SDIForm bodies carry sdiAssociationsList
	 * entries.
	 */
	public SDIAssociation()
	{
		super();
	}

	public SDIAssociation(int id, String className, String desc)
	{
		this.sdiClassId = id;
		this.sdiClassName = className;
		this.sdiDescription = desc;
	}

	public SDIAssociation(String className, String desc)
	{
		this.sdiClassName = className;
		this.sdiDescription = desc;
	}

	private int sdiAssociationId;
	private int objectId;
	private int objectTypeId;
	private int sdiClassId;
	private String sdiClassName = "";
	private String sdiDescription = "";
	private String sdiColor;
	private boolean hasPermission;

	public int getSdiAssociationId()
	{
		return sdiAssociationId;
	}

	public void setSdiAssociationId(int sdiAssociationId)
	{
		this.sdiAssociationId = sdiAssociationId;
	}

	public int getObjectId()
	{
		return objectId;
	}

	public void setObjectId(int objectId)
	{
		this.objectId = objectId;
	}

	public int getObjectTypeId()
	{
		return objectTypeId;
	}

	public void setObjectTypeId(int objectTypeId)
	{
		this.objectTypeId = objectTypeId;
	}

	public int getSdiClassId()
	{
		return sdiClassId;
	}

	public void setSdiClassId(int sdiClassId)
	{
		this.sdiClassId = sdiClassId;
	}

	public String getSdiClassName()
	{
		return sdiClassName;
	}

	public void setSdiClassName(String sdiClassName)
	{
		this.sdiClassName = sdiClassName;
	}

	public String getSdiDescription()
	{
		return sdiDescription;
	}

	public void setSdiDescription(String sdiDescription)
	{
		this.sdiDescription = sdiDescription;
	}

	public String getSdiColor()
	{
		return sdiColor;
	}

	public void setSdiColor(String sdiColor)
	{
		this.sdiColor = sdiColor;
	}

	public boolean isHasPermission()
	{
		return hasPermission;
	}

	public void setHasPermission(boolean hasPermission)
	{
		this.hasPermission = hasPermission;
	}

	@Override
	public String toString()
	{
		// Only the class name is emitted, inserted verbatim; for example, PII gives
		// {"sdiClassName" : "PII"}.
		return "{\"sdiClassName\" : \"" + sdiClassName + "\"}";
	}

}
