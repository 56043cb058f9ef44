/*
 * Returns the business term ids AssociationDao gives for a target object type.
 */
package com.security;

import java.util.List;

public class LookupFacade {

    public static List<String> lookupValues(int targetObjectTypeId) {
        return new AssociationDao().getAssociatedBusinessTermIds(targetObjectTypeId);
    }

}
