/*
 * Holds environments in insertion order, keyed by a string id. addEnvironment(String) takes that
 * id from mappingUtil's environment counter, while lookup by name is a linear, case-insensitive
 * scan. toString prints each entry as its bracketed id followed by the environment's own output.
 */
package com.ads.mm.etl.xml.mapping;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class MMEnvironmentMap extends LinkedHashMap<String, MMDBEnvironment> {

    private static final long serialVersionUID = 1L;

    private MMMappingUtil _mappingUtil;

    public MMEnvironmentMap(MMMappingUtil mappingUtil) {
        this._mappingUtil = mappingUtil;
    }

    /**
     * Returns the first match in insertion order, or null when no environment matches, including
     * when the name is null.
     */
    public MMDBEnvironment findEnvironment(String aEnvtName) {

        for (MMDBEnvironment env : values()) {
            if (env.getEnvironmentName().equalsIgnoreCase(aEnvtName)) {
                return env;
            }
        }

        return null;

    }

    public MMDBEnvironment addEnvironment(String aEnvironmentName) {
        MMDBEnvironment mmDBEnv = new MMDBEnvironment(_mappingUtil, aEnvironmentName);
        // The counter value is turned into a decimal string and used both as the environment's id
        // and as its key.
        String envId = "" + _mappingUtil.nextEnvironmentCount();
        mmDBEnv.setId(envId);
        put(envId, mmDBEnv);
        return mmDBEnv;
    }

    /**
     * Keyed by the environment's existing id, so an environment with an id already in the map
     * replaces the entry under that key.
     */
    public void addEnvironment(MMDBEnvironment mmDBEnv) {
        put(mmDBEnv.getId(), mmDBEnv);
    }

    @Override
    public String toString() {
        StringBuilder sbu = new StringBuilder();
        toString(sbu);

        return sbu.toString();
    }

    public void toString(StringBuilder sbu) {
        Set<?> ts = entrySet();

        Iterator<?> itEnv = ts.iterator();

        while (itEnv.hasNext()) {

            @SuppressWarnings("unchecked")
            Map.Entry<String, MMDBEnvironment> me = (Map.Entry<String, MMDBEnvironment>) itEnv.next();

            String envId = me.getKey();
            MMDBEnvironment mmdbEnv = me.getValue();
            MMMappingUtil.printTabsInNewLine(sbu, _mappingUtil.getTabCount());
            sbu.append('[').append(envId).append(']');
            mmdbEnv.toString(sbu);

        }

    }

    /**
     * Returns the first environment with a non-blank name. If none qualifies, it returns the last
     * one iterated, and it returns null only when the map is empty.
     */
    public MMDBEnvironment getFirstValidMMDBEnvironment() {
        MMDBEnvironment environmentRet = null;

        Iterator<MMDBEnvironment> itEnv = this.values().iterator();

        while (itEnv.hasNext()) {
            environmentRet = itEnv.next();
            if (environmentRet != null && !"".equals(environmentRet.getEnvironmentName().trim())) {
                break;
            }

        }
        return environmentRet;
    }

}
