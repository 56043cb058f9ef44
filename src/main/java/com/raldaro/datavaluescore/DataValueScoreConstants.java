/*
 * Fixed tables for a data value score: a weight per completeness criterion and a value per update
 * frequency and per age band, each held in a public double field.
 */
package com.raldaro.datavaluescore;

public class DataValueScoreConstants
{
	public enum Completeness {
		DEFINITION(20),
		DESCRIPTION(20),
		TAGS(15),
		DATA_GOVERNANCE(15),
		SDI_CLASSIFICATION(15),
		TERM_ASSOCIATION(20),
		OTHER_ASSOCIATIONS(15),
		;
		
		public double weightage;
		
		private Completeness(double weightage) {
			this.weightage = weightage;
		}
	}
	
	/**
	 * Values fall from 100 for STREAM to 20 for YEARLY.
	 */
	public enum Timeliness {
		STREAM(100),
		DAILY(80),
		WEEKLY(60),
		MONTHLY(40),
		YEARLY(20),
		;
		
		public double value;

		private Timeliness(double value) {
			this.value = value;
		}
		
	}
	
	/**
	 * Values rise with age, from 10 to 100.
	 */
	public enum Lifecycle {
		LESS_THAN_SIXMONTHS(10),
		SIXMONTHS_TO_ONEYEAR(25),
		ONEYEAR_TO_THREEYEARS(50),
		THREEYEARS_TO_TENYEARS(75),
		GREATER_THAN_TENYEARS(100),
		;
		
		public double value;

		private Lifecycle(double value) {
			this.value = value;
		}
	}
}
