package com.security;

/**
 * One cell of a grid posted for Excel export: its text and how many columns and rows it spans (0
 * when it spans none).
 */
public class GridCell {

	/**
	 * Holds the trimmed text of the element; empty when there is none.
	 */
	public String text = "";
	public int colSpan;
	public int rowSpan;
}
