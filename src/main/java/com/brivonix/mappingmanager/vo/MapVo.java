package com.brivonix.mappingmanager.vo;

import java.io.Serializable;
import java.util.List;

/**
 * MapVo is a Value Object grouping a mapping with its specifications and documents.
 * 
 */
public class MapVo implements Serializable {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Groups one mapping with its specification and document lists; every field may be null until
	 * set.
	 */
	MappingVo mappingVO;
	/**
	 * The field name starts with a capital letter, so the setter assigns it without this.
	 */
	List MappingSpecificationVo;
	/**
	 * Raw List with no element type, so callers must cast the elements themselves.
	 */
	List mappingDocVo;

	/**
	 * This method is used to get mappingVO
	 * 
	 * @return mappingVO
	 */
	public MappingVo getMappingVO() {
		return mappingVO;
	}

	/**
	 * This method is used to set MappingVo
	 * 
	 * @param mappingVO
	 *          object
	 * 
	 */
	public void setMappingVO(MappingVo mappingVO) {
		this.mappingVO = mappingVO;
	}

	/**
	 * This method is used to get mappingDocVo.
	 * 
	 * @return mappingDocVo
	 */
	public List getMappingDocVo() {
		return mappingDocVo;
	}

	/**
	 * This method is used to set MappingDocVo
	 * 
	 * @param mappingDocVo
	 *          List object
	 * 
	 */
	public void setMappingDocVo(List mappingDocVo) {
		this.mappingDocVo = mappingDocVo;
	}

	/**
	 * This method is used to get MappingSpecificationVo.
	 * 
	 * @return MappingSpecificationVo
	 */
	public List getMappingSpecificationVo() {
		return MappingSpecificationVo;
	}

	/**
	 * This method is used to set MappingSpecificationVo object.
	 * 
	 * @param mappingSpecificationVo
	 *          List object
	 * 
	 */
	public void setMappingSpecificationVo(List mappingSpecificationVo) {
		MappingSpecificationVo = mappingSpecificationVo;
	}

}
