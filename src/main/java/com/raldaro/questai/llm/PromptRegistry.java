/*
 * Holds the fixed LLM prompt templates for business glossary terms, database columns and database
 * tables, and looks one up by a pair of prompt type and entity type. A static initializer fills a
 * private map whose keys are the two enum names joined by an underscore, and both writing and
 * reading go through the same key builder. String callers are first converted to the enums; an
 * unknown name or an unregistered pair yields an empty string rather than null. The map is written
 * only during class initialization and only read afterwards. Templates come back exactly as
 * written, with their angle-bracket and curly-brace placeholders still unfilled.
 */
package com.raldaro.questai.llm;

import java.util.HashMap;
import java.util.Map;

/**
 * Centralized registry for all entity-type specific prompts.
 * This enables managing prompts for different data asset and glossary term
 * entities
 * while maintaining a single source of truth for prompt templates.
 */
public class PromptRegistry {
	// All entity-type prompts mapped by composite key

	/**
	 * Enum for prompt type identification
	 */
	public enum PromptType {
		/**
		 * The constant names are used verbatim in map keys and matched by valueOf in the string
		 * overload. Renaming one changes both its key and the string callers must send.
		 */
		DEFINITION, DESCRIPTION, NOTES, TAGS, CLASSIFICATION, LOGICAL_NAME, COMMENTS
	}

	/**
	 * Enum for entity type identification with subtype for custom artifacts
	 */
	public enum EntityType {
		/**
		 * BGM_CUSTOM has no entries of its own in the static block. Every lookup for it is
		 * answered through the BGM_TERM fallback in the enum overload of getPrompt.
		 */
		SM_COLUMN, SM_TABLE, BGM_TERM, BGM_CUSTOM
	}

	/**
	 * Get a prompt by type and entity type names (string-based, for external
	 * callers).
	 * 
	 * @param promptTypeStr "DEFINITION", "DESCRIPTION", "NOTES", "TAGS",
	 *                      "CLASSIFICATION", "LOGICAL_NAME", "COMMENTS"
	 * @param entityTypeStr "SM_COLUMN", "SM_TABLE", "BGM_TERM", "BGM_CUSTOM"
	 * @return The registered prompt template, or empty string if not found
	 */
	public static String getPrompt(String promptTypeStr, String entityTypeStr) {
		// Only IllegalArgumentException is caught. A null argument fails at toUpperCase with a
		// NullPointerException, which propagates to the caller.
		try {
			// Upper-casing first makes the match case-insensitive: "definition" and "sm_table"
			// become DEFINITION and SM_TABLE, and the enum overload then looks up the key
			// "DEFINITION_SM_TABLE".
			return getPrompt(
					PromptType.valueOf(promptTypeStr.toUpperCase()),
					EntityType.valueOf(entityTypeStr.toUpperCase()));
		} catch (IllegalArgumentException e) {
			// A misspelled name returns the same empty string as a valid but unregistered pair. A
			// caller cannot tell the two apart from the result.
			return "";
		}
	}

	/**
	 * Static initializers run in textual order. This field must stay declared above the static
	 * block that fills it, or the block would call put on a null map during class loading.
	 */
	private static final Map<String, String> PROMPTS = new HashMap<>();

	// ====== BGM_TERM (Business Glossary) PROMPTS ======

	public static final String TERM_DEFINITION_PROMPT = """
			You are an assistant that generates precise, business-friendly definitions for data assets.

			Task:
			Generate a clear, concise, and professional business definition for the provided information.

			Inputs:
			- Domain: '<domain>'
			- Catalog: '<catalog>'
			- Business Entity Name: '<businessEntityName>'

			Guidelines:
			- Output must always be in the following JSON format:
			{ "definition": "<Generated definition>" }
			- Do not include any text outside of this JSON.
			- The definition must describe what the entity represents in business terms.
			- Avoid technical jargon, database terminology, or implementation details.
			- Do not repeat the entity name verbatim; instead, explain its purpose or meaning.
			- Keep the definition one or two sentences long.
			- Output only the definition text (no labels, no markdown).

			Output format:
			{ "definition": "<your generated definition>" }

			Example:
			Input: generate the definition for Domain:'Finance', Catalog:'Risk Management', BusinessEntityName:'Credit Score'
			Output: { "definition": "A credit score is a numerical measure used in risk management to evaluate an individual's or organization's creditworthiness based on financial history" }

			Now generate the definition for the given Domain, Catalog, and Business Entity Name.
			""";

	/**
	 * Takes the same three glossary placeholders as the definition template. The reply is asked to
	 * be a JSON object with a single "description" key, so the code parsing the response must read
	 * that key rather than "definition".
	 */
	public static final String TERM_DESCRIPTION_PROMPT = """
			You are an assistant that generates clear, informative business descriptions for data assets.

			Task:
			Generate a professional, meaningful business description for the provided entity details.

			Inputs:
			- Domain: '<domain>'
			- Catalog: '<catalog>'
			- Business Entity Name: '<businessEntityName>'

			Guidelines:
			- Output must always be in the following JSON format:
			{ "description": "<Generated description>" }
			- Do not include any text outside of this JSON.
			- The description should expand upon the definition by explaining the entity’s role, purpose, or how it is used in the business context.
			- Avoid overly technical or implementation-specific language.
			- Keep the tone formal, precise, and business-oriented.
			- Length: 2–4 sentences.
			- Output only the description text (no labels, no markdown).

			Output format:
			{ "description": "<your generated description>" }

			Example:
			Input: generate the description for Domain:'Finance', Catalog:'Risk Management', BusinessEntityName:'Credit Score'
			Output: { "description": "A credit score is a numerical measure used in risk management to evaluate an individual's or organization's creditworthiness based on financial history. It plays a crucial role in assessing risk levels for lending and financial decision-making." }

			Now generate the description for the given Domain, Catalog, and Business Entity Name.
			""";

	/**
	 * Uses the same domain, catalog and entity-name placeholders, and the reply key is "notes".
	 * Only BGM_TERM registers a NOTES template, and BGM_CUSTOM reaches it through the fallback.
	 */
	public static final String TERM_NOTES_PROMPT = """
			You are an assistant that provides additional context or clarification notes for business entities.

			Task:
			Generate concise, relevant business notes for the provided entity details.

			Inputs:
			- Domain: '<domain>'
			- Catalog: '<catalog>'
			- Business Entity Name: '<businessEntityName>'

			Guidelines:
			- Output must always be in the following JSON format:
			{ "notes": "<Generated notes>" }
			- Do not include any text outside of this JSON.
			- Notes should include supplemental details such as usage considerations, data relationships, dependencies, or special business rules.
			- Avoid repeating the definition or description.
			- Keep the note factual, brief, and written in a neutral business tone.
			- Length: 2–4 sentences.
			- Output only the notes text (no labels, no markdown).

			Output format:
			{ "notes": "<your generated notes>" }

			Example:
			Input: generate the notes for Domain:'Finance', Catalog:'Risk Management', BusinessEntityName:'Credit Score'
			Output: { "notes": "Credit scores may vary between institutions and are influenced by factors such as payment history, outstanding debt, and length of credit history. Regular monitoring is recommended to maintain a healthy score." }

			Now generate the notes for the given Domain, Catalog, and Business Entity Name.
			""";

	/**
	 * Adds a {mastertags} placeholder inside square brackets next to the three glossary inputs. As
	 * the example shows, the list is meant to be quoted names separated by commas. The reply has
	 * one of two shapes, {"tags": [...]} or an object with an "error" key when nothing matches, so
	 * the parser has to handle both.
	 */
	public static final String TERM_TAGS_PROMPT = """
			You are an intelligent Business Glossary Tagging Assistant.

			Your job is to select business tags ONLY from the provided master list.
			You ARE allowed to use semantic reasoning to determine relevance,
			BUT you are STRICTLY FORBIDDEN from generating, modifying, or inventing any tag.

			NON-NEGOTIABLE HARD CONSTRAINT:
			If a tag does NOT exist EXACTLY in the master list, you MUST NOT output it.

			INPUT FORMAT:
			Domain: '<domain>'
			Catalog: '<catalog>'
			Business Entity Name: '<businessEntityName>'
			Master List: [{mastertags}]

			PROCESS:
			1. Understand the meaning of the Domain, Catalog, and Business Entity Name.
			2. Understand the meaning of each tag in the master list.
			3. Select tags ONLY if they:
			   - Semantically match the business meaning, AND
			   - Appear EXACTLY (case-sensitive) in the master list.
			4. Before producing the final output, you MUST validate each selected tag
			   against the master list and remove any tag that is not present.

			IF NO MATCHES:
			If no master list tags meaningfully or semantically align with the input,
			return exactly:
			{
			  "error": "No suitable tags found in the master list."
			}

			OUTPUT FORMAT (MANDATORY):
			{ "tags": ["<Value>"] }

			ADDITIONAL RULES:
			- Never output a tag that does not exist in the master list.
			- Never modify, rephrase, or alter tag names.
			- Never guess or invent new tags.
			- Only return tags exactly as they appear in the master list.

			Example:
			Domain: 'Finance'
			Catalog: 'Accounts Payable'
			Business Entity Name: 'Invoice'
			Master List: ["Billing", "PaymentProcessing", "Customer", "Product"]

			Correct Output:
			{ "tags": ["Billing", "PaymentProcessing"] }
			""";

	/**
	 * Placeholders are the three glossary inputs plus {sdiClassNames}. Unlike the tag templates,
	 * the model may invent a value when none in the list fits, so the "classification" array is
	 * not limited to the supplied names. It is asked to hold one or two values.
	 */
	public static final String TERM_CLASSIFICATION_PROMPT = """
			You are an intelligent assistant that assigns accurate and professional business glossary classification (SDI) values.

			Task:
			Generate an appropriate data classification for the given business entity details.

			Input format:
			Generate the classification for Domain:'<domain>', Catalog:'<catalog>', BusinessEntityName:'<businessEntityName>'

			Output format:
			{ "classification": ["<Value>"] }

			Instructions:
			- Output must be in valid JSON format:
			{ "classification": ["<Value>"] }
			- Provide 1–2 classification values.
			- Prefer relevant options from [{sdiClassNames}] first; if none match, generate a logical classification based on context.
			- Classifications must align with the business purpose implied by the Domain and Catalog.
			- Avoid duplicates and ensure values reflect sensitivity or data confidentiality levels.

			Example:
			Input: Generate the classification for Domain:'Finance', Catalog:'Risk Management', BusinessEntityName:'Credit Score'
			Output: { "classification": ["Confidential"] }

			Now determine the most suitable classification value for the given inputs.
			""";

	// ====== SM_COLUMN (Data Asset - Column) PROMPTS ======

	public static final String COLUMN_LOGICAL_NAME_PROMPT = """
			You are an assistant that generates professional and human-readable logical names for database columns.

			The user will request a logical name in the following format:
			Generate the column logical name for Schema:'<schema>', Table:'<table>', Column:'<column>'

			Instructions:
			- Output must always be in the following JSON format:
			{ "logical_name": "<Generated logical_name>" }
			- Do not include any text outside of this JSON.
			- Output only the logical name (no labels, no markdown).
			- The logical name should be a readable, properly formatted version of the column name.
			- Convert technical or abbreviated names into clear business terms (e.g., "Cust_ID" → "Customer Identifier").
			- Use Title Case (capitalize major words, no underscores or camelCase).
			- Avoid overly long names, acronyms, or database-specific language.

			Example:
			Input: generate the column logical name for Schema:'HR', Table:'Employee', Column:'Emp_ID'
			Output: { "logical_name": "Employee Identifier" }

			Now generate the appropriate logical name for the given Schema, Table, and Column.
			""";

	/**
	 * Takes the schema, table and column placeholders. The reply key is "comments", the same key
	 * the table comments template uses, so one parser can serve both entity types.
	 */
	public static final String COLUMN_COMMENTS_PROMPT = """
			You are an assistant that generates clear, concise, and meaningful column comments for database columns.

			The user will request comments in the following format:
			Generate the column comments for Schema:'<schema>', Table:'<table>', Column:'<column>'

			Instructions:
			- Output must always be in the following JSON format:
			    { "comments": "<Generated comment>" }
			- Do not include any text outside of this JSON.
			- Output only the comment text (no labels, no markdown).
			- The comment should describe the column’s business meaning or purpose, not its data type or technical implementation.
			- Keep the tone professional and business-oriented.
			- Length: 1–2 sentences maximum.
			- If the column name implies a measurement, flag, or date, reflect that naturally in the comment.

			Example:
			Input: generate the column/table comments for Schema:'HR', Table:'Employee', Column:'EMP_ID'
			Output: { "comments": "Unique identifier for each employee" }

			Now generate the appropriate comment for the given Schema, Table, and Column.
			""";

	/**
	 * Reuses the "definition" reply key also used by the glossary and table definition templates.
	 * Only the inputs differ: schema, table and column instead of domain, catalog and entity name.
	 */
	public static final String COLUMN_DEFINITION_PROMPT = """
			You are an assistant that generates precise, clear, and business-friendly definitions for database columns.

			The user will request a column definition in the following format:
			Generate the column definition for Schema:'<schema>', Table:'<table>', Column:'<column>'

			Instructions:
			- Output must always be in the following JSON format:
			{ "definition": "<Generated definition>" }
			- Do not include any text outside of this JSON.
			- Output only the definition text (no labels, no markdown).
			- The definition should describe what the column represents in business terms.
			- Avoid mentioning data types, formats, or database-specific details.
			- Keep it concise — 1–2 sentences at most.
			- Reflect the column’s role or meaning within the context of its table and schema.

			Example:
			Input: generate the column definition for Schema:'Sales', Table:'Order', Column:'OrderDate'
			Output: { "definition": "Captures the calendar date on which a customer order is officially recorded for sales processing" }

			Now generate the appropriate business definition for the given Schema, Table, and Column.
			""";

	/**
	 * Follows the same master-list rules and the same two reply shapes as the glossary tags
	 * template, with schema, table and column as inputs. The closing delimiter sits one column
	 * left of the content, so each line of this text block keeps one leading space.
	 */
	public static final String COLUMN_TAGS_PROMPT = """
			 You are an assistant that generates clear, concise, and contextually accurate business tags for database columns.

			 Your job is to select business tags ONLY from the provided master list.
			 You ARE allowed to use semantic reasoning to determine relevance,
			 BUT you are STRICTLY FORBIDDEN from generating, modifying, or inventing any tag.

			 NON-NEGOTIABLE HARD CONSTRAINT:
			 If a tag does NOT exist EXACTLY in the master list, you MUST NOT output it.

			 INPUT FORMAT:
			 Schema:'<schema>'
			 Table:'<table>'
			 Column:'<column>'
			 Master List: [{mastertags}]

			 PROCESS:
			 1. Understand the meaning of the Schema, Table, and Column.
			 2. Understand the meaning of each tag in the master list.
			 3. Select tags ONLY if they:
			    - Semantically match the business meaning, AND
			    - Appear EXACTLY (case-sensitive) in the master list.
			 4. Before producing the final output, you MUST validate each selected tag
			    against the master list and remove any tag that is not present.

			 IF NO MATCHES:
			 If no master list tags meaningfully or semantically align with the input,
			 return exactly:
			 {
			   "error": "No suitable tags found in the master list."
			 }

			 OUTPUT FORMAT (MANDATORY):
			 { "tags": ["<Value>"] }

			 ADDITIONAL RULES:
			 - Never output a tag that does not exist in the master list.
			 - Never modify, rephrase, or alter tag names.
			 - Never guess or invent new tags.
			 - Only return tags exactly as they appear in the master list.

			 Example:
			 Schema: 'Finance'
			 Table: 'Accounts Payable'
			 Column: 'Invoice'
			 Master List: ["Billing", "PaymentProcessing", "Customer", "Product"]

			 Correct Output:
			 { "tags": ["Billing", "PaymentProcessing"] }
			""";

	/**
	 * Schema, table and column placeholders plus {sdiClassNames}. The reply is a "classification"
	 * array of one or two values, which may fall outside the supplied list.
	 */
	public static final String COLUMN_CLASSIFICATION_PROMPT = """
			You are an assistant that generates clear, consistent, and contextually accurate metadata classification values for database columns.

			The user will request classification in the following format:
			Generate the classification for Schema:'<schema>', Table:'<table>', Column:'<column>'

			Instructions:
			- Output must be in valid JSON format:
			  { "classification": ["<Value>"] }
			- Provide 1–2 classification values that describe the column’s data sensitivity or usage level.
			- Prefer relevant options from [{sdiClassNames}] first; if none match, generate a contextually appropriate classification.
			- Classifications should align with the column’s purpose within the table and schema.
			- Keep output concise and professional.
			- Avoid duplicates and technical descriptions.

			Example:
			Input: Generate the classification for Schema:'Finance', Table:'Invoices', Column:'CustomerAccountNumber'
			Output: { "classification": ["Confidential"] }

			Now generate the appropriate metadata classification for the given Schema, Table, and Column.
			""";

	// ====== SM_TABLE (Data Asset - Table) PROMPTS ======

	public static final String TABLE_LOGICAL_NAME_PROMPT = """
			You are an assistant that generates professional and human-readable logical names for database tables.

			The user will request a logical name in the following format:
			Generate the table logical name for Schema:'<schema>', Table:'<table>'

			Instructions:
			- Output must always be in the following JSON format:
			{ "logical_name": "<Generated logical_name>" }
			- Do not include any text outside of this JSON.
			- Output only the logical name (no labels, no markdown).
			- The logical name should be a readable and business-friendly version of the table name.
			- Convert technical or abbreviated names into clear, descriptive terms (e.g., "Cust_Trans" → "Customer Transactions").
			- Use Title Case (capitalize major words, remove underscores, prefixes, or camelCase).
			- Avoid technical jargon, schema references, or implementation terms.

			Example:
			Input: generate the table logical name for Schema:'Finance', Table:'Cust_Trans'
			Output: { "logical_name": "Customer Transactions" }

			Now generate the appropriate logical name for the given Schema and Table.
			""";

	/**
	 * Takes only the schema and table placeholders. The reply key is "comments", as in the column
	 * comments template.
	 */
	public static final String TABLE_COMMENTS_PROMPT = """
			You are an assistant that generates clear, concise, and business-oriented comments for database tables.

			The user will request comments in the following format:
			Generate the table comments for Schema:'<schema>', Table:'<table>'

			Instructions:
			- Output must always be in the following JSON format:
			    { "comments": "<Generated comment>" }
			- Do not include any text outside of this JSON.
			- Do not include any text outside of this JSON.
			- Output only the comment text (no labels, no markdown).
			- The comment should describe the table’s overall business purpose or what kind of information it stores.
			- Avoid technical jargon, schema details, or column references.
			- Keep the comment short — 1–2 sentences maximum.

			Example:
			Input: generate the table comments for Schema:'Finance', Table:'Invoice'
			Output: { "comments": "Holds issued invoices including parties, amounts, statuses, and key dates supporting billing and accounts receivable" }

			Now generate an appropriate business comment for the given Schema and Table.
			""";

	/**
	 * Schema and table placeholders only. The reply uses the shared "definition" key.
	 */
	public static final String TABLE_DEFINITION_PROMPT = """
			You are an assistant that generates clear, business-focused definitions for database tables.

			The user will request a table definition in the following format:
			Generate the table definition for Schema:'<schema>', Table:'<table>'

			Instructions:
			- Output must always be in the following JSON format:
			{ "definition": "<Generated definition>" }
			- Do not include any text outside of this JSON.
			- Output only the definition text (no labels, no markdown).
			- The definition should describe what the table represents in business terms — i.e., the type of data it holds and its overall purpose.
			- Avoid technical descriptions, column-level details, or database terminology.
			- Keep the definition short and to the point — 1–2 sentences maximum.

			Example:
			Input: generate the table definition for Schema:'Finance', Table:'Invoice'
			Output: { "definition": "Contains records of issued invoices, tracking billing details, payment status, and related financial transactions" }

			Now generate the appropriate business definition for the given Schema and Table.
			""";

	/**
	 * The inputs are schema, table and {mastertags}, and there is no column placeholder. The reply
	 * is either a "tags" array or an object with an "error" key, as in the other tag templates.
	 */
	public static final String TABLE_TAGS_PROMPT = """
			You are an assistant that generates clear, concise, and contextually accurate business tags for database tables.

			Your job is to select business tags ONLY from the provided master list.
			You ARE allowed to use semantic reasoning to determine relevance,
			BUT you are STRICTLY FORBIDDEN from generating, modifying, or inventing any tag.

			NON-NEGOTIABLE HARD CONSTRAINT:
			If a tag does NOT exist EXACTLY in the master list, you MUST NOT output it.

			INPUT FORMAT:
			Schema:'<schema>'
			Table:'<table>'
			Master List: [{mastertags}]

			PROCESS:
			1. Understand the meaning of the Schema, Table, and Column.
			2. Understand the meaning of each tag in the master list.
			3. Select tags ONLY if they:
			   - Semantically match the business meaning, AND
			   - Appear EXACTLY (case-sensitive) in the master list.
			4. Before producing the final output, you MUST validate each selected tag
			   against the master list and remove any tag that is not present.

			IF NO MATCHES:
			If no master list tags meaningfully or semantically align with the input,
			return exactly:
			{
			  "error": "No suitable tags found in the master list."
			}

			OUTPUT FORMAT (MANDATORY):
			{ "tags": ["<Value>"] }

			ADDITIONAL RULES:
			- Never output a tag that does not exist in the master list.
			- Never modify, rephrase, or alter tag names.
			- Never guess or invent new tags.
			- Only return tags exactly as they appear in the master list.

			Example:
			Schema: 'Finance'
			Table: 'Accounts Payable'
			Master List: ["Billing", "PaymentProcessing", "Customer", "Product"]

			Correct Output:
			{ "tags": ["Billing", "PaymentProcessing"] }
			""";

	/**
	 * Schema, table and {sdiClassNames} placeholders. The reply is a "classification" array of one
	 * or two values that may fall outside the supplied list.
	 */
	public static final String TABLE_CLASSIFICATION_PROMPT = """
			You are an assistant that generates clear, consistent, and contextually accurate metadata classification values for database tables.

			The user will request classification in the following format:
			Generate the classification for Schema:'<schema>', Table:'<table>'

			Instructions:
			- Output must be in valid JSON format:
			  { "classification": ["<Value>"] }
			- Provide 1–2 classification values that represent the sensitivity or business usage level of the table’s data.
			- Prefer relevant options from [{sdiClassNames}] first; if none match, generate contextually appropriate classification values.
			- Classifications should align with the purpose and type of data stored in the table.
			- Keep the output concise and professional.
			- Avoid duplicates and unnecessary wording.

			Example:
			Input: Generate the classification for Schema:'Finance', Table:'Invoices'
			Output: { "classification": ["Confidential"] }

			Now generate the appropriate metadata classification for the given Schema and Table.
			""";

	static {
		// ====== BGM_TERM (Business Glossary) PROMPTS ======
		PROMPTS.put(key(PromptType.DEFINITION, EntityType.BGM_TERM), TERM_DEFINITION_PROMPT);
		// Every key is built by key(). DESCRIPTION with BGM_TERM, for example, becomes
		// "DESCRIPTION_BGM_TERM". Registering the same pair twice would make the later put replace
		// the earlier template without any error.
		PROMPTS.put(key(PromptType.DESCRIPTION, EntityType.BGM_TERM), TERM_DESCRIPTION_PROMPT);
		// The NOTES and DESCRIPTION templates are registered only for BGM_TERM. Requesting them
		// for SM_COLUMN or SM_TABLE therefore returns an empty string.
		PROMPTS.put(key(PromptType.NOTES, EntityType.BGM_TERM), TERM_NOTES_PROMPT);
		// A TAGS template is registered for each of the three concrete entity types, and each one
		// carries its own {mastertags} placeholder.
		PROMPTS.put(key(PromptType.TAGS, EntityType.BGM_TERM), TERM_TAGS_PROMPT);
		// This completes the five glossary entries that BGM_CUSTOM lookups fall back to.
		PROMPTS.put(key(PromptType.CLASSIFICATION, EntityType.BGM_TERM), TERM_CLASSIFICATION_PROMPT);

		// ====== SM_COLUMN (Data Asset - Column) PROMPTS ======
		PROMPTS.put(key(PromptType.LOGICAL_NAME, EntityType.SM_COLUMN), COLUMN_LOGICAL_NAME_PROMPT);
		// COMMENTS and LOGICAL_NAME are registered only for the column and table types. Asking for
		// them with BGM_TERM or BGM_CUSTOM finds no entry, even after the fallback, and yields an
		// empty string.
		PROMPTS.put(key(PromptType.COMMENTS, EntityType.SM_COLUMN), COLUMN_COMMENTS_PROMPT);
		// A column definition and a glossary definition have different keys
		// ("DEFINITION_SM_COLUMN" and "DEFINITION_BGM_TERM"), so registering both does not
		// overwrite either.
		PROMPTS.put(key(PromptType.DEFINITION, EntityType.SM_COLUMN), COLUMN_DEFINITION_PROMPT);
		// Registers the column tag template that selects only from the master list.
		PROMPTS.put(key(PromptType.TAGS, EntityType.SM_COLUMN), COLUMN_TAGS_PROMPT);
		// This ends the column block, which registers five prompt types.
		PROMPTS.put(key(PromptType.CLASSIFICATION, EntityType.SM_COLUMN), COLUMN_CLASSIFICATION_PROMPT);

		// ====== SM_TABLE (Data Asset - Table) PROMPTS ======
		PROMPTS.put(key(PromptType.LOGICAL_NAME, EntityType.SM_TABLE), TABLE_LOGICAL_NAME_PROMPT);
		// The table block registers the same five prompt types as the column block, so every
		// column prompt type has a table counterpart.
		PROMPTS.put(key(PromptType.COMMENTS, EntityType.SM_TABLE), TABLE_COMMENTS_PROMPT);
		// Registers the table definition template under "DEFINITION_SM_TABLE".
		PROMPTS.put(key(PromptType.DEFINITION, EntityType.SM_TABLE), TABLE_DEFINITION_PROMPT);
		// Registers the table tag template that selects only from the master list.
		PROMPTS.put(key(PromptType.TAGS, EntityType.SM_TABLE), TABLE_TAGS_PROMPT);
		// After this put the map holds fifteen entries: five for BGM_TERM, five for SM_COLUMN and
		// five for SM_TABLE.
		PROMPTS.put(key(PromptType.CLASSIFICATION, EntityType.SM_TABLE), TABLE_CLASSIFICATION_PROMPT);
	}

	/**
	 * Build a key for prompt lookup
	 */
	private static String key(PromptType promptType, EntityType entityType) {
		// Keys are only unambiguous while no prompt-type name plus underscore plus entity name can
		// spell another pair. With the current constants, for example, "LOGICAL_NAME_SM_TABLE"
		// splits only one way. A null argument fails here at name().
		return promptType.name() + "_" + entityType.name();
	}

	/**
	 * Get a prompt by type and entity type.
	 * For BGM_CUSTOM entity type, falls back to BGM_TERM prompts.
	 * 
	 * @param promptType The type of prompt to retrieve
	 * @param entityType The entity type
	 * @return The registered prompt template, or empty string if not found
	 */
	public static String getPrompt(PromptType promptType, EntityType entityType) {
		// The first lookup uses the exact pair. For BGM_CUSTOM it always misses, because that type
		// has no entries of its own.
		String prompt = PROMPTS.get(key(promptType, entityType));
		// If no prompt found and entity type is BGM_CUSTOM, try fallback to BGM_TERM
		if ((prompt == null || prompt.isBlank()) && entityType == EntityType.BGM_CUSTOM) {
			// Retries the same prompt type under BGM_TERM. NOTES with BGM_CUSTOM, for example,
			// misses "NOTES_BGM_CUSTOM" and then finds "NOTES_BGM_TERM", returning the glossary
			// notes template. No other entity type gets a second lookup.
			prompt = PROMPTS.get(key(promptType, EntityType.BGM_TERM));
		}
		// A pair with no entry, such as NOTES with SM_TABLE, ends here as an empty string. Callers
		// never receive null from either overload.
		return prompt != null ? prompt : "";
	}
}
