/*
 * Collects HTML text by appending each parsed text run to the buffer, which callers must assign
 * first.
 */
package com.security;

import javax.swing.text.html.HTMLEditorKit;

public class HtmlTextExtractor extends HTMLEditorKit.ParserCallback 
{
	public  StringBuffer text;

    @Override
    public void handleText(final char[] data, final int pos) 
    {
        this.text.append(data);
    }
}
