/*
 * LOOKS UP A CACHED ENTRY BY OBJECT ID, USING THE ENTRY UNDER KEY 999 WHEN NONE MATCHES. IT
 * RETURNS NULL IF NEITHER EXISTS.
 */
package com.security;

import java.util.HashMap;

public class SourceRegistry {

    private static final HashMap<Integer, EntryCache> sourcesById = new HashMap<>();

    public static EntryCache forId(Integer objectId) {
        EntryCache source = sourcesById.get(objectId);

        // FALL BACK TO THE DEFAULT ENTRY
        if (source == null) {
            source = sourcesById.get(999);
        }

        return source;
    }
}
