/*
 * Holds job options: a map from string key to catalog ids, a splitter string, and an integer scope
 * that Jackson reads and writes as elnScope. The add methods merge ids into the map, creating the
 * map or a key's list on first use and skipping ids already present. The setter instead replaces
 * the whole map.
 */
package com.quarazo.api.beans.scheduler;

import com.ads.api.beans.common.APIConstants;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MetadataELNJobOptions extends JobOptions {
    /**
	 * Object type as key and list of catalog ids as value
	 */
	private Map<String, List<Long>> catalogSelection = new HashMap<String, List<Long>>();
	private String splitter;
	private int elnScope = APIConstants.ELNScope.BOTH.toInt();
	
	/**
	 * @return the catalogsSelection
	 */
	public Map<String, List<Long>> getCatalogSelection() {
		return catalogSelection;
	}
	/**
	 * @param catalogsSelection the catalogsSelection to set
	 */
	public void setCatalogSelection(Map<String, List<Long>> catalogsSelection) {
		this.catalogSelection = catalogsSelection;
	}
	/**
	 * @return the splitter
	 */
	public String getSplitter() {
		return splitter;
	}
	/**
	 * @param splitter the splitter to set
	 */
	public void setSplitter(String splitter) {
		this.splitter = splitter;
	}
	@JsonProperty("elnScope")
    public int getELNScope() {
		return this.elnScope;
	}
	// Invalid scope values fall back to 0
	@JsonProperty("elnScope")
	public void setELNScope(int elnScope) {
		this.elnScope = APIConstants.ELNScope.isValid(elnScope)? elnScope: 0;
	}
	
	public void addCatalogsSelection(String catalogName, List<Long> catalogIds){
		List<Long> ids = null;
		if(this.catalogSelection == null){
			this.catalogSelection = new HashMap<String, List<Long>>();
		}
		// A new list is stored only once an id is actually added, so an empty catalogIds leaves no
		// entry for an unseen key.
		if((ids = this.catalogSelection.get(catalogName)) == null){
			ids = new ArrayList<Long>();
		}
	    for (Long catalogId : catalogIds) {
            // Duplicates within catalogIds are dropped too: [5,5,7] on a new key yields [5,7].
            if (!ids.contains(catalogId)) {
                ids.add(catalogId);
                this.catalogSelection.put(catalogName, ids);
            }
        }
	}
	
	/**
	 * Wraps the single id in a list so it goes through the same merge and duplicate check.
	 */
	public void addCatalogSelection(String catalogName, Long catalogId){
		List<Long> list = new ArrayList<Long>();
		list.add(catalogId);
		this.addCatalogsSelection(catalogName, list);
	}
}
