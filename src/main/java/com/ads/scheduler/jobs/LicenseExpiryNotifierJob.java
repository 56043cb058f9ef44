/*
 * Quartz job that emails a license-expiry reminder and keeps a reminder countdown in its persisted
 * config map. When snoozeDays is not "-1", a daily schedule uses up one reminder, and the message
 * is built from the days left until the evaluation end date. The email is sent on a background
 * thread when the email settings allow it. A pending scheduleSnooze request then reschedules this
 * job as daily, with the snooze length read from app preferences. Each run that raises no
 * SQLException ends by calling updateRepoByLicense.
 */
package com.ads.scheduler.jobs;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.email.EmailContext;
import com.ads.api.util.EmailUtil;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.brivonix.mappingmanager.util.MappingManager;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.Authorizer;
import com.brivonix.util.DatabaseUtilDAO;
import com.security.AutoMappingDao;
import com.security.EmailAddressResolver;
import com.security.SearchResultsService;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.quartz.DisallowConcurrentExecution;
import org.quartz.Job;
import org.quartz.JobDataMap;
import org.quartz.JobExecutionContext;
import org.quartz.PersistJobDataAfterExecution;

@PersistJobDataAfterExecution
@DisallowConcurrentExecution
public class LicenseExpiryNotifierJob implements Job {

	private static final Logger logger = LogManager.getLogger(LicenseExpiryNotifierJob.class);

	@Override
	public void execute(JobExecutionContext jobExecutionContext) {
		final JobDataMap dataMap = jobExecutionContext.getJobDetail().getJobDataMap();
		final Map<String, String> jobConfigParams = (Map<String, String>) dataMap.get("jobConfigParmsMap");
		String expiryDate = "";
		// The period is matched case-insensitively, so "EVERYDAY" also counts as daily.
		final boolean isDaily = "everyDay".equalsIgnoreCase(jobConfigParams.get("period"));

		try {
			// "-1" marks the countdown as exhausted. In that case no mail is sent and nothing is
			// rescheduled, and only the repository update below runs.
			if (!"-1".equals(jobConfigParams.get("snoozeDays"))) {
				if (isDaily) {
					int availableReminders = ApplicationUtil.parseInt(jobConfigParams.get("snoozeDays"));
					// Example: snoozeDays "3" is stored as "2". "1" becomes 0 and is turned into
					// -1, so the next run skips the reminder. The same value is also stored as
					// availableAlarms.
					availableReminders--;
					if (availableReminders == 0)
						availableReminders = -1;
					jobConfigParams.put("snoozeDays", String.valueOf(availableReminders));
					jobConfigParams.put("availableAlarms", String.valueOf(availableReminders));
				}

				EmailAddressResolver eaResolver = new EmailAddressResolver();
				Map<String, String> emailSettings = EmailAddressResolver.getEmailSettings();
				List<String> recipients = EmailAddressResolver.getRecipients();
				List<String> additionalEmails = new ArrayList<>();
				// Extra addresses are added only when this setting is "1". They are split on
				// commas without trimming, so "a@x, b@y" keeps a leading space on the second
				// address.
				if ("1".equals(emailSettings.get("ADS_MM_LICENSE_RENEWAL_REMINDER_EMAIL_TO"))) {
					additionalEmails.addAll(Arrays
							.asList(emailSettings.get("ADS_MM_LICENSE_RENEWAL_REMINDER_EMAIL_IDS").split(",")));
				}
				// The extra addresses are appended to the list returned by getRecipients, so that
				// list must allow additions.
				recipients.addAll(additionalEmails);
				Calendar currentDate = Calendar.getInstance();
				int daysBetweenCalendars = ApplicationUtil.getDaysBetweenCalendars(currentDate,
						Authorizer.getEvaluationEndDate());
				// When zero days remain, expiryDate stays empty and the message reads "expire on
				// i.e. in 0 days".
				if (daysBetweenCalendars != 0) {
					Calendar evaluationEndDate = Authorizer.getEvaluationEndDate();
					SimpleDateFormat sdf = new SimpleDateFormat(
							DateFormatUtil.getDateFormatWithoutTime(DateFormatUtil.FormatType.JAVA));
					expiryDate = sdf.format(evaluationEndDate.getTime());
				}

				String content = "Hello,</br> You are receiving this email as you are listed as an Administrator for the  Acme Data Platform  application. </br></br> <b>This is to remind you that your current license is about to expire on <font color='red'>@expiryDate@</font> i.e. in <font color='red'>@expiryDays@ days</font>.</b></br> Please contact your Acme account manager to get your license renewed prior to the expiration and continue the usage of the application </br></br> <I><font color =red>Note</font>: This is an auto generated email notification and this mailbox is not monitored. Please do not reply to this email.</I>"
						.replaceAll("@expiryDate@", expiryDate).replaceAll("@expiryDays@",
								String.valueOf(daysBetweenCalendars));

				AutoMappingDao dao = new AutoMappingDao();
				final Properties prop = AutoMappingDao.getProperties();
				String subject = prop.getProperty("LICENSE_RENEWAL_REMINDER_MESSAGE");

				// Mail is sent only when there is at least one recipient and the SEND setting is
				// "true" or "1".
				if (Objects.nonNull(recipients) && recipients.size() > 0
						&& ("true".equals(emailSettings.get("ADS_MM_LICENSE_RENEWAL_REMINDER_SEND"))
								|| "1".equals(emailSettings.get("ADS_MM_LICENSE_RENEWAL_REMINDER_SEND")))) {
					final String subject_f = subject;
					final String content_f = content;
					// The email is sent on a new thread, so the job does not wait for delivery,
					// and a send failure is not seen by this method.
					new Thread(() -> {
					EmailContext context1 = new EmailContext();
					context1.setSubject(subject_f);
					context1.setEmailContent(content_f);
					recipients.forEach(context1::addToEmail);
					EmailUtil.send(context1);
					}).start();
				}
				// A snooze request turns the job into a daily countdown whose length is the
				// preference value. Setting scheduleSnooze to "false" makes this happen only once.
				// The countdown replaces the snoozeDays value decremented earlier in this run.
				if ("true".equals(jobConfigParams.get("scheduleSnooze"))) {
					String snoozeDuration = new DatabaseUtilDAO().getAppPreferences("ADS_MM_LICENSE_RENEWAL_REMINDER_SNOOZE");
					jobConfigParams.put("duration", snoozeDuration);
					jobConfigParams.put("period", "everyDay");
					jobConfigParams.put("scheduleSnooze", "false");
					jobConfigParams.put("snoozeDays", snoozeDuration);
					jobConfigParams.put("jobGroupName",
							ApplicationUtil.ammJobGroupDecider(AMMObjectTypes.AMM_LICENSE_ID));
					MappingManager mapManager = new MappingManager();
					mapManager.reScheduleLicenseExpiryNotifierJob(jobConfigParams, null);
				}
			}
			// This runs even when the countdown is exhausted.
			new SearchResultsService(null).updateRepoByLicense();
		} catch (SQLException e) {
			logger.error("Exception Occured while executing notifyOnLicenseExpiry method " + e.getMessage(), e);
		}
	}
}
