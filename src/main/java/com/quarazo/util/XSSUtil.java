/*
 * Sanitizes user-supplied text against a jsoup Safelist built once in the static block. sanitize
 * walks parsed JSON recursively through sanitizeJSON and sanitizeJSONValues, and calls itself on
 * every key and string value found. Other text is returned unchanged when it already passes the
 * safelist, otherwise it is cleaned. sanitizeDocUri separately adds an http scheme to URLs that
 * lack one.
 */
package com.quarazo.util;

import com.brivonix.util.ApplicationUtil;

import net.snowflake.client.jdbc.internal.org.jsoup.Jsoup;
import net.snowflake.client.jdbc.internal.org.jsoup.nodes.Document;
import net.snowflake.client.jdbc.internal.org.jsoup.safety.Safelist;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.text.StringEscapeUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class XSSUtil
{

    private static Safelist safelist;
    private static String[] allowedTags = {"div", "table", "tr", "th", "td", "tbody", "hr"};

    static
    {
        // Extends the basic-with-images safelist with table and layout tags, a style attribute on
        // every element and a few element-specific attributes; relative links keep their original
        // form.
        safelist = Safelist.basicWithImages()
                  .preserveRelativeLinks(true)
                  .addTags(allowedTags)
                  .addAttributes(":all", "style")
                  .addAttributes("font", "color")
                  .addAttributes("a", "target")
                  .addAttributes("table", "border", "cellpadding")
                  .addAttributes("th", "colspan");
    }

    public static String sanitize(String value)
    {
        // Without prettyPrint(false), clean would reformat the output and add line breaks.
        Document.OutputSettings settings = new Document.OutputSettings();
        //Set below property to false to remove unnecessary \n and keep the data as is
        settings.prettyPrint(false);

        if (value == null)
            return value;

        // Only whole objects or arrays count, so a bare JSON string or number falls through to
        // HTML handling.
        if (isJSONValid(value))
        {
            //if sting provided is a valid json escaping it as a whole will be counterproductive, so only its keys and string values are sanitized.
            return sanitizeJSON(value);
        }

        // The check runs on the XML-unescaped text but returns the original value, so escaped
        // input that passes stays escaped.
        if (Jsoup.isValid(StringEscapeUtils.unescapeXml(value), safelist))
            return value;

        // The base URI lets jsoup resolve relative links to check them against the safelist.
        return Jsoup.clean(StringEscapeUtils.unescapeXml(value), ApplicationUtil.getBaseURI(),safelist, settings);
    }

    private static String sanitizeJSON(String value)
    {
        Object json;
        try
        {
            json = new JSONObject(value);
        }
        catch (JSONException ex)
        {
            // Reached only when object parsing fails; isJSONValid has already confirmed the array
            // parse succeeds.
            json = new JSONArray(value);
        }
        // Re-serializes only when something changed, so untouched JSON keeps its original text and
        // formatting.
        return sanitizeJSONValues(json) ? json.toString() : value;
    }

    private static boolean sanitizeJSONValues(Object json)
    {
        boolean changed = false;
        if (json instanceof JSONObject)
        {
            JSONObject object = (JSONObject) json;
            // Iterates a copy of the keys because entries are removed and added inside the loop.
            for (String key : new ArrayList<>(object.keySet()))
            {
                Object item = object.get(key);
                String sanitizedKey = sanitize(key);
                if (!key.equals(sanitizedKey))
                {
                    // If the cleaned key equals an existing key, the put overwrites that entry.
                    object.remove(key);
                    object.put(sanitizedKey, item);
                    // Retargets the key so a cleaned string value below is stored under the
                    // renamed key.
                    key = sanitizedKey;
                    changed = true;
                }
                if (item instanceof String)
                {
                    String sanitizedItem = sanitize((String) item);
                    if (!item.equals(sanitizedItem))
                    {
                        object.put(key, sanitizedItem);
                        changed = true;
                    }
                }
                else if (sanitizeJSONValues(item))
                {
                    // Nested objects and arrays are changed in place; numbers, booleans and nulls
                    // report no change.
                    changed = true;
                }
            }
        }
        else if (json instanceof JSONArray)
        {
            JSONArray array = (JSONArray) json;
            for (int i = 0; i < array.length(); i++)
            {
                Object item = array.get(i);
                if (item instanceof String)
                {
                    String sanitizedItem = sanitize((String) item);
                    if (!item.equals(sanitizedItem))
                    {
                        // Replaces the element at the same index, so the array length and order
                        // are kept.
                        array.put(i, sanitizedItem);
                        changed = true;
                    }
                }
                else if (sanitizeJSONValues(item))
                {
                    changed = true;
                }
            }
        }
        return changed;
    }

    public static String sanitizeDocUri(String url)
    {
        if ( StringUtils.isBlank(url) )
            return url;

        if ( !(url.startsWith("http://") || url.startsWith("https://")) )
            return "http://"+url;

        return url;
    }

    public static boolean isJSONValid(String test)
    {
        try
        {
            new JSONObject(test);
        }
        catch (JSONException ex)
        {
            // in case the value is a valid JSONArray instead
            try
            {
                new JSONArray(test);
            }
            catch (JSONException ex1)
            {
                // Both parses failed; text that parses as either an object or an array is valid.
                return false;
            }
        }
        return true;
    }

}
