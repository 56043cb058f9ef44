package com.ads.api.beans.helper;

import java.util.ArrayList;
import java.util.List;

/**
 * Request body holding a list of ids, read from JSON such as {"ids":[4,7,9]}. The list starts empty
 * and is never null unless a caller passes null to the setter.
 */
public class Ids {
    private List<Integer> ids = new ArrayList<>();

    public List<Integer> getIds() {
        return ids;
    }

    /**
     * Stores the caller's list itself, not a copy; passing null makes getIds return null.
     */
    public void setIds(List<Integer> ids) {
        this.ids = ids;
    }
}
