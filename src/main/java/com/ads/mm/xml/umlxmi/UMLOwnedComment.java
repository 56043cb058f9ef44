package com.ads.mm.xml.umlxmi;

/**
 * An ownedComment; its text is the body attribute or a body child element.
 */
public class UMLOwnedComment
{
    /**
     * When both forms exist, the body child is read after the attribute and replaces it.
     */
    private String body;

    public String getBody()
    {
        return body;
    }

    public void setBody(String body)
    {
        this.body = body;
    }
}
