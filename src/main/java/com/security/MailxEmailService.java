/*
 * Sends email by forwarding each request to a CustomCommandMailService. The constructor reads the
 * shell type, option and template from an email properties file under the application path and
 * builds that delegate once; deliver passes each EmailContext to it and returns its result.
 */
package com.security;

import com.ads.api.beans.email.EmailContext;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Properties;

import org.apache.logging.log4j.LogManager;

public class MailxEmailService extends EmailSender {
    /**
     * Assigned only in the constructor, and only when the properties file loads.
     */
    private CustomCommandMailService mailxSender;

    public MailxEmailService() {

        // The path is APP_PATH followed by WEB-INF, configuration and email, joined by the
        // application separator; the file name must match the spelling used here.
        String mailxConfigPath = ApplicationUtil.APP_PATH
                + "WEB-INF" + ApplicationUtil.AMM_FILE_SEPERATOR
                + "configuration" + ApplicationUtil.AMM_FILE_SEPERATOR
                + "email" + ApplicationUtil.AMM_FILE_SEPERATOR
                + "EmailConfiguaration.properties";
        Path path = Paths.get(mailxConfigPath);

        Properties props = new Properties();

        // The file is read in the application's configured character set, and try-with-resources
        // closes the reader.
        try (Reader input = new InputStreamReader(Files.newInputStream(path), ApplicationConstants.CHARACTER_SET_ENCODING)) {
            props.load(input);

            // A missing key gives null, which is passed to the delegate unchanged.
            String mailxShellType = props.getProperty("email.mailx.shellType");
            String mailxOption = props.getProperty("email.mailx.option");
            String mailxTemplate = props.getProperty("email.mailx.template");

            this.mailxSender = new CustomCommandMailService(mailxTemplate, mailxShellType, mailxOption);

        } catch (IOException ex) {
            // On a read failure only the message is logged and mailxSender stays null.
            LogManager.getLogger(MailxEmailService.class.getName()).error("Exception Occured at MailxService method : {}", ex.getMessage());
        }

    }

    @Override
    public final RequestStatus deliver(EmailContext context) {
        return this.mailxSender.deliver(context);
    }
}
