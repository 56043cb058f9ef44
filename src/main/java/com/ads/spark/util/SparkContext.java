package com.ads.spark.util;

import java.util.Properties;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.spark.SparkConf;
import org.apache.spark.sql.SparkSession;

/**
 * Builds the Spark session of a metadata job from the Spark settings (Spark.properties: spark.master
 * and any other spark.* key). A master of local[*] is used when none is set.
 */
public class SparkContext {

	private static final Logger logger = LogManager.getLogger(SparkContext.class);

	private SparkContext() {
	}

	public static SparkSession getSparkSession(String appName, Properties sparkProperties) {
		SparkConf conf = new SparkConf().setAppName(appName);
		if (sparkProperties != null) {
			for (String key : sparkProperties.stringPropertyNames()) {
				// Values are trimmed so trailing spaces in Spark.properties don't reach Spark. A
				// null sparkProperties leaves only the app name.
				conf.set(key, sparkProperties.getProperty(key).trim());
			}
		}
		// A master from the properties wins; local[*] runs on every local core.
		if (!conf.contains("spark.master")) {
			conf.setMaster("local[*]");
		}
		logger.info("Starting spark session {} on {}", appName, conf.get("spark.master"));
		// getOrCreate hands back an already running session rather than a new one.
		return SparkSession.builder().config(conf).getOrCreate();
	}
}
