/*
 * SUPPLIES BOTH CTE TEXTS FROM SqlQueryLoader UNDER FIXED KEYS, AND NEVER A SCOPED CTE. final
 * KEEPS SUBCLASSES FROM CHANGING THIS.
 */
package com.security;

public abstract class CteAssociationSource implements AssociationSource {

    @Override
    public final String cteName() {
        return SqlQueryLoader.getQuery("com.ads.bgm.getassociations.cte");
    }

    @Override
    public final String rootCteName() {
        return SqlQueryLoader.getQuery("com.ads.bgm.getassociations.rootcte");
    }

    @Override
    public final String scopedCteSql() {
        return null;
    }
}
