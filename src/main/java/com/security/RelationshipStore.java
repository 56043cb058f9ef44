/*
 * Saves relationship master forms to a fixed-name XML file in a given directory and loads them
 * back, turning failures into a status flag or an empty list. Saving makes sure the directory
 * exists, exports through RelationshipMasterMapper, and reports success and the written path in a
 * RequestStatus. Loading builds an audit record for the user and imports through the same mapper.
 */
package com.security;

import com.ads.api.beans.common.AuditHistory;
import com.quarazo.businessglossary.form.RelationshipMasterForm;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SaferFile;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class RelationshipStore {
         private static final Logger logger = LogManager.getLogger(RelationshipStore.class.getName());
         public static RequestStatus saveRelationshipMasters(List<RelationshipMasterForm> relationshipMasters, String iSystemFileLocation) {

        RequestStatus relationshipSaveStatus = new RequestStatus();

        File rootDir = SaferFile.getInstance(iSystemFileLocation);

        // A failed mkdirs is only logged. The export is still attempted, and its own failure sets
        // the status false.
        if (!rootDir.exists()) { // create directory if it doesn't exist
            if (!rootDir.mkdirs()) {
                logger.debug("Failed to create directory");
            }
        }

        String fileName = "RelationShips.xml";
        // The location is joined by plain concatenation, so it must end with a separator: "/data/"
        // gives "/data/RelationShips.xml", while "/data" gives "/dataRelationShips.xml".
        String relationshipsFullPath = iSystemFileLocation + fileName;

        //Save to RelationShips.xml file
        try {
            RelationshipMasterMapper mapper = new RelationshipMasterMapper();
            mapper.exportMasters(relationshipMasters, relationshipsFullPath);
            relationshipSaveStatus.setRequestSuccess(true);
        } catch (Exception ex) {
            logger.error("Exception occured in saveRelationShipMasters() method: " + ex.getMessage(), ex);
            relationshipSaveStatus.setRequestSuccess(false);
        }
        // Success is set only when the export completed without throwing.
        relationshipSaveStatus.setUserObject(relationshipsFullPath);
        // The path is attached to the status whether or not the write succeeded.
        return relationshipSaveStatus;
    }

    public static List<RelationshipMasterForm> loadRelationshipMasters(String fullPath, String user) {
        List<RelationshipMasterForm> rels = new ArrayList<>();
        try {
            // The user is recorded as both creator and modifier, each with the current time.
            AuditHistory auditInfo = ApplicationUtil.createAuditHistory(user, Calendar.getInstance(), user, Calendar.getInstance());
            RelationshipMasterMapper mapper = new RelationshipMasterMapper(auditInfo);
            rels = mapper.importMasters(fullPath);
        } catch (Exception ex) {
            logger.error("Exception occured in loadRelationShipMasters() method: " + ex.getMessage(), ex);
        }
        // On failure this is the empty list created above, not null.
        return rels;
    }
    
}
