package com.quarazo.api.beans.scheduler;

/**
 * Base type for the options of a specific scheduler job.
 */
public abstract class JobOptions{
}
