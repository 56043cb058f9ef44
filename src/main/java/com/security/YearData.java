/*
 * Holds a name and string rows; getRows returns every row after the first, and getData returns a
 * shallow copy of all rows.
 */
package com.security;

import java.util.Arrays;

public class YearData {
	 String name;
	 String[][] data;
	
	 public final String[][] getData()
	{
		return this.data != null ? Arrays.copyOf(this.data, this.data.length) : null;
	}
	
	 public final String[][] getRows()
	{
		String[][] rows = new String[this.data.length - 1][];
		for (int i = 1; i < this.data.length; i++)
		{
			rows[i - 1] = this.data[i];
		}
		return rows;
	}
}
