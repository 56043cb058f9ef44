package com.security;

import java.util.Hashtable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jxl.format.Colour;
import jxl.write.WritableWorkbook;

@SuppressWarnings("serial")
public class ExcelColour extends Colour
{

	/**
	 * index is the palette slot; getColour hands out slots 63 down to 32.
	 */
	private ExcelColour(int index, String hex, int red, int green, int blue)
	{
		super(index, hex, red, green, blue);
	}

	// Used to manage Excel Palette
	private static int nextIndex = 63;
	/**
	 * Keyed by the exact input string, so "#FF0000" and "ff0000" take separate palette slots.
	 */
	private static Hashtable<String, Colour> cache = new Hashtable<>();

	public static Colour getColour(String color, WritableWorkbook w)
	{
		String hexa = "";
		// Accepts "#rrggbb", "rrggbb" or "rgb(r,g,b)"; "transparent" or any other form leaves hexa
		// empty and the default background colour is returned.
		if (!cache.containsKey(color))
		{
			Pattern p = Pattern.compile("#[0-9A-Fa-f]{6}");
			Matcher m = p.matcher(color);
			if ("transparent".equals(color))
			{
				hexa = "";
			}
			else if (m.matches())
			{
				hexa = color.substring(1);
			}
			else
			{
				p = Pattern.compile("[0-9A-Fa-f]{6}");
				m = p.matcher(color);
				if (m.matches())
				{
					hexa = color;
				}
				else
				{
					// Assume it's an rgb color
					p = Pattern.compile("rgb\\s?\\(\\s?(\\d{1,3})\\s?,\\s?(\\d{1,3})\\s?,\\s?(\\d{1,3})\\s?\\)");
					m = p.matcher(color);
					if (m.matches())
					{
						String r = m.group(1);
						String g = m.group(2);
						String b = m.group(3);
						// Components are padded to two hex digits, e.g. rgb(5,10,255) gives
						// "050aff".
						r = Integer.toHexString(Integer.parseInt(r));
						r = r.length() == 1 ? "0" + r : r;
						g = Integer.toHexString(Integer.parseInt(g));
						g = g.length() == 1 ? "0" + g : g;
						b = Integer.toHexString(Integer.parseInt(b));
						b = b.length() == 1 ? "0" + b : b;
						hexa = r + g + b;
					}
				}
			}
			if (hexa.isEmpty())
				return Colour.DEFAULT_BACKGROUND;
			// Parse the string
			int[] rgb = new int[3];
			String r = hexa.substring(0, 2);
			String g = hexa.substring(2, 4);
			String b = hexa.substring(4, 6);
			rgb[0] = Integer.parseInt(r, 16);
			rgb[1] = Integer.parseInt(g, 16);
			rgb[2] = Integer.parseInt(b, 16);
			ExcelColour col = new ExcelColour(nextIndex, hexa, rgb[0], rgb[1], rgb[2]);
			w.setColourRGB(col, rgb[0], rgb[1], rgb[2]);
			cache.put(color, col);
			// After slot 32 wraps back to 63 and empties the cache, so no cached colour keeps a slot
			// that is handed out again; such a colour takes a new slot when asked for again.
			nextIndex--;
			if (nextIndex < 32) // indexes below 32 are not used
			{
				nextIndex = 63;
				cache.clear();
			}
			return col;
		}
		else
		{
			Colour col = cache.get(color);
			// Be sure it's registered for the workbook
			w.setColourRGB(col, col.getDefaultRed(), col.getDefaultGreen(), col.getDefaultBlue());
			return col;
		}
	}
}
