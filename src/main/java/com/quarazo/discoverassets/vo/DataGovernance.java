package com.quarazo.discoverassets.vo;

/**
 * One data governance entry of an environment (Environment.dataGovernance, listed per role
 * group id). Nothing reads its content yet, so it holds none.
 */
public class DataGovernance {
}
