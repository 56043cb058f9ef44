package com.ads.mm.xml.erwin;

/**
 * Names shared by the erwin model XML bindings: the parts an erwin data type such as
 * "DECIMAL(10,2)" is split into (ERWinUtil.splitDataType).
 */
public class ERWinBase {

	/**
	 * Each constant names one part that a split data type yields.
	 */
	public enum ColumnProperties {
		DATATYPE, LENGTH, PRECISION, SCALE
	}
}
