/*
 * Exercises PluginService against the test repository: plugins are added by two users, then
 * listed, edited, read back by id and deleted. The assertions check which plugins each user is
 * expected to see. Both tests write to the same store, which is set up once in repository(). The
 * exact lists asserted in the first test rely on the second test adding only private plugins.
 */
package com.security;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ads.forms.PluginForm;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.PluginVo;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class PluginServiceTest {

	/**
	 * Runs once before all tests. It points the application path at the test resources and loads
	 * the SQL queries from the main webapp folder before any test calls the service.
	 */
	@BeforeAll
	static void repository() {
		ApplicationUtil.APP_PATH = "src/test/resources/webapp/";
		SqlQueryLoader.loadQueries("src/main/webapp");
	}

	/**
	 * The URL is the lower-cased title plus a domain with no scheme, so "Notes" gives
	 * "notes.example.org". One user is both creator and last modifier.
	 */
	private static PluginForm plugin(String title, String access, String user) {
		PluginForm form = new PluginForm();
		form.setTitle(title);
		form.setUrl(title.toLowerCase() + ".example.org");
		form.setDescription("The " + title + " site");
		form.setAccess(access);
		form.setCreatedBy(user);
		form.setLastModifiedBy(user);
		return form;
	}

	/**
	 * The list is taken as List<?>, so each element is cast to PluginVo; an element of another
	 * type fails with ClassCastException.
	 */
	private static List<String> titles(List<?> plugins) {
		return plugins.stream().map(p -> ((PluginVo) p).getPluginTitle()).collect(Collectors.toList());
	}

	@Test
	void usersSeeTheirOwnPluginsAndThePublicOnesOfOthers() {
		assertTrue(PluginService.addPlugin(plugin("Jira", "Public", "alice")));
		assertTrue(PluginService.addPlugin(plugin("Notes", "Private", "alice")));
		assertTrue(PluginService.addPlugin(plugin("Wiki", "Private", "bob")));

		// The other user's public plugin is not among the second user's own plugins, but the
		// public list is expected to show it ahead of the user's own one.
		assertEquals(List.of("Wiki"), titles(PluginService.getPlugins("bob")));
		assertEquals(List.of("Jira", "Wiki"), titles(PluginService.getPublicPlugins("bob", true)));
		PluginVo jira = (PluginVo) PluginService.getPublicPlugins("bob", true).get(0);
		assertEquals("https://jira.example.org", jira.getPluginURL(), "URLs without a scheme get https");

		PluginForm edited = plugin("Tracker", "Public", "alice");
		// Reuses the id read back above, so the edit targets the stored row instead of adding a
		// new one.
		edited.setPluginId(String.valueOf(jira.getPluginId()));
		edited.setIsOldIcon(true);
		assertTrue(PluginService.editPlugin(edited));
		assertEquals("Tracker", PluginService.getPluginById(String.valueOf(jira.getPluginId())).getTitle());

		assertTrue(PluginService.deletePlugin(String.valueOf(jira.getPluginId())));
		// Once the edited plugin is deleted, only the user's own plugin is left in the public
		// list.
		assertEquals(List.of("Wiki"), titles(PluginService.getPublicPlugins("bob", true)));
	}

	@Test
	void thePluginTitlesHoldEveryPlugin() {
		assertTrue(PluginService.addPlugin(plugin("Alpha", "Private", "carol")));
		assertTrue(PluginService.addPlugin(plugin("Beta", "Private", "carol")));

		String titles = PluginService.getPluginTitles();
		// getPluginTitles gives one string; the test only checks that each title appears followed
		// by a colon.
		assertTrue(titles.contains("Alpha:") && titles.contains("Beta:"), titles);
	}
}
