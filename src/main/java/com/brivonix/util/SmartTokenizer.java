/*
 * Splits a string once, in the constructor, into a list of fields and then hands them out through
 * a cursor, so empty fields come back as empty strings instead of being dropped.
 */
package com.brivonix.util;

import java.util.ArrayList;
import java.util.StringTokenizer;

public class SmartTokenizer 
{
	private ArrayList tokens = new ArrayList();
	private int position = 0;
	/*
	 * Splits s on the delimiter and keeps every token,
	 * including empty strings between, before or after
	 * delimiters, in a list.
	 */
	public SmartTokenizer(String s, String delimiter)
	{
		StringTokenizer x = new StringTokenizer(s,delimiter,true);
		String anElement;
		// last is true at the start and after each delimiter, so a delimiter met then adds an
		// empty field: "a,,b" with "," gives a, "", b.
		Boolean last = true;
		Boolean currentIsDelim=false;
		while(x.hasMoreTokens())
		{
			 anElement=x.nextToken();
			 currentIsDelim=anElement.equals(delimiter);
			 if(last)
			 {
				 tokens.add(currentIsDelim?"":anElement);
			 }
			 else
			 {
				if(!currentIsDelim)
					tokens.add(anElement);
			 }
			last=currentIsDelim;
		}
		// A trailing delimiter adds a final empty field, so "a," gives a and "".
		if(currentIsDelim)
			tokens.add("");
	}
	
	/**
	 * Total field count, which does not change as the cursor moves.
	 */
	public int countTokens()
	{
		return tokens.size();
	}
	
	public boolean hasMoreTokens()
	{
		if(position<tokens.size())
			return true;
		else return false;
	}
	
	public boolean hasMoreElements()
	{
		return hasMoreTokens();
	}
	
	public Object nextElement()
	{
		return nextToken();
	}
	
	/**
	 * Past the end, ArrayList.get throws IndexOutOfBoundsException.
	 */
	public String nextToken()
	{
		String r = (String)tokens.get(position);
		position++;
		return r;
	}
}
