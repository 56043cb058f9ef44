package com.ads.api.beans.bgm;

import com.ads.api.beans.common.ImportHelper;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlRootElement;

/**
 * Carries no members of its own; the XML root name is the only thing it adds.
 */
@XmlRootElement(name = "catalogImportHelper")
@XmlAccessorType(XmlAccessType.FIELD)
public class CatalogImportHelper extends ImportHelper {
}
