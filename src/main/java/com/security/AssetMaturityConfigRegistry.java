/*
 * Holds one public, static, mutable map from integer keys to asset maturity certification
 * configurations.
 */
package com.security;

import com.raldaro.asset.certification.AssetMaturityCertificationConfiguration;

import java.util.HashMap;
import java.util.Map;

public class AssetMaturityConfigRegistry {

	public static Map<Integer, AssetMaturityCertificationConfiguration> configs = new HashMap<>();

}
