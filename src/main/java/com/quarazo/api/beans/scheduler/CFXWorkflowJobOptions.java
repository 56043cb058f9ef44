/*
 * Options type for a scheduler job that adds nothing to JobOptions.
 */
package com.quarazo.api.beans.scheduler;

public class CFXWorkflowJobOptions extends JobOptions {
}
