package com.brivonix.jaxb;

import java.io.Serializable;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlType;

/**
 * The TgtServerProps element of a stage (StageDetailsVo): the properties of the target server of the
 * stage. The specification files read here give it no child elements.
 */
@XmlType(name = "")
@XmlAccessorType(XmlAccessType.PROPERTY)
public class TgtServerPropsVo implements Serializable {

	/**
	 * Fixed at 1 so serialized forms stay readable; with no properties, the element's child
	 * content is not kept.
	 */
	private static final long serialVersionUID = 1L;
}
