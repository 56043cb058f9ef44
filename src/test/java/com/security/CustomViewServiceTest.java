/*
 * Checks that a saved custom view's JSON criteria become a SQL clause whose user values are passed
 * as bind parameters rather than written into the text. The first test saves a view through
 * CustomViewRepository, confirms that a second save under the same name is refused, and builds the
 * clause from the stored id with CustomViewService. The other tests feed parsed criteria straight
 * into a SqlServerCriteriaBuilder and read its clause and bindParams. Each builder test compares
 * the count of '?' in the clause with the number of bound values, so no placeholder is left
 * without a value.
 */
package com.security;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.businessglossary.helper.views.ViewBaseCriteria;
import com.ads.businessglossary.vo.CustomView;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.RequestStatus;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.tuple.Pair;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class CustomViewServiceTest {

	@BeforeAll
	static void repository() {
		ApplicationUtil.APP_PATH = "src/test/resources/webapp/";
		SqlQueryLoader.loadQueries("src/main/webapp");
	}

	/**
	 * The SQL Server clause itself (COLLATE, dbo.GetQueryDateFormat) does not run on the H2 stand-in;
	 * the view is saved, checked and read back there, and its clause is checked with its parameters.
	 */
	@Test
	void aSavedViewWithATextAndADateCriterionBuildsItsClauseWithTheValuesAsParameters() {
		UserDetails user = new UserDetails();
		user.setUserId("Administrator");
		user.setRolesVo(new ArrayList<>());
		CustomView view = new CustomView();
		view.setObjectTypeId(Integer.parseInt(AMMObjectTypes.BGM_TERM_ID));
		// The nanoTime suffix gives each run a new name, so the first save is not refused by a
		// view left in the database from an earlier run; the second save relies on this name now
		// being taken.
		view.setName("Gold terms " + System.nanoTime());
		view.setViewTypeId(CustomViewService.getViewTypeId(false));
		// The date value carries a time of day, but IN_YEAR binds only its year, the integer 2021
		// in the list expected below.
		view.setCriteria("{\"type\":\"AndCriteria\",\"children\":["
				+ "{\"type\":\"CustomTextCriteria\",\"name\":\"Owner\",\"operator\":\"CONTAINS\",\"value\":\"gold\"},"
				+ "{\"type\":\"CustomDateCriteria\",\"name\":\"Review Date\",\"operator\":\"IN_YEAR\",\"value\":\"03/15/2021 14:30\"}]}");
		CustomViewRepository repository = new CustomViewRepository(user);
		RequestStatus saved = repository.saveCustomView(view);
		assertTrue(saved.isRequestSuccess());
		// A successful save hands back the new view's id as its user object, and buildViewQuery
		// reads the view again by that id.
		int id = (Integer) saved.getUserObject();
		HistoryDao.insertHistoryEvent(DatabaseUtil.historyTypeAdd, "created", id, Integer.parseInt(AMMObjectTypes.CUSTOM_VIEW_ID), "Administrator");
		// The same object saved again fails with the exact duplicate message asserted next.
		RequestStatus again = repository.saveCustomView(view);
		assertFalse(again.isRequestSuccess());
		assertEquals("Private view name " + view.getName() + " already exists", again.getStatusMessage());

		Pair<String, List<Object>> query = new CustomViewService(user).buildViewQuery(id);

		String term = AMMObjectTypes.BGM_TERM_ID;
		String keyValue = AMMObjectTypes.ADS_KEY_VALUE_ID;
		// The two children of the AndCriteria each become a BUS_TERM_ID IN subquery, and the two
		// are joined by AND.
		assertTrue(query.getLeft().startsWith("BUS_TERM_ID IN (SELECT AKV.OBJECT_ID ID FROM ADS_KEY_VALUE AS AKV"));
		assertTrue(query.getLeft().contains(") AND BUS_TERM_ID IN ("));
		// Each child binds nine values in this order: name, term type, pattern, name, term type,
		// name, key value type, "-1", pattern; CONTAINS wraps "gold" as "%gold%".
		assertEquals(List.of("Owner", term, "%gold%", "Owner", term, "Owner", keyValue, "-1", "%gold%",
				"Review Date", term, 2021, "Review Date", term, "Review Date", keyValue, "-1", 2021), query.getRight());
		assertEquals(query.getRight().size(), query.getLeft().chars().filter(c -> c == '?').count());
	}

	@Test
	void aRoleGroupCriterionBindsTheRoleAndItsUsersEachToItsOwnPlaceholder() {
		AbstractCriteriaBuilder builder = new SqlServerCriteriaBuilder(Integer.parseInt(AMMObjectTypes.BGM_TERM_ID));
		ViewBaseCriteria.createFromRaw(new JsonParser().parse(
				"{\"type\":\"Stewards_roleGroupsCriteria\",\"operator\":\"EQUALS\",\"value\":\"Stewards`5,Stewards`7\"}")).accept(builder);

		// The value "Stewards`5,Stewards`7" holds two role`id pairs: the role name is bound once
		// and the ids are joined as "5,7".
		assertEquals(List.of("Stewards", "5,7"), builder.bindParams);
		assertEquals(builder.bindParams.size(), builder.clause.chars().filter(c -> c == '?').count());
	}

	@Test
	void aTextCriterionWithAnEscapeBindsTheValueAndItsEscapeCharacterInBothBranches() {
		AbstractCriteriaBuilder builder = new SqlServerCriteriaBuilder(Integer.parseInt(AMMObjectTypes.BGM_TERM_ID));
		ViewBaseCriteria.createFromRaw(new JsonParser().parse(
				"{\"type\":\"CustomTextCriteria\",\"name\":\"Owner\",\"operator\":\"CONTAINS\",\"value\":\"[draft]\"}")).accept(builder);

		String term = AMMObjectTypes.BGM_TERM_ID;
		// The square bracket, a LIKE pattern character on SQL Server, is prefixed with a
		// backslash, and the backslash is bound as the escape character after each pattern, so
		// nine values become eleven.
		assertEquals(List.of("Owner", term, "%\\[draft]%", "\\", "Owner", term, "Owner", AMMObjectTypes.ADS_KEY_VALUE_ID, "-1", "%\\[draft]%", "\\"),
				builder.bindParams);
		assertEquals(builder.bindParams.size(), builder.clause.chars().filter(c -> c == '?').count());
	}

	@Test
	void aTextValueHoldingADateWordIsSearchedAsText() {
		// Both parsers return a String array whose third element is the search pattern; a text
		// with a date-like word is still wrapped for CONTAINS.
		assertEquals("%yearly update%", new GlossaryObjectQuery().parseOperator("yearly update").getLeft()[2]);
		assertEquals("%yearly update%", new DateCriteriaQueryBuilder().parseOperator("yearly update").getLeft()[2]);
	}
}
