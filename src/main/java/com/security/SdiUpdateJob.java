package com.security;

import com.quarazo.sdi.model.SensitiveDataIndicator;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.RequestStatus;

import java.util.List;
import java.util.Map;

/**
 * A sensitive data update of a whole list (a master update), run in the background by
 * SdiExecutors: it applies the indicator to the objects and mails the user the outcome.
 */
public class SdiUpdateJob implements Runnable {

	private final String name;
	private final Map<Integer, List<Integer>> objectIdsPerType;
	private final SensitiveDataIndicator indicator;
	private final Map<String, String> criteriaSearchMap;
	private final Map<String, String> subSearchMap;
	private final UserDetails user;

	public SdiUpdateJob(String name, Map<Integer, List<Integer>> objectIdsPerType, SensitiveDataIndicator indicator,
			Map<String, String> criteriaSearchMap, Map<String, String> subSearchMap, UserDetails user) {
		this.name = name;
		this.objectIdsPerType = objectIdsPerType;
		this.indicator = indicator;
		this.criteriaSearchMap = criteriaSearchMap;
		this.subSearchMap = subSearchMap;
		this.user = user;
	}

	@Override
	public void run() {
		// A new updater per run, bound to the user who asked for the update, who also receives the
		// mail.
		SensitiveDataIndicatorUpdater updater = new SensitiveDataIndicatorUpdater(user);
		RequestStatus status;
		try {
			status = updater.applyIndicatorUpdate(objectIdsPerType, indicator, criteriaSearchMap, subSearchMap);
		} catch (RuntimeException e) {
			SensitiveDataIndicatorUpdater.logger.error(name + " failed", e);
			status = new RequestStatus(false, e.getMessage());
		}
		updater.mailSummary(status);
	}
}
