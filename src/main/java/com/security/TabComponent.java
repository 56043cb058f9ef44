/*
 * A component created with the TAB type that also carries a label.
 */
package com.security;

import com.brivonix.cat.dao.CFXComponent;

public class TabComponent extends CFXComponent {
    public String label;

    public TabComponent(String id) {
        super(id, Type.TAB);
    }
}
