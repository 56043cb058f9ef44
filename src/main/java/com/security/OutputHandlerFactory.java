/*
 * Maps an output type name to a new handler on each call, with the default handler for any name
 * not listed.
 */
package com.security;

public class OutputHandlerFactory {

    public static OutputHandler create(String outputType) {
        OutputHandler output;

        // Exact, case-sensitive match: "html" gets the default handler, not the HTML one, and a
        // null type throws NullPointerException.
        switch (outputType) {
            case "popup":
                output = new PopupOutputHandler();
                break;

            case "mail":
                output = new MailOutputHandler();
                break;

            case "ftp":
                output = new FtpOutputHandler();
            break;

            case "lineage":
                output = new LineageOutputHandler();
            break;

            case "download":
                output = new DownloadOutputHandler();
            break;
            
            case "HTML":
            	 output = new HtmlOutputHandler();
            break;
            
            case "frame":
            	output = new FrameOutputHandler();
            break;

            default:
                output = new DefaultOutputHandler();
            break;
        }

        return output;
    }
}
