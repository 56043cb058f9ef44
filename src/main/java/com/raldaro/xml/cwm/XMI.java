package com.raldaro.xml.cwm;

import org.apache.commons.digester3.Digester;

/**
 * Root of an XMI file in the CWM 1.1 relational format; it holds the single XMI.content element.
 */
public class XMI
{
  private Content content;

  /**
   * Registers the rules for the whole document; CWMUtil parses with this as the root, so the
   * Digester returns the XMI object itself.
   */
  public static void populateDigester(Digester digester)
  {
    // Only the root object is created here; the rules for everything inside it come from
    // Content.populateDigester.
    digester.addObjectCreate("XMI", XMI.class);
    Content.populateDigester(digester);
  }

  public Content getContent() {
    return content;
  }

  public void setContent(Content content) {
    this.content = content;
  }
}
