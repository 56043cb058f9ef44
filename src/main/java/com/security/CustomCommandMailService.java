package com.security;

import com.ads.api.beans.email.EmailContext;
import com.quarazo.util.TextUtil;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;

import freemarker.cache.FileTemplateLoader;
import freemarker.template.Configuration;
import freemarker.template.Template;
import freemarker.template.TemplateException;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.text.StringTokenizer;
import org.apache.commons.text.matcher.StringMatcherFactory;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Sends E-mails by running a command that is formed from a Freemarker
 * template: the template is split into words first, and each word, with the
 * mail's fields filled in, is one argument of the command. With a shell, the
 * first word is the script it runs and the fields reach it as "$1", "$2" and
 * so on, so no shell parses them.
 */
public class CustomCommandMailService extends EmailSender {
	
	private String commandTemplate = null;
	
	private String shellType = null;
	
	private String shellOption = null;

	private static final Logger logger = LogManager.getLogger(CustomCommandMailService.class);

	/**
	 * Constructor initializes properties with default values from configuration
	 * file
	 */
	public CustomCommandMailService() {
		Properties properties = new Properties();
		Path out = Paths.get(ApplicationUtil.APP_PATH + "WEB-INF" + ApplicationUtil.AMM_FILE_SEPERATOR + "configuration" 
				+ ApplicationUtil.AMM_FILE_SEPERATOR + "email" + ApplicationUtil.AMM_FILE_SEPERATOR 
							+ "EmailConfiguaration.properties");
		try (Reader reader = new InputStreamReader(Files.newInputStream(out), ApplicationConstants.CHARACTER_SET_ENCODING)) {
			properties.load(reader);
			shellType = properties.getProperty("email.customcommand.shellType");
			shellOption = properties.getProperty("email.customcommand.option");
			commandTemplate = properties.getProperty("email.customcommand.template");

		} catch (IOException ex) {
			logger.error("Exception occured in CustomCommandMailService() method: " + ex.getMessage(), ex);
		}
	}
	
	
	/**
	 * Alternative constructor to be used in special cases where we would
	 * like to deviate from default settings.<br>
	 *
	 * @param commandTemplate template for formatting the mail command
	 */
	public CustomCommandMailService(String commandTemplate, String shellType, String shellOption) {
		this.commandTemplate = commandTemplate;
		this.shellType = shellType;
		this.shellOption = shellOption;
	}
	
	@Override
	public final RequestStatus deliver(EmailContext ctx) {

		RequestStatus status = new RequestStatus();

		ctx.expandTemplate(EmailContext.Placeholder.MESSAGE);
		ctx.expandTemplate(EmailContext.Placeholder.SUBJECT);

		String[] cmd = buildCommand(ctx, commandTemplate);
		System.out.println("Mail Command:  " + Arrays.toString(cmd));
		
		try {
			Process process;
			if((shellType == null && shellOption == null) || ("".equals(shellType) && "".equals(shellOption)))
				process = Runtime.getRuntime().exec(cmd);
			else 
				process = Runtime.getRuntime().exec(ArrayUtils.insert(0, cmd, shellType, shellOption));
			
			process.waitFor(60L, TimeUnit.SECONDS);
			
			List<String> lines = TextUtil.getDataFromFile(process.getInputStream());
			String unifiedLines = "";
			if (CollectionUtils.isNotEmpty(lines)) {
				unifiedLines = String.join("\n", lines);
				status.setRequestSuccess(true);
			}
			
			lines = TextUtil.getDataFromFile(process.getErrorStream());
			if (CollectionUtils.isNotEmpty(lines)) {
				unifiedLines = String.join("\n", lines);
				status.setRequestSuccess(false);
			}
			status.setStatusMessage(unifiedLines);
			logger.info(unifiedLines);

		}catch(Exception e){
			StringBuilder log = new StringBuilder();
			log.append("Exception occured during sending mail with From mail id : ");
			log.append(ctx.getFromEmail());
			log.append(" with subject ");
			log.append(ctx.getSubject());
			log.append(" to the recipents ");
			log.append(ctx.getToEmails());
			logger.error(ApplicationUtil.escapeJava(log.toString()), e);
			status.setRequestSuccess(false);
			status.setStatusMessage(e.getMessage());
		}
		return status;
	}

	private static String[] buildCommand(EmailContext data, String commandTemplate) {

		StringWriter w = new StringWriter();
		Configuration cfg = new Configuration();
		cfg.setClassForTemplateLoading(CustomCommandMailService.class, "/");
		cfg.setDefaultEncoding("UTF-8");
		String[] templateStr = null;

		try {
			cfg.setTemplateLoader(new FileTemplateLoader(new File(ApplicationUtil.APP_PATH + "WEB-INF" + ApplicationUtil.AMM_FILE_SEPERATOR
					+ "configuration" + ApplicationUtil.AMM_FILE_SEPERATOR + "email")));
			// Read as plain text and split into words at blanks outside '...' or "..." (a quote
			// doubled inside them stands for itself) before any field is filled in.
			Template template = cfg.getTemplate(commandTemplate, null, null, false);
			template.process(data, w);
			List<String> words = new ArrayList<>();
			for (String word : new StringTokenizer(w.toString()).setQuoteMatcher(StringMatcherFactory.INSTANCE.quoteMatcher()).getTokenList()) {
				w = new StringWriter();
				new Template(commandTemplate, word, cfg).process(data, w);
				words.add(w.toString());
			}
			templateStr = words.toArray(new String[0]);

		} catch (TemplateException | IOException e1) {
			logger.error("Exception Occured getEmailCommand method: ", e1);
		}
		return templateStr;
	}
	
}
