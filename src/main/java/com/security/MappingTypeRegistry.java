/*
 * Maps SQL type names to shared column-type writer instances, filled once when the class loads and
 * looked up by exact name, with VARCHAR as the fallback.
 */
package com.security;

import java.util.HashMap;

class MappingTypeRegistry {

  private static HashMap<String, ColumnTypeBase> typesByName;

  static {
    typesByName = new HashMap<>();
    // Each entry gets two consecutive string IDs: INT takes 99999 and 100000, and later entries
    // continue in pairs from 100001.
    typesByName.put("INT", new IntegerMapRefWriter("" + 99999, "" + 100000, "3b8f7ffa-e1d9-4824-8f54-5771f4e56147",
        "INT"));

    // All five character types share one GUID, but each has its own ID pair.
    typesByName.put("VARCHAR", new VarcharMapRefWriter("" + 100001, "" + 100002, "c4671d7c-520c-3f20-8f99-e3120b324199",
        "VARCHAR"));
    typesByName.put("VARCHAR2", new VarcharMapRefWriter("" + 100003, "" + 100004,
        "c4671d7c-520c-3f20-8f99-e3120b324199", "VARCHAR2"));
    typesByName.put("NVARCHAR", new VarcharMapRefWriter("" + 100005, "" + 100006,
        "c4671d7c-520c-3f20-8f99-e3120b324199", "NVARCHAR"));
    typesByName.put("CHAR", new VarcharMapRefWriter("" + 100007, "" + 100008, "c4671d7c-520c-3f20-8f99-e3120b324199",
        "CHAR"));
    typesByName.put("NCHAR", new VarcharMapRefWriter("" + 100009, "" + 100010, "c4671d7c-520c-3f20-8f99-e3120b324199",
        "NCHAR"));
    // TEXT, NTEXT and STRING share one GUID and use the file-string writer.
    typesByName.put("TEXT",
        new FileStringMapRefWriter("" + 100011, "" + 100012, "e134ed02-ddb2-34bb-bfa2-5a83600ca1fd", "TEXT"));
    typesByName.put("NTEXT",
        new FileStringMapRefWriter("" + 100013, "" + 100014, "e134ed02-ddb2-34bb-bfa2-5a83600ca1fd", "NTEXT"));
    typesByName.put("STRING",
        new FileStringMapRefWriter("" + 100015, "" + 100016, "e134ed02-ddb2-34bb-bfa2-5a83600ca1fd", "STRING"));

  }

  /**
   * The lookup is case-sensitive and returns null for any name not registered, such as "int" or
   * "BIGINT".
   */
  public static ColumnTypeBase getType(final String name) {
    return typesByName.get(name);
  }

  /**
   * Returns the same VARCHAR instance registered above, so every caller that falls back shares it.
   */
  public static ColumnTypeBase getDefaultType() {
    return typesByName.get("VARCHAR");
  }

}
