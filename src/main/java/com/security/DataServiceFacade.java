/*
 * Static entry points that each build a new AssociatedRelationshipDao and return its result for
 * relationship counts, lists and saves; the constructors keep no state.
 */
package com.security;

import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.RequestStatus;

import java.sql.Connection;
import java.util.List;
import java.util.Set;

public class DataServiceFacade {

    public DataServiceFacade() {
    }

    // userDetails is not used
    public DataServiceFacade(UserDetails userDetails) {
    }

    /**
     * Returns the text from getExtendedPropertiesCount for the given source and association ids.
     */
    public static String getValue(String schema, int sourceId, int associationId) {

        return new AssociatedRelationshipDao().getExtendedPropertiesCount(sourceId, associationId);
    }

    public static List getList(int objectTypeId, int sourceId, String id) {
        return new AssociatedRelationshipDao().getAssociatedRelationships(objectTypeId, sourceId, id);
    }

    /**
     * Forwards the checked ids with the approval, change request and reference details to
     * saveRelationshipAssociationsToTargets.
     */
    public static RequestStatus submitForm(String idType, String createdBy, String id, String[] checkedList,
                                           String objectType, String objectSubType, String approvalStatus, String changeRequestId, String referenceType) {

        return new AssociatedRelationshipDao().saveRelationshipAssociationsToTargets(idType, createdBy, id, checkedList,
                objectType, objectSubType, approvalStatus, changeRequestId, referenceType);

    }

    /**
     * Hands the records, user id, caller's connection and import flag to
     * saveAssociatedRelationships.
     */
    public static RequestStatus saveWithConnection(Set<AssociatedRelationshipRecord> associationRecords, String userId,
                                                   boolean approvalRequired, Connection connection, boolean isImport) {
        return new AssociatedRelationshipDao().saveAssociatedRelationships(associationRecords, userId, false,
                connection, isImport);
    }

}
