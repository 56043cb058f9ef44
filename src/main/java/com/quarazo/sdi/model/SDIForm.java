/*
 * Request body bound by Jackson for updateSDIs through these setters. The controller passes all
 * four properties unchanged to SensitiveDataIndicatorUpdater.updateIndicators. Any property
 * missing from the JSON stays null.
 */
package com.quarazo.sdi.model;

import java.util.List;
import java.util.Map;

public class SDIForm
{
	private SensitiveDataIndicator sensitiveDataIndicator;
	/**
	 * JSON object keys are strings, and Jackson converts them to Integer keys; for example,
	 * {"5":[1,2]} maps type 5 to the ids 1 and 2.
	 */
	private Map<Integer, List<Integer>> objectTypeAndIds;
	private Map<String, String> searchCriteria;
	private Map<String, String> extendedOptions;

	public SensitiveDataIndicator getSensitiveDataIndicator()
	{
		return sensitiveDataIndicator;
	}

	public void setSensitiveDataIndicator(SensitiveDataIndicator sensitiveDataIndicator)
	{
		this.sensitiveDataIndicator = sensitiveDataIndicator;
	}

	public Map<Integer, List<Integer>> getObjectTypeAndIds()
	{
		return objectTypeAndIds;
	}

	public void setObjectTypeAndIds(Map<Integer, List<Integer>> objectTypeAndIds)
	{
		this.objectTypeAndIds = objectTypeAndIds;
	}

	public Map<String, String> getSearchCriteria()
	{
		return searchCriteria;
	}

	public void setSearchCriteria(Map<String, String> searchCriteria)
	{
		this.searchCriteria = searchCriteria;
	}

	public Map<String, String> getExtendedOptions()
	{
		return extendedOptions;
	}

	public void setExtendedOptions(Map<String, String> extendedOptions)
	{
		this.extendedOptions = extendedOptions;
	}
}
