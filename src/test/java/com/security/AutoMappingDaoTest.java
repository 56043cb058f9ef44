/*
 * Checks that AutoMappingDao reads the subjects of one project as a tree. Three subjects go into
 * project 9601 and one into 9602, and Orders is placed under Sales through its parent id. The DAO
 * is then asked for all subjects, for one selected subject, and for the hierarchy path of Orders.
 */
package com.security;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.raldaro.xml.mm.Subject;
import com.raldaro.xml.mm.Subjects;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class AutoMappingDaoTest {

	@BeforeAll
	static void repository() {
		ApplicationUtil.APP_PATH = "src/test/resources/webapp/";
		SqlQueryLoader.loadQueries("src/main/webapp");
	}

	/**
	 * Flattens the loaded subjects into their paths in the order loadSubjects added them, so the
	 * assertions check order as well as content.
	 */
	private static List<String> paths(Subjects subjects) {
		return subjects.getSubjects().stream().map(Subject::getSubjectDetails).map(d -> d.getSubjectPath()).collect(Collectors.toList());
	}

	@Test
	void subjectsOfAProjectComeWithTheirHierarchy() throws Exception {
		int orders;
		try (Connection con = ADSConnectionPool.getConnection(); Statement st = con.createStatement()) {
			st.executeUpdate("INSERT INTO SUBJECT (PROJECT_ID, SUBJECT_NAME) VALUES (9601, 'Sales'), (9601, 'Finance'), (9602, 'Other')");
			// INSERT ... SELECT takes the parent id from the Sales row just inserted, so Orders
			// gets its parent without reading a generated key.
			st.executeUpdate("INSERT INTO SUBJECT (PROJECT_ID, SUBJECT_NAME, PARENT_SUBJECT_ID) SELECT 9601, 'Orders', SUBJECT_ID FROM SUBJECT WHERE PROJECT_ID = 9601 AND SUBJECT_NAME = 'Sales'");
			try (ResultSet rs = st.executeQuery("SELECT SUBJECT_ID FROM SUBJECT WHERE PROJECT_ID = 9601 AND SUBJECT_NAME = 'Orders'")) {
				rs.next();
				orders = rs.getInt(1);
			}
		}
		AutoMappingDao dao = new AutoMappingDao();

		Subjects all = new Subjects();
		// Empty sets for both filters; the subject of project 9602 is left out because only 9601
		// is asked for.
		dao.loadSubjects(9601, Set.of(), Set.of(), all);
		assertEquals(List.of("/Finance/", "/Sales/", "/Sales/Orders/"), paths(all), "parents before children, siblings by name");

		Subjects selected = new Subjects();
		// Selecting only the Orders id yields Orders and its parent Sales, but not Finance.
		dao.loadSubjects(9601, Set.of(), Set.of(orders), selected);
		assertEquals(List.of("/Sales/", "/Sales/Orders/"), paths(selected), "a selected subject brings the subjects above it");

		// The hierarchy of Orders comes without the leading and trailing slashes that its subject
		// path carries.
		assertEquals("Sales/Orders", dao.getSubjectHierarchies(9601, Set.of()).get(orders));
	}
}
