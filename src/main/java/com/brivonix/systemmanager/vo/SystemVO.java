/*
 * Groups one system's details with its lists of documents, environments and load entries in a
 * single serializable holder. Each accessor simply stores or returns the reference it is given.
 */
package com.brivonix.systemmanager.vo;

import java.io.Serializable;
import java.util.List;

public class SystemVO implements Serializable
{
	private static final long serialVersionUID = 1L;
	
	SystemDetailsVO systemDetailsVO;
	
	/**
	 * This field has the same name as the class SystemDocumentVO, and inside this class a bare
	 * SystemDocumentVO in an expression resolves to the field, not the type. The raw List leaves
	 * entry types unchecked.
	 */
	List SystemDocumentVO;
	
	List SystemEnvironmentVO;
	
	List SystemLoadVo;

	
	public List getSystemDocumentVO()
	{
		return SystemDocumentVO;
	}

	public void setSystemDocumentVO(List systemDocumentVO)
	{
		SystemDocumentVO = systemDocumentVO;
	}

	public List getSystemEnvironmentVO()
	{
		return SystemEnvironmentVO;
	}

	public void setSystemEnvironmentVO(List systemEnvironmentVO)
	{
		SystemEnvironmentVO = systemEnvironmentVO;
	}

	public SystemDetailsVO getSystemDetailsVO()
	{
		return systemDetailsVO;
	}

	public void setSystemDetailsVO(SystemDetailsVO systemDetailsVO)
	{
		this.systemDetailsVO = systemDetailsVO;
	}

	public List getSystemLoadVo()
	{
		return SystemLoadVo;
	}

	public void setSystemLoadVo(List systemLoadVo)
	{
		SystemLoadVo = systemLoadVo;
	}

	
}
