/*
 * Service layer for SDI classifications and their associations, delegating storage to
 * SdiClassificationDao. Writes that succeed refresh the classifications held by MastersBag, and a
 * delete also recomputes data value scores for the assets that were associated with the removed
 * classification. Static methods need no user context, while the association lookup and search are
 * instance methods that hand the stored UserDetails to the DAO.
 */
package com.security;

import com.ads.api.beans.common.MastersBag;
import com.ads.forms.SDIClassificationForm;
import com.cs.cmm.admin.systables.form.Environment;
import com.quarazo.sdi.model.SDIAssociation;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.RequestStatus;
import com.raldaro.datavaluescore.DataValueScoreService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONObject;

public class SdiClassificationService {

    private static final Logger logger = LogManager.getLogger(SdiClassificationService.class);
    
    /**
     * Supplied by the one-argument constructor and passed to the DAO by findSdiAssociation and
     * searchSdiAssociations; the no-argument constructor leaves it null.
     */
    public UserDetails userDetails;
    
	public SdiClassificationService() {
	}
	
	public SdiClassificationService(UserDetails usrdetails) {
		this.userDetails = usrdetails;
	}

	/**
	 * The MastersBag reload happens only when the DAO reports success, so a failed save leaves it
	 * untouched; the status is returned either way.
	 */
	public static RequestStatus saveSdiClassification(SDIClassificationForm sdiClassification, String loggedInUserName) {
		SdiClassificationDao sdiClassificationDao = new SdiClassificationDao();
        RequestStatus status = SdiClassificationDao.saveSdiClassification(sdiClassification, loggedInUserName);
		if(status.isRequestSuccess()) {
			MastersBag.reloadSDIClassifications();
		}
		return status;
	}

	public static RequestStatus updateSdiClassification(SDIClassificationForm sdiClassification, String loggedInUserName) {
		SdiClassificationDao sdiClassificationDao = new SdiClassificationDao();
        RequestStatus status = SdiClassificationDao.updateSdiClassification(sdiClassification, loggedInUserName);
		if(status.isRequestSuccess()) {
			MastersBag.reloadSDIClassifications();
		}
		return status;
	}

	public static List getAllSdiClassifications() {
		SdiClassificationDao sdiClassificationDao = new SdiClassificationDao();
        return SdiClassificationDao.getAllSdiClassifications();
    }

	public static RequestStatus deleteSdiClassification(String rowId) {
		// rowId must parse as an int for the association lookup, otherwise NumberFormatException
		// is thrown before anything is deleted.
		RequestStatus status = null;
        // Collected before deletion so the scores of the affected assets can be recomputed afterwards
        Map associateBgmAssetsWithRelevantIds = DataValueScoreService.getSDIAssociatedBGMAssets(Integer.parseInt(rowId));
        SdiClassificationDao sdiClassificationDao = new SdiClassificationDao();
        status = SdiClassificationDao.deleteSdiClassification(rowId);
		if(status.isRequestSuccess()) {
			MastersBag.reloadSDIClassifications();
			// Recomputation runs only when the delete succeeded and after the MastersBag reload;
			// on failure the gathered map is simply discarded.
			DataValueScoreService.computeAndUpdateDataValueScoresByObjectType(associateBgmAssetsWithRelevantIds,
				null, false);
		}
		return status;
    }
	
	public static String lookupSdiClassification(String id){
		SdiClassificationDao sdiClassificationDao = new SdiClassificationDao();
        return SdiClassificationDao.lookupSdiClassification(id);
	}
	
    public static List<Environment> findEnvironments(HashMap<String, Object> params) {
    	return new SdiClassificationDao().findEnvironments(params);
	}

	public static Map<Integer, SDIAssociation> getSdiAssociations() {
		return new SdiClassificationDao().getSdiAssociations();
	}
	
    /**
     * Creates a new DAO carrying this instance's userDetails on every call; nothing is kept
     * between calls.
     */
    public final SDIAssociation findSdiAssociation(String entityId, String sdiClassId, String sdiLevel, String terminalObj) {
        return new SdiClassificationDao(this.userDetails).findSdiAssociation(entityId, sdiClassId, sdiLevel, terminalObj);
    }

    public final List searchSdiAssociations(Map<String, Object> objSearchFields, Optional<Map<String, String>> additionalTables, boolean isAllDataRequired) {
    	return new SdiClassificationDao(this.userDetails).searchSdiAssociations(objSearchFields, additionalTables, isAllDataRequired);
    }

    public static JSONObject getSdiClassificationJson() {
        new SdiClassificationDao();
        return SdiClassificationDao.getSdiClassificationJson();
    }
}
