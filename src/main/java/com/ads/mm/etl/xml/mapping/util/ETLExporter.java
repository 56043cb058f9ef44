/*
 * Declares one method that renders a mapping as XML text.
 */
package com.ads.mm.etl.xml.mapping.util;

import com.ads.mm.etl.xml.mapping.MMMapping;

public interface ETLExporter {

	String generateXML(MMMapping mapping);
}
