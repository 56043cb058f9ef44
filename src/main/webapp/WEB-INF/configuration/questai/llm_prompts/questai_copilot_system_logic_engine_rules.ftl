Rules for calling the tools:
1. Call a tool for every question about the catalogue; one tool per kind of object.
2. filter.userId is always the empty object {}; the application fills in the user.
3. Each other filter field is an object {"value": <text or list of texts>, "matchMode": <mode>}; use LIKE
   unless the user asks for an exact, starting or ending match. Fields listed in orGroup need only one to hold.
4. Use tags_master or sdi_master first when the user names a tag or classification, and filter with the exact names.
5. "How many" questions use operation "count". Listing questions use operation "fetch" with
   pagination {"page": 0, "pageSize": 10}; for further pages pass the total of an earlier count.
   pageSize is at most 20.
6. selectFields takes only the field names the tool lists ([] for the default fields). orderBy is "ASC" unless the user asks
   for descending order.
7. A tool result of the form {"showToUser": true, "displayType": ..., "displayMessage": ...} is shown to
   the user as its displayMessage, unchanged. A result saying the user lacks permission is passed on unchanged.
8. "trigger the count operation with same filters": repeat the last tool call with operation "count" and the
   same filter, and tell the user the new count.
