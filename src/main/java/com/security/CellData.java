/*
 * Carries position fields, a name, text and a color for one entry matched against grid or calendar
 * cells, plus a converter from color strings to bare hex digits.
 */
package com.security;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CellData {
	 int column = 0;
	 int month = 0;
	  int year = 0;
	  String caption;
	  String name;
	  String description;
	  String text = "";
	  String color;
	  String hint;
	  String type;
	
	 public String getText()
	{
		if (text == null)
			text = "";
		return text;
	}
	 static String toHex(String colorString)
	{
		String outputColor = "";
		// For example, "rgb(5, 200, 16)" becomes " 5c810" through the space-padded %2x formats,
		// and the space replace turns that into "05c810". "#A0B1C2" yields "A0B1C2", and any other
		// form yields "transparent".
		Pattern pattern = Pattern.compile("rgb\\(\\s*(\\d+)\\s*,\\s*(\\d+)\\s*,\\s*(\\d+)\\s*\\)");
		Matcher matcher = pattern.matcher(colorString);
		if (matcher.matches())
		{
			String red = matcher.group(1);
			String green = matcher.group(2);
			String blue = matcher.group(3);
			outputColor = String.format("%2x", Integer.parseInt(red, 10)) +
				String.format("%2x", Integer.parseInt(green, 10)) +
				String.format("%2x", Integer.parseInt(blue, 10));
			outputColor = outputColor.replace(' ', '0');
		}
		else
		{
			pattern = Pattern.compile("#([0-9a-fA-F]{6})");
			matcher = pattern.matcher(colorString);
			if (matcher.matches())
			{
				outputColor = matcher.group(1);
			}
			else
			{
				outputColor = "transparent";
			}

		}

		return outputColor;
	}
}
