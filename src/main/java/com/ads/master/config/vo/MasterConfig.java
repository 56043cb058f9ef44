package com.ads.master.config.vo;

/**
 * The master configuration a key value is bound to (carried by KeyValue as its config object).
 */
public class MasterConfig {
}
