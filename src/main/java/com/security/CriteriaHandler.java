/*
 * Contract for handlers that translate one criteria object through a builder.
 */
package com.security;

import com.ads.businessglossary.helper.views.ViewBaseCriteria;

public interface CriteriaHandler {
	
	public default String getHandlerKey() {
		return null;
	}
	
	public void apply(CriteriaHandler bgcb, ViewBaseCriteria filter);
	
}
