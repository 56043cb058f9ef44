/*
 * Records a status update pushed for a data migrator export job as a history event, after checking
 * the caller's token. updateStatus parses the JSON payload and loads the job through a
 * ScheduledJobManager acting as the Administrator user. It decrypts the job's stored communication
 * token and compares it with the token in the payload. Only on a match is the embedded status
 * filled in with the job id, the import history type and the object type, given a
 * database-time-zone timestamp, and written through HistoryRecorder.
 */
package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.zalnorex.mm.util.CryptoLibrary;
import com.cs.cmm.util.dao.HistoryForm;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.RequestStatus;

import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONObject;

public class DataMigratorStatusUpdater {
	
	private static final Logger logger = LogManager.getLogger(DataMigratorStatusUpdater.class.getName());

	public DataMigratorStatusUpdater(ContextHolder ctxObj) {
	}

	/**
	 * Any exception is logged, and the fresh RequestStatus is returned with no success flag or
	 * message set by this method. Such exceptions include a non-numeric exportJobId, a job record
	 * without a COMMUNICATION_TOKEN key, or a timestamp that will not parse.
	 */
	public final RequestStatus updateStatus(String jsonStatus) {
        
		RequestStatus requestStatus = new RequestStatus();
		UserManager userManager = new UserManager();
		
		try {
			
			ObjectMapper oMapper = new ObjectMapper();
			Map<String, Object> jsonMap = oMapper.readValue(jsonStatus, new TypeReference<HashMap<String, Object>>() {
			});
	        
	        UserDetails adminUser = userManager.getResolvedUserDetails("Administrator");
	        
			ScheduledJobManager jm = new ScheduledJobManager(adminUser);
	        
			String jobId = (String) jsonMap.get("exportJobId");
			String token = (String) jsonMap.get("communicationToken");
			String dbTimeZone = (String)jsonMap.get("dbTimeZone");
			HistoryForm historyForm = oMapper.convertValue(jsonMap.get("status"), new TypeReference<HistoryForm>() {
			});
			// compare the id and token and update the history table.
			JSONObject jobDetails = jm.getJobDetailsById(jobId);
			
			CryptoLibrary cryptolib = new CryptoLibrary();
			String toktemp = jobDetails.getString("COMMUNICATION_TOKEN");
			toktemp = cryptolib.decrypt(toktemp);
			
			// A null payload token makes equals return false, so the update goes to the mismatch
			// branch.
			if(toktemp.equals(token)){
				historyForm.setObjectId(Integer.parseInt(jobId));
				historyForm.setHistoryTypeId(DatabaseUtil.historyTypeImport);
				historyForm.setObjectTypeId(Integer.parseInt(AMMObjectTypes.APP_DATA_MIGRATOR_JOBS_ID));
				String timeStamp = historyForm.getFormattedHistoryDate();
				// The formatted history date must be a string of epoch milliseconds, or
				// Long.parseLong throws.
				Date date = new Date(Long.parseLong(timeStamp));
				historyForm.setHistoryTimestamp(DateFormatUtil.converToDBTimeZone(date, dbTimeZone));
				HistoryRecorder.addHistoryEventsBatch(Arrays.asList(new HistoryForm[]{historyForm}), null, false,true);
				requestStatus.setRequestSuccess(true);
				requestStatus.setUserObject(historyForm);
			}else{
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusMessage("Communication token mismatch");
			}
			
		   }catch(Exception ex) {
			logger.error("Exception in updateIDRStatus", ex);
		}
		return requestStatus;
	}

}
