/*
 * A component of type WORKFLOW_CONNECTION with a name and the step numbers it joins, from fromStep
 * to toStep.
 */
package com.security;

import com.brivonix.cat.dao.CFXComponent;

public class WorkflowConnectionComponent extends CFXComponent {
    public String name;
    public int fromStep;
    public int toStep;

    public WorkflowConnectionComponent(String id) {
        super(id, Type.WORKFLOW_CONNECTION);
    }
}
