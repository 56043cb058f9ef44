package com.security;

import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.RequestStatus;

import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONArray;

/**
 * Assigns the data stewards (role groups with their selected users) of a data governance level to
 * objects, through {@link DataStewardDao}.
 */
public class DataStewardAssignmentService {

	private final UserDetails userDetails;

	public DataStewardAssignmentService(UserDetails userDetails) {
		this.userDetails = userDetails;
	}

	public UserDetails getUserDetails() {
		return userDetails;
	}

	/**
	 * Gives the objects the data stewards listed (each entry: "roleGroupId" and "selectedUsers").
	 * With add, the stewards are added to those the objects have; otherwise they replace them, and
	 * no stewards (null or empty) clears the objects' stewards.
	 */
	public RequestStatus assignDataStewards(List<String> objectIds, String dataGovernanceId, JSONArray dataStewards, boolean add) {
		// Each id is trimmed, then parsed; one that is not a number throws NumberFormatException
		// before any steward is written.
		List<Integer> ids = objectIds.stream().map(id -> Integer.parseInt(id.trim())).collect(Collectors.toList());
		JSONArray stewards = dataStewards == null ? new JSONArray() : dataStewards;
		Integer parentId = Integer.valueOf(dataGovernanceId.trim());
		// Adding goes through a static call that is not given the user details; only replacing
		// passes them to the DAO.
		if (add) {
			return DataStewardDao.bulkUpdateDataStewardUpdateOption(ids, parentId, stewards);
		}
		return new DataStewardDao(userDetails).updateDataStewardsWithUsers(ids, parentId, stewards);
	}
}
