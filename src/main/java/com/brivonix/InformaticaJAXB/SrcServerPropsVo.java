package com.brivonix.InformaticaJAXB;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * The SrcServerProps element of a stage (StageDetailsVo): the properties of the source server of the
 * stage. The specification files read here give it no child elements.
 */
@XmlType(name = "")
@XmlAccessorType(XmlAccessType.PROPERTY)
public class SrcServerPropsVo implements Serializable {

	/**
	 * Fixed at 1 so serialized forms stay readable; with no properties, the element's child
	 * content is not kept.
	 */
	private static final long serialVersionUID = 1L;
}
