/*
 * Workflow component of type WORKFLOWCOMPONENT built from an id, with public sequence, label,
 * description3.
 */
package com.security;

import com.brivonix.cat.dao.CFXComponent;

public class WorkflowComponent extends CFXComponent {

    public int sequence;
    public String label;
    public String description3;

    public WorkflowComponent(String id) {
        super(id, CFXComponent.Type.WORKFLOWCOMPONENT);
    }
}
