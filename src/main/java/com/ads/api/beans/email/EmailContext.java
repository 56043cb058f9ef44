/*
 * Collects one outgoing email: its recipients, sender, subject, body, attachments and a
 * string-to-string parameter map. expandTemplate rewrites the subject or body in place by passing
 * it and the map to EmailUtil.expandTemplate. setContextParams fills the map with fixed "@...@"
 * keys built from the current recipients, subject and body. It therefore has to run after those
 * are set and before expandTemplate if the templates use those keys. Getters return the live
 * collections, so changes made through them change this context.
 */
package com.ads.api.beans.email;

import com.ads.api.util.EmailUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public final class EmailContext {

    /**
     * Chooses which field expandTemplate replaces with its expanded text.
     */
    public enum Placeholder {

        SUBJECT,
        MESSAGE;

    }

    private final Collection<String> toEmails = new ArrayList<>();
    private String fromEmail;
    private String subject;
    private String emailContent;
    private final Collection<String> ccEmails = new ArrayList<>();
    private final Collection<String> bccEmails = new ArrayList<>();
    /**
     * Attachments keep the order in which addAttachment added them.
     */
    private Collection<EmailAttachment> emailAttachments = new ArrayList<>();
    /**
     * Shared by addParam, getParam and expandTemplate. A repeated key keeps only the last value
     * put.
     */
    private Map<String, String> params = new HashMap<>();

    public EmailContext() {
    }

    public EmailContext(String to) {
        addToEmail(to);
    }

    public EmailContext(String to, String from) {
        addToEmail(to);
        setFromEmail(from);
    }

    public final void addToEmail(String to) {
        toEmails.add(to);
    }

    public final void setFromEmail(String from) {
        this.fromEmail = from;
    }

    public final String getSubject() {
        return subject;
    }

    public final void setSubject(String subject) {
        this.subject = subject;
    }

    public final String getEmailContent() {
        return emailContent;
    }

    public final void setEmailContent(String emailContent) {
        this.emailContent = emailContent;
    }

    public final void addCCEmail(String cc) {
        ccEmails.add(cc);
    }

    public final void addBCCEmail(String bcc) {
        bccEmails.add(bcc);
    }

    public final void addAttachment(EmailAttachment ea) {
        emailAttachments.add(ea);
    }

    public final Collection<String> getToEmails() {
        return toEmails;
    }

    public final String getFromEmail() {
        return fromEmail;
    }

    public final Collection<String> getCcEmails() {
        return ccEmails;
    }

    public final Collection<String> getBCCEmails() {
        return bccEmails;
    }

    public final Collection<EmailAttachment> getEmailAttachments() {
        return emailAttachments;
    }

    public final String getParam(String key) {
        return params.get(key);
    }

    public final Collection<String> getParamKeys() {
        return params.keySet();
    }

    public final Collection<String> getParamValues() {
        return params.values();
    }

    public final void addParam(String key, String val) {
        params.put(key, val);
    }

    public final Map<String, String> getParams() {
        return params;
    }

    /**
     * The expanded text overwrites the field, so a second call expands the already expanded text.
     * A null placeholder throws NullPointerException from the switch.
     */
    public final void expandTemplate(Placeholder placeholder) {
        switch (placeholder) {
            case MESSAGE: {
                this.emailContent = EmailUtil.expandTemplate(this.emailContent, params);
                break;
            }
            case SUBJECT: {
                this.subject = EmailUtil.expandTemplate(this.subject, params);
                break;
            }
        }
    }

    public final void setContextParams() {
        // The cast holds because toEmails is always created as an ArrayList. With no to-address
        // added, get(0) throws IndexOutOfBoundsException.
        params.put("@toAddress@", ((ArrayList<String>) this.toEmails).get(0));
        params.put("@toAddresses@", StringUtils.join(this.toEmails.toArray(), ","));
        params.put("@fromAddress@", "");
        params.put("@adminEmailAddress@", "");
        params.put("@password@", "");
        // Wraps the subject in double quotes. A null subject becomes the quoted text null through
        // string concatenation.
        params.put("@subject@", "\"" + this.subject + "\"");
        params.put("@ccList@", StringUtils.join(this.ccEmails.toArray(), ","));
        // The body goes in unexpanded and may be null, which HashMap accepts as a value.
        params.put("@message@", this.emailContent);
        params.put("@filePath@", "");
    }

}
