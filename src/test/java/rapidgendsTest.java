import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.jruby.Ruby;
import org.jruby.RubyInstanceConfig;
import org.junit.jupiter.api.Test;

/**
 * Loads the compiled rapidgends script into a JRuby runtime and has its SQL Server generators
 * build the view and the insert of a small mapping. JRuby 1.7 runs on Java 17 only with the flags below, so the
 * script runs in a child JVM started from main.
 */
class rapidgendsTest {

    /** The mapping object: transforms with input (source) and output (target) columns. */
    static final String VIEW_OF_MAPPING = String.join("\n",
            "Tbl = Struct.new(:getName, :getOwner, :getDatabase, :getTableClass)",
            "Db = Struct.new(:getName)",
            "Col = Struct.new(:getName, :getTable, :getFieldType, :getColumnClass) do",
            "  def isPrimaryKey; getFieldType == 'HKEY'; end",
            "end",
            "Xf = Struct.new(:getInputColumns, :getOutputColumns, :getBusinessRule, :getProcessCode)",
            "Map = Struct.new(:getName, :getTransforms)",
            "src = Tbl.new('STG_CUSTOMER', 'dbo', Db.new('STAGE'), '')",
            "tgt = Tbl.new('CUSTOMER_V', 'dbo', Db.new('DV'), '')",
            "cols = lambda { |t| [Col.new('CUSTOMER_ID', t, 'BKEY', ''), Col.new('CUSTOMER_NAME', t, '', '')] }",
            "map = Map.new('MAP_CUSTOMER', [Xf.new(cols.call(src), cols.call(tgt), '', '')])",
            "view = RapidGenDS::ViewSQLServer.new",
            "view.turnCommentsOff",
            "view.buildView(map, 0)");

    public static void main(String[] args) {
        Ruby ruby = Ruby.newInstance(new RubyInstanceConfig());
        new rapidgends().load(ruby.getCurrentContext(), ruby.getTopSelf(), false);
        System.out.print(ruby.evalScriptlet(args.length == 0 ? VIEW_OF_MAPPING : args[0]));
    }

    @Test
    void viewSQLServerBuildsTheViewOfAMapping() throws Exception {
        String sql = generate();
        assertTrue(sql.contains("IF OBJECT_ID('MAP_CUSTOMER') IS NOT NULL"), sql);
        assertTrue(sql.contains("CREATE VIEW MAP_CUSTOMER\n(\n  CUSTOMER_ID,\n   CUSTOMER_NAME\n)"), sql);
        assertTrue(sql.contains("SELECT \n [STG_CUSTOMER].CUSTOMER_ID,\n   [STG_CUSTOMER].CUSTOMER_NAME"), sql);
        assertTrue(sql.endsWith("FROM STAGE.dbo.[STG_CUSTOMER] [STG_CUSTOMER]"), sql);
    }

    @Test
    void insertSQLServerPutsTheCommentsBeforeTheInsert() throws Exception {
        String sql = generate(VIEW_OF_MAPPING + "\nRapidGenDS::InsertSQLServer.new.buildInsert(map)");
        assertTrue(sql.startsWith("\n  Satellite Insert for: MAP_CUSTOMER\n"), sql);
    }

    /** Runs main in a child JVM with the given script (none: the view of the mapping) and returns what it printed. */
    private static String generate(String... script) throws Exception {
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        ProcessBuilder builder = new ProcessBuilder(java, "-Djruby.bytecode.version=1.7",
                "--add-opens", "java.base/java.lang=ALL-UNNAMED", "--add-opens", "java.base/java.lang.reflect=ALL-UNNAMED",
                "--add-opens", "java.base/java.util.regex=ALL-UNNAMED", "--add-opens", "java.base/java.net=ALL-UNNAMED",
                "-cp", pathOf(rapidgendsTest.class) + File.pathSeparator + pathOf(rapidgends.class) + File.pathSeparator
                        + System.getProperty("java.class.path"), "rapidgendsTest").redirectErrorStream(true);
        builder.command().addAll(Arrays.asList(script));
        Process child = builder.start();
        String sql = new String(child.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(0, child.waitFor(), sql);
        return sql;
    }

    private static String pathOf(Class<?> type) throws Exception {
        return new File(type.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
    }
}
