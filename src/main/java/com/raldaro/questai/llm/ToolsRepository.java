/*
 * Turns JSON filter strings into filter objects for business terms, columns and tables, then runs
 * counts or paged queries through the matching repository. It also lists tag and SDI
 * classification names as comma-joined text, and converts named time windows or loose date phrases
 * into epoch milliseconds. Each filterFromJson variant reads optional top-level keys, passes group
 * values to parseGroup and per-field criteria to a parser for its own filter type; the count and
 * get*DTO methods then hand that filter to a repository. Instance count methods use the injected
 * repositories, while the static DTO helpers take a repository as an argument. Only business-term
 * JSON goes through the duplicate-key fallback parser.
 */
package com.raldaro.questai.llm;

import com.quarazo.util.dateutil.DateFormatUtil;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.raldaro.questai.domain.businessterm.dto.BusinessTermDTO;
import com.raldaro.questai.domain.businessterm.entity.BusinessTermFilter;
import com.raldaro.questai.domain.businessterm.repository.BusinessTermRepository;
import com.raldaro.questai.domain.column.dto.SMColumnDTO;
import com.raldaro.questai.domain.column.entity.SMColumnFilter;
import com.raldaro.questai.domain.column.repository.ColumnRepository;
import com.raldaro.questai.domain.shared.entity.SDIClassificationsEntity;
import com.raldaro.questai.domain.shared.entity.TagEntity;
import com.raldaro.questai.domain.shared.repository.SDIClassificationsRepository;
import com.raldaro.questai.domain.shared.repository.TagRepository;
import com.raldaro.questai.domain.table.dto.SMTableDTO;
import com.raldaro.questai.domain.table.entity.SMTableFilter;
import com.raldaro.questai.domain.table.repository.TableRepository;

import java.text.SimpleDateFormat;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.Month;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Component;

@Component
public class ToolsRepository {
	private  final  static Logger logger =LogManager.getLogger(ToolsRepository.class);
	private  final SDIClassificationsRepository sdiClassificationsRepository ;
	private  final TagRepository tagRepository ;
	private final BusinessTermRepository businessTermRepository;
	private final ColumnRepository columnrepository;
	private final TableRepository tableRepository;
	/**
	 * Shared, static Jackson mapper; only createSafeJSONObject uses it, to re-read JSON that
	 * org.json refused because a key was repeated.
	 */
	private static final ObjectMapper objectMapper = new ObjectMapper();

	/**
	 * Spring supplies all five repositories here; getSDI, getTags and the three count methods read
	 * these fields, while the static get*DTO helpers ignore them and use the repository passed in.
	 */
	@Autowired
	public ToolsRepository(BusinessTermRepository businessTermRepository, ColumnRepository columnRepository,
			TableRepository tableRepository, TagRepository tagRepository,
			SDIClassificationsRepository sdiClassificationsRepository){
		this.businessTermRepository=businessTermRepository;
		this.columnrepository=columnRepository;
		this.tableRepository=tableRepository;
		this.tagRepository=tagRepository;
		this.sdiClassificationsRepository=sdiClassificationsRepository;
	}
	
	/**
	 * Safely creates a JSONObject from a JSON string, handling duplicate keys
	 * @param jsonString JSON string that may contain duplicate keys
	 * @return JSONObject with the latest values for duplicate keys
	 */
	private static JSONObject createSafeJSONObject(String jsonString) {
		// A plain org.json parse is tried first, and Jackson is used only when that parse throws
		// with a "Duplicate key" message.
		try {
			return new JSONObject(jsonString);
		} catch (JSONException e) {
			if (e.getMessage().contains("Duplicate key")) {
				// Log the issue and try to fix it by parsing the JSON manually
				logger.info("ToolsRepository: Detected duplicate keys in JSON, attempting to fix: {}", jsonString);
				
				try {
					// Use Jackson to parse and remove duplicates, then convert to org.json
					Object jsonObject = objectMapper.readValue(jsonString, Object.class);
					// Writing the parsed value back out yields each key once, with the last
					// occurrence winning, e.g. {"a":1,"a":2} becomes {"a":2}.
					String cleanedJson = objectMapper.writeValueAsString(jsonObject);
					logger.info("ToolsRepository: Fixed JSON: {}", cleanedJson);
					return new JSONObject(cleanedJson);
				} catch (Exception parseError) {
					logger.error("ToolsRepository: Error fixing duplicate keys in JSON: {}", parseError.getMessage());
					// Any failure in the repair path, including a top-level array that JSONObject
					// cannot take, surfaces as the first JSONException, so callers see one
					// exception type.
					throw e; // Re-throw original exception
				}
			} else {
				throw e; // Re-throw if it's not a duplicate key issue
			}
		}
	}

    /**
     * The repository returns names in ascending order; null and blank names are dropped and
     * repeats keep only their first position, e.g. ["A","A"," ","B"] gives "A, B", and an empty
     * table gives "".
     */
    public String getSDI(){
        var sdiList = sdiClassificationsRepository.findAllByOrderBySdiClassNameAsc();
        return sdiList.stream()
                .map(SDIClassificationsEntity::getSdiClassName)
                .filter(name -> name != null && !name.isBlank())
                .distinct()
                .collect(Collectors.joining(", "));
    }
    
    /**
     * Unlike getSDI, names are neither filtered nor de-duplicated, so repeated tag names appear
     * repeatedly in the joined text.
     */
    public String getTags(){
        var tagList = tagRepository.findAllByOrderByNameAsc();
        return tagList.stream()
        		.map(TagEntity::getName)
        		.collect(Collectors.joining(", "));
    }

	/**
	 * Returns the argument as is; null in gives null out.
	 */
	public String fillDiscoverAssestJSON(String jsonString){

		return jsonString;
	}

	/**
	 * Null or blank JSON yields a filter with nothing set; every top-level key is optional, and
	 * this uses a plain JSONObject, so repeated keys throw here rather than being repaired.
	 */
	public static SMColumnFilter filterFromJsonForColumn(String json) {
		SMColumnFilter filter = new SMColumnFilter();
		if (json == null || json.trim().isEmpty()) {
			return filter;
		}
		JSONObject obj = new JSONObject(json);

		// opt passes the raw value, so a group may be given as an array, a comma-separated string
		// or a single scalar.
		if (obj.has("andGroup")) {
			filter.setAndGroup(parseGroup(obj.opt("andGroup")));
		}
		if (obj.has("orGroup")) {
			filter.setOrGroup(parseGroup(obj.opt("orGroup")));
		}

		if (obj.has("filter")) {
			// getJSONObject throws if "filter" is not an object; JSON "name" maps to the column
			// criterion and "logicalName" to the logical column name, and absent keys leave their
			// field null.
			JSONObject filterObj = obj.getJSONObject("filter");
			filter.setUserId(parseFilterCriteriaForColumn(filterObj, "userId"));
			filter.setColumn(parseFilterCriteriaForColumn(filterObj, "name"));
			filter.setTable(parseFilterCriteriaForColumn(filterObj, "table"));
			filter.setEnvironment(parseFilterCriteriaForColumn(filterObj, "environment"));
			filter.setSystem(parseFilterCriteriaForColumn(filterObj, "system"));
			filter.setDefinition(parseFilterCriteriaForColumn(filterObj, "definition"));
			filter.setLogicalColumnName(parseFilterCriteriaForColumn(filterObj, "logicalName"));
			filter.setComments(parseFilterCriteriaForColumn(filterObj, "comments"));
			filter.setTags(parseFilterCriteriaForColumn(filterObj, "tags"));
			filter.setClassifications(parseFilterCriteriaForColumn(filterObj, "classifications"));
		}
		if (obj.has("selectFields")) {
			// Every element must be a JSON string, since getString throws on numbers or other
			// types.
			JSONArray fields = obj.getJSONArray("selectFields");
			filter.setSelectFields(IntStream.range(0, fields.length())
					.mapToObj(fields::getString).collect(Collectors.toList()));
		}
		if (obj.has("isMasterAccessEnabled")) {
			filter.setIsMasterAccessEnabled(obj.getBoolean("isMasterAccessEnabled"));
		}
		if (obj.has("orderBy")) {
			// has already passed, so the "ASC" default only applies when the value is JSON null;
			// valueOf is case-sensitive and throws IllegalArgumentException on an unknown name
			// such as "desc".
			filter.setOrderByDirection(SMColumnFilter.OrderByDirection.valueOf(obj.optString("orderBy", "ASC")));
		}
		return filter;
	}

	/**
	 * Accepts two shapes: an object with optional "value" and "matchMode", or a bare string, e.g.
	 * "name":"cust" becomes value "cust" with LIKE; any other type returns null, the same as a
	 * missing key.
	 */
	private static SMColumnFilter.FilterCriteria parseFilterCriteriaForColumn(JSONObject filterObj, String jsonKey) {
		if (!filterObj.has(jsonKey))
			return null;

		Object raw = filterObj.get(jsonKey);
		if (raw instanceof JSONObject inner) {
			SMColumnFilter.FilterCriteria criteria = new SMColumnFilter.FilterCriteria();

			if (inner.has("value")) {
				Object v = inner.get("value");
				// An array value fills the list of values and a string fills the single value; a
				// number or other type leaves both unset while matchMode may still be applied.
				if (v instanceof JSONArray arr) {
					List<String> list = new ArrayList<>();
					for (int i = 0; i < arr.length(); i++)
						list.add(arr.getString(i));
					criteria.setValues(list);
				} else if (v instanceof String str) {
					criteria.setValue(str);
				}
			}

			if (inner.has("matchMode")) {
				// No default match mode is set in the object form, unlike the bare-string form; an
				// unknown mode name throws IllegalArgumentException.
				criteria.setMatchMode(SMColumnFilter.MatchMode.valueOf(inner.getString("matchMode")));
			}

			return criteria;
		}

		if (raw instanceof String str) {
			SMColumnFilter.FilterCriteria criteria = new SMColumnFilter.FilterCriteria();
			criteria.setValue(str);
			criteria.setMatchMode(SMColumnFilter.MatchMode.LIKE);
			return criteria;
		}

		return null;
	}

	/**
	 * Parses with the same rules as the DTO query, so a count and its pages describe the same
	 * rows.
	 */
	public int countColumnsByFilterJson(String json) {
		SMColumnFilter filter = ToolsRepository.filterFromJsonForColumn(json);
		return columnrepository.countFilteredColumns(filter);
	}

	public static List<SMColumnDTO> getColumnsDTO(ColumnRepository columnrepository, String json, int min, int max) {
		SMColumnFilter filter = ToolsRepository.filterFromJsonForColumn(json);
		return getColumnsDTO(columnrepository, filter, min, max);
	}

	public static List<SMColumnDTO> getColumnsDTO(ColumnRepository columnrepository, SMColumnFilter filter, int min, int max) {
		// The page index is min divided by max with integer division and the page size is max,
		// sorted by id; min 40, max 20 gives page 2, and min 45, max 20 also gives page 2, so
		// offsets round down to a multiple of max; a max of zero throws ArithmeticException.
		PageRequest pageRequest = PageRequest.of(min / max, max, Sort.by("id"));
		Page<SMColumnDTO> page = columnrepository.findByFilterDTO(filter, pageRequest);
		// Only the rows are returned and the page's total is dropped; totals come from the count
		// methods.
		return page.getContent();
	}

	/**
	 * Mirrors the column parser, except "name" maps to the table criterion, "logicalName" to the
	 * logical table name, and there is no separate table key.
	 */
	public static SMTableFilter filterFromJsonForTable(String json) {
		SMTableFilter filter = new SMTableFilter();
		if (json == null || json.trim().isEmpty()) {
			return filter;
		}
		JSONObject obj = new JSONObject(json);

		if (obj.has("andGroup")) {
			filter.setAndGroup(parseGroup(obj.opt("andGroup")));
		}
		if (obj.has("orGroup")) {
			filter.setOrGroup(parseGroup(obj.opt("orGroup")));
		}

		if (obj.has("filter")) {
			JSONObject filterObj = obj.getJSONObject("filter");
			filter.setUserId(parseFilterCriteriaForTable(filterObj, "userId"));
			filter.setTable(parseFilterCriteriaForTable(filterObj, "name"));
			filter.setEnvironment(parseFilterCriteriaForTable(filterObj, "environment"));
			filter.setSystem(parseFilterCriteriaForTable(filterObj, "system"));
			filter.setDefinition(parseFilterCriteriaForTable(filterObj, "definition"));
			filter.setLogicalTableName(parseFilterCriteriaForTable(filterObj, "logicalName"));
			filter.setComments(parseFilterCriteriaForTable(filterObj, "comments"));
			filter.setTags(parseFilterCriteriaForTable(filterObj, "tags"));
			filter.setClassifications(parseFilterCriteriaForTable(filterObj, "classifications"));
		}
		if (obj.has("selectFields")) {
			JSONArray fields = obj.getJSONArray("selectFields");
			filter.setSelectFields(IntStream.range(0, fields.length())
					.mapToObj(fields::getString).collect(Collectors.toList()));
		}
		if (obj.has("isMasterAccessEnabled")) {
			filter.setIsMasterAccessEnabled(obj.getBoolean("isMasterAccessEnabled"));
		}
		if (obj.has("orderBy")) {
			filter.setOrderByDirection(SMTableFilter.OrderByDirection.valueOf(obj.optString("orderBy", "ASC")));
		}
		return filter;
	}

	/**
	 * Same shape rules as the column criteria parser, building table filter types instead.
	 */
	private static SMTableFilter.FilterCriteria parseFilterCriteriaForTable(JSONObject filterObj, String jsonKey) {
		if (!filterObj.has(jsonKey))
			return null;

		Object raw = filterObj.get(jsonKey);
		if (raw instanceof JSONObject inner) {
			SMTableFilter.FilterCriteria criteria = new SMTableFilter.FilterCriteria();

			if (inner.has("value")) {
				Object v = inner.get("value");
				if (v instanceof JSONArray arr) {
					List<String> list = new ArrayList<>();
					for (int i = 0; i < arr.length(); i++)
						list.add(arr.getString(i));
					criteria.setValues(list);
				} else if (v instanceof String str) {
					criteria.setValue(str);
				}
			}

			if (inner.has("matchMode")) {
				criteria.setMatchMode(SMTableFilter.MatchMode.valueOf(inner.getString("matchMode")));
			}

			return criteria;
		}

		if (raw instanceof String str) {
			SMTableFilter.FilterCriteria criteria = new SMTableFilter.FilterCriteria();
			criteria.setValue(str);
			criteria.setMatchMode(SMTableFilter.MatchMode.LIKE);
			return criteria;
		}

		return null;
	}

	/**
	 * Parses with the same rules as getTablesDTO before asking the repository for a count.
	 */
	public int countTablesByFilterJson(String json) {
		SMTableFilter filter = ToolsRepository.filterFromJsonForTable(json);
		return tableRepository.countFilteredTables(filter);
	}

	public static List<SMTableDTO> getTablesDTO(TableRepository tableRepository, String json, int min, int max) {
		SMTableFilter filter = ToolsRepository.filterFromJsonForTable(json);
		return getTablesDTO(tableRepository, filter, min, max);
	}

	public static List<SMTableDTO> getTablesDTO(TableRepository tableRepository, SMTableFilter filter, int min, int max) {
		// Same paging arithmetic as the column query: page min / max of size max, ordered by id.
		PageRequest pageRequest = PageRequest.of(min / max, max, Sort.by("id"));
		Page<SMTableDTO> page = tableRepository.findByFilterDTO(filter, pageRequest);
		return page.getContent();
	}

	/**
	 * The only filter parser that tolerates repeated keys, through createSafeJSONObject;
	 * recognised criteria keys are userId, catalog, name, definition, description, notes, tags and
	 * classifications.
	 */
	public static BusinessTermFilter filterFromJson(String json) {
		BusinessTermFilter filter = new BusinessTermFilter();
		if (json == null || json.trim().isEmpty()) {
			return filter; // no filters
		}
		JSONObject obj = createSafeJSONObject(json);

		if (obj.has("andGroup")) {
			filter.setAndGroup(parseGroup(obj.opt("andGroup")));
		}
		if (obj.has("orGroup")) {
			filter.setOrGroup(parseGroup(obj.opt("orGroup")));
		}

		if (obj.has("filter")) {
			JSONObject filterObj = obj.getJSONObject("filter");

			// Map catalogPath to catalog if present
			if (filterObj.has("catalogPath")) {
				// The parsed object is edited in place so that parseFilterCriteria only has to
				// look up "catalog"; if both keys are present, put replaces the catalog value with
				// the catalogPath value.
				Object catalogPathValue = filterObj.get("catalogPath");
				filterObj.remove("catalogPath");
				filterObj.put("catalog", catalogPathValue);
			}

			filter.setUserId(parseFilterCriteria(filterObj, "userId"));
			filter.setCatalog(parseFilterCriteria(filterObj, "catalog"));
			filter.setName(parseFilterCriteria(filterObj, "name"));
			filter.setDefinition(parseFilterCriteria(filterObj, "definition"));
			filter.setDescription(parseFilterCriteria(filterObj, "description"));
			filter.setNotes(parseFilterCriteria(filterObj, "notes"));
			filter.setTags(parseFilterCriteria(filterObj, "tags"));
			filter.setClassifications(parseFilterCriteria(filterObj, "classifications"));
		}
		if (obj.has("selectFields")) {
			JSONArray fields = obj.getJSONArray("selectFields");
			filter.setSelectFields(IntStream.range(0, fields.length())
					.mapToObj(fields::getString).collect(Collectors.toList()));
		}
		if (obj.has("isMasterAccessEnabled")) {
			filter.setIsMasterAccessEnabled(obj.getBoolean("isMasterAccessEnabled"));
		}
		if (obj.has("orderBy")) {
			filter.setOrderByDirection(BusinessTermFilter.OrderByDirection.valueOf(obj.optString("orderBy", "ASC")));
		}
		return filter;
	}

	/**
	 * Follows the same rules as the column and table parsers: object form with optional value and
	 * matchMode, bare string meaning LIKE, anything else null.
	 */
	private static BusinessTermFilter.FilterCriteria parseFilterCriteria(JSONObject filterObj, String jsonKey) {
		if (!filterObj.has(jsonKey))
			return null;

		Object raw = filterObj.get(jsonKey);
		if (raw instanceof JSONObject inner) {
			BusinessTermFilter.FilterCriteria criteria = new BusinessTermFilter.FilterCriteria();

			if (inner.has("value")) {
				Object v = inner.get("value");
				if (v instanceof JSONArray arr) {
					List<String> list = new ArrayList<>();
					for (int i = 0; i < arr.length(); i++)
						list.add(arr.getString(i));
					criteria.setValues(list);
				} else if (v instanceof String str) {
					criteria.setValue(str);
				}
			}

			if (inner.has("matchMode")) {
				criteria.setMatchMode(BusinessTermFilter.MatchMode.valueOf(inner.getString("matchMode")));
			}

			return criteria;
		}

		if (raw instanceof String str) {
			BusinessTermFilter.FilterCriteria criteria = new BusinessTermFilter.FilterCriteria();
			criteria.setValue(str);
			criteria.setMatchMode(BusinessTermFilter.MatchMode.LIKE);
			return criteria;
		}

		return null;
	}

	public static List<BusinessTermDTO> getBusinessTermsDto(BusinessTermRepository businessTermRepository, String json,
			int min, int max) {
		// Parsing happens before paging, so a malformed JSON string fails before the repository is
		// reached.
		BusinessTermFilter filter = ToolsRepository.filterFromJson(json);

		return getBusinessTermsDto(businessTermRepository, filter, min, max);
	}

	public static List<BusinessTermDTO> getBusinessTermsDto(BusinessTermRepository businessTermRepository,
			BusinessTermFilter filter, int min, int max) {
		// Same paging rule as the other DTO helpers: page min / max of size max, sorted by id,
		// with max of zero throwing ArithmeticException.
		PageRequest pageRequest = PageRequest.of(min / max, max, Sort.by("id"));
		Page<BusinessTermDTO> page = businessTermRepository.findByFilterDTO(filter, pageRequest);
		return page.getContent();
	}

	/**
	 * Uses the injected repository, so counts match what getBusinessTermsDto returns for the same
	 * JSON and repository.
	 */
	public int countBusinessTermsByFilterJson(String json) {
		BusinessTermFilter filter = ToolsRepository.filterFromJson(json);
		return businessTermRepository.countFilteredBusinessTerms(filter);
	}

	//Convert the values from json and Check the values does not have any duplicates and remove it.
	public static List<String> parseGroup(Object groupObj) {
		// Null gives an empty list; entries are split on commas, trimmed, blanks dropped and
		// repeats removed in first-seen order, e.g. ["a, b", "b", " "] gives ["a", "b"].
		List<String> result = new ArrayList<>();

		if (groupObj == null) {
			return result;
		}

		try {
			if (groupObj instanceof JSONArray arr) {
				for (int i = 0; i < arr.length(); i++) {
					Object v = arr.get(i);
					if (v == null)
						continue;
					// Non-string elements such as numbers are turned into their text, e.g. 5
					// becomes "5", before splitting.
					String s = String.valueOf(v).trim();
					if (s.isEmpty())
						continue;
					// allow comma-separated entries
					for (String token : s.split(",")) {
						String t = token.trim();
						if (!t.isEmpty())
							result.add(t);
					}
				}
				return result.stream().distinct().collect(Collectors.toList());
			}

			if (groupObj instanceof String str) {
				str = str.trim();
				if (!str.isEmpty()) {
					for (String token : str.split(",")) {
						String t = token.trim();
						if (!t.isEmpty())
							result.add(t);
					}
				}
				return result.stream().distinct().collect(Collectors.toList());
			}

			// fallback: singleton string
			String s = String.valueOf(groupObj).trim();
			if (!s.isEmpty())
				result.add(s);
		} catch (Exception ex) {
			// swallow and return what we have (or empty)
		}

		// After an exception the entries gathered so far are still returned, de-duplicated.
		return result.stream().distinct().collect(Collectors.toList());
	}

	/**
	 * Maps a window name to milliseconds in the system default zone; start names give local
	 * midnight and end names give one millisecond before the next midnight; an unknown name
	 * returns the current time and a null name throws NullPointerException from the switch.
	 */
	public static long get_epoch_milliseconds(String window, Integer n, String customDate) {

		ZoneId zone = ZoneId.systemDefault();
		LocalDate today = LocalDate.now(zone);

		switch (window) {
		case "startOfToday":
			return atStartOfDayMillis(today, zone);
		case "endOfToday":
			return atEndOfDayMillis(today, zone);

		case "yesterdayStart":
			return atStartOfDayMillis(today.minusDays(1), zone);
		case "yesterdayEnd":
			return atEndOfDayMillis(today.minusDays(1), zone);

		case "pastNDaysStart":
			// n defaults to 7, e.g. today the 10th with n 3 gives the start of the 7th.
			return atStartOfDayMillis(today.minusDays(n == null ? 7 : n), zone);

		case "lastWeekStart":
			// with(MONDAY) and with(SUNDAY) move within the Monday-to-Sunday week holding today,
			// then go back one week; on Wednesday the 10th this gives Monday the 1st to Sunday the
			// 7th.
			return atStartOfDayMillis(today.with(DayOfWeek.MONDAY).minusWeeks(1), zone);
		case "lastWeekEnd":
			return atEndOfDayMillis(today.with(DayOfWeek.SUNDAY).minusWeeks(1), zone);

		case "lastNWeeksStart":
			// Steps back n weeks, default 1, then to that week's Monday; the matching end is
			// simply the end of today.
			return atStartOfDayMillis(today.minusWeeks(n == null ? 1 : n).with(DayOfWeek.MONDAY), zone);
		case "lastNWeeksEnd":
			return atEndOfDayMillis(today, zone);

		case "lastMonthStart":
			return atStartOfDayMillis(today.minusMonths(1).withDayOfMonth(1), zone);
		case "lastMonthEnd":
			// lengthOfMonth picks 28 to 31 days, so from March 15 of a leap year the range is
			// February 1 to February 29.
			return atEndOfDayMillis(today.minusMonths(1).withDayOfMonth(today.minusMonths(1).lengthOfMonth()), zone);

		case "lastNMonthsStart":
			// Keeps today's day of month rather than the month's first day, e.g. May 20 with n 3
			// gives February 20, with the day clamped when the earlier month is shorter.
			return atStartOfDayMillis(today.minusMonths(n == null ? 1 : n), zone);
		case "lastNMonthsEnd":
			return atEndOfDayMillis(today, zone);

		case "lastNYearsStart":
			// Starts on January 1 of the year n back, default 1, while the end is always December
			// 31 of last year regardless of n, so year Y with n 2 covers Y-2 through Y-1.
			return atStartOfDayMillis(today.minusYears(n == null ? 1 : n).withDayOfYear(1), zone);
		case "lastNYearsEnd":
			int lastYear = today.getYear() - 1;
			return atEndOfDayMillis(LocalDate.of(lastYear, 12, 31), zone);

		case "explicitStart":
			// The custom text goes through parseToEpoch, which falls back to today when it cannot
			// read it; a null custom date gives the current time.
			return customDate != null
					? atStartOfDayMillis(parseToEpoch(customDate), zone)
					: System.currentTimeMillis();

		case "explicitEnd":
			return customDate != null
					? atEndOfDayMillis(parseToEpoch(customDate), zone)
					: System.currentTimeMillis();

		default:
			return System.currentTimeMillis();
		}
	}

	private static long atStartOfDayMillis(LocalDate date, ZoneId zone) {
		// atStartOfDay with a zone picks the first valid instant, so a day whose midnight is
		// skipped by a clock change still gets a start.
		return date.atStartOfDay(zone).toInstant().toEpochMilli();
	}

	private static long atEndOfDayMillis(LocalDate date, ZoneId zone) {
		// Subtracting one millisecond from the next day's start respects days of 23 or 25 hours
		// instead of assuming 23:59:59.999.
		return date.plusDays(1)
				.atStartOfDay(zone)
				.toInstant()
				.toEpochMilli() - 1;
	}

	/**
	 * Returns a LocalDate, not milliseconds; input is trimmed and lowercased, then tried as a day
	 * of this month, a day and month name, and finally the DateFormatUtil pattern, all in the
	 * current year where a year is absent; null input throws.
	 */
	public  static LocalDate parseToEpoch(String input) {
		input = input.trim().toLowerCase();
		LocalDate today = LocalDate.now();
		int currentYear = today.getYear();

		// Try handling: "24th of this month"
		if (input.matches("\\d{1,2}(st|nd|rd|th)? of this month")) {
			// Non-digits are stripped from the first word, so "24th of this month" gives day 24; a
			// day too large for the month throws DateTimeException, which is not caught.
			int day = Integer.parseInt(input.split(" ")[0].replaceAll("\\D", ""));
			return LocalDate.of(currentYear, today.getMonthValue(), day);
		}

		// Try handling: "24th January", "15 Feb", etc.
		if (input.matches("\\d{1,2}(st|nd|rd|th)? [a-zA-Z]+")) {
			String[] parts = input.split(" ");
			int day = Integer.parseInt(parts[0].replaceAll("\\D", ""));
			// The first three letters are upper-cased to match Month names, e.g. "15 feb" gives
			// FEBRUARY; a month word shorter than three letters or matching no month throws
			// outside the try.
			String monthInput = parts[1].substring(0, 3).toUpperCase(); // "January" -> "JAN"
			Month month = Arrays.stream(Month.values())
					.filter(m -> m.name().startsWith(monthInput))
					.findFirst()
					.orElseThrow();
			return LocalDate.of(currentYear, month, day);
		}

		// Try handling full date patterns using SimpleDateFormat
		try {


			// Input was lowercased earlier, so any text in this pattern is matched in lowercase;
			// SimpleDateFormat is lenient unless told otherwise.
			SimpleDateFormat sdf = new SimpleDateFormat(DateFormatUtil.getDateFormatWithoutTime(DateFormatUtil.FormatType.JAVA));
			Date date = sdf.parse(input);
			// Converting back in the same system default zone that the parse used keeps the
			// calendar day.
			return date.toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
		} catch (Exception e) {
			// Parse failures are only logged, and execution falls through to return today's date.
			logger.error("Exception Occurred in method parseToEpoch: {}", (Object) e);
		}

		// Fallback to today
		return today;
	}


}
