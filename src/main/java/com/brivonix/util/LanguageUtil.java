/*
 * Builds and serves an in-memory table of UI texts in which each key maps to a map of language
 * column to text. The table is loaded from Language_Preferences.yml under
 * WEB-INF/configuration/yml, overlaid with database rows, published in a static volatile field,
 * and optionally stored as a servlet context attribute. Lookups read that table by session
 * language, by stored user preference or by explicit column. Relation helpers group keys whose
 * KEY_RELATION names a parent key. After every load, each registered BUP endpoint is asked on a
 * background thread to reload. Only the session-based lookups load the table lazily; the other
 * readers dereference the field directly, so they need a prior load.
 */
package com.brivonix.util;

import com.quarazo.dg.bup.registrations.vo.BUPRegistrationForm;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.security.LanguageProperties;
import com.security.BupRegistrationService;

import jakarta.servlet.ServletContext;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpSession;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.nio.file.Files;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.ws.rs.client.Client;
import javax.ws.rs.client.ClientBuilder;
import javax.ws.rs.client.WebTarget;
import javax.ws.rs.core.Response;

import org.apache.commons.io.FilenameUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONObject;

public class LanguageUtil
{
    /**
     * Key to column map, where columns are the eight language columns plus KEY_RELATION and
     * KEY_DESCRIPTION. It is volatile so a reader sees a completed map once it is assigned.
     */
    private static volatile HashMap<String, HashMap> languageProperties;
    /**
     * Snapshot of the database texts, replaced on every load and on every deleteFromDb call.
     */
    private static HashMap<String, HashMap> dbLanguageProperties;
    private static HashMap<String, String> mergedProperties;

    private static final Logger log = LogManager.getLogger(LanguageUtil.class.getName());

    /**
     * Maps a parent key to its child keys. It stays null until createLanguageRelationHierchyMap or
     * setLangRelProperties runs.
     */
    private static Map<String, List<String>> langRelationHierarchy;
    /**
     * Static, so keys added by earlier deleteFromDb calls are still in it on later calls.
     */
    private static final ArrayList<String> keysToDelete = new ArrayList<String>();;

    /**
     * Synchronized so that two loads cannot interleave, but lookups take no lock. Steps: read the
     * YAML, optionally delete redundant database rows, overlay the database texts, add
     * database-only keys, then publish.
     */
    private static synchronized void loadLanguageProperties(ServletContext context)
    {
        new MappingHelper();
        // the texts are merged into a new map, which readers see only once it is whole
        HashMap<String, HashMap> properties = languageProperties;
        String path = ApplicationUtil.APP_PATH;
        String seperator = ApplicationUtil.AMM_FILE_SEPERATOR;
        String remainingPath  = "WEB-INF" + seperator + "configuration" + seperator + "yml";
        path = path + remainingPath;
        try(InputStream in = Files.newInputStream(new File(FilenameUtils.normalize(path + ApplicationUtil.AMM_FILE_SEPERATOR + "Language_Preferences.yml")).toPath()))
        {
            // Copying the outer map lets the later put calls change only this new map and not the
            // loader's result.
            properties = new HashMap<>(LanguageProperties.loadLanguageProperties(in));

            // Only the exact text "true" triggers the cleanup; any other value, or null, skips it.
            String showDbLangPref = new DatabaseUtilDAO().getAppPreferences("ADS_MM_VERSION_FIRST_LOGIN");
            if( showDbLangPref != null && "true".equals(showDbLangPref) )
            {
                deleteFromDb(properties);
            }
            dbLanguageProperties = MappingHelper.getLanguagePropertiesFromDb();

            // A trimmed inner map is built for every YAML key, but it replaces the YAML entry only
            // when the database also has that key. Keys that exist only in the YAML keep their
            // full original entry.
            for (Map.Entry<String, HashMap> s : properties.entrySet())
            {
                HashMap<String, String> inner = new HashMap<>();
                inner.put("English_en_US", (String) s.getValue().get("English_en_US"));
                inner.put("Chinese_zv", (String) s.getValue().get("Chinese_zv"));

                inner.put("Hebrew_he", (String) s.getValue().get("Hebrew_he"));

                inner.put("French_fr", (String) s.getValue().get("French_fr"));
                inner.put("German_de", (String) s.getValue().get("German_de"));
                inner.put("Russian_ru", (String) s.getValue().get("Russian_ru"));
                inner.put("Spanish_es", (String) s.getValue().get("Spanish_es"));
                inner.put("Portugese_pt", (String) s.getValue().get("Portugese_pt"));

                inner.put("KEY_RELATION", (String) s.getValue().get("KEY_RELATION"));
                inner.put("KEY_DESCRIPTION", (String) s.getValue().get("KEY_DESCRIPTION"));

                if(dbLanguageProperties.containsKey(s.getKey()))
                {
                    // Example: YAML English is "Save" and French is "Sauver", while the database
                    // has English "Store" and French "". The merged entry has English "Store" and
                    // French "Sauver". Replacing the value of an existing key during this
                    // iteration is not a structural change, so the loop keeps running.
                    mergedProperties = mergeDatabaseProperties(s.getKey(), inner, dbLanguageProperties.get(s.getKey()));
                    // Db content overrides.
                    properties.put(s.getKey(), mergedProperties);
                }
            }

            // Keys that exist only in the database are added. A key that is in both sources keeps
            // the merged entry from the loop above.
            for (Map.Entry<String, HashMap> s : dbLanguageProperties.entrySet())
            {
                if(!properties.containsKey(s.getKey()))   // do not override value.
                    properties.put(s.getKey(), s.getValue());
            }

            // Context is null when the load comes from a lazy lookup, so the attribute is not
            // refreshed in that case.
            if (context != null)
                context.setAttribute("ALL_LANGUAGES_HASH_MAP", properties);
        }
        catch (FileNotFoundException | SQLException e)
        {
            log.error("Error Loading Language Properties File(s) - {}",e.getMessage());
        }
        catch (Exception e)
        {
            // Errors are only logged. The finally block then publishes whatever properties holds
            // at that point. For example, if the database read fails after the YAML was read, a
            // table with only YAML texts is published.
            log.error("Error Loading Language Properties File(s) - {}",e.getMessage());
        }
        finally
        {
            languageProperties = properties;
            // Runs after every load attempt, including failed ones.
            relaodBUPLanguageProperties();
        }
    }

    /**
     * Mutates and returns langPropYML. A database value wins only when it is non-blank after
     * trimming. All nine database fields must be non-null because trim is called on each of them.
     * KEY_RELATION is never taken from the database.
     */
    public static HashMap<String,String> mergeDatabaseProperties (String keyId, HashMap langPropYML, HashMap langPropDB)
    {
        // DB Language properties. Only if its available in DB.
        String englishValue = (String) langPropDB.get("English_en_US");
        String chineseValue = (String) langPropDB.get("Chinese_zv");
        String frenchValue = (String) langPropDB.get("French_fr");
        String germanValue = (String) langPropDB.get("German_de");
        String hebrewValue = (String) langPropDB.get("Hebrew_he");
        String portugueseValue = (String) langPropDB.get("Portugese_pt");
        String russianValue = (String) langPropDB.get("Russian_ru");
        String spanishValue = (String) langPropDB.get("Spanish_es");
        String keyDescription = (String) langPropDB.get("KEY_DESCRIPTION");

        if(!"".equals(englishValue.trim()))
            langPropYML.put("English_en_US",englishValue);

        if(!"".equals(chineseValue.trim()))
            langPropYML.put("Chinese_zv",chineseValue);

        if(!"".equals(frenchValue.trim()))
            langPropYML.put("French_fr",frenchValue);

        if(!"".equals(germanValue.trim()))
            langPropYML.put("German_de",germanValue);

        if(!"".equals(hebrewValue.trim()))
            langPropYML.put("Hebrew_he",hebrewValue);

        if(!"".equals(portugueseValue.trim()))
            langPropYML.put("Portugese_pt",portugueseValue);

        if(!"".equals(russianValue.trim()))
            langPropYML.put("Russian_ru",russianValue);

        if(!"".equals(spanishValue.trim()))
            langPropYML.put("Spanish_es",spanishValue);

        if(!"".equals(keyDescription.trim()))
            langPropYML.put("KEY_DESCRIPTION",keyDescription);

        return langPropYML;
    }

    /**
     * The first call loads the table without a context. A valid session supplies the UserDetails
     * language; otherwise English_en_US is used. Concatenating with "" turns a null language into
     * the text "null", which matches no column, so the lookup returns null.
     */
    public static String getLangProperty(HttpSession session, String key)
    {
        if (languageProperties == null)
            loadLanguageProperties(null);

        if (ApplicationUtil.isSessionValid(session) )
            return getLangProperty("" + ((UserDetails) session.getAttribute("userDetails")).getLanguage(), key);
        else
            return getLangProperty("English_en_US", key);
    }

    /**
     * Reads the preference from the database on every call and does not trigger a lazy load.
     */
    public static String getLangPropertyForUser(String username, String key)
    {
        DatabaseUtilDAO db = new DatabaseUtilDAO();
        String userLangage = db.getUserLanguagePreference(username);
        return getLangProperty(userLangage, key);
    }

    /**
     * An unknown key gives "", but a known key that lacks the column gives null.
     */
    public static String getLangProperty(String language, String key)
    {
        HashMap m;

        m = languageProperties.get(key);

        if (m != null)
            return (String) m.get(language);
        else
            return "";
    }

    /**
     * Same lookup as getLangProperty, with the found text passed through HTML escaping.
     */
    public static String getLangPropertyescapeHtmlChars(String language, String key)
    {
        HashMap m;

        m = languageProperties.get(key);

        if (m != null)
            return ApplicationUtil.escapeHtmlChars((String) m.get(language));
        else
            return "";
    }

    public static String getLangPropertyescapeHtmlChars(HttpSession session, String key)
    {
        if (languageProperties == null)
            loadLanguageProperties(null);

        if (ApplicationUtil.isSessionValid(session))
           return getLangPropertyescapeHtmlChars("" + ((UserDetails) session.getAttribute("userDetails")).getLanguage(), key);
        else
            return getLangPropertyescapeHtmlChars("English_en_US", key);
    }

    /**
     * Maps the part before the first underscore to the full column name. For example,
     * English_en_US is stored under English, and a column with no underscore maps to itself.
     */
    public static HashMap<String, String> getAvailableLanguages()
    {
        HashMap<String, String> m = new HashMap<String, String>();

        int x;

        // The language columns are taken from the first property entry only
        Iterator<Map.Entry<String, HashMap>> it = languageProperties.entrySet().iterator();
        if (it.hasNext())
        {
            HashMap<String, String> first = it.next().getValue();
            for (Map.Entry<String, String> k : first.entrySet())
                if (k != null && ( !"KEY_DESCRIPTION".equalsIgnoreCase(k.getKey()) && !"KEY_RELATION".equalsIgnoreCase(k.getKey())))
                {
                    if ((x = k.getKey().indexOf('_')) >= 0)
                        m.put(k.getKey().substring(0, x), k.getKey());
                    else
                        m.put(k.getKey(), k.getKey());
                }
        }

        return m;
    }

    /**
     * Any column key counts as valid, so "KEY_RELATION" returns true whenever the first entry has
     * that column.
     */
    public static boolean isValidLanguage(String language)
    {
        if (languageProperties == null)
            return false;

        // Only the first property entry is checked
        Iterator<Map.Entry<String, HashMap>> it = languageProperties.entrySet().iterator();
        if (it.hasNext() && it.next().getValue().containsKey(language))
            return true;

        return false;
    }

    /**
     * Matching ignores case but keeps the caller's spelling. For example, "english" becomes
     * "english_en_US", which does not equal the column English_en_US. Names that are not
     * recognised are returned unchanged.
     */
    public static String getLanguageCode(String language)
    {
        if ("English".equalsIgnoreCase(language))
            language += "_en_US";
        else if ("Chinese".equalsIgnoreCase(language))
            language += "_zv";
        else if ("French".equalsIgnoreCase(language))
            language += "_fr";
        else if ("German".equalsIgnoreCase(language))
            language += "_de";
        else if ("Hebrew".equalsIgnoreCase(language))
            language += "_he";
        else if ("Portugese".equalsIgnoreCase(language))
            language += "_pt";
        else if ("Russian".equalsIgnoreCase(language))
            language += "_ru";
        else if ("Spanish".equalsIgnoreCase(language))
            language += "_es";

        return language;
    }

    public static HashMap<String, HashMap> loadProperties(HttpServletRequest request)
    {
        // Forces a full reload and returns the newly published table.
        loadLanguageProperties(request.getSession().getServletContext());
        return languageProperties;
    }

    public static HashMap<String, HashMap> loadProperties(ServletContext context)
    {
        loadLanguageProperties(context);
        return languageProperties;
    }

    /**
     * Changes the shared inner map in place, so every reader sees the change. Nothing is written
     * to the YAML or the database. An unknown key is ignored.
     */
    public static void setLangProperty(String language, String key, String value)
    {
        HashMap m = languageProperties.get(key);

        if (m != null)
            m.put(language, value);
    }

    /**
     * The new key gets the same value in every column of the first entry, including KEY_RELATION
     * and KEY_DESCRIPTION. It does nothing when the table is empty.
     */
    public static void setAllLangProperty(String key, String value)
    {
        HashMap<String, String> m = new HashMap<String, String>();

        // The language columns are taken from the first property entry
        Iterator<Map.Entry<String, HashMap>> it = languageProperties.entrySet().iterator();
        if (it.hasNext())
        {
            HashMap<String, String> first = it.next().getValue();
            for (Map.Entry<String, String> k : first.entrySet())
                m.put(k.getKey(), value);

            languageProperties.put(key, m);
        }
    }

    /**
     * Builds a key to text map for one column. Entries without that column are skipped, while an
     * entry that holds the column with a null value is included as null.
     */
    public static HashMap getLanguageProperties(String language)
    {
        HashMap<String, Object> m = new HashMap<String, Object>();
        HashMap h;

        for (Map.Entry<String, HashMap> s : languageProperties.entrySet())
        {
            h = s.getValue();

            if (h.containsKey(language))
                m.put(s.getKey(), h.get(language));
        }

        return m;
    }

    public static HashMap<String, HashMap> getAllLanguageProperties() {
        // Returns the live table and not a copy, so a caller's changes reach every reader.
        return languageProperties;
    }

    /**
     * Every key scans the whole table, so the work grows with the square of the key count. Only
     * keys that have at least one child are stored.
     */
    public static void createLanguageRelationHierchyMap(){
        langRelationHierarchy = new HashMap<String, List<String>>();
        for (Map.Entry<String, HashMap> s : languageProperties.entrySet())
        {
            List<String> relationChilList = getChildsForLangKey(s.getKey()) ;
            if(!relationChilList.isEmpty() ){
                langRelationHierarchy.put(s.getKey(), relationChilList);
            }
        }
    }

    /**
     * KEY_RELATION is compared ignoring case. Entries with a null relation never match. A failure
     * is logged and the list gathered so far is returned.
     */
    public static List<String> getChildsForLangKey(String langKey){
        List<String> relationChilList = new ArrayList<String>();
        try{
            for (Map.Entry<String, HashMap> s : languageProperties.entrySet())
            {
                if(langKey.equalsIgnoreCase( (String) s.getValue().get("KEY_RELATION") ) )
                    relationChilList.add( s.getKey() );
            }
        }
        catch(Exception e)
        {
            log.error("Error occured in getChildsForLangKey LanguageSettingsHelper " + e.getMessage(),e);
        }
        return relationChilList;
    }

    /**
     * Keyed by KEY_DESCRIPTION, so two children with the same description collapse into whichever
     * entry is iterated last.
     */
    public static Map<String, String> getChildsForLangKeyWithDescription(String langKey){
        Map<String, String> relationChilList = new HashMap<String, String>();
        try{
            for (Map.Entry<String, HashMap> s : languageProperties.entrySet())
            {
                if(langKey.equalsIgnoreCase( (String) s.getValue().get("KEY_RELATION") ) )
                    relationChilList.put( (String)s.getValue().get("KEY_DESCRIPTION"), (String)s.getValue().get("English_en_US") );
            }
        }
        catch(Exception e)
        {
            log.error("Error occured in getChildsForLangKeyWithDescription " + e.getMessage(),e);
        }
        return relationChilList;
    }

    public static Map<String, String> getChildsForLangKeyWithValue(String langKey){
        Map<String, String> relationChilList = new HashMap<String, String>();
        try{
            for (Map.Entry<String, HashMap> s : languageProperties.entrySet())
            {
                if(langKey.equalsIgnoreCase( (String) s.getValue().get("KEY_RELATION") ) )
                    relationChilList.put( s.getKey(), (String) s.getValue().get("English_en_US")  );
            }
        }
        catch(Exception e)
        {
            log.error("Error occured in getChildsForLangKeyWithValue " + e.getMessage(),e);
        }
        return relationChilList;
    }

    /**
     * Builds the same child-key to English map as getChildsForLangKeyWithValue and serializes it.
     * On an exception jsonObj is still the empty object, so "{}" is returned.
     */
    public static String getChildsForLangKeyWithValueJSON(String langKey)
    {
        Map<String, String> relationChilList = new HashMap<String, String>();
        JSONObject jsonObj = new JSONObject();
        try
        {
            for (Map.Entry<String, HashMap> s : languageProperties.entrySet())
            {
                if(langKey.equalsIgnoreCase( (String) s.getValue().get("KEY_RELATION") ) )
                    relationChilList.put( s.getKey(), (String) s.getValue().get("English_en_US")  );
            }

            jsonObj = new JSONObject(relationChilList);
        }
        catch(Exception e)
        {
            log.error("Error occured in getChildsForLangKeyWithValueJSON " + e.getMessage(),e);
        }
        return jsonObj.toString();
    }

    public static Map<String, String> getChildsForLangKeyWithDescriptionandLang(String langKey){
        Map<String, String> relationChilList = new HashMap<String, String>();
        try{
            for (Map.Entry<String, HashMap> s : languageProperties.entrySet())
            {
                if(langKey.equalsIgnoreCase( (String) s.getValue().get("KEY_RELATION") ) )
                    relationChilList.put( s.getKey(), (String)s.getValue().get("KEY_DESCRIPTION") );
            }
        }
        catch(Exception e)
        {
            log.error("Error occured in getChildsForLangKeyWithDescriptionandLang " + e.getMessage(),e);
        }
        return relationChilList;
    }
    /**
     * A database row counts as redundant when its English text equals the YAML English text for
     * the same key. Those keys are collected and handed to deleteMatchedKeysFromDB; nothing is
     * deleted when no key matches.
     */
    public static void deleteFromDb(HashMap<String, HashMap> properties)
    {
        new MappingHelper();
        dbLanguageProperties = MappingHelper.getLanguagePropertiesFromDb();
        for (Map.Entry<String, HashMap> s : properties.entrySet())
        {
            if(dbLanguageProperties.containsKey(s.getKey()))
            {
                if (s.getValue().get("English_en_US").equals(dbLanguageProperties.get(s.getKey()).get("English_en_US")))
                    keysToDelete.add(s.getKey());
            }
        }
        if(keysToDelete.size() > 0)
        {
            DatabaseUtilDAO db = new DatabaseUtilDAO();
            db.deleteMatchedKeysFromDB(keysToDelete);
        }
    }

    /**
     * The BUP list is fetched on the calling thread, but the requests run later on a new thread.
     * The returned status is therefore usually read before any request finishes.
     */
    public static RequestStatus relaodBUPLanguageProperties()
    {
        RequestStatus rs = new RequestStatus();
        new BupRegistrationService();
        LinkedList<BUPRegistrationForm> allRegisteredBups = BupRegistrationService.getAllRegisteredBups();
        Thread thread = new Thread(() -> 
        {
            for (BUPRegistrationForm singleBup : allRegisteredBups) 
            {
                try 
                {
                    Client client = ClientBuilder.newClient();
                    // Each BUP gets its own client and a GET on its URL plus the path
                    // reloadLangProperties.
                    WebTarget target = client.target(singleBup.getUrl()).path("reloadLangProperties");
                    Response response = target.request("application/json").get();
                    // Any 200 sets success and any exception clears it. With several BUPs, the
                    // last outcome to arrive is what the shared status shows.
                    if(response.getStatus() == 200)
                            rs.setRequestSuccess(true);
                    
                } 
                catch (Exception ex) 
                {
                    rs.setRequestSuccess(false);
                    rs.setStatusMessage(ex.getMessage());
                    log.error("Error occured in relaodBUPLanguageProperties with url {} - {}", singleBup.getUrl() , ex.getMessage());
                }
            }
        });
        thread.start();
        return rs;
    }
    

    public static Map<String, List<String>> getLangRelProperties() {
        return langRelationHierarchy;
    }

    /**
     * Replaces the whole hierarchy with the caller's map.
     */
    public static void setLangRelProperties(Map<String, List<String>> aLangRelProperties) {
        LanguageUtil.langRelationHierarchy = aLangRelProperties;
    }


    // Prints YAML language entries and UI lookup calls for the given labels.
    public static void main( String aArgs[] )
    {

        List<String> list = new ArrayList<>();

        list.add( "");
        list.add( "");
        list.add( "");
        list.add( "");
        // With four empty labels, each printed KEY_ID ends in a bare dot after the parent key.
        generateKey(list, "com.ads.component.richeditor", "getLanguageValueByKey" );
    }

    /**
     * Example: parent "com.ads.component.richeditor" and item "Save As" give KEY_ID
     * "com.ads.component.richeditor.saveas" and the line
     * getLanguageValueByKey("com.ads.component.richeditor.saveas"). All YAML blocks are printed
     * first, followed by all UI lines.
     */
    public static void generateKey(List<String> aList, String aParentKeyID, String aUIVariableDeclaration)
    {
        List<String> uiDec = new ArrayList<>();
        aList.forEach(item ->
        {
            System.out.println("- KEY_ID: \"" + aParentKeyID + "." + item.replaceAll("\\s", "").toLowerCase() + "\"");
            System.out.println("  PARENT_ID: \"" + aParentKeyID + "\"");
            System.out.println("  KEY_DESCRIPTION: \"" + item + "\"");
            System.out.println("  ENGLISH: \"" + item + "\"");
            System.out.println("  CHINESE: \"\"");
            System.out.println("  FRENCH: \"\"");
            System.out.println("  GERMAN: \"\"");
            System.out.println("  HEBREW: \"\"");
            System.out.println("  PORTUGESE: \"\"");
            System.out.println("  RUSSIAN: \"\"");
            System.out.println("  SPANISH: \"\"");
            System.out.println();

            uiDec.add(aUIVariableDeclaration + "(\"" + aParentKeyID + "." + item.replaceAll("\\s", "").toLowerCase() + "\")");
        });

        uiDec.forEach(item ->
        {
            System.out.println(item);
        });
    }
}
