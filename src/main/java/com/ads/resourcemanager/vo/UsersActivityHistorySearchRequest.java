package com.ads.resourcemanager.vo;

import com.ads.common.vo.AppSearchRequest;

import java.util.List;

/**
 * class is used to find the user activity history.
 *
 */
public class UsersActivityHistorySearchRequest extends AppSearchRequest
{
    private List<String> historyTypeNames;

    /**
     * The getter and setter names differ, so a bean mapper matching by property name sees
     * "historyTypes" for reading and "historyTypeNames" for writing.
     */
    public List<String> getHistoryTypes()
    {
	return historyTypeNames;
    }

    public void setHistoryTypeNames(List<String> historyNames)
    {
	this.historyTypeNames = historyNames;
    }

}
