/*
 * Builds SQL text for inserts, stored procedures, updates and views on the JRuby runtime. Loading
 * creates module RapidGenDS and its classes in parent-before-child order: SQLBase, Insert,
 * StoredProc, Update, View and their subclasses, plus a Metadata class and a Utils module. Each
 * Ruby method name is bound to a static Java method here. The build methods ask overridable get*
 * hooks for each part and append that part, with its keyword or separator, only when it differs
 * from the slot-0 literal, so subclasses change the output by overriding hooks. Column lists come
 * from nested blocks that walk each transform object's input or output columns and write into the
 * calling method's heap scope. Literals and call sites are read from caches the constructor fills,
 * addressed by fixed indices that must stay in step with the descriptor and the setByteList calls.
 */
import org.jruby.Ruby;
import org.jruby.RubyArray;
import org.jruby.RubyClass;
import org.jruby.RubyFixnum;
import org.jruby.RubyInstanceConfig;
import org.jruby.RubyModule;
import org.jruby.RubyRegexp;
import org.jruby.RubyString;
import org.jruby.anno.JRubyMethod;
import org.jruby.ast.executable.AbstractScript;
import org.jruby.ast.executable.RuntimeCache;
import org.jruby.internal.runtime.methods.CallConfiguration;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.DynamicScope;
import org.jruby.runtime.Helpers;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.builtin.IRubyObject;

/**
 * Each Ruby method has two entry points. The fixed-arity one holds the body; the array one checks
 * the argument count first and then delegates to it.
 * Holds the compiled bodies of buildView and of the View, ViewOracle, ViewOracleHubLinkDV2 and
 * ViewSQLServer classes; each Ruby method has a fixed-arity form and an array form that checks the
 * argument count first.
 */
public class rapidgends extends AbstractScript {
    /**
     * Points the thread context at rapidgends.rb and the given line, which is the position the
     * runtime reports in backtraces and warnings for code that runs afterwards.
     */
    private static void setPosition(ThreadContext context, int line) {
        context.setFileAndLine("rapidgends.rb", line);
    }

    /**
     * Fills every cache the static methods read: the filename, a fresh RuntimeCache, the call-site
     * and size table from the descriptor, two encodings and the literal slots. All of it must be
     * in place before load runs, because every Ruby method here fetches its literals, call sites,
     * scopes and constants from these caches by index, and an index that points past what the
     * descriptor sized would fail at run time.
     */
    public rapidgends() {
        this.filename = "rapidgends.rb";
        // A new RuntimeCache per instance keeps the inline call-site caches, constant caches and
        // scope templates of this script object apart from those of any other instance.
        this.runtimeCache = new RuntimeCache();
        // Call sites by index: method name, then N (normal), F (functional, on self), V (variable)
        // or S (super); the last string holds the cache sizes as chars: scopes 155, symbols 11,
        // fixnums 0, floats 0, constants 28, regexps 10, big integers 0, variable readers 4,
        // writers 14, block bodies 24, block callbacks 0, methods 0, strings 132, encodings 2.
        this.initFromDescriptor(
                "attr_accessor\uffffF\uffffattr_accessor\uffffF\uffff==\uffffN\uffffgetViewType\uffffF\uffffgetClassType\uffffV\uffffgetMapName\uffffF\uffffgetVersion\uffffV\uffffgetAdditionalComments\uffffV\uffff" +
                "+\uffffN\uffff+\uffffN\uffffgetCopyright\uffffV\uffff+\uffffN\uffff+\uffffN\uffff+\uffffN\uffffto_s\uffffN\uffffgetName\uffffN\uffff" +
                "+\uffffN\uffffgetTable\uffffN\uffffgetName\uffffN\uffffgetBracketedTableName\uffffF\uffffgetTable\uffffN\uffffgetName\uffffN\uffff==\uffffN\uffffgetOwner\uffffN\uffff" +
                "getName\uffffN\uffffgetDatabase\uffffN\uffff!=\uffffN\uffff+\uffffN\uffff+\uffffN\uffffgetBracketedTableName\uffffF\uffff+\uffffN\uffffeach\uffffN\uffff" +
                "each\uffffN\uffffgetOutputColumns\uffffN\uffffisPrimaryKey\uffffN\uffff!=\uffffN\uffff+\uffffN\uffff+\uffffN\uffffgetName\uffffN\uffffchomp\uffffN\uffff" +
                "each\uffffN\uffffeach\uffffN\uffffgetOutputColumns\uffffN\uffff==\uffffN\uffffgetFieldType\uffffN\uffff!=\uffffN\uffff+\uffffN\uffff+\uffffN\uffff" +
                "getName\uffffN\uffffchomp\uffffN\uffffeach\uffffN\uffffeach\uffffN\uffffgetInputColumns\uffffN\uffff==\uffffN\uffffgetFieldType\uffffN\uffff!=\uffffN\uffff" +
                "+\uffffN\uffff+\uffffN\uffffgetName\uffffN\uffffchomp\uffffN\uffffnew\uffffN\uffffeach\uffffN\uffffeach\uffffN\uffffgetOutputColumns\uffffN\uffff" +
                "getFieldType\uffffN\uffff!=\uffffN\uffff!=\uffffN\uffff!=\uffffN\uffff!=\uffffN\uffff!~\uffffN\uffff<<\uffffN\uffffgetOutputColumns\uffffF\uffff" +
                "each\uffffN\uffff!=\uffffN\uffff+\uffffN\uffff+\uffffN\uffffgetName\uffffN\uffffchomp\uffffN\uffffgetTransforms\uffffN\uffffgetOutputFieldList\uffffF\uffff" +
                "getComments\uffffF\uffffgetInsertCommand\uffffF\uffffgetTarget\uffffF\uffffgetInsertFields\uffffF\uffffgetBody\uffffF\uffff!=\uffffN\uffff!=\uffffN\uffff+\uffffN\uffff" +
                "!=\uffffN\uffff+\uffffN\uffff!=\uffffN\uffff+\uffffN\uffff!=\uffffN\uffff+\uffffN\uffffsuper\uffffS\uffffsuper\uffffS\uffff" +
                "+\uffffN\uffffsuper\uffffS\uffffgetMapName\uffffF\uffffgetReplaceCommand\uffffF\uffffgetMapName\uffffF\uffffgetTransforms\uffffN\uffffgetComments\uffffF\uffffgetCreateCommand\uffffF\uffff" +
                "getParameters\uffffF\uffffgetOptions\uffffF\uffffgetDeclarations\uffffF\uffffgetBody\uffffF\uffffgetPostSQLCommands\uffffF\uffff!=\uffffN\uffff!=\uffffN\uffff+\uffffN\uffff" +
                "!=\uffffN\uffff+\uffffN\uffff!=\uffffN\uffff+\uffffN\uffff+\uffffN\uffff!=\uffffN\uffff+\uffffN\uffff!=\uffffN\uffff" +
                "+\uffffN\uffff+\uffffN\uffff!=\uffffN\uffff==\uffffN\uffff+\uffffN\uffff+\uffffN\uffffsuper\uffffS\uffffgetMapName\uffffF\uffff" +
                "super\uffffS\uffffgetDropCommand\uffffF\uffffsuper\uffffS\uffffnew\uffffN\uffffturnCommentsOff\uffffN\uffffbuildUpdate\uffffN\uffff+\uffffN\uffff+\uffffN\uffff" +
                "+\uffffN\uffff+\uffffN\uffff+\uffffN\uffffgetComments\uffffF\uffffgetUpdateCommand\uffffF\uffffgetTarget\uffffF\uffffgetSetCommands\uffffF\uffffgetFromClause\uffffF\uffff" +
                "getWhereClause\uffffF\uffff!=\uffffN\uffff!=\uffffN\uffff+\uffffN\uffff!=\uffffN\uffff+\uffffN\uffff!=\uffffN\uffff+\uffffN\uffff" +
                "!=\uffffN\uffff+\uffffN\uffff!=\uffffN\uffff+\uffffN\uffffsuper\uffffS\uffffsuper\uffffS\uffffgetTransforms\uffffN\uffffnew\uffffN\uffff" +
                "targetTableName\uffffN\ufffftargetDatabaseName\uffffN\uffffgetBracketedTableName\uffffF\uffffgetTransforms\uffffN\uffffgetTargetFieldsByType\uffffF\uffffgetTransforms\uffffN\uffffnew\uffffN\uffffgetMapName\uffffF\uffff" +
                "targetTableName\uffffN\ufffftargetDatabaseName\uffffN\uffffgetBracketedTableName\uffffF\uffffgetTransforms\uffffN\uffffgetTargetFieldsByType\uffffF\uffffgetTargetFieldsByType\uffffF\uffffgetTargetFieldsByType\uffffF\uffff+\uffffN\uffff" +
                "getMapName\uffffF\uffffgetMapName\uffffF\uffffeach\uffffN\uffffgetBusinessRule\uffffN\uffffgetProcessCode\uffffN\uffffgetOutputColumns\uffffN\uffffeach\uffffN\uffffgetInputColumns\uffffN\uffff" +
                "getSingleSelectField\uffffF\uffff>=\uffffN\uffffsize\uffffN\uffff-\uffffN\uffffsize\uffffN\uffff[]\uffffN\uffffgetSingleSelectFieldAlias\uffffF\uffff!=\uffffN\uffff" +
                "+\uffffN\uffff+\uffffN\uffff+\uffffN\uffffchomp\uffffN\uffff==\uffffN\uffffgetName\uffffN\uffff!=\uffffN\uffffgetName\uffffN\uffff" +
                "getColumnClass\uffffN\uffff!=\uffffN\uffffgetName\uffffN\uffffinclude?\uffffN\uffffgsub\uffffN\uffffgetRawTableNameFromCol\uffffF\uffff+\uffffN\uffff+\uffffN\uffff" +
                "new\uffffN\uffffeach\uffffN\uffffeach\uffffN\uffffgetInputColumns\uffffN\uffffgetQualifiedTableFromCol\uffffF\uffff!=\uffffN\uffff[]=\uffffN\uffffgetRawTableNameFromCol\uffffF\uffff" +
                "each\uffffN\uffff!=\uffffN\uffff+\uffffN\uffff+\uffffN\uffffchomp\uffffN\uffffgetTransforms\uffffN\uffffgetSelectOptions\uffffF\uffffgetSelectFields\uffffF\uffff" +
                "getFromTables\uffffF\uffffgetWhereJoins\uffffF\uffffgetWhereFilters\uffffF\uffffgetGroupBy\uffffF\uffffgetHaving\uffffF\uffff!=\uffffN\uffff+\uffffN\uffff+\uffffN\uffff" +
                "+\uffffN\uffff!=\uffffN\uffff!=\uffffN\uffff+\uffffN\uffff!=\uffffN\uffff+\uffffN\uffff!=\uffffN\uffff+\uffffN\uffff" +
                "!=\uffffN\uffff+\uffffN\uffff!=\uffffN\uffff+\uffffN\uffff!=\uffffN\uffff+\uffffN\uffffgetTransforms\uffffN\uffffgetComments\uffffF\uffff" +
                "getCreateCommand\uffffF\uffffgetOutputFieldList\uffffF\uffffgetLockingCommands\uffffF\uffffbuildSelect\uffffF\uffffgetReadOnly\uffffF\uffffgetPostSQLCommands\uffffF\uffff!=\uffffN\uffff!=\uffffN\uffff" +
                "+\uffffN\uffff!=\uffffN\uffff==\uffffN\uffff+\uffffN\uffff+\uffffN\uffff!=\uffffN\uffff+\uffffN\uffff!=\uffffN\uffff" +
                "+\uffffN\uffff+\uffffN\uffff!=\uffffN\uffff==\uffffN\uffffcmdSeparator\uffffV\uffff+\uffffN\uffff+\uffffN\uffffsuper\uffffS\uffff" +
                "getMapName\uffffF\uffffnew\uffffN\uffffsourceDatabaseName\uffffN\uffffsourceTableName\uffffN\uffffgetBracketedTableName\uffffF\uffffgetTargetFieldsPK\uffffF\uffffgetSourceFieldsByType\uffffF\uffff+\uffffN\uffff" +
                "super\uffffS\uffffgetMapName\uffffF\uffffsuper\uffffS\uffffgetDropCommand\uffffF\uffffnew\uffffN\uffffsourceDatabaseName\uffffN\uffffsourceTableName\uffffN\uffffgetBracketedTableName\uffffF\uffff" +
                "getTargetFieldsByType\uffffF\uffffgetSourceFieldsByType\uffffF\uffffnew\uffffN\ufffftargetDatabaseName\uffffN\ufffftargetTableName\uffffN\uffffgetBracketedTableName\uffffF\uffffgetTargetFieldsPK\uffffF\uffffgetSourceFieldsByType\uffffF\uffff" +
                "super\uffffS\uffffnew\uffffN\uffffsourceTableName\uffffN\ufffftargetDatabaseName\uffffN\ufffftargetTableName\uffffN\uffffgetBracketedTableName\uffffF\uffffgetSourceFieldsByType\uffffF\uffffgetTargetFieldsByType\uffffF\uffff" +
                "getTargetFieldsByType\uffffF\uffffnew\uffffN\uffffsourceTableName\uffffN\ufffftargetTableName\uffffN\ufffftargetDatabaseName\uffffN\uffffgetBracketedTableName\uffffF\uffffgetBracketedTableName\uffffF\uffffgetSourceFieldsByType\uffffF\uffff" +
                "getTargetFieldsByType\uffffF\uffffgetTargetFieldsByType\uffffF\uffffgetTargetFieldsByType\uffffF\uffffnew\uffffN\uffffsourceTableName\uffffN\ufffftargetTableName\uffffN\ufffftargetDatabaseName\uffffN\uffffgetBracketedTableName\uffffF\uffff" +
                "getBracketedTableName\uffffF\uffffgetTargetFieldsByType\uffffF\uffffgetTargetFieldsByType\uffffF\uffffgetTargetFieldsByType\uffffF\uffffto_s\uffffN\uffffnew\uffffN\uffffsourceTableName\uffffN\ufffftargetTableName\uffffN\uffff" +
                "targetDatabaseName\uffffN\uffffgetBracketedTableName\uffffF\uffffgetBracketedTableName\uffffF\uffffgetTargetFieldsByType\uffffF\uffffgetTargetFieldsByType\uffffF\uffffgetTargetFieldsByType\uffffF\uffffattr_accessor\uffffF\uffffattr_accessor\uffffF\uffff" +
                "getDBName\uffffF\uffffgetFirstSourceNonSysCol\uffffF\uffffgetDBName\uffffF\uffffgetFirstTargetNonSysCol\uffffF\uffffgetInputColumnList\uffffF\uffffgetOutputColumnList\uffffF\uffffgetTargetTableClass\uffffF\uffffgetFirstTargetNonSysCol\uffffF\uffff" +
                "private\uffffV\uffffgetTable\uffffN\uffffgetName\uffffN\uffffgetOwner\uffffN\uffffgetName\uffffN\uffffgetDatabase\uffffN\uffffgetTable\uffffN\uffffgetName\uffffN\uffff" +
                "getTableClass\uffffN\uffff==\uffffN\uffff=~\uffffN\uffff=~\uffffN\uffff=~\uffffN\uffff=~\uffffN\uffff=~\uffffN\uffff=~\uffffN\uffff" +
                "=~\uffffN\uffff=~\uffffN\uffff=~\uffffN\uffffpublic\uffffV\uffffeach\uffffN\uffffeach\uffffN\uffffgetInputColumns\uffffN\uffffgetColumnClass\uffffN\uffff" +
                "==\uffffN\uffffeach\uffffN\uffffeach\uffffN\uffffgetOutputColumns\uffffN\uffffgetColumnClass\uffffN\uffff==\uffffN\uffffeach\uffffN\uffffeach\uffffN\uffff" +
                "getInputColumns\uffffN\uffff<<\uffffN\uffffgetName\uffffN\uffffeach\uffffN\uffffeach\uffffN\uffffgetOutputColumns\uffffN\uffff<<\uffffN\uffffgetName\uffffN\uffff" +
                "inject\uffffN\uffff+\uffffN\uffff+\uffffN\uffff+\uffffN\uffff+\uffffN\uffffbuildQueryComponent\uffffF\uffffeach\uffffN\uffffzip\uffffN\uffff" +
                "<<\uffffN\uffff+\uffffN\uffff+\uffffN\uffff" +
                "\233\13\0\0\34\12\0\4\16\30\0\0\204\2");
        // Encoding slot 0 is US-ASCII and slot 1 is ASCII-8BIT; getEncoding0 and getEncoding1
        // return them. Every literal below carries one of the two, and new strings built by the
        // methods start in encoding 0 before bytes from these slots are appended.
        this.setEncoding(0, "US-ASCII");
        this.setEncoding(1, "ASCII-8BIT");
        // Each setByteList stores the bytes for one numbered slot. getString(context, n, 32) later
        // creates a Ruby string from slot n and getByteList(n) supplies its bytes to an append, so
        // a slot number here must match the number the method bodies use. The calls do not depend
        // on each other, so their order does not matter. Slot 95 opens the max subquery in
        // ViewSQLServerSatDV2.getWhereFilters.
        this.setByteList(95, " = (select max(z.", getEncoding0());
        // Read by StoredProc.getDropCommand, which puts the procedure name straight after it.
        this.setByteList(33, "\nDROP PROCEDURE ", getEncoding0());
        // The last line appended by StoredProcSQLServerSatDV2_EndDate.getBody, after the update
        // statement.
        this.setByteList(48, "   set nocount off\n", getEncoding0());
        // Placed between the source and target hash-difference columns in
        // ViewSQLServerSatDV2.getSetCommands' sibling getWhereFilters join, and between the joined
        // column lists in the outer join of ViewSQLServerSatDV2.getFromTables.
        this.setByteList(88, " = ", getEncoding0());
        // Read by View.getDropCommand ahead of the map name.
        this.setByteList(64, "\nDROP VIEW ", getEncoding0());
        // Opens the existence check that the SQL Server getCreateCommand overrides of
        // StoredProcSQLServer and ViewSQLServer put before the object name.
        this.setByteList(37, "\nIF OBJECT_ID('", getEncoding0());
        // Read by StoredProc.getCreateCommand in front of the value returned by getReplaceCommand.
        this.setByteList(31, "\nCREATE ", getEncoding0());
        // Joins two column references inside the outer join built by
        // ViewSQLServerSatDV2.getFromTables.
        this.setByteList(86, "LEFT OUTER JOIN ", getEncoding0());
        this.setByteList(56, "", getEncoding0());
        this.setByteList(130, "\n\t", getEncoding0());
        // Read by View.getCreateCommand ahead of the map name.
        this.setByteList(63, "\nCREATE VIEW ", getEncoding0());
        // Placed by StoredProc.getCreateCommand between the replace text and the procedure name.
        this.setByteList(32, " PROCEDURE ", getEncoding0());
        // The class type returned by Insert.getClassType, which getComments puts in the header.
        this.setByteList(20, "Insert", getEncoding0());
        // Read by getSingleSelectField, which checks whether the process code contains this text
        // before running its substitution.
        this.setByteList(66, "val", getEncoding0());
        this.setByteList(119, "", getEncoding0());
        this.setByteList(123, "", getEncoding0());
        this.setByteList(77, "", getEncoding0());
        // The type name passed to getTargetFieldsByType and getSourceFieldsByType by
        // ViewSQLServerHubDV1.getWhereFilters.
        this.setByteList(84, "BKEY", getEncoding0());
        this.setByteList(125, "", getEncoding0());
        this.setByteList(60, "", getEncoding0());
        // Opens the WHERE fragment of ViewSQLServerSatDV2_EndDate.getWhereFilters, right after the
        // first column reference.
        this.setByteList(107, " is null\n   and\n   (2 <= (select COUNT(z.", getEncoding0());
        // The separator placed between items by getTargetFieldsPK, getTargetFieldsByType and
        // getSourceFieldsByType, and before each field by buildUpdate, buildSelect and the select
        // and from builders of View.
        this.setByteList(18, "\n   ", getEncoding0());
        this.setByteList(121, "", getEncoding0());
        // Compares the target key column with the source column inside the min subquery of
        // ViewSQLServerSatDV2_EndDate.getSelectFields.
        this.setByteList(104, " > ", getEncoding0());
        // Opens the min subquery of ViewSQLServerSatDV2_EndDate.getSelectFields before the target
        // column.
        this.setByteList(100, "(select min(z.", getEncoding0());
        // Closes the NOT IN list in ViewOracleHubLinkDV2.getWhereFilters and precedes the database
        // name.
        this.setByteList(81, " from ", getEncoding0());
        this.setByteList(126, "", getEncoding1());
        this.setByteList(61, "", getEncoding0());
        this.setByteList(35, "\n  ", getEncoding0());
        // Closes the DROP part of the SQL Server create wrappers and precedes the block's end.
        this.setByteList(36, "\nEND\n", getEncoding0());
        // Follows the target column in the min subquery of
        // ViewSQLServerSatDV2_EndDate.getSelectFields.
        this.setByteList(101, ")\n    from ", getEncoding0());
        // Follows the target table reference, which is aliased z, in the max subquery of
        // ViewSQLServerSatDV2.getWhereFilters.
        this.setByteList(97, " z where\n   ", getEncoding0());
        this.setByteList(39, "", getEncoding0());
        // The class type that the base SQLBase.getClassType returns for the comment header.
        this.setByteList(9, "View", getEncoding0());
        this.setByteList(116, "", getEncoding1());
        // The view type that StoredProc.getViewType returns.
        this.setByteList(28, "Stored", getEncoding0());
        // Read by getCopyright together with slot 11.
        this.setByteList(10, "\n  (C) Acme CodeGen Templates, 2014", getEncoding0());
        this.setByteList(14, "", getEncoding0());
        // Opens the explicit column list that buildView puts after the create command.
        this.setByteList(76, "\n(\n  ", getEncoding0());
        this.setByteList(129, "", getEncoding0());
        // Placed in the getComments header between the class type and the map name.
        this.setByteList(4, " for: ", getEncoding0());
        // A single space: it separates the view type from the class type in getComments, the
        // target from the insert command in buildInsert, and a qualified name from its alias in
        // View.getFromTables.
        this.setByteList(3, " ", getEncoding0());
        // Read by ViewOracle.getCreateCommand ahead of the map name.
        this.setByteList(79, "\nCREATE OR REPLACE VIEW ", getEncoding0());
        // Closes the max aggregate and starts the FROM of the subquery in
        // ViewSQLServerSatDV2.getWhereFilters.
        this.setByteList(96, ")\n   from ", getEncoding0());
        this.setByteList(110, "\n     and z.", getEncoding0());
        this.setByteList(128, "", getEncoding1());
        // Closes the existence check that the SQL Server create wrappers open with slot 37, and
        // opens the block that holds the DROP text.
        this.setByteList(38, "') IS NOT NULL\n  BEGIN\n    ", getEncoding0());
        // Caps each pass of the batched update built by StoredProcSQLServerSatDV2_EndDate.getBody
        // at @rows rows.
        this.setByteList(43, "   set rowcount @rows\n", getEncoding0());
        // Opens the parenthesised field list after the target in buildInsert; slot 24 closes it.
        this.setByteList(23, "\n  ( ", getEncoding0());
        // The class type that StoredProc.getClassType returns.
        this.setByteList(29, "Procedure", getEncoding0());
        // The keyword line that buildUpdate puts before the from clause.
        this.setByteList(52, "\n   FROM\n   ", getEncoding0());
        this.setByteList(46, "    ", getEncoding0());
        this.setByteList(114, "", getEncoding1());
        this.setByteList(102, " z\n    where z.", getEncoding0());
        // The keyword line that buildUpdate puts before the SET assignments.
        this.setByteList(51, "\n   SET\n   ", getEncoding0());
        // Closes the NOT IN subquery of ViewOracleHubLinkDV2.getWhereFilters after the source
        // hash-key column.
        this.setByteList(83, " is not null)", getEncoding0());
        // Prefix that buildSelect puts before the result of getHaving.
        this.setByteList(75, "\nHAVING ", getEncoding0());
        // Comparison that ViewSQLServerSatDV2.getWhereFilters puts between the source and target
        // hash-difference columns.
        this.setByteList(93, " != ", getEncoding0());
        this.setByteList(127, "", getEncoding0());
        // Closes the max subquery and its surrounding group in
        // ViewSQLServerSatDV2.getWhereFilters.
        this.setByteList(99, "))", getEncoding0());
        this.setByteList(106, ", ", getEncoding0());
        // Sets @a so @@ROWCOUNT is 1 before the loop in StoredProcSQLServerSatDV2_EndDate.getBody,
        // which lets the first pass of the loop run.
        this.setByteList(44, "   select @a = 1\n", getEncoding0());
        // A single newline, used to separate parts in buildInsert, buildStoredProc, buildUpdate,
        // buildSelect and buildView.
        this.setByteList(22, "\n", getEncoding0());
        // The type name for hash-difference columns, passed to the field-by-type helpers in
        // ViewSQLServerSatDV2.getWhereFilters.
        this.setByteList(91, "HDIFF", getEncoding0());
        this.setByteList(62, "", getEncoding0());
        this.setByteList(65, "", getEncoding0());
        this.setByteList(57, "", getEncoding0());
        this.setByteList(58, "", getEncoding0());
        this.setByteList(120, "", getEncoding1());
        // Joins a database name and a bracketed table name with an empty owner part, as in
        // Stage..[Cust], in the Metadata-based targets and subqueries.
        this.setByteList(54, "..", getEncoding0());
        // The type name for end-date columns, passed to getTargetFieldsByType by the
        // UpdateSQLServerSatDV2_EndDate and ViewSQLServerSat builders.
        this.setByteList(55, "LEDTS", getEncoding0());
        // The keyword line that buildUpdate puts before the where clause.
        this.setByteList(53, "\n   WHERE\n   ", getEncoding0());
        // Closes the field list that slot 23 opens in buildInsert.
        this.setByteList(24, " )", getEncoding0());
        // Repeats the alias-z column check inside the min subquery of
        // ViewSQLServerSatDV2_EndDate.getSelectFields.
        this.setByteList(103, "\n    and z.", getEncoding0());
        // The view type that Insert.getViewType and Update.getViewType return.
        this.setByteList(19, "Satellite", getEncoding0());
        // One of the table-class results chosen by Metadata.getTargetTableClass when its matching
        // pattern hits.
        this.setByteList(115, "LINK", getEncoding0());
        // The view type that the base SQLBase.getViewType returns.
        this.setByteList(8, "SQL Table", getEncoding0());
        // The type name for hash-key columns, passed to the field-by-type helpers by several where
        // and from builders.
        this.setByteList(59, "HKEY", getEncoding0());
        this.setByteList(11, "\n  all rights reserved", getEncoding0());
        // Closes the where group of ViewSQLServerSatDV2_EndDate.getWhereFilters after the end-date
        // column.
        this.setByteList(111, " is null))", getEncoding0());
        // Closes the min subquery and names it in the select list built by
        // ViewSQLServerSatDV2_EndDate.getSelectFields.
        this.setByteList(105, ") as ledts", getEncoding0());
        this.setByteList(117, "", getEncoding0());
        // Ends the outer join condition of ViewSQLServerSatDV2.getFromTables after the end-date
        // column.
        this.setByteList(90, " is NULL)", getEncoding0());
        this.setByteList(118, "", getEncoding1());
        this.setByteList(25, "", getEncoding0());
        // The insert keyword line that Insert.getInsertCommand returns.
        this.setByteList(21, "\nInsert into ", getEncoding0());
        // Joins the difference test to the latest-row test in ViewSQLServerSatDV2.getWhereFilters.
        this.setByteList(94, "\n   and ", getEncoding0());
        this.setByteList(6, "", getEncoding0());
        // Two spaces that open the first header line in getComments.
        this.setByteList(2, "  ", getEncoding0());
        // Follows the null test of the target hash key in ViewSQLServerSatDV2.getWhereFilters and
        // opens the alternative branch.
        this.setByteList(92, " is null OR\n   (", getEncoding0());
        // Opening bracket used by every SQL Server getBracketedTableName override; slot 27 closes
        // it.
        this.setByteList(26, "[", getEncoding0());
        this.setByteList(98, "", getEncoding0());
        // The WHERE keyword that buildSelect adds once when joins or filters are present.
        this.setByteList(70, "\nWHERE", getEncoding0());
        // The initial text of every statement built by View.buildSelect.
        this.setByteList(68, "SELECT \n ", getEncoding0());
        // Terminates the update statement inside the loop built by
        // StoredProcSQLServerSatDV2_EndDate.getBody.
        this.setByteList(47, ";\n", getEncoding0());
        this.setByteList(12, "", getEncoding0());
        // Opens the NOT IN subquery in the hub and link getWhereFilters overrides.
        this.setByteList(80, " NOT IN (SELECT ", getEncoding0());
        // Joins the parenthesised join group and filter group in buildSelect when both are
        // present.
        this.setByteList(73, "\n  AND", getEncoding0());
        // The version that ViewOracle.getVersion and ViewSQLServer.getVersion return.
        this.setByteList(78, "1.1", getEncoding0());
        // The separator between primary-key and typed field names; it is added before every item
        // except the first, so trailing-comma removal leaves it between items.
        this.setByteList(15, "\t \n ", getEncoding0());
        this.setByteList(124, "", getEncoding1());
        // Closing bracket for the SQL Server getBracketedTableName overrides.
        this.setByteList(27, "]", getEncoding0());
        // The class type that Update.getClassType returns.
        this.setByteList(49, "Update", getEncoding0());
        // Joins the hash-key equality to the end-date null test in the outer join of
        // ViewSQLServerSatDV2.getFromTables.
        this.setByteList(89, "\n       AND ", getEncoding0());
        // Follows the target reference aliased z in the min subquery of
        // ViewSQLServerSatDV2_EndDate.getWhereFilters.
        this.setByteList(109, " z\n     where z.", getEncoding0());
        // Loop header of the batched update; it repeats while the previous statement touched at
        // least one row.
        this.setByteList(45, "   while @@ROWCOUNT>0", getEncoding0());
        // Placed by StoredProc.buildStoredProc after the parameter and option parts, before
        // declarations and body.
        this.setByteList(34, "\n AS \nBEGIN", getEncoding0());
        // The first line of the body built by StoredProcSQLServerSatDV2_EndDate.getBody.
        this.setByteList(42, " set nocount on\n", getEncoding0());
        // A single dot, used between database, owner and table names and between a table reference
        // and a column.
        this.setByteList(13, ".", getEncoding0());
        this.setByteList(113, "", getEncoding0());
        this.setByteList(67, "", getEncoding1());
        // The update keyword line that Update.getUpdateCommand returns.
        this.setByteList(50, "\nUpdate ", getEncoding0());
        this.setByteList(1, "", getEncoding0());
        // Prefix that Utils.buildSelect puts before the joined column list.
        this.setByteList(131, "SELECT\t", getEncoding0());
        // Opens the not-null condition that closes the NOT IN subquery of
        // ViewOracleHubLinkDV2.getWhereFilters.
        this.setByteList(82, "where ", getEncoding0());
        // Precedes the version in the getComments header.
        this.setByteList(5, "\n  Template Version: v", getEncoding0());
        // Prefix that buildSelect puts before the result of getGroupBy.
        this.setByteList(74, "\nGROUP BY ", getEncoding0());
        // The parameter list returned by StoredProcSQLServerSatDV2_EndDate.getParameters, giving
        // @rows its default.
        this.setByteList(40, "@rows int = 50000", getEncoding0());
        // The declaration returned by StoredProcSQLServerSatDV2_EndDate.getDeclarations for the @a
        // variable the body sets.
        this.setByteList(41, "declare @a int", getEncoding0());
        // Closes each parenthesised join, filter or column group opened by slot 71 or 76.
        this.setByteList(72, "\n)", getEncoding0());
        this.setByteList(122, "", getEncoding1());
        // Closes the min aggregate and starts the FROM of the subquery in
        // ViewSQLServerSatDV2_EndDate.getWhereFilters.
        this.setByteList(108, ")\n     from ", getEncoding0());
        this.setByteList(30, "", getEncoding0());
        // Closes the NOT IN subquery in the SQL Server hub and link getWhereFilters overrides.
        this.setByteList(85, ")", getEncoding0());
        this.setByteList(0, "", getEncoding0());
        // A single comma: appended after every collected name, then removed once from the end by
        // chomp, so lists never end in a comma.
        this.setByteList(16, ",", getEncoding0());
        this.setByteList(17, "", getEncoding1());
        this.setByteList(112, "", getEncoding1());
        // The version that the base SQLBase.getVersion returns.
        this.setByteList(7, "1.0", getEncoding0());
        // Opens each parenthesised join or filter group in buildSelect.
        this.setByteList(71, "\n(\n", getEncoding0());
        // Prefix that buildSelect puts before the from tables.
        this.setByteList(69, "\nFROM ", getEncoding0());
        this.setByteList(87, "", getEncoding0());
    }

    /**
     * Top-level body of the script: defines module RapidGenDS under the top-level namespace, or
     * reopens it if it already exists, pushes a class scope for it and runs the module body.
     * Because defineOrGetModuleUnder reuses an existing module, loading the script a second time
     * reopens the module and its classes instead of creating duplicates.
     */
    @JRubyMethod(name = "__file__", frame = true, required = 0, optional = 0, rest = false)
    public static IRubyObject __file__(rapidgends script, ThreadContext context, IRubyObject self, IRubyObject[] args, Block block) {
        RubyModule INSTANCE = Helpers.prepareClassNamespace(context, script.getScope0(), context.nil).defineOrGetModuleUnder("RapidGenDS");
        // The dummy scope pushed here is popped by the finally block at the end of the module
        // body, so the two calls must stay paired.
        context.preCompiledClassDummyScope(INSTANCE, script.getScope1(context, script.getScope0(), "LOCAL,,0,0,-1"));
        return module__0$RUBY$RapidGenDS(script, context, INSTANCE, Block.NULL_BLOCK);
    }

    /**
     * Instance entry point that the runtime calls; it only forwards to the static body with this
     * script as the cache holder.
     */
    public IRubyObject __file__(ThreadContext context, IRubyObject self, IRubyObject[] args, Block block) {
        return this.__file__(this, context, self, args, block);
    }

    /**
     * Creates the module's classes in dependency order. Each superclass is looked up as a constant
     * under the module scope just before it is used, so a parent must be created earlier in this
     * method or that lookup fails. Each preCompiledClass call pushes a scope that the matching
     * class body pops in its own finally. The outer finally pops the module scope even when a
     * class body raises.
     */
    public static IRubyObject module__0$RUBY$RapidGenDS(rapidgends script, ThreadContext context, IRubyObject self, Block block) {
        try {
            // SQLBase is created with no superclass given, so it derives from the default root
            // class; every statement builder below descends from it.
            RubyClass SQLBase = Helpers.prepareClassNamespace(context, script.getScope1(), context.nil).defineOrGetClassUnder("SQLBase", null);
            context.preCompiledClass(SQLBase, script.getScope2(context, script.getScope1(), "LOCAL,,0,0,-1"));
            class_1$RUBY$SQLBase(script, context, SQLBase, Block.NULL_BLOCK);

            // prepareSuperClass checks that the constant it receives is a class before it is used
            // as a parent. Each subclass reads its parent through its own constant cache slot, so
            // two lookups of the same name do not share a cache entry.
            RubyClass insertSuper = Helpers.prepareSuperClass(context.runtime, script.getConstant1(context, script.getScope(1), "SQLBase"));
            RubyClass Insert = Helpers.prepareClassNamespace(context, script.getScope(1), context.nil).defineOrGetClassUnder("Insert", insertSuper);
            context.preCompiledClass(Insert, script.getScope(context, script.getScope(1), "LOCAL,,0,0,-1", 29));
            class_19$RUBY$Insert(script, context, Insert, Block.NULL_BLOCK);

            // InsertSQLServer inherits from Insert, so Insert must already exist.
            RubyClass insertSQLServerSuper = Helpers.prepareSuperClass(context.runtime, script.getConstant2(context, script.getScope(1), "Insert"));
            RubyClass InsertSQLServer = Helpers.prepareClassNamespace(context, script.getScope(1), context.nil).defineOrGetClassUnder("InsertSQLServer", insertSQLServerSuper);
            context.preCompiledClass(InsertSQLServer, script.getScope(context, script.getScope(1), "LOCAL,,0,0,-1", 38));
            class_28$RUBY$InsertSQLServer(script, context, InsertSQLServer, Block.NULL_BLOCK);

            RubyClass storedProcSuper = Helpers.prepareSuperClass(context.runtime, script.getConstant3(context, script.getScope(1), "SQLBase"));
            RubyClass StoredProc = Helpers.prepareClassNamespace(context, script.getScope(1), context.nil).defineOrGetClassUnder("StoredProc", storedProcSuper);
            context.preCompiledClass(StoredProc, script.getScope(context, script.getScope(1), "LOCAL,,0,0,-1", 41));
            class_31$RUBY$StoredProc(script, context, StoredProc, Block.NULL_BLOCK);

            // StoredProcSQLServer inherits from StoredProc; StoredProcSQLServerSatDV2_EndDate in
            // turn needs it.
            RubyClass storedProcSQLServerSuper = Helpers.prepareSuperClass(context.runtime, script.getConstant4(context, script.getScope(1), "StoredProc"));
            RubyClass StoredProcSQLServer = Helpers.prepareClassNamespace(context, script.getScope(1), context.nil).defineOrGetClassUnder("StoredProcSQLServer", storedProcSQLServerSuper);
            context.preCompiledClass(StoredProcSQLServer, script.getScope(context, script.getScope(1), "LOCAL,,0,0,-1", 56));
            class_46$RUBY$StoredProcSQLServer(script, context, StoredProcSQLServer, Block.NULL_BLOCK);

            RubyClass storedProcSQLServerSatDV2_EndDateSuper = Helpers.prepareSuperClass(context.runtime, script.getConstant5(context, script.getScope(1), "StoredProcSQLServer"));
            RubyClass StoredProcSQLServerSatDV2_EndDate = Helpers.prepareClassNamespace(context, script.getScope(1), context.nil).defineOrGetClassUnder("StoredProcSQLServerSatDV2_EndDate", storedProcSQLServerSatDV2_EndDateSuper);
            context.preCompiledClass(StoredProcSQLServerSatDV2_EndDate, script.getScope(context, script.getScope(1), "LOCAL,,0,0,-1", 60));
            class_50$RUBY$StoredProcSQLServerSatDV2_EndDate(script, context, StoredProcSQLServerSatDV2_EndDate, Block.NULL_BLOCK);

            // Update and its two subclasses come next, before StoredProcSQLServerSatDV2_EndDate's
            // getBody first runs and creates an UpdateSQLServerSatDV2_EndDate by name.
            RubyClass updateSuper = Helpers.prepareSuperClass(context.runtime, script.getConstant7(context, script.getScope(1), "SQLBase"));
            RubyClass Update = Helpers.prepareClassNamespace(context, script.getScope(1), context.nil).defineOrGetClassUnder("Update", updateSuper);
            context.preCompiledClass(Update, script.getScope(context, script.getScope(1), "LOCAL,,0,0,-1", 65));
            class_55$RUBY$Update(script, context, Update, Block.NULL_BLOCK);

            RubyClass updateSQLServerSuper = Helpers.prepareSuperClass(context.runtime, script.getConstant8(context, script.getScope(1), "Update"));
            RubyClass UpdateSQLServer = Helpers.prepareClassNamespace(context, script.getScope(1), context.nil).defineOrGetClassUnder("UpdateSQLServer", updateSQLServerSuper);
            context.preCompiledClass(UpdateSQLServer, script.getScope(context, script.getScope(1), "LOCAL,,0,0,-1", 75));
            class_65$RUBY$UpdateSQLServer(script, context, UpdateSQLServer, Block.NULL_BLOCK);

            RubyClass updateSQLServerSatDV2_EndDateSuper = Helpers.prepareSuperClass(context.runtime, script.getConstant9(context, script.getScope(1), "UpdateSQLServer"));
            RubyClass UpdateSQLServerSatDV2_EndDate = Helpers.prepareClassNamespace(context, script.getScope(1), context.nil).defineOrGetClassUnder("UpdateSQLServerSatDV2_EndDate", updateSQLServerSatDV2_EndDateSuper);
            context.preCompiledClass(UpdateSQLServerSatDV2_EndDate, script.getScope(context, script.getScope(1), "LOCAL,,0,0,-1", 78));
            class_68$RUBY$UpdateSQLServerSatDV2_EndDate(script, context, UpdateSQLServerSatDV2_EndDate, Block.NULL_BLOCK);

            // From here on, constant lookups use numbered cache slots (12, 14, 15 and so on)
            // instead of the getConstantN shortcuts; the slot number only selects which cache
            // entry holds the result.
            RubyClass viewSuper = Helpers.prepareSuperClass(context.runtime, script.getConstant(context, script.getScope(1), "SQLBase", 12));
            RubyClass View = Helpers.prepareClassNamespace(context, script.getScope(1), context.nil).defineOrGetClassUnder("View", viewSuper);
            context.preCompiledClass(View, script.getScope(context, script.getScope(1), "LOCAL,,0,0,-1", 84));
            class_74$RUBY$View(script, context, View, Block.NULL_BLOCK);

            // ViewOracle and ViewSQLServer both derive from View; the DV-named view classes derive
            // from these two.
            RubyClass viewOracleSuper = Helpers.prepareSuperClass(context.runtime, script.getConstant(context, script.getScope(1), "View", 14));
            RubyClass ViewOracle = Helpers.prepareClassNamespace(context, script.getScope(1), context.nil).defineOrGetClassUnder("ViewOracle", viewOracleSuper);
            context.preCompiledClass(ViewOracle, script.getScope(context, script.getScope(1), "LOCAL,,0,0,-1", 107));
            class_92$RUBY$ViewOracle(script, context, ViewOracle, Block.NULL_BLOCK);

            RubyClass viewOracleHubLinkDV2Super = Helpers.prepareSuperClass(context.runtime, script.getConstant(context, script.getScope(1), "ViewOracle", 15));
            RubyClass ViewOracleHubLinkDV2 = Helpers.prepareClassNamespace(context, script.getScope(1), context.nil).defineOrGetClassUnder("ViewOracleHubLinkDV2", viewOracleHubLinkDV2Super);
            context.preCompiledClass(ViewOracleHubLinkDV2, script.getScope(context, script.getScope(1), "LOCAL,,0,0,-1", 111));
            class_96$RUBY$ViewOracleHubLinkDV2(script, context, ViewOracleHubLinkDV2, Block.NULL_BLOCK);

            RubyClass viewSQLServerSuper = Helpers.prepareSuperClass(context.runtime, script.getConstant(context, script.getScope(1), "View", 17));
            RubyClass ViewSQLServer = Helpers.prepareClassNamespace(context, script.getScope(1), context.nil).defineOrGetClassUnder("ViewSQLServer", viewSQLServerSuper);
            context.preCompiledClass(ViewSQLServer, script.getScope(context, script.getScope(1), "LOCAL,,0,0,-1", 114));
            class_99$RUBY$ViewSQLServer(script, context, ViewSQLServer, Block.NULL_BLOCK);

            RubyClass viewSQLServerHubDV1Super = Helpers.prepareSuperClass(context.runtime, script.getConstant(context, script.getScope(1), "ViewSQLServer", 18));
            RubyClass ViewSQLServerHubDV1 = Helpers.prepareClassNamespace(context, script.getScope(1), context.nil).defineOrGetClassUnder("ViewSQLServerHubDV1", viewSQLServerHubDV1Super);
            context.preCompiledClass(ViewSQLServerHubDV1, script.getScope(context, script.getScope(1), "LOCAL,,0,0,-1", 119));
            class_104$RUBY$ViewSQLServerHubDV1(script, context, ViewSQLServerHubDV1, Block.NULL_BLOCK);

            RubyClass viewSQLServerHubLinkDV2Super = Helpers.prepareSuperClass(context.runtime, script.getConstant(context, script.getScope(1), "ViewSQLServer", 20));
            RubyClass ViewSQLServerHubLinkDV2 = Helpers.prepareClassNamespace(context, script.getScope(1), context.nil).defineOrGetClassUnder("ViewSQLServerHubLinkDV2", viewSQLServerHubLinkDV2Super);
            context.preCompiledClass(ViewSQLServerHubLinkDV2, script.getScope(context, script.getScope(1), "LOCAL,,0,0,-1", 122));
            class_107$RUBY$ViewSQLServerHubLinkDV2(script, context, ViewSQLServerHubLinkDV2, Block.NULL_BLOCK);

            RubyClass viewSQLServerSatDV2Super = Helpers.prepareSuperClass(context.runtime, script.getConstant(context, script.getScope(1), "ViewSQLServer", 22));
            RubyClass ViewSQLServerSatDV2 = Helpers.prepareClassNamespace(context, script.getScope(1), context.nil).defineOrGetClassUnder("ViewSQLServerSatDV2", viewSQLServerSatDV2Super);
            context.preCompiledClass(ViewSQLServerSatDV2, script.getScope(context, script.getScope(1), "LOCAL,,0,0,-1", 125));
            class_110$RUBY$ViewSQLServerSatDV2(script, context, ViewSQLServerSatDV2, Block.NULL_BLOCK);

            RubyClass viewSQLServerSatDV2_EndDateSuper = Helpers.prepareSuperClass(context.runtime, script.getConstant(context, script.getScope(1), "ViewSQLServer", 25));
            RubyClass ViewSQLServerSatDV2_EndDate = Helpers.prepareClassNamespace(context, script.getScope(1), context.nil).defineOrGetClassUnder("ViewSQLServerSatDV2_EndDate", viewSQLServerSatDV2_EndDateSuper);
            context.preCompiledClass(ViewSQLServerSatDV2_EndDate, script.getScope(context, script.getScope(1), "LOCAL,,0,0,-1", 129));
            class_114$RUBY$ViewSQLServerSatDV2_EndDate(script, context, ViewSQLServerSatDV2_EndDate, Block.NULL_BLOCK);

            // Metadata is created with no superclass given; the where and from builders create
            // instances of it from a transform collection.
            RubyClass Metadata = Helpers.prepareClassNamespace(context, script.getScope(1), context.nil).defineOrGetClassUnder("Metadata", null);
            context.preCompiledClass(Metadata, script.getScope(context, script.getScope(1), "LOCAL,,0,0,-1", 133));
            class_118$RUBY$Metadata(script, context, Metadata, Block.NULL_BLOCK);

            // Utils is a module whose methods are defined on the module object itself, not on
            // instances.
            RubyModule Utils = Helpers.prepareClassNamespace(context, script.getScope(1), context.nil).defineOrGetModuleUnder("Utils");
            context.preCompiledClass(Utils, script.getScope(context, script.getScope(1), "LOCAL,,0,0,-1", 149));
            module__126$RUBY$Utils(script, context, Utils, Block.NULL_BLOCK);
            // The module body's value is nil, which becomes the value of loading the script.
            return context.nil;
        } finally {
            context.postCompiledClass();
        }
    }

    /**
     * Runs SQLBase's class body: two attr_accessor calls followed by seventeen method definitions.
     * The value of the last definition is the value of the body, and the finally pops the class
     * scope that module__0 pushed.
     */
    public static IRubyObject class_1$RUBY$SQLBase(rapidgends script, ThreadContext context, IRubyObject self, Block block) {
        DynamicScope currentScope;
        (currentScope = context.getCurrentScope()).getValues();
        context.getCurrentScope();
        try {
            // Call sites 0 and 1 are attr_accessor calls sent to the class itself, which add
            // reader and writer methods for @cmdSeparator and @commentsOff.
            script.getCallSite0().call(context, self, self, script.getSymbol0(context, "cmdSeparator"));
            script.getCallSite1().call(context, self, self, script.getSymbol1(context, "commentsOff"));
            // Each Helpers.def binds a Ruby method name to the static method named in the second
            // string and passes the local-variable layout, the arity, the file name and position,
            // a frame and scope mode and the parameter list. Methods registered as
            // FrameNoneScopeNone keep their locals in Java variables. Methods registered as
            // FrameFullScopeFull keep them in a heap DynamicScope so that their blocks can read
            // and write them.
            Helpers.def(context, self, script, "initialize", "method__2$RUBY$initialize", script.getScope3(context, script.getScope2(), "LOCAL,,0,0,-1"), 0, "rapidgends.rb", 6, CallConfiguration.FrameNoneScopeNone, "NONE");
            Helpers.def(context, self, script, "turnCommentsOff", "method__3$RUBY$turnCommentsOff", script.getScope4(context, script.getScope2(), "LOCAL,,0,0,-1"), 0, "rapidgends.rb", 10, CallConfiguration.FrameNoneScopeNone, "NONE");
            // getComments takes exactly one argument; its layout declares seven locals, though the
            // Java body keeps them in plain variables.
            Helpers.def(context, self, script, "getComments", "method__4$RUBY$getComments", script.getScope5(context, script.getScope2(), "LOCAL,mapObj;viewType;classType;mapName;ver;addComment;comment,1,0,-1"), 1, "rapidgends.rb", 14, CallConfiguration.FrameNoneScopeNone, "qmapObj");
            Helpers.def(context, self, script, "getVersion", "method__5$RUBY$getVersion", script.getScope6(context, script.getScope2(), "LOCAL,,0,0,-1"), 0, "rapidgends.rb", 32, CallConfiguration.FrameNoneScopeNone, "NONE");
            Helpers.def(context, self, script, "getViewType", "method__6$RUBY$getViewType", script.getScope7(context, script.getScope2(), "LOCAL,mapObj,1,0,-1"), 1, "rapidgends.rb", 36, CallConfiguration.FrameNoneScopeNone, "qmapObj");
            Helpers.def(context, self, script, "getClassType", "method__7$RUBY$getClassType", script.getScope8(context, script.getScope2(), "LOCAL,,0,0,-1"), 0, "rapidgends.rb", 40, CallConfiguration.FrameNoneScopeNone, "NONE");
            Helpers.def(context, self, script, "getMapName", "method__8$RUBY$getMapName", script.getScope9(context, script.getScope(2), "LOCAL,mapObj;mapName,1,0,-1"), 1, "rapidgends.rb", 44, CallConfiguration.FrameNoneScopeNone, "qmapObj");
            Helpers.def(context, self, script, "getAdditionalComments", "method__9$RUBY$getAdditionalComments", script.getScope(context, script.getScope(2), "LOCAL,,0,0,-1", 10), 0, "rapidgends.rb", 49, CallConfiguration.FrameNoneScopeNone, "NONE");
            Helpers.def(context, self, script, "getCopyright", "method__10$RUBY$getCopyright", script.getScope(context, script.getScope(2), "LOCAL,str,0,0,-1", 11), 0, "rapidgends.rb", 53, CallConfiguration.FrameNoneScopeNone, "NONE");
            Helpers.def(context, self, script, "getBracketedTableName", "method__11$RUBY$getBracketedTableName", script.getScope(context, script.getScope(2), "LOCAL,tblName,1,0,-1", 12), 1, "rapidgends.rb", 59, CallConfiguration.FrameNoneScopeNone, "qtblName");
            Helpers.def(context, self, script, "getRawTableNameFromCol", "method__12$RUBY$getRawTableNameFromCol", script.getScope(context, script.getScope(2), "LOCAL,col;ptable;tblName,1,0,-1", 13), 1, "rapidgends.rb", 63, CallConfiguration.FrameNoneScopeNone, "qcol");
            Helpers.def(context, self, script, "getQualifiedTableFromCol", "method__13$RUBY$getQualifiedTableFromCol", script.getScope(context, script.getScope(2), "LOCAL,col;ptable;tblName;owner;dbname;val,1,0,-1", 14), 1, "rapidgends.rb", 70, CallConfiguration.FrameNoneScopeNone, "qcol");
            // getTargetFieldsPK and the three methods after it use FrameFullScopeFull because
            // their nested blocks append to a string held in the method's scope.
            Helpers.def(context, self, script, "getTargetFieldsPK", "method__14$RUBY$getTargetFieldsPK", script.getScope(context, script.getScope(2), "LOCAL,xforms;outCols,1,0,-1", 15), 1, "rapidgends.rb", 93, CallConfiguration.FrameFullScopeFull, "qxforms");
            Helpers.def(context, self, script, "getTargetFieldsByType", "method__15$RUBY$getTargetFieldsByType", script.getScope(context, script.getScope(2), "LOCAL,xforms;tgtType;outCols,2,0,-1", 18), 2, "rapidgends.rb", 109, CallConfiguration.FrameFullScopeFull, "qxforms;qtgtType");
            Helpers.def(context, self, script, "getSourceFieldsByType", "method__16$RUBY$getSourceFieldsByType", script.getScope(context, script.getScope(2), "LOCAL,xforms;tgtType;outCols,2,0,-1", 21), 2, "rapidgends.rb", 125, CallConfiguration.FrameFullScopeFull, "qxforms;qtgtType");
            // Arity -2 is one required argument plus optional ones. The layout 1,2 declares one
            // required and two optional parameters, and the Java body checks the count itself with
            // raiseArgumentError(1, 3).
            Helpers.def(context, self, script, "getOutputColumns", "method__17$RUBY$getOutputColumns", script.getScope(context, script.getScope(2), "LOCAL,xforms;fieldType;except;outArr,1,2,-1", 24), -2, "rapidgends.rb", 141, CallConfiguration.FrameFullScopeFull, "qxforms;ofieldType;oexcept");
            return Helpers.def(context, self, script, "getOutputFieldList", "method__18$RUBY$getOutputFieldList", script.getScope(context, script.getScope(2), "LOCAL,xforms;outColArr;outCols,1,0,-1", 27), 1, "rapidgends.rb", 165, CallConfiguration.FrameFullScopeFull, "qxforms");
        } finally {
            context.postCompiledClass();
        }
    }

    @JRubyMethod(name = "initialize", frame = true, required = 0, optional = 0, rest = false)
    public static IRubyObject method__2$RUBY$initialize(rapidgends script, ThreadContext context, IRubyObject self, Block block) {
        return script.setVariable0("@commentsOff", self, RubyFixnum.zero(context.runtime));
    }

    public static IRubyObject method__2$RUBY$initialize(rapidgends script, ThreadContext context, IRubyObject self, IRubyObject[] args, Block block) {
        Helpers.checkArgumentCount(context, args, 0);
        return method__2$RUBY$initialize(script, context, self, block);
    }

    @JRubyMethod(name = "turnCommentsOff", frame = true, required = 0, optional = 0, rest = false)
    public static IRubyObject method__3$RUBY$turnCommentsOff(rapidgends script, ThreadContext context, IRubyObject self, Block block) {
        return script.setVariable1("@commentsOff", self, RubyFixnum.one(context.runtime));
    }

    public static IRubyObject method__3$RUBY$turnCommentsOff(rapidgends script, ThreadContext context, IRubyObject self, IRubyObject[] args, Block block) {
        Helpers.checkArgumentCount(context, args, 0);
        return method__3$RUBY$turnCommentsOff(script, context, self, block);
    }

    @JRubyMethod(name = "getComments", frame = true, required = 1, optional = 0, rest = false)
    public static IRubyObject method__4$RUBY$getComments(final rapidgends script$, final ThreadContext context, final IRubyObject self, IRubyObject object, Block block) {
        IRubyObject argument = object;
        // Only an Integer equal to 1 switches the header off; for any other value, including nil,
        // the method goes on to build the header.
        if (script$.getCallSite2().call(context, self, script$.getVariable0(context, "@commentsOff", self), 1L).isTrue()) {
            return script$.getString0(context, 32);
        }
        // getViewType and getMapName receive the map object, while getClassType, getVersion and
        // getAdditionalComments take no arguments. All five are sent to self, so overrides in
        // subclasses change the header text.
        IRubyObject localVariable6 = script$.getCallSite3().call(context, self, self, argument);
        IRubyObject localVariable7 = script$.getCallSite4().call(context, self, self);
        IRubyObject localVariable8 = script$.getCallSite5().call(context, self, self, argument);
        IRubyObject localVariable9 = script$.getCallSite6().call(context, self, self);
        IRubyObject localVariable10 = script$.getCallSite7().call(context, self, self);
        // The header starts from the slot-1 literal; every later part is joined to it with the +
        // method, which yields a new string at each step.
        RubyString header = script$.getString1(context, 32);
        // First segment: two spaces, the view type, a space, the class type, " for: " and the map
        // name, built in one new string and then added to the header.
        IRubyObject localVariable11 = script$.getCallSite8().call(context, self, header,
                Helpers.shortcutAppend(Helpers.appendByteList19(Helpers.shortcutAppend(Helpers.appendByteList19(Helpers.shortcutAppend(Helpers.appendByteList19(
                        RubyString.newStringLight(context.runtime, 60, script$.getEncoding0()), script$.getByteList2(), 32), localVariable6),
                        script$.getByteList3(), 32), localVariable7), script$.getByteList4(), 32), localVariable8));
        // Adds the result of getCopyright directly after the first segment, with no separator in
        // between.
        IRubyObject localVariable12 = script$.getCallSite9().call(context, self, localVariable11, script$.getCallSite(10).call(context, self, self));
        // Adds the version line, made of the slot-5 prefix followed by the getVersion result.
        IRubyObject localVariable13 = script$.getCallSite(11).call(context, self, localVariable12,
                Helpers.shortcutAppend(Helpers.appendByteList19(RubyString.newStringLight(context.runtime, 20, script$.getEncoding0()),
                        script$.getByteList5(), 32), localVariable9));
        // Adds whatever getAdditionalComments returned; the base class returns the slot-0 literal.
        IRubyObject localVariable14 = script$.getCallSite(12).call(context, self, localVariable13, localVariable10);
        // Ends the header with the slot-6 literal.
        return script$.getCallSite(13).call(context, self, localVariable14, script$.getString6(context, 32));
    }

    public static IRubyObject method__4$RUBY$getComments(final rapidgends script$, final ThreadContext context, final IRubyObject self, org.jruby.runtime.builtin.IRubyObject[] args, org.jruby.runtime.Block block) {
        Helpers.checkArgumentCount(context, args, 1);
        return method__4$RUBY$getComments(script$, context, self, args[0], block);
    }

    /**
     * Returns the slot-7 literal. ViewOracle and ViewSQLServer override this method and return
     * slot 78, which changes the version line in their headers.
     */
    @JRubyMethod(name = "getVersion", frame = true, required = 0, optional = 0, rest = false)
    public static IRubyObject method__5$RUBY$getVersion(final rapidgends script$, final ThreadContext context, final IRubyObject self, Block block) {
        return script$.getString7(context, 32);
    }

    public static IRubyObject method__5$RUBY$getVersion(final rapidgends script$, final ThreadContext context, final IRubyObject self, org.jruby.runtime.builtin.IRubyObject[] args, org.jruby.runtime.Block block) {
        Helpers.checkArgumentCount(context, args, 0);
        return method__5$RUBY$getVersion(script$, context, self, block);
    }

    /**
     * Ignores the map object and returns the slot-8 literal. Insert, StoredProc and Update each
     * override it with their own type text.
     */
    @JRubyMethod(name = "getViewType", frame = true, required = 1, optional = 0, rest = false)
    public static IRubyObject method__6$RUBY$getViewType(final rapidgends script$, final ThreadContext context, final IRubyObject self, IRubyObject object, Block block) {
        return script$.getString8(context, 32);
    }

    public static IRubyObject method__6$RUBY$getViewType(final rapidgends script$, final ThreadContext context, final IRubyObject self, org.jruby.runtime.builtin.IRubyObject[] args, org.jruby.runtime.Block block) {
        Helpers.checkArgumentCount(context, args, 1);
        return method__6$RUBY$getViewType(script$, context, self, args[0], block);
    }

    /**
     * Returns the slot-9 literal, which the header places after the view type.
     */
    @JRubyMethod(name = "getClassType", frame = true, required = 0, optional = 0, rest = false)
    public static IRubyObject method__7$RUBY$getClassType(final rapidgends script$, final ThreadContext context, final IRubyObject self, Block block) {
        return script$.getString9(context, 32);
    }

    public static IRubyObject method__7$RUBY$getClassType(final rapidgends script$, final ThreadContext context, final IRubyObject self, org.jruby.runtime.builtin.IRubyObject[] args, org.jruby.runtime.Block block) {
        Helpers.checkArgumentCount(context, args, 0);
        return method__7$RUBY$getClassType(script$, context, self, block);
    }

    /**
     * Sends getName to the map object and to_s to the result, so the map name always reaches the
     * SQL text as a String. StoredProc overrides this method and builds on it through super.
     */
    @JRubyMethod(name = "getMapName", frame = true, required = 1, optional = 0, rest = false)
    public static IRubyObject method__8$RUBY$getMapName(final rapidgends script$, final ThreadContext context, final IRubyObject self, IRubyObject object, Block block) {
        return script$.getCallSite(14).call(context, self, script$.getCallSite(15).call(context, self, object));
    }

    public static IRubyObject method__8$RUBY$getMapName(final rapidgends script$, final ThreadContext context, final IRubyObject self, org.jruby.runtime.builtin.IRubyObject[] args, org.jruby.runtime.Block block) {
        Helpers.checkArgumentCount(context, args, 1);
        return method__8$RUBY$getMapName(script$, context, self, args[0], block);
    }

    /**
     * Hook for extra header text; the base class returns the slot-0 literal, which adds nothing
     * distinct to the header.
     */
    @JRubyMethod(name = "getAdditionalComments", frame = true, required = 0, optional = 0, rest = false)
    public static IRubyObject method__9$RUBY$getAdditionalComments(final rapidgends script$, final ThreadContext context, final IRubyObject self, Block block) {
        return script$.getString0(context, 32);
    }

    public static IRubyObject method__9$RUBY$getAdditionalComments(final rapidgends script$, final ThreadContext context, final IRubyObject self, org.jruby.runtime.builtin.IRubyObject[] args, org.jruby.runtime.Block block) {
        Helpers.checkArgumentCount(context, args, 0);
        return method__9$RUBY$getAdditionalComments(script$, context, self, block);
    }

    /**
     * Joins the slot-10 and slot-11 literals with + and returns the result.
     */
    @JRubyMethod(name = "getCopyright", frame = true, required = 0, optional = 0, rest = false)
    public static IRubyObject method__10$RUBY$getCopyright(final rapidgends script$, final ThreadContext context, final IRubyObject self, Block block) {
        return script$.getCallSite(16).call(context, self, script$.getString(context, 10, 32), script$.getString(context, 11, 32));
    }

    public static IRubyObject method__10$RUBY$getCopyright(final rapidgends script$, final ThreadContext context, final IRubyObject self, org.jruby.runtime.builtin.IRubyObject[] args, org.jruby.runtime.Block block) {
        Helpers.checkArgumentCount(context, args, 0);
        return method__10$RUBY$getCopyright(script$, context, self, block);
    }

    /**
     * Returns the table name unchanged. The SQL Server classes override this method to wrap the
     * name in brackets, so the helpers that call it (getRawTableNameFromCol,
     * getQualifiedTableFromCol and the where builders) pick up the quoting of whichever class self
     * belongs to. For example, Orders stays Orders here and becomes [Orders] in InsertSQLServer.
     */
    @JRubyMethod(name = "getBracketedTableName", frame = true, required = 1, optional = 0, rest = false)
    public static IRubyObject method__11$RUBY$getBracketedTableName(final rapidgends script$, final ThreadContext context, final IRubyObject self, IRubyObject object, Block block) {
        return object;
    }

    public static IRubyObject method__11$RUBY$getBracketedTableName(final rapidgends script$, final ThreadContext context, final IRubyObject self, org.jruby.runtime.builtin.IRubyObject[] args, org.jruby.runtime.Block block) {
        Helpers.checkArgumentCount(context, args, 1);
        return method__11$RUBY$getBracketedTableName(script$, context, self, args[0], block);
    }

    /**
     * Gets the column's table, then that table's name, and passes the name through self's
     * getBracketedTableName. A column of table Orders therefore yields Orders on the base class
     * and [Orders] on a SQL Server class.
     */
    @JRubyMethod(name = "getRawTableNameFromCol", frame = true, required = 1, optional = 0, rest = false)
    public static IRubyObject method__12$RUBY$getRawTableNameFromCol(final rapidgends script$, final ThreadContext context, final IRubyObject self, IRubyObject object, Block block) {
        IRubyObject localVariable0 = script$.getCallSite(17).call(context, self, object);
        IRubyObject localVariable1 = script$.getCallSite(18).call(context, self, localVariable0);
        return script$.getCallSite(19).call(context, self, self, localVariable1);
    }

    public static IRubyObject method__12$RUBY$getRawTableNameFromCol(final rapidgends script$, final ThreadContext context, final IRubyObject self, org.jruby.runtime.builtin.IRubyObject[] args, org.jruby.runtime.Block block) {
        Helpers.checkArgumentCount(context, args, 1);
        return method__12$RUBY$getRawTableNameFromCol(script$, context, self, args[0], block);
    }

    /**
     * Builds database.owner.table for the column's table, with the table part bracketed by self's
     * override. It returns the slot-0 literal when the table name equals the slot-12 literal. For
     * example, database Sales, owner dbo and table Orders give Sales.dbo.[Orders] on a SQL Server
     * class. An owner equal to the slot-14 literal gives Sales..[Orders] instead.
     */
    @JRubyMethod(name = "getQualifiedTableFromCol", frame = true, required = 1, optional = 0, rest = false)
    public static IRubyObject method__13$RUBY$getQualifiedTableFromCol(final rapidgends script$, final ThreadContext context, final IRubyObject self, IRubyObject object, Block block) {
        IRubyObject localVariable5 = script$.getCallSite(20).call(context, self, object);
        IRubyObject localVariable6 = script$.getCallSite(21).call(context, self, localVariable5);
        // When the table name equals the slot-12 literal the method stops early, and
        // View.getFromTables skips results equal to slot 0, so such columns add no table to the
        // FROM list.
        if (script$.getCallSite(22).call(context, self, localVariable6, script$.getString(context, 12, 32)).isTrue()) {
            return script$.getString0(context, 32);
        }
        // The owner comes from getOwner on the table, and the database name from getName on the
        // table's getDatabase.
        IRubyObject localVariable7 = script$.getCallSite(23).call(context, self, localVariable5);
        IRubyObject localVariable8 = script$.getCallSite(24).call(context, self, script$.getCallSite(25).call(context, self, localVariable5));
        // The prefix is the database name followed by a dot; both branches below extend it.
        RubyString prefix = Helpers.appendByteList19(Helpers.shortcutAppend(RubyString.newStringLight(context.runtime, 20, script$.getEncoding0()),
                localVariable8), script$.getByteList(13), 32);
        IRubyObject localVariable9;
        // With a distinct owner, the owner and a second dot are appended. Otherwise only a second
        // dot is appended, which leaves the empty owner part of the db..table form.
        if (script$.getCallSite(26).call(context, self, localVariable7, script$.getString(context, 14, 32)).isTrue()) {
            localVariable9 = script$.getCallSite(27).call(context, self, prefix,
                    Helpers.appendByteList19(Helpers.shortcutAppend(RubyString.newStringLight(context.runtime, 20, script$.getEncoding0()),
                            localVariable7), script$.getByteList(13), 32));
        } else {
            localVariable9 = script$.getCallSite(28).call(context, self, prefix, script$.getString(context, 13, 32));
        }
        // Asks self to bracket the table name, then appends it to the database and owner prefix.
        IRubyObject localVariable10 = script$.getCallSite(29).call(context, self, self, localVariable6);
        return script$.getCallSite(30).call(context, self, localVariable9,
                Helpers.shortcutAppend(RubyString.newStringLight(context.runtime, 10, script$.getEncoding0()), localVariable10));
    }

    public static IRubyObject method__13$RUBY$getQualifiedTableFromCol(final rapidgends script$, final ThreadContext context, final IRubyObject self, org.jruby.runtime.builtin.IRubyObject[] args, org.jruby.runtime.Block block) {
        Helpers.checkArgumentCount(context, args, 1);
        return method__13$RUBY$getQualifiedTableFromCol(script$, context, self, args[0], block);
    }

    /**
     * Collects the names of the primary-key output columns of every object in the collection into
     * one string. Each name is followed by a comma, and every name after the first is preceded by
     * the slot-15 separator; the final chomp removes only the last comma. For example, keys CustId
     * and OrderId give CustId, then the separator, then OrderId.
     */
    @JRubyMethod(name = "getTargetFieldsPK", frame = true, required = 1, optional = 0, rest = false)
    public static IRubyObject method__14$RUBY$getTargetFieldsPK(final rapidgends script$, final ThreadContext context, final IRubyObject self, IRubyObject object, Block block) {
        // Slot 0 holds the collection and slot 1 the growing string. The two nested blocks reach
        // slot 1 by walking two captured scopes up.
        DynamicScope scope = context.getCurrentScope();
        scope.setValueZeroDepthZero(object);
        scope.setValueOneDepthZero(script$.getString0(context, 32));
        // The outer each runs block_0 once per object; the blocks' return values are ignored
        // because the result is kept in slot 1.
        script$.getCallSite(31).callIter(context, self, scope.getValueZeroDepthZeroOrNil(context.nil),
                Helpers.createBlock19(context, self,
                        script$.getBlockBody190(context,
                                script$.getScope(context, script$.getScope(15), "BLOCK,object,0,0,-1", 16),
                                "\\=block_0\\%RUBY\\%getTargetFieldsPK:1:false:2:\\=rapidgends\\,rb:95:false:qobject")));
        // chomp with a comma argument removes one trailing comma if present, so a list with no
        // primary keys keeps the start value unchanged.
        scope.setValueOneDepthZero(script$.getCallSite(39).call(context, self, scope.getValueOneDepthZeroOrNil(context.nil),
                script$.getString(context, 16, 32)));
        return scope.getValueOneDepthZeroOrNil(context.nil);
    }

    // Outer block: iterates the columns of each object.
    public static IRubyObject block_0$RUBY$getTargetFieldsPK(final rapidgends script$, final ThreadContext context, final IRubyObject self, org.jruby.runtime.builtin.IRubyObject[] args, org.jruby.runtime.Block block) {
        // Slot 0 of this block's scope is cleared first and then set to the yielded object;
        // missing arguments become nil.
        DynamicScope scope = context.getCurrentScope();
        scope.setValueZeroDepthZero(context.nil);
        Helpers.processBlockArgument(context.runtime, block);
        scope.setValueZeroDepthZero(Helpers.elementOrNil(args, 0, context.nil));
        return script$.getCallSite(32).callIter(context, self,
                script$.getCallSite(33).call(context, self, scope.getValueZeroDepthZeroOrNil(context.nil)),
                Helpers.createBlock19(context, self,
                        script$.getBlockBody191(context,
                                script$.getScope(context, script$.getScope(16), "BLOCK,col,0,0,-1", 17),
                                "\\=block_1\\%RUBY\\%getTargetFieldsPK:1:false:2:\\=rapidgends\\,rb:96:true:qcol")));
    }

    // Inner block: appends a matching column to the result held in the method's scope.
    public static IRubyObject block_1$RUBY$getTargetFieldsPK(final rapidgends script$, final ThreadContext context, final IRubyObject self, org.jruby.runtime.builtin.IRubyObject[] args, org.jruby.runtime.Block block) {
        // Runs once per output column. Columns whose isPrimaryKey answer is truthy are appended to
        // the method's string; all other columns return nil and leave the string untouched.
        DynamicScope scope = context.getCurrentScope();
        Helpers.processBlockArgument(context.runtime, block);
        IRubyObject column = Helpers.elementOrNil(args, 0, context.nil);
        IRubyObject returnValue;
        if (script$.getCallSite(34).call(context, self, column).isTrue()) {
            // A separator goes in only when the string already differs from its start value, so
            // the first name has none in front of it.
            if (script$.getCallSite(35).call(context, self,
                    scope.getNextCapturedScope().getNextCapturedScope().getValueOneDepthZeroOrNil(context.nil),
                    script$.getString0(context, 32)).isTrue()) {
                scope.getNextCapturedScope().getNextCapturedScope().setValueOneDepthZero(script$.getCallSite(36).call(context, self,
                        scope.getNextCapturedScope().getNextCapturedScope().getValueOneDepthZeroOrNil(context.nil),
                        script$.getString(context, 15, 32)));
            }
            // Appends the column name followed by a comma; the comma after the last name is later
            // removed by chomp in the method.
            returnValue = scope.getNextCapturedScope().getNextCapturedScope().setValueOneDepthZero(script$.getCallSite(37).call(context, self,
                    scope.getNextCapturedScope().getNextCapturedScope().getValueOneDepthZeroOrNil(context.nil),
                    Helpers.appendByteList19(Helpers.shortcutAppend(RubyString.newStringLight(context.runtime, 20, script$.getEncoding0()),
                            script$.getCallSite(38).call(context, self, column)), script$.getByteList(16), 32)));
        } else {
            returnValue = context.nil;
        }
        return returnValue;
    }

    public static IRubyObject method__14$RUBY$getTargetFieldsPK(final rapidgends script$, final ThreadContext context, final IRubyObject self, org.jruby.runtime.builtin.IRubyObject[] args, org.jruby.runtime.Block block) {
        Helpers.checkArgumentCount(context, args, 1);
        return method__14$RUBY$getTargetFieldsPK(script$, context, self, args[0], block);
    }

    /**
     * Like getTargetFieldsPK, but it selects output columns whose getFieldType equals the second
     * argument. For example, type HKEY with columns CustHK (HKEY), Name (none) and OrderHK (HKEY)
     * gives CustHK, then the separator, then OrderHK. Slot 0 holds the collection, slot 1 the type
     * and slot 2 the result.
     */
    @JRubyMethod(name = "getTargetFieldsByType", frame = true, required = 2, optional = 0, rest = false)
    public static IRubyObject method__15$RUBY$getTargetFieldsByType(final rapidgends script$, final ThreadContext context, final IRubyObject self, IRubyObject objects, IRubyObject type, Block block) {
        DynamicScope scope = context.getCurrentScope();
        scope.setValueZeroDepthZero(objects);
        scope.setValueOneDepthZero(type);
        scope.setValueTwoDepthZero(script$.getString0(context, 32));
        script$.getCallSite(40).callIter(context, self, scope.getValueZeroDepthZeroOrNil(context.nil),
                Helpers.createBlock19(context, self,
                        script$.getBlockBody192(context,
                                script$.getScope(context, script$.getScope(18), "BLOCK,object,0,0,-1", 19),
                                "\\=block_2\\%RUBY\\%getTargetFieldsByType:1:false:2:\\=rapidgends\\,rb:111:false:qobject")));
        // chomp removes the comma after the last collected name; a collection with no matching
        // columns returns the start value.
        scope.setValueTwoDepthZero(script$.getCallSite(49).call(context, self, scope.getValueTwoDepthZeroOrNil(context.nil),
                script$.getString(context, 16, 32)));
        return scope.getValueTwoDepthZeroOrNil(context.nil);
    }

    // Outer block: iterates the columns of each object.
    public static IRubyObject block_2$RUBY$getTargetFieldsByType(final rapidgends script$, final ThreadContext context, final IRubyObject self, org.jruby.runtime.builtin.IRubyObject[] args, org.jruby.runtime.Block block) {
        // The outer block stores the current object in its own slot 0 and iterates that object's
        // output columns.
        DynamicScope scope = context.getCurrentScope();
        scope.setValueZeroDepthZero(context.nil);
        Helpers.processBlockArgument(context.runtime, block);
        scope.setValueZeroDepthZero(Helpers.elementOrNil(args, 0, context.nil));
        return script$.getCallSite(41).callIter(context, self,
                script$.getCallSite(42).call(context, self, scope.getValueZeroDepthZeroOrNil(context.nil)),
                Helpers.createBlock19(context, self,
                        script$.getBlockBody193(context,
                                script$.getScope(context, script$.getScope(19), "BLOCK,col,0,0,-1", 20),
                                "\\=block_3\\%RUBY\\%getTargetFieldsByType:1:false:2:\\=rapidgends\\,rb:112:true:qcol")));
    }

    // Inner block: appends a column of the requested type to the result held in the method's scope.
    public static IRubyObject block_3$RUBY$getTargetFieldsByType(final rapidgends script$, final ThreadContext context, final IRubyObject self, org.jruby.runtime.builtin.IRubyObject[] args, org.jruby.runtime.Block block) {
        DynamicScope scope = context.getCurrentScope();
        Helpers.processBlockArgument(context.runtime, block);
        IRubyObject column = Helpers.elementOrNil(args, 0, context.nil);
        IRubyObject returnValue;
        // The type test uses == between the column's field type and the method's second argument,
        // read from slot 1 two scopes up; for two Strings this is an exact, case-sensitive match.
        if (script$.getCallSite(43).call(context, self, script$.getCallSite(44).call(context, self, column),
                scope.getNextCapturedScope().getNextCapturedScope().getValueOneDepthZeroOrNil(context.nil)).isTrue()) {
            // The separator goes in only once the result differs from its start value, so the
            // first match has none in front of it.
            if (script$.getCallSite(45).call(context, self,
                    scope.getNextCapturedScope().getNextCapturedScope().getValueTwoDepthZeroOrNil(context.nil),
                    script$.getString0(context, 32)).isTrue()) {
                scope.getNextCapturedScope().getNextCapturedScope().setValueTwoDepthZero(script$.getCallSite(46).call(context, self,
                        scope.getNextCapturedScope().getNextCapturedScope().getValueTwoDepthZeroOrNil(context.nil),
                        script$.getString(context, 15, 32)));
            }
            returnValue = scope.getNextCapturedScope().getNextCapturedScope().setValueTwoDepthZero(script$.getCallSite(47).call(context, self,
                    scope.getNextCapturedScope().getNextCapturedScope().getValueTwoDepthZeroOrNil(context.nil),
                    Helpers.appendByteList19(Helpers.shortcutAppend(RubyString.newStringLight(context.runtime, 20, script$.getEncoding0()),
                            script$.getCallSite(48).call(context, self, column)), script$.getByteList(16), 32)));
        } else {
            returnValue = context.nil;
        }
        return returnValue;
    }

    public static IRubyObject method__15$RUBY$getTargetFieldsByType(final rapidgends script$, final ThreadContext context, final IRubyObject self, org.jruby.runtime.builtin.IRubyObject[] args, org.jruby.runtime.Block block) {
        Helpers.checkArgumentCount(context, args, 2);
        return method__15$RUBY$getTargetFieldsByType(script$, context, self, args[0], args[1], block);
    }

    /**
     * Same collection logic as getTargetFieldsByType, but it walks each object's input columns, so
     * the names come from the source side of the transforms. Slot 0 holds the collection, slot 1
     * the wanted type and slot 2 the result.
     */
    @JRubyMethod(name = "getSourceFieldsByType", frame = true, required = 2, optional = 0, rest = false)
    public static IRubyObject method__16$RUBY$getSourceFieldsByType(final rapidgends script$, final ThreadContext context, final IRubyObject self, IRubyObject objects, IRubyObject type, Block block) {
        DynamicScope scope = context.getCurrentScope();
        scope.setValueZeroDepthZero(objects);
        scope.setValueOneDepthZero(type);
        scope.setValueTwoDepthZero(script$.getString0(context, 32));
        script$.getCallSite(50).callIter(context, self, scope.getValueZeroDepthZeroOrNil(context.nil),
                Helpers.createBlock19(context, self,
                        script$.getBlockBody194(context,
                                script$.getScope(context, script$.getScope(21), "BLOCK,object,0,0,-1", 22),
                                "\\=block_4\\%RUBY\\%getSourceFieldsByType:1:false:2:\\=rapidgends\\,rb:127:false:qobject")));
        // Removes the comma after the last collected input column name.
        scope.setValueTwoDepthZero(script$.getCallSite(59).call(context, self, scope.getValueTwoDepthZeroOrNil(context.nil),
                script$.getString(context, 16, 32)));
        return scope.getValueTwoDepthZeroOrNil(context.nil);
    }
    /**
     * Outer block of getSourceFieldsByType: it stores the yielded object in slot 0 and runs
     * block_5 over that object's getInputColumns.
     */
    public static IRubyObject block_4$RUBY$getSourceFieldsByType(rapidgends $self, ThreadContext context, IRubyObject self, IRubyObject[] args, Block block) {
        DynamicScope scope = context.getCurrentScope();
        scope.setValueZeroDepthZero(context.nil); // qcol

        Helpers.processBlockArgument(context.runtime, block);
        scope.setValueZeroDepthZero(Helpers.elementOrNil(args, 0, context.nil)); // qcol
        return $self.getCallSite(51).callIter(context, self, $self.getCallSite(52).call(context, self, scope.getValueZeroDepthZeroOrNil(context.nil)), Helpers.createBlock19(context, self, $self.getBlockBody195(context, $self.getScope(context, $self.getScope(22), "BLOCK,col,0,0,-1", 23), "\\=block_5\\%RUBY\\%getSourceFieldsByType:1:false:2:\\=rapidgends\\,rb:128:true:qcol")));
    }


    /**
     * Inner block of getSourceFieldsByType: it appends the name of each input column whose
     * getFieldType equals the wanted type to the result two scopes up, and returns nil for the
     * others.
     */
    public static IRubyObject block_5$RUBY$getSourceFieldsByType(rapidgends $self, ThreadContext context, IRubyObject self, IRubyObject[] args, Block block) {
        DynamicScope scope = context.getCurrentScope();
        IRubyObject tmp = context.nil;

        Helpers.processBlockArgument(context.runtime, block);
        IRubyObject col = Helpers.elementOrNil(args, 0, context.nil);
        IRubyObject tmp2 = $self.getCallSite(53).call(
                context,
                self,
                $self.getCallSite(54).call(context, self, col),
                scope.getNextCapturedScope().getNextCapturedScope().getValueOneDepthZeroOrNil(context.nil));
        // Non-matching columns fall to the else branch and leave the result unchanged.
        if (tmp2.isTrue()) {
            tmp = $self.getCallSite(55).call(context, self, scope.getNextCapturedScope().getNextCapturedScope().getValueTwoDepthZeroOrNil(context.nil), $self.getString0(context, 32));
            if (tmp.isTrue()) {
                scope.getNextCapturedScope().getNextCapturedScope().setValueTwoDepthZero($self.getCallSite(56).call(
                        context,
                        self,
                        scope.getNextCapturedScope().getNextCapturedScope().getValueTwoDepthZeroOrNil(context.nil),
                        $self.getString(context, 15, 32)));
            }
            // Adds the column name and a trailing comma, which chomp later removes from the last
            // item.
            tmp2 = scope.getNextCapturedScope().getNextCapturedScope().setValueTwoDepthZero(tmp =
                    $self.getCallSite(57).call(
                            context,
                            self,
                            scope.getNextCapturedScope().getNextCapturedScope().getValueTwoDepthZeroOrNil(context.nil),
                            Helpers.appendByteList19(
                                    Helpers.shortcutAppend(
                                            RubyString.newStringLight(context.runtime, 20, $self.getEncoding0()),$self.getCallSite(58).call(context, self, col)),
                                            $self.getByteList(16), 32)));
        } else {
            tmp2 = context.nil;
        }
        return tmp2;
    }


    public static IRubyObject method__16$RUBY$getSourceFieldsByType(rapidgends $self, ThreadContext context, IRubyObject self, IRubyObject[] args, Block block) {
        Helpers.checkArgumentCount(context, args, 2);
        return method__16$RUBY$getSourceFieldsByType($self, context, self, args[0], args[1], block);
    }


    /**
     * Returns an Array of the output columns of every object, filtered by two optional regexp
     * sources. The second argument is a type pattern that a column's field type must match. The
     * third is an except pattern that must not match. With the defaults both filters are off. For
     * example, type pattern KEY and except BKEY keep an HKEY column and drop BKEY and LEDTS
     * columns.
     */
    @JRubyMethod(name = "getOutputColumns", frame = true, required = 1, optional = 2, rest = false)
    public static IRubyObject method__17$RUBY$getOutputColumns(rapidgends $self, ThreadContext context, IRubyObject self, IRubyObject[] args, Block block) {
        DynamicScope scope = context.getCurrentScope();
        // Raises ArgumentError unless one to three arguments are given, as this method has only
        // the array form.
        Arity.raiseArgumentError(context.runtime, args, 1, 3);
        scope.setValueZeroDepthZero(Helpers.elementOrNil(args, 0, context.nil));
        // With no second argument, both the type and the except pattern start as the slot-0
        // literal. With a second but no third argument, only the except pattern takes that
        // default.
        IRubyObject tmp = Helpers.optElementOrNull(args, 1, 0);
        if (tmp != null) {
            scope.setValueOneDepthZero(tmp);
            if ((tmp = Helpers.optElementOrNull(args, 2, 0)) != null) {
                scope.setValueTwoDepthZero(tmp);
            } else {
                scope.setValueTwoDepthZero($self.getString0(context, 32));
            }
        } else {
            scope.setValueOneDepthZero($self.getString0(context, 32));
            scope.setValueTwoDepthZero($self.getString0(context, 32));
        }
        // The result Array lives in slot 3 so that the inner block can append to it two scopes up.
        scope.setValueThreeDepthZero($self.getCallSite(60).call(context, self, $self.getConstant0(context, $self.getScope(24), "Array")));
        $self.getCallSite(61).callIter(context, self, scope.getValueZeroDepthZeroOrNil(context.nil), Helpers.createBlock19(context, self, $self.getBlockBody196(context, $self.getScope(context, $self.getScope(24), "BLOCK,object,0,0,-1", 25), "\\=block_6\\%RUBY\\%getOutputColumns:1:false:2:\\=rapidgends\\,rb:143:false:qobject")));
        return scope.getValueThreeDepthZeroOrNil(context.nil);
    }


    /**
     * Outer block: it stores the current object and runs block_7 over that object's output
     * columns.
     */
    public static IRubyObject block_6$RUBY$getOutputColumns(rapidgends $self, ThreadContext context, IRubyObject self, IRubyObject[] args, Block block) {
        DynamicScope scope = context.getCurrentScope();
        scope.setValueZeroDepthZero(context.nil); // object
        Helpers.processBlockArgument(context.runtime, block);
        scope.setValueZeroDepthZero(Helpers.elementOrNil(args, 0, context.nil)); // object
        return $self.getCallSite(62).callIter(context, self, $self.getCallSite(63).call(context, self, scope.getValueZeroDepthZeroOrNil(context.nil)), Helpers.createBlock19(context, self, $self.getBlockBody197(context, $self.getScope(context, $self.getScope(25), "BLOCK,col;ftype,0,0,-1", 26), "\\=block_7\\%RUBY\\%getOutputColumns:1:false:2:\\=rapidgends\\,rb:144:true:qcol")));
    }


    /**
     * Inner block: it filters one output column by the except and type patterns and appends it to
     * the result Array when it passes both.
     */
    public static IRubyObject block_7$RUBY$getOutputColumns(rapidgends $self, ThreadContext context, IRubyObject self, IRubyObject[] args, Block block) {
        DynamicScope scope = context.getCurrentScope();
        IRubyObject tmp = context.nil;
        Helpers.processBlockArgument(context.runtime, block);
        IRubyObject col = Helpers.elementOrNil(args, 0, context.nil);

        // c is the column's field type; both pattern tests run against this value, not against the
        // column name.
        IRubyObject c = $self.getCallSite(64).call(context, self, col);
        // The except filter applies only when the pattern is neither nil nor equal to the slot-0
        // literal; the two != tests are chained so that both must hold.
        tmp = $self.getCallSite(65).call(context, self, scope.getNextCapturedScope().getNextCapturedScope().getValueTwoDepthZeroOrNil(context.nil), context.nil);

        if (tmp.isTrue()) {
            tmp = $self.getCallSite(66).call(context, self, scope.getNextCapturedScope().getNextCapturedScope().getValueTwoDepthZeroOrNil(context.nil), $self.getString0(context, 32));
        }

        // skip this column when it matches the pattern built from the third argument
        if (tmp.isTrue()) {
            // The except text is interpolated as regexp source after the slot-17 literal, so
            // characters with regexp meaning act as such; for example, A|B excludes both types.
            if ((Helpers.match3_19(
                        RubyRegexp.newDRegexpEmbedded19(
                                context.runtime,
                                Helpers.constructObjectArray(
                                        $self.getString(context, 17, 32),
                                        scope.getNextCapturedScope().getNextCapturedScope().getValueTwoDepthZeroOrNil(context.nil).asString()
                                ),
                                513
                        ),
                        c, context
            )).isTrue()) {
                // nextJump ends this block call, the way next does in Ruby, so the column never
                // reaches the append below.
                context.pollThreadEvents();
                Helpers.nextJump(context.nil);
            }
        }

        // The type filter follows the same rule as the except filter: it is skipped when the
        // pattern is nil or equals the slot-0 literal.
        tmp = $self.getCallSite(67).call(context, self, scope.getNextCapturedScope().getNextCapturedScope().getValueOneDepthZeroOrNil(context.nil), context.nil);

        if (tmp.isTrue()) {
            tmp = $self.getCallSite(68).call(context, self, scope.getNextCapturedScope().getNextCapturedScope().getValueOneDepthZeroOrNil(context.nil), $self.getString0(context, 32));
        }

        // skip this column when the check against the pattern built from the second argument holds
        if (tmp.isTrue()) {
            // The !~ test is true when the field type does not match the pattern, so only columns
            // whose type matches are kept. For example, pattern HKEY against type LEDTS is a
            // non-match, and that column is skipped.
            tmp = $self.getCallSite(69).call(
                    context, self, c,
                    RubyRegexp.newDRegexpEmbedded19(
                            context.runtime,
                            Helpers.constructObjectArray(
                                    $self.getString(context, 17, 32),
                                    scope.getNextCapturedScope().getNextCapturedScope().getValueOneDepthZeroOrNil(context.nil).asString()
                            ),
                            513
                    )
            );
            if (tmp.isTrue()) {
                context.pollThreadEvents();
                Helpers.nextJump(context.nil);
            }
        }

        // Appends the column object itself, not its name, with <<; the method returns the filled
        // Array from slot 3.
        return $self.getCallSite(70).call(context, self, scope.getNextCapturedScope().getNextCapturedScope().getValueThreeDepthZeroOrNil(context.nil), col);
    }


    /**
     * Returns the names of all output columns as one string. Each name after the first is preceded
     * by the slot-18 line break and indent, and the trailing comma is removed. For example,
     * columns Id and Name give Id, a comma, the line break, then Name. Insert.getInsertFields and
     * View.buildView use it for their column lists.
     */
    @JRubyMethod(name = "getOutputFieldList", frame = true, required = 1, optional = 0, rest = false)
    public static IRubyObject method__18$RUBY$getOutputFieldList(rapidgends $self, ThreadContext context, IRubyObject self, IRubyObject mapObj, Block block) {
        DynamicScope scope = context.getCurrentScope();
        scope.setValueZeroDepthZero(mapObj); // mapObj
        // Calls getOutputColumns with the slot-0 literal as type pattern, which turns the type
        // filter off, and the slot-12 literal as except pattern.
        scope.setValueOneDepthZero(
                $self.getCallSite(71).call(context, self, self, scope.getValueZeroDepthZeroOrNil(context.nil),
                $self.getString0(context, 32),
                $self.getString(context, 12, 32)));
        scope.setValueTwoDepthZero($self.getString0(context, 32));

        // There is only one block level here, so block_8 reaches the method's slot 2 one captured
        // scope up.
        $self.getCallSite(72).callIter(context, self, scope.getValueOneDepthZeroOrNil(context.nil),
                Helpers.createBlock19(context, self, $self.getBlockBody198(context,
                                                                           $self.getScope(
                                                                            context, $self.getScope(27),
"BLOCK,col,0,0,-1", 28),
"\\=block_8\\%RUBY\\%getOutputFieldList:1:false:2:\\=rapidgends\\,rb:168:true:qcol"
                                                                           )
                                         )
        );
        // Removes the comma after the last name.
        scope.setValueTwoDepthZero($self.getCallSite(77).call(context, self, scope.getValueTwoDepthZeroOrNil(context.nil), $self.getString(context, 16, 32)));

        return scope.getValueTwoDepthZeroOrNil(context.nil);
    }

    /**
     * Appends each column's name and a comma to the method's slot 2, putting the slot-18 separator
     * first whenever the string already differs from its start value.
     */
    public static IRubyObject block_8$RUBY$getOutputFieldList(rapidgends $self, ThreadContext context, IRubyObject self, IRubyObject[] args, Block block) {
        DynamicScope scope = context.getCurrentScope();
        IRubyObject tmp = context.nil;

        Helpers.processBlockArgument(context.runtime, block);
        IRubyObject col = Helpers.elementOrNil(args, 0, context.nil);
        tmp = $self.getCallSite(73).call(context, self, scope.getNextCapturedScope().getValueTwoDepthZeroOrNil(context.nil), $self.getString0(context, 32));

        if (tmp.isTrue()) {
            scope.getNextCapturedScope().setValueTwoDepthZero($self.getCallSite(74).call(context, self, scope.getNextCapturedScope().getValueTwoDepthZeroOrNil(context.nil), $self.getString(context, 18, 32)));
        }
        tmp = scope.getNextCapturedScope().setValueTwoDepthZero(
                $self.getCallSite(75).call(
                        context,
                        self,
                        scope.getNextCapturedScope().getValueTwoDepthZeroOrNil(context.nil),
                        Helpers.appendByteList19(
                                Helpers.shortcutAppend(
                                        RubyString.newStringLight(context.runtime, 20, $self.getEncoding0()),$self.getCallSite(76).call(context, self, col)),
                            $self.getByteList(16), 32)));

        return tmp;
    }

    public static IRubyObject method__18$RUBY$getOutputFieldList(rapidgends $self, ThreadContext context, IRubyObject self, IRubyObject[] args, Block block) {
        Helpers.checkArgumentCount(context, args, 1);
        return method__18$RUBY$getOutputFieldList($self, context, self, args[0], block);
    }

    /**
     * Array form of the class body; a class body takes no arguments.
     */
    public static IRubyObject class_1$RUBY$SQLBase(rapidgends $self, ThreadContext context, IRubyObject self, IRubyObject[] args, Block block) {
        Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        return class_1$RUBY$SQLBase($self, context, self, block);
    }

    /**
     * Runs Insert's class body: eight method definitions, which override the hooks used by
     * getComments and add buildInsert. It ends by popping the class scope pushed in module__0.
     */
    public static IRubyObject class_19$RUBY$Insert(rapidgends $self, ThreadContext context, IRubyObject $class, Block $block) {
        DynamicScope currentScope;
        (currentScope = context.getCurrentScope()).getValues();
        context.getCurrentScope();

        try {
            Helpers.def(context, $class, $self, "initialize", "method__20$RUBY$initialize", $self.getScope(context, $self.getScope(29), "LOCAL,,0,0,-1", 30), 0, "rapidgends.rb", 183, CallConfiguration.FrameNoneScopeNone, "NONE");

            Helpers.def(context, $class, $self, "getViewType", "method__21$RUBY$getViewType", $self.getScope(context, $self.getScope(29), "LOCAL,mapObj,1,0,-1", 31), 1, "rapidgends.rb", 186, CallConfiguration.FrameNoneScopeNone, "qmapObj");

            Helpers.def(context, $class, $self, "getClassType", "method__22$RUBY$getClassType", $self.getScope(context, $self.getScope(29), "LOCAL,,0,0,-1", 32), 0, "rapidgends.rb", 190, CallConfiguration.FrameNoneScopeNone, "NONE");

            Helpers.def(context, $class, $self, "getInsertCommand", "method__23$RUBY$getInsertCommand", $self.getScope(context, $self.getScope(29), "LOCAL,mapObj;sql,1,0,-1", 33), 1, "rapidgends.rb", 194, CallConfiguration.FrameNoneScopeNone, "qmapObj");

            Helpers.def(context, $class, $self, "getTarget", "method__24$RUBY$getTarget", $self.getScope(context, $self.getScope(29), "LOCAL,mapObj,1,0,-1", 34), 1, "rapidgends.rb", 199, CallConfiguration.FrameNoneScopeNone, "qmapObj");

            Helpers.def(context, $class, $self, "getInsertFields", "method__25$RUBY$getInsertFields", $self.getScope(context, $self.getScope(29), "LOCAL,mapObj;xforms;outCols,1,0,-1", 35), 1, "rapidgends.rb", 203, CallConfiguration.FrameNoneScopeNone, "qmapObj");

            Helpers.def(context, $class, $self, "getBody", "method__26$RUBY$getBody", $self.getScope(context, $self.getScope(29), "LOCAL,mapObj,1,0,-1", 36), 1, "rapidgends.rb", 209, CallConfiguration.FrameNoneScopeNone, "qmapObj");
            return Helpers.def(context, $class, $self, "buildInsert", "method__27$RUBY$buildInsert", $self.getScope(context, $self.getScope(29), "LOCAL,mapObj;comments;insertCmd;target;insFields;body;insert,1,0,-1", 37), 1, "rapidgends.rb", 213, CallConfiguration.FrameNoneScopeNone, "qmapObj");
        } finally {
            context.postCompiledClass();
        }
    }


    @JRubyMethod(name = "initialize", frame = true, required = 0, optional = 0, rest = false)
    public static IRubyObject method__20$RUBY$initialize(rapidgends $self, ThreadContext context, IRubyObject self, Block block) {
        return context.nil;
    }

    public static IRubyObject method__20$RUBY$initialize(rapidgends $self, ThreadContext context, IRubyObject self, IRubyObject[] args, Block block) {
        Helpers.checkArgumentCount(context, args, 0);
        return method__20$RUBY$initialize($self, context, self, block);
    }


    /**
     * Ignores its argument and returns the slot-19 literal as view type for the header.
     */
    @JRubyMethod(name = "getViewType", frame = true, required = 1, optional = 0, rest = false)
    public static IRubyObject method__21$RUBY$getViewType(rapidgends $self, ThreadContext context, IRubyObject self, IRubyObject mapObj, Block block) {

        return $self.getString(context, 19, 32);
    }

    public static IRubyObject method__21$RUBY$getViewType(rapidgends $self, ThreadContext context, IRubyObject self, IRubyObject[] args, Block block) {
        Helpers.checkArgumentCount(context, args, 1);
        return method__21$RUBY$getViewType($self, context, self, args[0], block);
    }


    /**
     * Returns the slot-20 literal, so an Insert header reads Satellite Insert for: followed by the
     * map name.
     */
    @JRubyMethod(name = "getClassType", frame = true, required = 0, optional = 0, rest = false)
    public static IRubyObject method__22$RUBY$getClassType(rapidgends $self, ThreadContext context, IRubyObject self, Block block) {
        return $self.getString(context, 20, 32);
    }

    public static IRubyObject method__22$RUBY$getClassType(rapidgends $self, ThreadContext context, IRubyObject self, IRubyObject[] args, Block block) {
        Helpers.checkArgumentCount(context, args, 0);
        return method__22$RUBY$getClassType($self, context, self, block);
    }


    /**
     * Returns the slot-21 insert keyword line. buildInsert appends it without a separator, so the
     * line break at its start separates it from the comments.
     */
    @JRubyMethod(name = "getInsertCommand", frame = true, required = 1, optional = 0, rest = false)
    public static IRubyObject method__23$RUBY$getInsertCommand(rapidgends $self, ThreadContext context, IRubyObject self, IRubyObject mapObj, Block block) {
        IRubyObject sql = context.nil;

        sql = $self.getString(context, 21, 32);

        return sql;
    }

    public static IRubyObject method__23$RUBY$getInsertCommand(rapidgends $self, ThreadContext context, IRubyObject self, IRubyObject[] args, Block block) {
        Helpers.checkArgumentCount(context, args, 1);
        return method__23$RUBY$getInsertCommand($self, context, self, args[0], block);
    }


    /**
     * Hook for the insert target; the base returns the slot-0 literal, which makes buildInsert
     * leave the target out.
     */
    @JRubyMethod(name = "getTarget", frame = true, required = 1, optional = 0, rest = false)
    public static IRubyObject method__24$RUBY$getTarget(rapidgends $self, ThreadContext context, IRubyObject self, IRubyObject mapObj, Block block) {

        return $self.getString0(context, 32);
    }

    public static IRubyObject method__24$RUBY$getTarget(rapidgends $self, ThreadContext context, IRubyObject self, IRubyObject[] args, Block block) {
        Helpers.checkArgumentCount(context, args, 1);
        return method__24$RUBY$getTarget($self, context, self, args[0], block);
    }


    /**
     * Takes the map object's getTransforms collection and returns getOutputFieldList of it, which
     * is the comma-separated output column names.
     */
    @JRubyMethod(name = "getInsertFields", frame = true, required = 1, optional = 0, rest = false)
    public static IRubyObject method__25$RUBY$getInsertFields(rapidgends $self, ThreadContext context, IRubyObject self, IRubyObject mapObj, Block block) {
        IRubyObject xforms = context.nil;


        xforms = $self.getCallSite(78).call(context, self, mapObj); // xforms
        return $self.getCallSite(79).call(context, self, self, xforms);
    }

    public static IRubyObject method__25$RUBY$getInsertFields(rapidgends $self, ThreadContext context, IRubyObject self, IRubyObject[] args, Block block) {
        Helpers.checkArgumentCount(context, args, 1);
        return method__25$RUBY$getInsertFields($self, context, self, args[0], block);
    }


    /**
     * Hook for text after the field list; the base returns the slot-0 literal, which buildInsert
     * leaves out.
     */
    @JRubyMethod(name = "getBody", frame = true, required = 1, optional = 0, rest = false)
    public static IRubyObject method__26$RUBY$getBody(rapidgends $self, ThreadContext context, IRubyObject self, IRubyObject mapObj, Block block) {

        return $self.getString0(context, 32);
    }

    public static IRubyObject method__26$RUBY$getBody(rapidgends $self, ThreadContext context, IRubyObject self, IRubyObject[] args, Block block) {
        Helpers.checkArgumentCount(context, args, 1);
        return method__26$RUBY$getBody($self, context, self, args[0], block);
    }
	/**
	 * Joins the insert parts in this order: comments, insert keyword, target, parenthesised fields
	 * and body. Each part is added only when it differs from the slot-0 literal. For example,
	 * fields Id and Name with target T, comments and body both at the default, give the insert
	 * keyword line, a space and T, then the field list in parentheses.
	 */
	@JRubyMethod(name = "buildInsert", frame = true, required = 1, optional = 0, rest = false)
	public static IRubyObject method__27$RUBY$buildInsert(rapidgends self,
			ThreadContext context, IRubyObject clazz, IRubyObject arg0,
			Block block) {
		// Call sites 80 to 84 are getComments, getInsertCommand, getTarget, getInsertFields and
		// getBody, each sent to self with the map object. So identity receives the comments, pk
		// the insert command, qUnique the target, fk the field list and defaultValue the body.
		IRubyObject tableName = arg0;

		// look up the per-table settings
		IRubyObject identity = self.getCallSite(80).call(context, clazz,
				clazz, tableName);
		IRubyObject pk = self.getCallSite(81).call(context, clazz, clazz,
				tableName);
		IRubyObject qUnique = self.getCallSite(82).call(context, clazz, clazz,
				tableName);
		IRubyObject fk = self.getCallSite(83).call(context, clazz, clazz,
				tableName);
		IRubyObject defaultValue = self.getCallSite(84).call(context, clazz,
				clazz, tableName);

		// sql starts as the slot-0 literal, so when no part is present the result equals that
		// literal.
		IRubyObject sql = self.getString0(context, 32);

		// each section is only added when its setting differs from the empty string
		if (self.getCallSite(85).call(context, clazz, identity,
				self.getString0(context, 32)).isTrue()) {
			// This first section replaces sql instead of appending to it, as sql is still empty
			// here: the comments between two copies of the same literal (byte list 22).
			sql = Helpers.appendByteList19(
					Helpers.shortcutAppend(
							Helpers.appendByteList19(RubyString.newStringLight(
									context.runtime, 30, self.getEncoding0()),
									self.getByteList(22), 32), identity),
					self.getByteList(22), 32);
		}

		// The insert command is added with no separator of its own; its own leading line break
		// provides the spacing.
		if (self.getCallSite(86).call(context, clazz, pk,
				self.getString0(context, 32)).isTrue()) {
			sql = self
					.getCallSite(87)
					.call(
							context,
							clazz,
							sql,
							Helpers.shortcutAppend(RubyString.newStringLight(
									context.runtime, 10, self.getEncoding0()),
									pk));
		}

		// The target follows the insert command after one space, taken from slot 3.
		if (self.getCallSite(88).call(context, clazz, qUnique,
				self.getString0(context, 32)).isTrue()) {
			sql = self
					.getCallSite(89)
					.call(
							context,
							clazz,
							sql,
							Helpers.shortcutAppend(Helpers.appendByteList19(
									RubyString.newStringLight(context.runtime,
											20, self.getEncoding0()),
									self.getByteList3(), 32), qUnique));
		}

		// The field list is wrapped by slots 23 and 24, which open and close the parentheses.
		if (self.getCallSite(90).call(context, clazz, fk,
				self.getString0(context, 32)).isTrue()) {
			sql = self
					.getCallSite(91)
					.call(
							context,
							clazz,
							sql,
							Helpers.appendByteList19(
									Helpers.shortcutAppend(
											Helpers.appendByteList19(
													RubyString.newStringLight(
															context.runtime,
															30,
															self.getEncoding0()),
													self.getByteList(23), 32),
											fk), self.getByteList(24), 32));
		}

		// The body goes on its own indented line, taken from slot 18.
		if (self.getCallSite(92).call(context, clazz, defaultValue,
				self.getString0(context, 32)).isTrue()) {
			sql = self.getCallSite(93)
					.call(
							context,
							clazz,
							sql,
							Helpers.shortcutAppend(Helpers.appendByteList19(
									RubyString.newStringLight(context.runtime,
											20, self.getEncoding0()),
									self.getByteList(18), 32), defaultValue));
		}

		return sql;
	}

	public static IRubyObject method__27$RUBY$buildInsert(rapidgends self,
			ThreadContext context, IRubyObject clazz, IRubyObject[] args,
			Block block) {
		Helpers.checkArgumentCount(context, args, 1);
		return method__27$RUBY$buildInsert(self, context, clazz, args[0],
				block);
	}

	public static IRubyObject class_19$RUBY$Insert(rapidgends self,
			ThreadContext context, IRubyObject clazz, IRubyObject[] args,
			Block block) {
		Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
		return class_19$RUBY$Insert(self, context, clazz, block);
	}

	/**
	 * Runs InsertSQLServer's class body. initialize is registered with a full frame because it
	 * calls super; getBracketedTableName needs no frame.
	 */
	public static IRubyObject class_28$RUBY$InsertSQLServer(rapidgends self,
			ThreadContext context, IRubyObject clazz, Block block) {
		try {
			Helpers.def(context, clazz, self, "initialize",
					"method__29$RUBY$initialize", self.getScope(context,
							self.getScope(38), "LOCAL,,0,0,-1", 39), 0,
					"rapidgends.rb", 253,
					CallConfiguration.FrameFullScopeNone, "NONE");
			return Helpers.def(context, clazz, self, "getBracketedTableName",
					"method__30$RUBY$getBracketedTableName", self.getScope(
							context, self.getScope(38),
							"LOCAL,tblName,1,0,-1", 40), 1, "rapidgends.rb",
					258, CallConfiguration.FrameNoneScopeNone, "qtblName");
		} finally {
			context.postCompiledClass();
		}
	}

	@JRubyMethod(name = "initialize", frame = true, required = 0, optional = 0, rest = false)
	public static IRubyObject method__29$RUBY$initialize(rapidgends self,
			ThreadContext context, IRubyObject clazz, Block block) {
		self.getCallSite(94).call(context, clazz, clazz, block);

		return self.setVariable2("@cmdSeparator", clazz, self.getString(
				context, 25, 32));
	}

	public static IRubyObject method__29$RUBY$initialize(rapidgends self,
			ThreadContext context, IRubyObject clazz, IRubyObject[] args,
			Block block) {
		Helpers.checkArgumentCount(context, args, 0);
		return method__29$RUBY$initialize(self, context, clazz, block);
	}

	/**
	 * Wraps the table name in the bracket literals from slots 26 and 27, so Orders becomes
	 * [Orders]. getRawTableNameFromCol and getQualifiedTableFromCol pick this up whenever self is
	 * an InsertSQLServer.
	 */
	@JRubyMethod(name = "getBracketedTableName", frame = true, required = 1, optional = 0, rest = false)
	public static IRubyObject method__30$RUBY$getBracketedTableName(
			rapidgends self, ThreadContext context, IRubyObject clazz, IRubyObject arg0, Block block) {
		return Helpers.appendByteList19(
				Helpers.shortcutAppend(
						Helpers.appendByteList19(RubyString.newStringLight(
								context.runtime, 30, self.getEncoding0()),
								self.getByteList(26), 32), arg0),
				self.getByteList(27), 32);
	}

	public static IRubyObject method__30$RUBY$getBracketedTableName(
			rapidgends self, ThreadContext context, IRubyObject clazz, IRubyObject[] args, Block block) {
		Helpers.checkArgumentCount(context, args, 1);
		return method__30$RUBY$getBracketedTableName(self, context, clazz, args[0], block);
	}

	public static IRubyObject class_28$RUBY$InsertSQLServer(rapidgends self,
			ThreadContext context, IRubyObject clazz, IRubyObject[] args, Block block) {
		Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
		return class_28$RUBY$InsertSQLServer(self, context, clazz, block);
	}

	/**
	 * Runs StoredProc's class body: fourteen definitions that override the header hooks and add
	 * the hooks and assembly for a procedure. initialize and getMapName are registered with a full
	 * frame because both call super.
	 */
	public static IRubyObject class_31$RUBY$StoredProc(rapidgends self,
			ThreadContext context, IRubyObject clazz, Block block) {
		try {
			Helpers.def(context, clazz, self, "initialize",
					"method__32$RUBY$initialize", self.getScope(context,
							self.getScope(41), "LOCAL,,0,0,-1", 42), 0,
					"rapidgends.rb", 274,
					CallConfiguration.FrameFullScopeNone, "NONE");
			Helpers.def(context, clazz, self, "getViewType",
					"method__33$RUBY$getViewType", self.getScope(context,
							self.getScope(41), "LOCAL,mapObj,1,0,-1", 43), 1,
					"rapidgends.rb", 278, CallConfiguration.FrameNoneScopeNone,
					"qmapObj");
			Helpers.def(context, clazz, self, "getClassType",
					"method__34$RUBY$getClassType", self.getScope(context,
							self.getScope(41), "LOCAL,,0,0,-1", 44), 0,
					"rapidgends.rb", 282, CallConfiguration.FrameNoneScopeNone,
					"NONE");
			Helpers.def(context, clazz, self, "getMapName",
					"method__35$RUBY$getMapName", self.getScope(context,
							self.getScope(41), "LOCAL,mapObj,1,0,-1", 45), 1,
					"rapidgends.rb", 286,
					CallConfiguration.FrameFullScopeNone, "qmapObj");
			Helpers.def(context, clazz, self, "getAdditionalComments",
					"method__36$RUBY$getAdditionalComments", self.getScope(
							context, self.getScope(41), "LOCAL,,0,0,-1", 46),
					0, "rapidgends.rb", 291,
					CallConfiguration.FrameNoneScopeNone, "NONE");
			Helpers.def(context, clazz, self, "getReplaceCommand",
					"method__37$RUBY$getReplaceCommand", self.getScope(context,
							self.getScope(41), "LOCAL,mapObj,1,0,-1", 47), 1,
					"rapidgends.rb", 295, CallConfiguration.FrameNoneScopeNone,
					"qmapObj");
			Helpers.def(context, clazz, self, "getCreateCommand",
					"method__38$RUBY$getCreateCommand", self.getScope(context,
							self.getScope(41),
							"LOCAL,mapObj;mapName;replace;sql,1,0,-1", 48), 1,
					"rapidgends.rb", 299, CallConfiguration.FrameNoneScopeNone,
					"qmapObj");
			Helpers.def(context, clazz, self, "getDropCommand",
					"method__39$RUBY$getDropCommand", self.getScope(context,
							self.getScope(41),
							"LOCAL,mapObj;mapName;sql,1,0,-1", 49), 1,
					"rapidgends.rb", 306, CallConfiguration.FrameNoneScopeNone,
					"qmapObj");
			Helpers.def(context, clazz, self, "getParameters",
					"method__40$RUBY$getParameters", self.getScope(context,
							self.getScope(41), "LOCAL,mapObj,1,0,-1", 50), 1,
					"rapidgends.rb", 312, CallConfiguration.FrameNoneScopeNone,
					"qmapObj");
			Helpers.def(context, clazz, self, "getOptions",
					"method__41$RUBY$getOptions", self.getScope(context,
							self.getScope(41), "LOCAL,mapObj,1,0,-1", 51), 1,
					"rapidgends.rb", 316, CallConfiguration.FrameNoneScopeNone,
					"qmapObj");
			Helpers.def(context, clazz, self, "getBody",
					"method__42$RUBY$getBody", self.getScope(context,
							self.getScope(41), "LOCAL,mapObj,1,0,-1", 52), 1,
					"rapidgends.rb", 320, CallConfiguration.FrameNoneScopeNone,
					"qmapObj");
			Helpers.def(context, clazz, self, "getDeclarations",
					"method__43$RUBY$getDeclarations", self.getScope(context,
							self.getScope(41), "LOCAL,mapObj,1,0,-1", 53), 1,
					"rapidgends.rb", 324, CallConfiguration.FrameNoneScopeNone,
					"qmapObj");
			Helpers.def(context, clazz, self, "getPostSQLCommands",
					"method__44$RUBY$getPostSQLCommands", self.getScope(
							context, self.getScope(41),
							"LOCAL,mapObj,1,0,-1", 54),
					1, "rapidgends.rb", 328,
					CallConfiguration.FrameNoneScopeNone, "qmapObj");
			return Helpers.def(context, clazz, self, "buildStoredProc",
					"method__45$RUBY$buildStoredProc", self.getScope(context,
							self.getScope(41),
							"LOCAL,mapObj;xforms;comments;createCmd;params;options;declarations;body;postCmds;proc,1,0,-1", 55),
					1, "rapidgends.rb", 332,
					CallConfiguration.FrameNoneScopeNone, "qmapObj");
		} finally {
			context.postCompiledClass();
		}
	}

	@JRubyMethod(name = "initialize", frame = true, required = 0, optional = 0, rest = false)
	public static IRubyObject method__32$RUBY$initialize(rapidgends self,
			ThreadContext context, IRubyObject clazz, Block block) {
		return self.getCallSite(95).call(context, clazz, clazz, block);
	}

	public static IRubyObject method__32$RUBY$initialize(rapidgends self,
			ThreadContext context, IRubyObject clazz, IRubyObject[] args,
			Block block) {
		Helpers.checkArgumentCount(context, args, 0);
		return method__32$RUBY$initialize(self, context, clazz, block);
	}

	/**
	 * Returns the slot-28 literal, which with the slot-29 class type makes the header read Stored
	 * Procedure for: followed by the map name.
	 */
	@JRubyMethod(name = "getViewType", frame = true, required = 1, optional = 0, rest = false)
	public static IRubyObject method__33$RUBY$getViewType(rapidgends self,
			ThreadContext context, IRubyObject clazz, IRubyObject mapObj, Block block) {
		return self.getString(context, 28, 32);
	}

	public static IRubyObject method__33$RUBY$getViewType(rapidgends self,
			ThreadContext context, IRubyObject clazz, IRubyObject[] args, Block block) {
		Helpers.checkArgumentCount(context, args, 1);
		return method__33$RUBY$getViewType(self, context, clazz, args[0], block);
	}

	@JRubyMethod(name = "getClassType", frame = true, required = 0, optional = 0, rest = false)
	public static IRubyObject method__34$RUBY$getClassType(rapidgends self,
			ThreadContext context, IRubyObject clazz, Block block) {
		return self.getString(context, 29, 32);
	}

	public static IRubyObject method__34$RUBY$getClassType(rapidgends self,
			ThreadContext context, IRubyObject clazz, IRubyObject[] args, Block block) {
		Helpers.checkArgumentCount(context, args, 0);
		return method__34$RUBY$getClassType(self, context, clazz, block);
	}

	@JRubyMethod(name = "getMapName", frame = true, required = 1, optional = 0, rest = false)
	public static IRubyObject method__35$RUBY$getMapName(rapidgends self,
			ThreadContext context, IRubyObject clazz, IRubyObject mapObj, Block block) {
		// the procedure name is a fixed prefix joined with the inherited map name
		self.setVariable3("@procName", clazz,
				self.getCallSite(96).call(context, clazz,
						self.getString(context, 30, 32),
						self.getCallSite(97).call(context, clazz, clazz,
								mapObj, block)));
		// Returns the instance variable just written, which is the same value that was stored.
		return self.getVariable1(context, "@procName", clazz);
	}

	public static IRubyObject method__35$RUBY$getMapName(rapidgends self,
			ThreadContext context, IRubyObject clazz, IRubyObject[] args, Block block) {
		Helpers.checkArgumentCount(context, args, 1);
		return method__35$RUBY$getMapName(self, context, clazz, args[0], block);
	}

	/**
	 * Hook for extra header text; StoredProc returns the slot-0 literal here as well.
	 */
	@JRubyMethod(name = "getAdditionalComments", frame = true, required = 0, optional = 0, rest = false)
	public static IRubyObject method__36$RUBY$getAdditionalComments(
			rapidgends self, ThreadContext context, IRubyObject clazz, Block block) {
		return self.getString0(context, 32);
	}

	public static IRubyObject method__36$RUBY$getAdditionalComments(
			rapidgends self, ThreadContext context, IRubyObject clazz, IRubyObject[] args, Block block) {
		Helpers.checkArgumentCount(context, args, 0);
		return method__36$RUBY$getAdditionalComments(self, context, clazz, block);
	}

	/**
	 * Supplies the word between CREATE and PROCEDURE; the slot-0 default leaves a doubled space
	 * there.
	 */
	@JRubyMethod(name = "getReplaceCommand", frame = true, required = 1, optional = 0, rest = false)
	public static IRubyObject method__37$RUBY$getReplaceCommand(
			rapidgends self, ThreadContext context, IRubyObject clazz, IRubyObject mapObj, Block block) {
		return self.getString0(context, 32);
	}

	public static IRubyObject method__37$RUBY$getReplaceCommand(
			rapidgends self, ThreadContext context, IRubyObject clazz, IRubyObject[] args, Block block) {
		Helpers.checkArgumentCount(context, args, 1);
		return method__37$RUBY$getReplaceCommand(self, context, clazz, args[0], block);
	}

	/**
	 * Builds the create line from slots 31 and 32 around the getReplaceCommand result, followed by
	 * the getMapName result. For example, map LoadCust gives a line break, CREATE, the replace
	 * text, PROCEDURE and the prefixed name. StoredProcSQLServer reuses this through super and
	 * wraps it.
	 */
	@JRubyMethod(name = "getCreateCommand", frame = true, required = 1, optional = 0, rest = false)
	public static IRubyObject method__38$RUBY$getCreateCommand(rapidgends self,
			ThreadContext context, IRubyObject clazz, IRubyObject mapObj, Block block) {
		IRubyObject mapName = self.getCallSite(98).call(context, clazz, clazz,
				mapObj);

		IRubyObject replace = self.getCallSite(99).call(context, clazz, clazz,
				mapObj);

		return Helpers.shortcutAppend(
				Helpers.appendByteList19(
						Helpers.shortcutAppend(
								Helpers.appendByteList19(
										RubyString.newStringLight(
												context.runtime, 40,
												self.getEncoding0()),
										self.getByteList(31), 32), replace),
						self.getByteList(32), 32), mapName);
	}

	public static IRubyObject method__38$RUBY$getCreateCommand(rapidgends self,
			ThreadContext context, IRubyObject clazz, IRubyObject[] args, Block block) {
		Helpers.checkArgumentCount(context, args, 1);
		return method__38$RUBY$getCreateCommand(self, context, clazz, args[0], block);
	}

	/**
	 * Builds the drop line from slot 33 followed by the prefixed procedure name returned by
	 * getMapName.
	 */
	@JRubyMethod(name = "getDropCommand", frame = true, required = 1, optional = 0, rest = false)
	public static IRubyObject method__39$RUBY$getDropCommand(rapidgends self,
			ThreadContext context, IRubyObject clazz, IRubyObject mapObj, Block block) {
		IRubyObject mapName = self.getCallSite(100).call(context, clazz, clazz,
				mapObj);

		return Helpers.shortcutAppend(Helpers.appendByteList19(
				RubyString.newStringLight(context.runtime, 20,
						self.getEncoding0()), self.getByteList(33), 32),
				mapName);
	}

	public static IRubyObject method__39$RUBY$getDropCommand(rapidgends self,
			ThreadContext context, IRubyObject clazz, IRubyObject[] args, Block block) {
		Helpers.checkArgumentCount(context, args, 1);
		return method__39$RUBY$getDropCommand(self, context, clazz, args[0], block);
	}

	/**
	 * Hook for the parameter list placed after the create line; the base returns the slot-0
	 * literal, so buildStoredProc leaves it out. StoredProcSQLServerSatDV2_EndDate overrides it.
	 */
	@JRubyMethod(name = "getParameters", frame = true, required = 1, optional = 0, rest = false)
	public static IRubyObject method__40$RUBY$getParameters(rapidgends self,
			ThreadContext context, IRubyObject clazz, IRubyObject mapObj, Block block) {
		return self.getString0(context, 32);
	}

	public static IRubyObject method__40$RUBY$getParameters(rapidgends self,
			ThreadContext context, IRubyObject clazz, IRubyObject[] args, Block block) {
		Helpers.checkArgumentCount(context, args, 1);
		return method__40$RUBY$getParameters(self, context, clazz, args[0], block);
	}

	/**
	 * Hook for procedure options that follow the parameters; the slot-0 default makes
	 * buildStoredProc leave them out.
	 */
	@JRubyMethod(name = "getOptions", frame = true, required = 1, optional = 0, rest = false)
	public static IRubyObject method__41$RUBY$getOptions(rapidgends self,
			ThreadContext context, IRubyObject clazz, IRubyObject mapObj, Block block) {
		return self.getString0(context, 32);
	}

	public static IRubyObject method__41$RUBY$getOptions(rapidgends self,
			ThreadContext context, IRubyObject clazz, IRubyObject[] args, Block block) {
		Helpers.checkArgumentCount(context, args, 1);
		return method__41$RUBY$getOptions(self, context, clazz, args[0], block);
	}

	/**
	 * Hook for the procedure body between BEGIN and END; the slot-0 default makes buildStoredProc
	 * leave it out.
	 */
	@JRubyMethod(name = "getBody", frame = true, required = 1, optional = 0, rest = false)
	public static IRubyObject method__42$RUBY$getBody(rapidgends self,
			ThreadContext context, IRubyObject clazz, IRubyObject mapObj, Block block) {
		return self.getString0(context, 32);
	}

	public static IRubyObject method__42$RUBY$getBody(rapidgends self,
			ThreadContext context, IRubyObject clazz, IRubyObject[] args, Block block) {
		Helpers.checkArgumentCount(context, args, 1);
		return method__42$RUBY$getBody(self, context, clazz, args[0], block);
	}

	/**
	 * Hook for declarations placed right after AS BEGIN; the slot-0 default makes buildStoredProc
	 * leave them out.
	 */
	@JRubyMethod(name = "getDeclarations", frame = true, required = 1, optional = 0, rest = false)
	public static IRubyObject method__43$RUBY$getDeclarations(rapidgends self,
			ThreadContext context, IRubyObject clazz, IRubyObject mapObj, Block block) {
		return self.getString0(context, 32);
	}

	public static IRubyObject method__43$RUBY$getDeclarations(rapidgends self,
			ThreadContext context, IRubyObject clazz, IRubyObject[] args, Block block) {
		Helpers.checkArgumentCount(context, args, 1);
		return method__43$RUBY$getDeclarations(self, context, clazz, args[0], block);
	}

    /**
     * Hook for commands after the procedure; a non-default value also makes buildStoredProc add
     * the command separator.
     */
    @JRubyMethod(name = "getPostSQLCommands", frame = true, required = 1, optional = 0, rest = false)
    public static IRubyObject method__44$RUBY$getPostSQLCommands(rapidgends self, ThreadContext context, IRubyObject _self, IRubyObject mapObj, Block block) {
        return self.getString0(context, 32);
    }

    public static IRubyObject method__44$RUBY$getPostSQLCommands(rapidgends self, ThreadContext context, IRubyObject _self, IRubyObject[] args, Block block) {
        Helpers.checkArgumentCount(context, args, 1);
        return method__44$RUBY$getPostSQLCommands(self, context, _self, args[0], block);
    }

    /**
     * Joins the procedure parts: comments, create line, parameters and options; then the fixed AS
     * BEGIN text, declarations and body; then the fixed END text; then the separator and post
     * commands when present. Every optional part, except the body, gets a leading line break. For
     * example, with only parameters set, the text reads create line, parameters, AS BEGIN, END.
     */
    @JRubyMethod(name = "buildStoredProc", frame = true, required = 1, optional = 0, rest = false)
    public static IRubyObject method__45$RUBY$buildStoredProc(rapidgends self, ThreadContext context, IRubyObject _self, IRubyObject proc, Block block) {
        IRubyObject tblName = proc;

        self.getCallSite(101).call(context, _self, tblName);
        // Call sites 102 to 108 are getComments, getCreateCommand, getParameters, getOptions,
        // getDeclarations, getBody and getPostSQLCommands. So qslist holds the comments, qplist
        // the create line, oplist the parameters, rtnlist the options, qdefaults the declarations,
        // qbatch the body and qdropprocs the post commands.
        IRubyObject qslist = self.getCallSite(102).call(context, _self, _self, tblName);
        IRubyObject qplist = self.getCallSite(103).call(context, _self, _self, tblName);
        IRubyObject oplist = self.getCallSite(104).call(context, _self, _self, tblName);
        IRubyObject rtnlist = self.getCallSite(105).call(context, _self, _self, tblName);
        IRubyObject qdefaults = self.getCallSite(106).call(context, _self, _self, tblName);
        IRubyObject qbatch = self.getCallSite(107).call(context, _self, _self, tblName);
        IRubyObject qdropprocs = self.getCallSite(108).call(context, _self, _self, tblName);
        IRubyObject qsql = self.getString0(context, 32);
        // Comments start the text with one line break in front; later parts are added to qsql with
        // +.
        if (self.getCallSite(109).call(context, _self, qslist, self.getString0(context, 32)).isTrue()) {
            qsql = Helpers.shortcutAppend(Helpers.appendByteList19(RubyString.newStringLight(context.runtime, 20, self.getEncoding0()), self.getByteList(22), 32), qslist);
        }
        if (self.getCallSite(110).call(context, _self, qplist, self.getString0(context, 32)).isTrue()) {
            qsql = self.getCallSite(111).call(context, _self, qsql, Helpers.shortcutAppend(Helpers.appendByteList19(RubyString.newStringLight(context.runtime, 20, self.getEncoding0()), self.getByteList(22), 32), qplist));
        }
        if (self.getCallSite(112).call(context, _self, oplist, self.getString0(context, 32)).isTrue()) {
            qsql = self.getCallSite(113).call(context, _self, qsql, Helpers.shortcutAppend(Helpers.appendByteList19(RubyString.newStringLight(context.runtime, 20, self.getEncoding0()), self.getByteList(22), 32), oplist));
        }
        if (self.getCallSite(114).call(context, _self, rtnlist, self.getString0(context, 32)).isTrue()) {
            qsql = self.getCallSite(115).call(context, _self, qsql, Helpers.shortcutAppend(Helpers.appendByteList19(RubyString.newStringLight(context.runtime, 20, self.getEncoding0()), self.getByteList(22), 32), rtnlist));
        }
        // AS BEGIN is added unconditionally, so the procedure is always opened even when no other
        // part is present.
        qsql = self.getCallSite(116).call(context, _self, qsql, self.getString(context, 34, 32));
        if (self.getCallSite(117).call(context, _self, qdefaults, self.getString0(context, 32)).isTrue()) {
            qsql = self.getCallSite(118).call(context, _self, qsql, Helpers.shortcutAppend(Helpers.appendByteList19(RubyString.newStringLight(context.runtime, 20, self.getEncoding0()), self.getByteList(22), 32), qdefaults));
        }
        if (self.getCallSite(119).call(context, _self, qbatch, self.getString0(context, 32)).isTrue()) {
            // The body is indented by the slot-35 text instead of a plain line break.
            qsql = self.getCallSite(120).call(context, _self, qsql, Helpers.shortcutAppend(Helpers.appendByteList19(RubyString.newStringLight(context.runtime, 20, self.getEncoding0()), self.getByteList(35), 32), qbatch));
        }
        // END is added unconditionally, right after the body.
        qsql = self.getCallSite(121).call(context, _self, qsql, self.getString(context, 36, 32));
        // The post commands follow only after a separator line, so they stay outside the
        // procedure's BEGIN ... END block.
        if (self.getCallSite(122).call(context, _self, qdropprocs, self.getString0(context, 32)).isTrue()) {
            // fall back to a default separator when none is set
            if (self.getCallSite(123).call(context, _self, self.getVariable2(context, "@cmdSeparator", _self), self.getString0(context, 32)).isTrue()) {
                self.setVariable4("@cmdSeparator", _self, self.getString(context, 25, 32));
            }
            // The separator sits alone on its own line, with a line break on each side.
            qsql = self.getCallSite(124).call(context, _self, qsql, Helpers.appendByteList19(Helpers.shortcutAppend(Helpers.appendByteList19(RubyString.newStringLight(context.runtime, 30, self.getEncoding0()), self.getByteList(22), 32), self.getVariable3(context, "@cmdSeparator", _self)), self.getByteList(22), 32));
            qsql = self.getCallSite(125).call(context, _self, qsql, Helpers.shortcutAppend(Helpers.appendByteList19(RubyString.newStringLight(context.runtime, 20, self.getEncoding0()), self.getByteList(22), 32), qdropprocs));
        }

        return qsql;
    }

    public static IRubyObject method__45$RUBY$buildStoredProc(rapidgends self, ThreadContext context, IRubyObject _self, IRubyObject[] args, Block block) {
        Helpers.checkArgumentCount(context, args, 1);
        return method__45$RUBY$buildStoredProc(self, context, _self, args[0], block);
    }

    public static IRubyObject class_31$RUBY$StoredProc(rapidgends self, ThreadContext context, IRubyObject _self, IRubyObject[] args, Block block) {
        Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        return class_31$RUBY$StoredProc(self, context, _self, block);
    }

    // Body of the Ruby class StoredProcSQLServer: defines its methods.
    public static IRubyObject class_46$RUBY$StoredProcSQLServer(rapidgends self, ThreadContext context, IRubyObject _self, Block block) {
        DynamicScope currentScope = context.getCurrentScope();
        currentScope.getValues();
        context.getCurrentScope();
        try {
            // initialize and getCreateCommand are registered with a full frame because both call
            // super.
            Helpers.def(context, _self, self, "initialize", "method__47$RUBY$initialize", self.getScope(context, self.getScope(56), "LOCAL,,0,0,-1", 57), 0, "rapidgends.rb", 392, CallConfiguration.FrameFullScopeNone, "NONE");
            Helpers.def(context, _self, self, "getBracketedTableName", "method__48$RUBY$getBracketedTableName", self.getScope(context, self.getScope(56), "LOCAL,tblName,1,0,-1", 58), 1, "rapidgends.rb", 396, CallConfiguration.FrameNoneScopeNone, "qtblName");
            return Helpers.def(context, _self, self, "getCreateCommand", "method__49$RUBY$getCreateCommand", self.getScope(context, self.getScope(56), "LOCAL,mapObj;procName;createsql;dropsql;sql,1,0,-1", 59), 1, "rapidgends.rb", 400, CallConfiguration.FrameFullScopeNone, "qmapObj");
        } finally {
            context.postCompiledClass();
        }
    }

    @JRubyMethod(name = "initialize", frame = true, required = 0, optional = 0, rest = false)
    public static IRubyObject method__47$RUBY$initialize(rapidgends self, ThreadContext context, IRubyObject _self, Block block) {
        return self.getCallSite(126).call(context, _self, _self, block);
    }

    public static IRubyObject method__47$RUBY$initialize(rapidgends self, ThreadContext context, IRubyObject _self, IRubyObject[] args, Block block) {
        Helpers.checkArgumentCount(context, args, 0);
        return method__47$RUBY$initialize(self, context, _self, block);
    }

    /**
     * Same bracket wrapping as InsertSQLServer: the name goes between slots 26 and 27, so LoadCust
     * becomes [LoadCust] in the raw and qualified table helpers.
     */
    @JRubyMethod(name = "getBracketedTableName", frame = true, required = 1, optional = 0, rest = false)
    public static IRubyObject method__48$RUBY$getBracketedTableName(rapidgends self, ThreadContext context, IRubyObject _self, IRubyObject tblName, Block block) {
        return Helpers.appendByteList19(Helpers.shortcutAppend(Helpers.appendByteList19(RubyString.newStringLight(context.runtime, 30, self.getEncoding0()), self.getByteList(26), 32), tblName), self.getByteList(27), 32);
    }

    public static IRubyObject method__48$RUBY$getBracketedTableName(rapidgends self, ThreadContext context, IRubyObject _self, IRubyObject[] args, Block block) {
        Helpers.checkArgumentCount(context, args, 1);
        return method__48$RUBY$getBracketedTableName(self, context, _self, args[0], block);
    }

    /**
     * Wraps the inherited create line in an existence check that drops the procedure first. For a
     * procedure named P the text reads: the slot-37 opener, P, the slot-38 text, the drop line,
     * the slot-39 literal and then the inherited create line.
     */
    @JRubyMethod(name = "getCreateCommand", frame = true, required = 1, optional = 0, rest = false)
    public static IRubyObject method__49$RUBY$getCreateCommand(rapidgends self, ThreadContext context, IRubyObject _self, IRubyObject mapObj, Block block) {
        // getMapName here is StoredProc's override, so procName already carries the prefix and
        // @procName is set as a side effect.
        IRubyObject procName = self.getCallSite(127).call(context, _self, _self, mapObj);
        // super passes the same map object and block on to StoredProc.getCreateCommand.
        IRubyObject createsql = self.getCallSite(128).call(context, _self, _self, mapObj, block);
        IRubyObject dropsql = self.getCallSite(129).call(context, _self, _self, mapObj);
        // The name is placed inside the quoted existence check, and the drop line comes before the
        // create line, so rerunning the script replaces an existing procedure.
        return Helpers.shortcutAppend(Helpers.appendByteList19(Helpers.shortcutAppend(Helpers.appendByteList19(Helpers.shortcutAppend(Helpers.appendByteList19(RubyString.newStringLight(context.runtime, 60, self.getEncoding0()), self.getByteList(37), 32), procName), self.getByteList(38), 32), dropsql), self.getByteList(39), 32), createsql);
    }

    public static IRubyObject method__49$RUBY$getCreateCommand(rapidgends self, ThreadContext context, IRubyObject _self, IRubyObject[] args, Block block) {
        Helpers.checkArgumentCount(context, args, 1);
        return method__49$RUBY$getCreateCommand(self, context, _self, args[0], block);
    }

    public static IRubyObject class_46$RUBY$StoredProcSQLServer(rapidgends self, ThreadContext context, IRubyObject _self, IRubyObject[] args, Block block) {
        Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        return class_46$RUBY$StoredProcSQLServer(self, context, _self, block);
    }

    // Body of the Ruby class StoredProcSQLServerSatDV2_EndDate: defines its methods.
    public static IRubyObject class_50$RUBY$StoredProcSQLServerSatDV2_EndDate(rapidgends self, ThreadContext context, IRubyObject _self, Block block) {
        // Runs the class body that overrides the parameters, declarations and body hooks so that
        // buildStoredProc wraps a batched update. Only initialize calls super and gets a full
        // frame.
        DynamicScope currentScope = context.getCurrentScope();
        currentScope.getValues();
        context.getCurrentScope();
        try {
            Helpers.def(context, _self, self, "initialize", "method__51$RUBY$initialize", self.getScope(context, self.getScope(60), "LOCAL,,0,0,-1", 61), 0, "rapidgends.rb", 422, CallConfiguration.FrameFullScopeNone, "NONE");
            Helpers.def(context, _self, self, "getParameters", "method__52$RUBY$getParameters", self.getScope(context, self.getScope(60), "LOCAL,mapObj,1,0,-1", 62), 1, "rapidgends.rb", 426, CallConfiguration.FrameNoneScopeNone, "qmapObj");
            Helpers.def(context, _self, self, "getDeclarations", "method__53$RUBY$getDeclarations", self.getScope(context, self.getScope(60), "LOCAL,mapObj,1,0,-1", 63), 1, "rapidgends.rb", 430, CallConfiguration.FrameNoneScopeNone, "qmapObj");
            return Helpers.def(context, _self, self, "getBody", "method__54$RUBY$getBody", self.getScope(context, self.getScope(60), "LOCAL,mapObj;upObj;update;body,1,0,-1", 64), 1, "rapidgends.rb", 434, CallConfiguration.FrameNoneScopeNone, "qmapObj");
        } finally {
            context.postCompiledClass();
        }
    }

    /**
     * super reaches StoredProcSQLServer.initialize and then SQLBase.
     */
    @JRubyMethod(name = "initialize", frame = true, required = 0, optional = 0, rest = false)
    public static IRubyObject method__51$RUBY$initialize(rapidgends self, ThreadContext context, IRubyObject _self, Block block) {
        return self.getCallSite(130).call(context, _self, _self, block);
    }

    public static IRubyObject method__51$RUBY$initialize(rapidgends self, ThreadContext context, IRubyObject _self, IRubyObject[] args, Block block) {
        Helpers.checkArgumentCount(context, args, 0);
        return method__51$RUBY$initialize(self, context, _self, block);
    }

    /**
     * Returns the slot-40 parameter list, which buildStoredProc puts on the line after the create
     * line.
     */
    @JRubyMethod(name = "getParameters", frame = true, required = 1, optional = 0, rest = false)
    public static IRubyObject method__52$RUBY$getParameters(rapidgends self, ThreadContext context, IRubyObject _self, IRubyObject mapObj, Block block) {
        return self.getString(context, 40, 32);
    }

    public static IRubyObject method__52$RUBY$getParameters(rapidgends self, ThreadContext context, IRubyObject _self, IRubyObject[] args, Block block) {
        Helpers.checkArgumentCount(context, args, 1);
        return method__52$RUBY$getParameters(self, context, _self, args[0], block);
    }

    @JRubyMethod(name = "getDeclarations", frame = true, required = 1, optional = 0, rest = false)
    public static IRubyObject method__53$RUBY$getDeclarations(rapidgends self, ThreadContext context, IRubyObject _self, IRubyObject mapObj, Block block) {
        return self.getString(context, 41, 32);
    }

    public static IRubyObject method__53$RUBY$getDeclarations(rapidgends self, ThreadContext context, IRubyObject _self, IRubyObject[] args, Block block) {
        Helpers.checkArgumentCount(context, args, 1);
        return method__53$RUBY$getDeclarations(self, context, _self, args[0], block);
    }

    @JRubyMethod(name = "getBody", frame = true, required = 1, optional = 0, rest = false)
    public static IRubyObject method__54$RUBY$getBody(rapidgends self, ThreadContext context, IRubyObject _self, IRubyObject mapObj, Block block) {
        // Creates the update builder through the constant cached in slot 6, so the Update classes
        // must already be defined when this body runs.
        IRubyObject upObj = self.getCallSite(131).call(context, _self, self.getConstant6(context, self.getScope(64), "UpdateSQLServerSatDV2_EndDate"));
        // Switches comments off on the update builder, so its getComments returns the slot-0
        // literal and buildUpdate leaves the header out.
        self.getCallSite(132).call(context, _self, upObj);
        // buildUpdate receives the same map object, so the target, SET and WHERE text of the
        // nested update come from the same transforms as the procedure.
        IRubyObject body = self.getCallSite(133).call(context, _self, upObj, mapObj);
        // The innermost + joins slots 42 and 43, the next ones add slots 44 and 45, then the
        // indented body closed by slot 47, and the outermost + adds slot 48.
        return self.getCallSite(134).call(context, _self, self.getCallSite(135).call(context, _self, self.getCallSite(136).call(context, _self, self.getCallSite(137).call(context, _self, self.getCallSite(138).call(context, _self, self.getString(context, 42, 32), self.getString(context, 43, 32)), self.getString(context, 44, 32)), self.getString(context, 45, 32)), Helpers.appendByteList19(Helpers.shortcutAppend(Helpers.appendByteList19(RubyString.newStringLight(context.runtime, 30, self.getEncoding0()), self.getByteList(46), 32), body), self.getByteList(47), 32)), self.getString(context, 48, 32));
    }

    public static IRubyObject method__54$RUBY$getBody(rapidgends self, ThreadContext context, IRubyObject _self, IRubyObject[] args, Block block) {
        Helpers.checkArgumentCount(context, args, 1);
        return method__54$RUBY$getBody(self, context, _self, args[0], block);
    }

    public static IRubyObject class_50$RUBY$StoredProcSQLServerSatDV2_EndDate(rapidgends self, ThreadContext context, IRubyObject _self, IRubyObject[] args, Block block) {
        Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        return class_50$RUBY$StoredProcSQLServerSatDV2_EndDate(self, context, _self, block);
    }

    // Body of the Ruby class Update: defines its methods.
    public static IRubyObject class_55$RUBY$Update(rapidgends self, ThreadContext context, IRubyObject _self, Block block) {
        // Runs Update's class body: eight definitions that override the header hooks and add the
        // update parts and buildUpdate.
        DynamicScope currentScope = context.getCurrentScope();
        currentScope.getValues();
        context.getCurrentScope();
        try {
            Helpers.def(context, _self, self, "initialize", "method__56$RUBY$initialize", self.getScope(context, self.getScope(65), "LOCAL,,0,0,-1", 66), 0, "rapidgends.rb", 456, CallConfiguration.FrameNoneScopeNone, "NONE");
            Helpers.def(context, _self, self, "getViewType", "method__57$RUBY$getViewType", self.getScope(context, self.getScope(65), "LOCAL,mapObj,1,0,-1", 67), 1, "rapidgends.rb", 459, CallConfiguration.FrameNoneScopeNone, "qmapObj");
            Helpers.def(context, _self, self, "getClassType", "method__58$RUBY$getClassType", self.getScope(context, self.getScope(65), "LOCAL,,0,0,-1", 68), 0, "rapidgends.rb", 463, CallConfiguration.FrameNoneScopeNone, "NONE");
            Helpers.def(context, _self, self, "getUpdateCommand", "method__59$RUBY$getUpdateCommand", self.getScope(context, self.getScope(65), "LOCAL,mapObj;sql,1,0,-1", 69), 1, "rapidgends.rb", 467, CallConfiguration.FrameNoneScopeNone, "qmapObj");
            Helpers.def(context, _self, self, "getTarget", "method__60$RUBY$getTarget", self.getScope(context, self.getScope(65), "LOCAL,mapObj,1,0,-1", 70), 1, "rapidgends.rb", 472, CallConfiguration.FrameNoneScopeNone, "qmapObj");
            Helpers.def(context, _self, self, "getSetCommands", "method__61$RUBY$getSetCommands", self.getScope(context, self.getScope(65), "LOCAL,mapObj,1,0,-1", 71), 1, "rapidgends.rb", 476, CallConfiguration.FrameNoneScopeNone, "qmapObj");
            Helpers.def(context, _self, self, "getFromClause", "method__62$RUBY$getFromClause", self.getScope(context, self.getScope(65), "LOCAL,mapObj,1,0,-1", 72), 1, "rapidgends.rb", 480, CallConfiguration.FrameNoneScopeNone, "qmapObj");
            Helpers.def(context, _self, self, "getWhereClause", "method__63$RUBY$getWhereClause", self.getScope(context, self.getScope(65), "LOCAL,mapObj,1,0,-1", 73), 1, "rapidgends.rb", 484, CallConfiguration.FrameNoneScopeNone, "qmapObj");
            return Helpers.def(context, _self, self, "buildUpdate", "method__64$RUBY$buildUpdate", self.getScope(context, self.getScope(65), "LOCAL,mapObj;comments;updateCmd;target;setCmds;fromClause;getWhereClause;update,1,0,-1", 74), 1, "rapidgends.rb", 488, CallConfiguration.FrameNoneScopeNone, "qmapObj");
        } finally {
            context.postCompiledClass();
        }
    }

        // 56 RUB initialize
        @JRubyMethod(name = "initialize", frame = true, required = 0, optional = 0, rest = false)
        public static IRubyObject method__56$RUBY$initialize(
                rapidgends self, ThreadContext context, IRubyObject $self,
                Block block) {
            // Returns nil without calling super, so @commentsOff stays unset on Update objects
            // until turnCommentsOff sets it.
            return context.nil;
        }
        // 56 RUB initialize
        public static IRubyObject method__56$RUBY$initialize(
                rapidgends self, ThreadContext context, IRubyObject $self,
                IRubyObject[] $args, Block $block) {
            Helpers.checkArgumentCount(context, $args, 0);
            return method__56$RUBY$initialize(self, context, $self, $block);
        }

        // 57 RUB getViewType
        @JRubyMethod(name = "getViewType", frame = true, required = 1, optional = 0, rest = false)
        public static IRubyObject method__57$RUBY$getViewType(
                rapidgends self, ThreadContext context, IRubyObject $self, IRubyObject view,
                Block block) {
            // Shares the slot-19 view type with Insert.
            return self.getString(context, 19, 32);
        }
        // 57 RUB getViewType
        public static IRubyObject method__57$RUBY$getViewType(
                rapidgends self, ThreadContext context, IRubyObject $self,
                IRubyObject[] $args, Block $block) {
            Helpers.checkArgumentCount(context, $args, 1);
            return method__57$RUBY$getViewType(self, context, $self, $args[0], $block);
        }

        // 58 RUB getClassType
        @JRubyMethod(name = "getClassType", frame = true, required = 0, optional = 0, rest = false)
        public static IRubyObject method__58$RUBY$getClassType(
                rapidgends self, ThreadContext context, IRubyObject $self,
                Block block) {
            // Returns the slot-49 class type, so the header reads Satellite Update for: followed
            // by the map name.
            return self.getString(context, 49, 32);
        }
        // 58 RUB getClassType
        public static IRubyObject method__58$RUBY$getClassType(
                rapidgends self, ThreadContext context, IRubyObject $self,
                IRubyObject[] $args, Block $block) {
            Helpers.checkArgumentCount(context, $args, 0);
            return method__58$RUBY$getClassType(self, context, $self, $block);
        }

        // 59 RUB getUpdateCommand
        @JRubyMethod(name = "getUpdateCommand", frame = true, required = 1, optional = 0, rest = false)
        public static IRubyObject method__59$RUBY$getUpdateCommand(
                rapidgends self, ThreadContext context, IRubyObject $self, IRubyObject view,
                Block block) {
            // Returns the slot-50 update keyword line; buildUpdate appends it as it is.
            return self.getString(context, 50, 32);
        }
        // 59 RUB getUpdateCommand
        public static IRubyObject method__59$RUBY$getUpdateCommand(
                rapidgends self, ThreadContext context, IRubyObject $self,
                IRubyObject[] $args, Block $block) {
            Helpers.checkArgumentCount(context, $args, 1);
            return method__59$RUBY$getUpdateCommand(self, context, $self, $args[0], $block);
        }

        // 60 RUB getTarget
        @JRubyMethod(name = "getTarget", frame = true, required = 1, optional = 0, rest = false)
        public static IRubyObject method__60$RUBY$getTarget(
                rapidgends self, ThreadContext context, IRubyObject $self, IRubyObject mapObj,
                Block block) {
            // Hook for the updated table; UpdateSQLServerSatDV2_EndDate overrides it with a
            // database and table reference.
            return self.getString0(context, 32);
        }
        // 60 RUB getTarget
        public static IRubyObject method__60$RUBY$getTarget(
                rapidgends self, ThreadContext context, IRubyObject $self,
                IRubyObject[] $args, Block $block) {
            Helpers.checkArgumentCount(context, $args, 1);
            return method__60$RUBY$getTarget(self, context, $self, $args[0], $block);
        }

        // 61 RUB getSetCommands
        @JRubyMethod(name = "getSetCommands", frame = true, required = 1, optional = 0, rest = false)
        public static IRubyObject method__61$RUBY$getSetCommands(
                rapidgends self, ThreadContext context, IRubyObject $self, IRubyObject mapObj,
                Block block) {
            // Hook for the SET assignments; the slot-0 default makes buildUpdate leave the SET
            // section out.
            return self.getString0(context, 32);
        }
        // 61 RUB getSetCommands
        public static IRubyObject method__61$RUBY$getSetCommands(
                rapidgends self, ThreadContext context, IRubyObject $self,
                IRubyObject[] $args, Block $block) {
            Helpers.checkArgumentCount(context, $args, 1);
            return method__61$RUBY$getSetCommands(self, context, $self, $args[0], $block);
        }

        // 62 RUB getFromClause
        @JRubyMethod(name = "getFromClause", frame = true, required = 1, optional = 0, rest = false)
        public static IRubyObject method__62$RUBY$getFromClause(
                rapidgends self, ThreadContext context, IRubyObject $self, IRubyObject mapObj,
                Block block) {
            // Hook for the FROM text; the slot-0 default makes buildUpdate leave the FROM section
            // out.
            return self.getString0(context, 32);
        }
        // 62 RUB getFromClause
        public static IRubyObject method__62$RUBY$getFromClause(
                rapidgends self, ThreadContext context, IRubyObject $self,
                IRubyObject[] $args, Block $block) {
            Helpers.checkArgumentCount(context, $args, 1);
            return method__62$RUBY$getFromClause(self, context, $self, $args[0], $block);
        }

        // 63 RUB getWhereClause
        @JRubyMethod(name = "getWhereClause", frame = true, required = 1, optional = 0, rest = false)
        public static IRubyObject method__63$RUBY$getWhereClause(
                rapidgends self, ThreadContext context, IRubyObject $self, IRubyObject mapObj,
                Block block) {
            // Hook for the WHERE text; the slot-0 default makes buildUpdate leave the WHERE
            // section out.
            return self.getString0(context, 32);
        }
        // 63 RUB getWhereClause
        public static IRubyObject method__63$RUBY$getWhereClause(
                rapidgends self, ThreadContext context, IRubyObject $self,
                IRubyObject[] $args, Block $block) {
            Helpers.checkArgumentCount(context, $args, 1);
            return method__63$RUBY$getWhereClause(self, context, $self, $args[0], $block);
        }

        // 64 RUB buildUpdate
        @JRubyMethod(name = "buildUpdate", frame = true, required = 1, optional = 0, rest = false)
        public static IRubyObject method__64$RUBY$buildUpdate(
                rapidgends self, ThreadContext context, IRubyObject $self, IRubyObject mapObj,
                Block block) {
            // Joins comments, update keyword, target, SET, FROM and WHERE in that order, adding
            // each only when it differs from the slot-0 literal. For example, target Dw..[Sat]
            // with set text a = b gives the update keyword line, the indented target, then the SET
            // keyword line and the assignments. Parts left at the default leave no keyword behind.
            IRubyObject nil = context.nil;
            IRubyObject qid = nil;
            IRubyObject qtr = nil;
            IRubyObject qsid = nil;
            IRubyObject qmd = nil;
            IRubyObject qmt = nil;
            IRubyObject qsr = nil;
            IRubyObject sql = nil;
            // Call sites 139 to 144 are getComments, getUpdateCommand, getTarget, getSetCommands,
            // getFromClause and getWhereClause. So qid holds the comments, qtr the update command,
            // qsid the target, qmd the SET text, qmt the FROM text and qsr the WHERE text.
            qid = self.getCallSite(139).call(context, $self, $self, mapObj);
            qtr = self.getCallSite(140).call(context, $self, $self, mapObj);
            qsid = self.getCallSite(141).call(context, $self, $self, mapObj);
            qmd = self.getCallSite(142).call(context, $self, $self, mapObj);
            qmt = self.getCallSite(143).call(context, $self, $self, mapObj);
            qsr = self.getCallSite(144).call(context, $self, $self, mapObj);
            sql = self.getString0(context, 32);

            // each non-empty part is appended to the statement
            if (self.getCallSite(145).call(context, $self, qid, self.getString0(context, 32)).isTrue()) {
                // Present comments replace sql with a line break, the comments and another line
                // break, since nothing has been added before them.
                sql = Helpers.appendByteList19(Helpers.shortcutAppend(Helpers.appendByteList19(RubyString.newStringLight(context.getRuntime(), 30, self.getEncoding0()), self.getByteList(22), 32), qid), self.getByteList(22), 32);
            }
            if (self.getCallSite(146).call(context, $self, qtr, self.getString0(context, 32)).isTrue()) {
                // The update command is added with no separator, as its own text starts with a
                // line break.
                sql = self.getCallSite(147).call(context, $self, sql, Helpers.shortcutAppend(RubyString.newStringLight(context.getRuntime(), 10, self.getEncoding0()), qtr));
            }
            if (self.getCallSite(148).call(context, $self, qsid, self.getString0(context, 32)).isTrue()) {
                // The target goes on an indented line, taken from slot 18.
                sql = self.getCallSite(149).call(context, $self, sql, Helpers.shortcutAppend(Helpers.appendByteList19(RubyString.newStringLight(context.getRuntime(), 20, self.getEncoding0()), self.getByteList(18), 32), qsid));
            }
            if (self.getCallSite(150).call(context, $self, qmd, self.getString0(context, 32)).isTrue()) {
                // Slot 51 puts SET on its own line with the assignments indented beneath it.
                sql = self.getCallSite(151).call(context, $self, sql, Helpers.shortcutAppend(Helpers.appendByteList19(RubyString.newStringLight(context.getRuntime(), 20, self.getEncoding0()), self.getByteList(51), 32), qmd));
            }
            if (self.getCallSite(152).call(context, $self, qmt, self.getString0(context, 32)).isTrue()) {
                // Slot 52 does the same for FROM.
                sql = self.getCallSite(153).call(context, $self, sql, Helpers.shortcutAppend(Helpers.appendByteList19(RubyString.newStringLight(context.getRuntime(), 20, self.getEncoding0()), self.getByteList(52), 32), qmt));
            }
            if (self.getCallSite(154).call(context, $self, qsr, self.getString0(context, 32)).isTrue()) {
                // Slot 53 does the same for WHERE.
                sql = self.getCallSite(155).call(context, $self, sql, Helpers.shortcutAppend(Helpers.appendByteList19(RubyString.newStringLight(context.getRuntime(), 20, self.getEncoding0()), self.getByteList(53), 32), qsr));
            }

            return sql;
        }
        // 64 RUB buildUpdate
        public static IRubyObject method__64$RUBY$buildUpdate(
                rapidgends self, ThreadContext context, IRubyObject $self,
                IRubyObject[] $args, Block $block) {
            Helpers.checkArgumentCount(context, $args, 1);
            return method__64$RUBY$buildUpdate(self, context, $self, $args[0], $block);
        }

        // 55 RUB Update
        public static IRubyObject class_55$RUBY$Update(
                rapidgends self, ThreadContext context, IRubyObject $self,
                IRubyObject[] $args, Block $block) {
            Arity.checkArgumentCount(context.getRuntime(), $args, 0, 0);
            return class_55$RUBY$Update(self, context, $self, $block);
        }

        // 65 RUB UpdateSQLServer
        public static IRubyObject class_65$RUBY$UpdateSQLServer(
                rapidgends self, ThreadContext context, IRubyObject $self,
                Block $block) {
            // Runs the class body that adds bracket quoting to Update; initialize has a full frame
            // because it calls super.
            DynamicScope currentScope = context.getCurrentScope();
            currentScope.getValues();
            context.getCurrentScope();
            try {
                // 66 RUB initialize
                Helpers.def(
                    context,
                    $self,
                    self,
                    "initialize",
                    "method__66$RUBY$initialize",
                    self.getScope(context, self.getScope(75), "LOCAL,,0,0,-1", 76),
                    0,
                    "rapidgends.rb",
                    533,
                    CallConfiguration.FrameFullScopeNone,
                    "NONE");
                // 67 RUB getBracketedTableName
                return Helpers.def(
                    context,
                    $self,
                    self,
                    "getBracketedTableName",
                    "method__67$RUBY$getBracketedTableName",
                    self.getScope(context, self.getScope(75), "LOCAL,tblName,1,0,-1", 77),
                    1,
                    "rapidgends.rb",
                    537,
                    CallConfiguration.FrameNoneScopeNone,
                    "qtblName");
            } finally {
                context.postCompiledClass();
            }

        }

        // 66 RUB initialize
        @JRubyMethod(name = "initialize", frame = true, required = 0, optional = 0, rest = false)
        public static IRubyObject method__66$RUBY$initialize(
                rapidgends self, ThreadContext context, IRubyObject $self,
                Block block) {
            // super runs Update.initialize, which returns nil without reaching SQLBase.
            return self.getCallSite(156).call(context, $self, $self, block);
        }
        // 66 RUB initialize
        public static IRubyObject method__66$RUBY$initialize(
                rapidgends self, ThreadContext context, IRubyObject $self,
                IRubyObject[] $args, Block $block) {
            Helpers.checkArgumentCount(context, $args, 0);
            return method__66$RUBY$initialize(self, context, $self, $block);
        }

        // 67 RUB getBracketedTableName
        @JRubyMethod(name = "getBracketedTableName", frame = true, required = 1, optional = 0, rest = false)
        public static IRubyObject method__67$RUBY$getBracketedTableName(
                rapidgends self, ThreadContext context, IRubyObject $self, IRubyObject tblName,
                Block block) {
            // Wraps the table name in slots 26 and 27, so Sat becomes [Sat] in the helpers that
            // call getBracketedTableName.
            return Helpers.appendByteList19(Helpers.shortcutAppend(Helpers.appendByteList19(RubyString.newStringLight(context.getRuntime(), 30, self.getEncoding0()), self.getByteList(26), 32), tblName), self.getByteList(27), 32);
        }
        // 67 RUB getBracketedTableName
        public static IRubyObject method__67$RUBY$getBracketedTableName(
                rapidgends self, ThreadContext context, IRubyObject $self,
                IRubyObject[] $args, Block $block) {
            Helpers.checkArgumentCount(context, $args, 1);
            return method__67$RUBY$getBracketedTableName(self, context, $self, $args[0], $block);
        }

        // 65 RUB UpdateSQLServer
        public static IRubyObject class_65$RUBY$UpdateSQLServer(
                rapidgends self, ThreadContext context, IRubyObject $self,
                IRubyObject[] $args, Block $block) {
            Arity.checkArgumentCount(context.getRuntime(), $args, 0, 0);
            return class_65$RUBY$UpdateSQLServer(self, context, $self, $block);
        }

        // 68 RUB UpdateSQLServerSatDV2_EndDate
        public static IRubyObject class_68$RUBY$UpdateSQLServerSatDV2_EndDate(
                rapidgends self, ThreadContext context, IRubyObject $self,
                Block $block) {
            // Runs the class body that overrides target, SET, FROM and WHERE for the end-date
            // update; only initialize calls super.
            DynamicScope currentScope = context.getCurrentScope();
            currentScope.getValues();
            context.getCurrentScope();
            try {
                // 69 RUB initialize
                Helpers.def(
                    context,
                    $self,
                    self,
                    "initialize",
                    "method__69$RUBY$initialize",
                    self.getScope(context, self.getScope(78), "LOCAL,,0,0,-1", 79),
                    0,
                    "rapidgends.rb",
                    549,
                    CallConfiguration.FrameFullScopeNone,
                    "NONE");
                // 70 RUB getTarget
                Helpers.def(
                    context,
                    $self,
                    self,
                    "getTarget",
                    "method__70$RUBY$getTarget",
                    self.getScope(context, self.getScope(78), "LOCAL,mapObj;xforms;meta;tgt_table;tgt_db;sql,1,0,-1", 80),
                    1,
                    "rapidgends.rb",
                    553,
                    CallConfiguration.FrameNoneScopeNone,
                    "qmapObj");
                // 71 RUB getSetCommands
                Helpers.def(
                    context,
                    $self,
                    self,
                    "getSetCommands",
                    "method__71$RUBY$getSetCommands",
                    self.getScope(context, self.getScope(78), "LOCAL,mapObj;xforms;tgtLEDTS,1,0,-1", 81),
                    1,
                    "rapidgends.rb",
                    566,
                    CallConfiguration.FrameNoneScopeNone,
                    "qmapObj");
                // 72 RUB getFromClause
                Helpers.def(
                    context,
                    $self,
                    self,
                    "getFromClause",
                    "method__72$RUBY$getFromClause",
                    self.getScope(context, self.getScope(78), "LOCAL,mapObj;xforms;meta;mapName;tgt_table;tgt_db,1,0,-1", 82),
                    1,
                    "rapidgends.rb",
                    573,
                    CallConfiguration.FrameNoneScopeNone,
                    "qmapObj");
                // 73 RUB getWhereClause
                return Helpers.def(
                    context,
                    $self,
                    self,
                    "getWhereClause",
                    "method__73$RUBY$getWhereClause",
                    self.getScope(context, self.getScope(78), "LOCAL,mapObj;xforms;tgtHKey;tgtLDTS;tgtLEDTS;where,1,0,-1", 83),
                    1,
                    "rapidgends.rb",
                    584,
                    CallConfiguration.FrameNoneScopeNone,
                    "qmapObj");
            } finally {
                context.postCompiledClass();
            }

        }

        // 69 RUB initialize
        @JRubyMethod(name = "initialize", frame = true, required = 0, optional = 0, rest = false)
        public static IRubyObject method__69$RUBY$initialize(
                rapidgends self, ThreadContext context, IRubyObject $self,
                Block block) {
            // super runs UpdateSQLServer.initialize and then Update.initialize.
            return self.getCallSite(157).call(context, $self, $self, block);
        }
        // 69 RUB initialize
        public static IRubyObject method__69$RUBY$initialize(
                rapidgends self, ThreadContext context, IRubyObject $self,
                IRubyObject[] $args, Block $block) {
            Helpers.checkArgumentCount(context, $args, 0);
            return method__69$RUBY$initialize(self, context, $self, $block);
        }

        // 70 RUB getTarget
        @JRubyMethod(name = "getTarget", frame = true, required = 1, optional = 0, rest = false)
        public static IRubyObject method__70$RUBY$getTarget(
                rapidgends self, ThreadContext context, IRubyObject $self, IRubyObject mapObj,
                Block block) {
            // Creates a Metadata from the map object's transforms and returns the target database
            // name, the slot-54 double dot and the bracketed target table name. For example,
            // database Dw and table SatCust give Dw..[SatCust].
            IRubyObject nil = context.nil;
            IRubyObject meta = nil;
            IRubyObject xforms = nil;
            IRubyObject tgt_table = nil;
            IRubyObject tgt_db = nil;
            IRubyObject qmapObj = nil;
            // Call site 158 is getTransforms on the map object. Further down, call sites 160 and
            // 161 read targetTableName and targetDatabaseName, and 162 brackets the table name.
            // The locals xforms, tgt_table and tgt_db end up holding the table name, the database
            // name and the bracketed table name.
            qmapObj = self.getCallSite(158).call(context, $self, mapObj);
            // Metadata.new runs Metadata.initialize with the transforms, which finds the first
            // source and target columns that qualify and reads their database, owner and table.
            meta = self.getCallSite(159).call(context, $self, self.getConstant(context, self.getScope(80), "Metadata", 10), qmapObj);
            xforms = self.getCallSite(160).call(context, $self, meta);
            tgt_table = self.getCallSite(161).call(context, $self, meta);
            tgt_db = self.getCallSite(162).call(context, $self, $self, xforms);
            // The database comes first and the bracketed table last, joined by the slot-54 text.
            return Helpers.shortcutAppend(Helpers.appendByteList19(Helpers.shortcutAppend(RubyString.newStringLight(context.getRuntime(), 30, self.getEncoding0()), tgt_table), self.getByteList(54), 32), tgt_db);
        }
        // 70 RUB getTarget
        public static IRubyObject method__70$RUBY$getTarget(
                rapidgends self, ThreadContext context, IRubyObject $self,
                IRubyObject[] $args, Block $block) {
            Helpers.checkArgumentCount(context, $args, 1);
            return method__70$RUBY$getTarget(self, context, $self, $args[0], $block);
        }

        // 71 RUB getSetCommands
        @JRubyMethod(name = "getSetCommands", frame = true, required = 1, optional = 0, rest = false)
        public static IRubyObject method__71$RUBY$getSetCommands(
                rapidgends self, ThreadContext context, IRubyObject $self, IRubyObject mapObj,
                Block block) {
            // Collects the target columns whose field type equals the slot-55 type name.
            IRubyObject xforms = self.getCallSite(163).call(context, $self, mapObj);
            // getTargetFieldsByType returns the matching output column names joined by the slot-15
            // separator, without a trailing comma.
            IRubyObject tgtLEDTS = self.getCallSite(164).call(context, $self, $self, xforms, self.getString(context, 55, 32));
            // the same column appears on both sides of the assignment
            return Helpers.shortcutAppend(Helpers.appendByteList19(Helpers.shortcutAppend(RubyString.newStringLight(context.getRuntime(), 30, self.getEncoding0()), tgtLEDTS), self.getByteList(56), 32), tgtLEDTS);
        }
        // 71 RUB getSetCommands
        public static IRubyObject method__71$RUBY$getSetCommands(
                rapidgends self, ThreadContext context, IRubyObject $self,
                IRubyObject[] $args, Block $block) {
            Helpers.checkArgumentCount(context, $args, 1);
            return method__71$RUBY$getSetCommands(self, context, $self, $args[0], $block);
        }

        // 72 RUB getFromClause
        @JRubyMethod(name = "getFromClause", frame = true, required = 1, optional = 0, rest = false)
        public static IRubyObject method__72$RUBY$getFromClause(
                rapidgends self, ThreadContext context, IRubyObject $self, IRubyObject mapObj,
                Block block) {
            // Builds the FROM text: target database, the slot-54 double dot and the bracketed
            // target table, then the map name between the slot-57 and slot-58 literals. For
            // example, with Dw, SatCust and map LoadSat it starts with Dw..[SatCust].
            IRubyObject nil = context.nil;
            IRubyObject xforms = nil;
            IRubyObject meta = nil;
            IRubyObject mapName = nil;
            IRubyObject tgt_table = nil;
            IRubyObject tgt_db = nil;
            IRubyObject qmapObj = nil;
            // Same lookups as getTarget: transforms, Metadata, then target table and database.
            // Here mapName also comes from self's getMapName.
            qmapObj = self.getCallSite(165).call(context, $self, mapObj);
            meta = self.getCallSite(166).call(context, $self, self.getConstant(context, self.getScope(82), "Metadata", 11), qmapObj);
            mapName = self.getCallSite(167).call(context, $self, $self, mapObj);
            xforms = self.getCallSite(168).call(context, $self, meta);
            tgt_table = self.getCallSite(169).call(context, $self, meta);
            tgt_db = self.getCallSite(170).call(context, $self, $self, xforms);
            // The value ends with the slot-58 literal after the map name.
            return Helpers.appendByteList19(Helpers.shortcutAppend(Helpers.appendByteList19(Helpers.shortcutAppend(Helpers.appendByteList19(Helpers.shortcutAppend(RubyString.newStringLight(context.getRuntime(), 60, self.getEncoding0()), tgt_table), self.getByteList(54), 32), tgt_db), self.getByteList(57), 32), mapName), self.getByteList(58), 32);
        }
        // 72 RUB getFromClause
        public static IRubyObject method__72$RUBY$getFromClause(
                rapidgends self, ThreadContext context, IRubyObject $self,
                IRubyObject[] $args, Block $block) {
            Helpers.checkArgumentCount(context, $args, 1);
            return method__72$RUBY$getFromClause(self, context, $self, $args[0], $block);
        }
    /**
     * Builds the WHERE text from two target column lists, one for the slot-59 hash-key type and
     * one for the slot-60 type. Each list appears twice around the slot-56 literal, inside its own
     * segment, and the two segments are joined with +. The LEDTS-type list is also computed, and
     * its value is not used.
     */
    @JRubyMethod(name = "getWhereClause", frame = true, required = 1, optional = 0, rest = false)
    public static IRubyObject method__73$RUBY$getWhereClause(rapidgends $self, ThreadContext context, IRubyObject self, IRubyObject mapObj, Block block) {
        IRubyObject nil = context.nil;
        IRubyObject xforms = nil;
        IRubyObject joinClause = nil;
        IRubyObject filterClause = nil;
        IRubyObject sql = nil;
        // xforms comes from getTransforms on the map object; the three lookups below use
        // getTargetFieldsByType with different type names.
        xforms = $self.getCallSite(171).call(context, self, mapObj);
        joinClause = $self.getCallSite(172).call(context, self, self, xforms, $self.getString(context, 59, 32));
        filterClause = $self.getCallSite(173).call(context, self, self, xforms, $self.getString(context, 60, 32));
        $self.getCallSite(174).call(context, self, self, xforms, $self.getString(context, 55, 32));
        // The first segment opens with the slot-61 literal and ends with the slot-18 line break
        // and indent; the second opens with the slot-62 literal.
        sql = $self.getCallSite(175).call(context, self,
                Helpers.appendByteList19(Helpers.shortcutAppend(Helpers.appendByteList19(Helpers.shortcutAppend(Helpers.appendByteList19(RubyString.newStringLight(context.getRuntime(), 50, $self.getEncoding0()), $self.getByteList(61), 32), joinClause), $self.getByteList(56), 32), joinClause), $self.getByteList(18), 32),
                Helpers.shortcutAppend(Helpers.appendByteList19(Helpers.shortcutAppend(Helpers.appendByteList19(RubyString.newStringLight(context.getRuntime(), 40, $self.getEncoding0()), $self.getByteList(62), 32), filterClause), $self.getByteList(56), 32), filterClause));
        return sql;
    }

    public static IRubyObject method__73$RUBY$getWhereClause(rapidgends $self, ThreadContext context, IRubyObject self, IRubyObject[] args, Block blk) {
        Helpers.checkArgumentCount(context, args, 1);

        return method__73$RUBY$getWhereClause($self, context, self, args[0], blk);
    }

    public static IRubyObject class_68$RUBY$UpdateSQLServerSatDV2_EndDate(rapidgends $self, ThreadContext context, IRubyObject self, IRubyObject[] args, Block block) {
        Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        return class_68$RUBY$UpdateSQLServerSatDV2_EndDate($self, context, self, block);
    }

    /**
     * Runs View's class body: seventeen definitions that give the select and view builders their
     * hooks. getSelectFields and getFromTables use FrameFullScopeFull because their blocks share
     * state with them. getSingleSelectField uses FrameFullScopeNone.
     */
    public static IRubyObject class_74$RUBY$View(rapidgends $self, ThreadContext context, IRubyObject self, Block block) {
        DynamicScope currentScope;
        (currentScope = context.getCurrentScope()).getValues();
        context.getCurrentScope();
        try {
            Helpers.def(context, self, $self, "initialize", "method__75$RUBY$initialize", $self.getScope(context, $self.getScope(84), "LOCAL,,0,0,-1", 85), 0, "rapidgends.rb", 604, CallConfiguration.FrameNoneScopeNone, "NONE");
            Helpers.def(context, self, $self, "getCreateCommand", "method__76$RUBY$getCreateCommand", $self.getScope(context, $self.getScope(84), "LOCAL,mapObj;mapName;sql,1,0,-1", 86), 1, "rapidgends.rb", 607, CallConfiguration.FrameNoneScopeNone, "qmapObj");
            Helpers.def(context, self, $self, "getDropCommand", "method__77$RUBY$getDropCommand", $self.getScope(context, $self.getScope(84), "LOCAL,mapObj;mapName;sql,1,0,-1", 87), 1, "rapidgends.rb", 613, CallConfiguration.FrameNoneScopeNone, "qmapObj");
            Helpers.def(context, self, $self, "getLockingCommands", "method__78$RUBY$getLockingCommands", $self.getScope(context, $self.getScope(84), "LOCAL,mapObj,1,0,-1", 88), 1, "rapidgends.rb", 619, CallConfiguration.FrameNoneScopeNone, "qmapObj");
            Helpers.def(context, self, $self, "getSelectOptions", "method__79$RUBY$getSelectOptions", $self.getScope(context, $self.getScope(84), "LOCAL,mapObj,1,0,-1", 89), 1, "rapidgends.rb", 623, CallConfiguration.FrameNoneScopeNone, "qmapObj");
            // getSelectFields declares xforms, useAlias and selCols as heap-scope locals that its
            // two block levels use.
            Helpers.def(context, self, $self, "getSelectFields", "method__80$RUBY$getSelectFields", $self.getScope(context, $self.getScope(84), "LOCAL,xforms;useAlias;selCols,2,0,-1", 90), 2, "rapidgends.rb", 627, CallConfiguration.FrameFullScopeFull, "qxforms;quseAlias");
            Helpers.def(context, self, $self, "getSingleSelectFieldAlias", "method__81$RUBY$getSingleSelectFieldAlias", $self.getScope(context, $self.getScope(84), "LOCAL,useAlias;col;outName,2,0,-1", 93), 2, "rapidgends.rb", 653, CallConfiguration.FrameNoneScopeNone, "quseAlias;qcol");
            // getSingleSelectField takes three arguments: the column, a business rule and a
            // process code.
            Helpers.def(context, self, $self, "getSingleSelectField", "method__82$RUBY$getSingleSelectField", $self.getScope(context, $self.getScope(84), "LOCAL,col;busRule;pcode;colName;srcClass;extBusRule;tblName,3,0,-1", 94), 3, "rapidgends.rb", 665, CallConfiguration.FrameFullScopeNone, "qcol;qbusRule;qpcode");
            Helpers.def(context, self, $self, "getFromTables", "method__83$RUBY$getFromTables", $self.getScope(context, $self.getScope(84), "LOCAL,xforms;fromHash;fromTables,1,0,-1", 95), 1, "rapidgends.rb", 683, CallConfiguration.FrameFullScopeFull, "qxforms");
            Helpers.def(context, self, $self, "getWhereJoins", "method__84$RUBY$getWhereJoins", $self.getScope(context, $self.getScope(84), "LOCAL,xforms,1,0,-1", 99), 1, "rapidgends.rb", 705, CallConfiguration.FrameNoneScopeNone, "qxforms");
            Helpers.def(context, self, $self, "getWhereFilters", "method__85$RUBY$getWhereFilters", $self.getScope(context, $self.getScope(84), "LOCAL,xforms,1,0,-1", 100), 1, "rapidgends.rb", 709, CallConfiguration.FrameNoneScopeNone, "qxforms");
            Helpers.def(context, self, $self, "getGroupBy", "method__86$RUBY$getGroupBy", $self.getScope(context, $self.getScope(84), "LOCAL,xforms,1,0,-1", 101), 1, "rapidgends.rb", 713, CallConfiguration.FrameNoneScopeNone, "qxforms");
            Helpers.def(context, self, $self, "getHaving", "method__87$RUBY$getHaving", $self.getScope(context, $self.getScope(84), "LOCAL,xforms,1,0,-1", 102), 1, "rapidgends.rb", 717, CallConfiguration.FrameNoneScopeNone, "qxforms");
            Helpers.def(context, self, $self, "getReadOnly", "method__88$RUBY$getReadOnly", $self.getScope(context, $self.getScope(84), "LOCAL,mapObj,1,0,-1", 103), 1, "rapidgends.rb", 721, CallConfiguration.FrameNoneScopeNone, "qmapObj");
            Helpers.def(context, self, $self, "getPostSQLCommands", "method__89$RUBY$getPostSQLCommands", $self.getScope(context, $self.getScope(84), "LOCAL,mapObj,1,0,-1", 104), 1, "rapidgends.rb", 725, CallConfiguration.FrameNoneScopeNone, "qmapObj");
            Helpers.def(context, self, $self, "buildSelect", "method__90$RUBY$buildSelect", $self.getScope(context, $self.getScope(84), "LOCAL,mapObj;useAlias;xforms;selectOpts;selectFields;fromTables;whereJoins;whereFilters;groupBy;having;select,2,0,-1", 105), 2, "rapidgends.rb", 729, CallConfiguration.FrameNoneScopeNone, "qmapObj;quseAlias");
            return Helpers.def(context, self, $self, "buildView", "method__91$RUBY$buildView", $self.getScope(context, $self.getScope(84), "LOCAL,mapObj;useAlias;xforms;comments;createCmd;outputFieldList;lockingCommands;select;readOnly;postCmds;view;cmdSeparator,2,0,-1", 106), 2, "rapidgends.rb", 776, CallConfiguration.FrameNoneScopeNone, "qmapObj;quseAlias");
        } finally {
            context.postCompiledClass();
        }
    }

    @JRubyMethod(name = "initialize", frame = true, required = 0, optional = 0, rest = false)
    public static IRubyObject method__75$RUBY$initialize(rapidgends $self, ThreadContext context, IRubyObject self, Block block) {
        return context.nil;
    }

    public static IRubyObject method__75$RUBY$initialize(rapidgends $self, ThreadContext context, IRubyObject self, IRubyObject[] args, Block blk) {
        Helpers.checkArgumentCount(context, args, 0);

        return method__75$RUBY$initialize($self, context, self, blk);
    }

    /**
     * Returns the slot-63 create-view line followed by the getMapName result; ViewOracle and
     * ViewSQLServer override this method.
     */
    @JRubyMethod(name = "getCreateCommand", frame = true, required = 1, optional = 0, rest = false)
    public static IRubyObject method__76$RUBY$getCreateCommand(rapidgends $self, ThreadContext context, IRubyObject self, IRubyObject _mapObj, Block block) {
        IRubyObject nil = context.nil;
        IRubyObject mapObj = _mapObj;
        IRubyObject sql = nil;
        sql = $self.getCallSite(176).call(context, self, self, mapObj);
        return Helpers.shortcutAppend(Helpers.appendByteList19(RubyString.newStringLight(context.getRuntime(), 20, $self.getEncoding0()), $self.getByteList(63), 32), sql);
    }

    public static IRubyObject method__76$RUBY$getCreateCommand(rapidgends $self, ThreadContext context, IRubyObject self, IRubyObject[] args, Block blk) {
        Helpers.checkArgumentCount(context, args, 1);

        return method__76$RUBY$getCreateCommand($self, context, self, args[0], blk);
    }

    /**
     * Returns the slot-64 drop-view line followed by the map name; ViewSQLServer's create wrapper
     * puts it inside its existence check.
     */
    @JRubyMethod(name = "getDropCommand", frame = true, required = 1, optional = 0, rest = false)
    public static IRubyObject method__77$RUBY$getDropCommand(rapidgends $self, ThreadContext context, IRubyObject self, IRubyObject _mapObj, Block block) {
        IRubyObject nil = context.nil;
        IRubyObject mapObj = _mapObj;
        IRubyObject sql = nil;
        sql = $self.getCallSite(177).call(context, self, self, mapObj);
        return Helpers.shortcutAppend(Helpers.appendByteList19(RubyString.newStringLight(context.getRuntime(), 20, $self.getEncoding0()), $self.getByteList(64), 32), sql);
    }

    public static IRubyObject method__77$RUBY$getDropCommand(rapidgends $self, ThreadContext context, IRubyObject self, IRubyObject[] args, Block blk) {
        Helpers.checkArgumentCount(context, args, 1);

        return method__77$RUBY$getDropCommand($self, context, self, args[0], blk);
    }

    /**
     * Hook for text placed between the create command and the select in buildView; the slot-0
     * default makes it leave this out.
     */
    @JRubyMethod(name = "getLockingCommands", frame = true, required = 1, optional = 0, rest = false)
    public static IRubyObject method__78$RUBY$getLockingCommands(rapidgends $self, ThreadContext context, IRubyObject self, IRubyObject mapObj, Block block) {
        return $self.getString0(context, 32);
    }

    public static IRubyObject method__78$RUBY$getLockingCommands(rapidgends $self, ThreadContext context, IRubyObject self, IRubyObject[] args, Block blk) {
        Helpers.checkArgumentCount(context, args, 1);

        return method__78$RUBY$getLockingCommands($self, context, self, args[0], blk);
    }

    /**
     * Hook for the text after SELECT in buildSelect; the slot-0 default makes it leave this out.
     */
    @JRubyMethod(name = "getSelectOptions", frame = true, required = 1, optional = 0, rest = false)
    public static IRubyObject method__79$RUBY$getSelectOptions(rapidgends $self, ThreadContext context, IRubyObject self, IRubyObject mapObj, Block block) {
        return $self.getString0(context, 32);
    }

    public static IRubyObject method__79$RUBY$getSelectOptions(rapidgends $self, ThreadContext context, IRubyObject self, IRubyObject[] args, Block blk) {
        Helpers.checkArgumentCount(context, args, 1);

        return method__79$RUBY$getSelectOptions($self, context, self, args[0], blk);
    }

    /**
     * Builds the select list: one entry per input column of every object, in object order. Each
     * entry is the field expression from getSingleSelectField followed by the alias text from
     * getSingleSelectFieldAlias and a comma; entries after the first are preceded by the slot-18
     * line break. The last comma is then removed.
     */
    @JRubyMethod(name = "getSelectFields", frame = true, required = 2, optional = 0, rest = false)
    public static IRubyObject method__80$RUBY$getSelectFields(rapidgends $self, ThreadContext context, IRubyObject self, IRubyObject xforms, IRubyObject useAlias, Block block) {
        // Locals live in the heap scope so the nested blocks can reach them: 0 = xforms, 1 = useAlias, 2 = selCols
        DynamicScope locals = context.getCurrentScope();
        locals.setValueZeroDepthZero(xforms);
        locals.setValueOneDepthZero(useAlias);
        locals.setValueTwoDepthZero($self.getString0(context, 32));
        // The outer each runs block_9 per object; block_9 in turn runs block_10 per input column.
        $self.getCallSite(178).callIter(context, self, locals.getValueZeroDepthZeroOrNil(context.nil), Helpers.createBlock19(context, self, $self.getBlockBody199(context, $self.getScope(context, $self.getScope(90), "BLOCK,object;extBusRule;busRule;pcode;outCols;idx,0,0,-1", 91), "\\=block_9\\%RUBY\\%getSelectFields:1:false:2:\\=rapidgends\\,rb:629:false:qobject")));
        // Removes the comma after the last entry; a collection with no input columns leaves the
        // start value.
        locals.setValueTwoDepthZero($self.getCallSite(195).call(context, self, locals.getValueTwoDepthZeroOrNil(context.nil), $self.getString(context, 16, 32)));
        return locals.getValueTwoDepthZeroOrNil(context.nil);
    }

    /**
     * For one object, prepares the per-object values that block_10 reads through its captured
     * scope: the business rule, the process code, the output column Array and a position counter
     * starting at 0. It then runs block_10 over the object's input columns.
     */
    public static IRubyObject block_9$RUBY$getSelectFields(rapidgends $self, ThreadContext context, IRubyObject self, IRubyObject[] args, Block block) {
        // Block scope slots: 0 = object, 1 = extBusRule, 2 = busRule, 3 = pcode, 4 = outCols, 5 = idx
        DynamicScope locals = context.getCurrentScope();
        IRubyObject[] values = locals.getValues();
        // Clears slots 0 to 3 to nil and fillNil covers the rest, so no value from the previous
        // object survives into this one.
        locals.setValueThreeDepthZero(locals.setValueTwoDepthZero(locals.setValueOneDepthZero(locals.setValueZeroDepthZero(context.nil))));
        Helpers.fillNil(values, context.getRuntime());

        Helpers.processBlockArgument(context.getRuntime(), block);

        locals.setValueZeroDepthZero(Helpers.elementOrNil(args, 0, context.nil));
        locals.setValueOneDepthZero($self.getString0(context, 32));
        // Call sites 179 and 180 are getBusinessRule and getProcessCode on the object.
        locals.setValueTwoDepthZero($self.getCallSite(179).call(context, self, locals.getValueZeroDepthZeroOrNil(context.nil)));
        locals.setValueThreeDepthZero($self.getCallSite(180).call(context, self, locals.getValueZeroDepthZeroOrNil(context.nil)));
        // values[4] and values[5] are the output columns and the position counter, which block_10
        // reads at depth 1 by index.
        values[4] = $self.getCallSite(181).call(context, self, locals.getValueZeroDepthZeroOrNil(context.nil));
        // The counter restarts at 0 for each object, so input columns are paired with that
        // object's output columns from the first one on.
        values[5] = RubyFixnum.zero(context.getRuntime());
        return $self.getCallSite(182).callIter(context, self, $self.getCallSite(183).call(context, self, locals.getValueZeroDepthZeroOrNil(context.nil)), Helpers.createBlock19(context, self, $self.getBlockBody19(context, $self.getScope(context, $self.getScope(91), "BLOCK,col;colName;outCol;fldAlias,0,0,-1", 92), 10, "\\=block_10\\%RUBY\\%getSelectFields:1:false:2:\\=rapidgends\\,rb:635:true:qcol")));
    }

    /**
     * Adds one entry for one input column. The field expression comes from getSingleSelectField
     * with the per-object rule and code; the alias comes from the output column at the current
     * position. The position then advances by one, and the new position is the block's value.
     */
    public static IRubyObject block_10$RUBY$getSelectFields(rapidgends $self, ThreadContext context, IRubyObject self, IRubyObject[] args, Block block) {
        DynamicScope currentScope = context.getCurrentScope();
        IRubyObject nil = context.nil;
        IRubyObject col = nil;
        IRubyObject colName = nil;
        IRubyObject outCol = nil;
        IRubyObject fldAlias = nil;

        Helpers.processBlockArgument(context.getRuntime(), block);

        col = Helpers.elementOrNil(args, 0, context.nil);
        // Passes the column together with the business rule and process code read from block_9's
        // slots 2 and 3, one scope up.
        colName = $self.getCallSite(184).call(context, self, self, col, currentScope.getNextCapturedScope().getValueTwoDepthZeroOrNil(context.nil), currentScope.getNextCapturedScope().getValueThreeDepthZeroOrNil(context.nil));
        // Keep idx within the bounds of outCols
        if ($self.getCallSite(185).call(context, self, currentScope.getValueOrNil(5, 1, context.nil), $self.getCallSite(186).call(context, self, currentScope.getValueOrNil(4, 1, context.nil))).isTrue()) {
            // For example, with three input and two output columns the positions are 0, 1 and then
            // 2, which is clamped to 1, so the third input reuses the second output's alias. With
            // no output columns the position becomes -1, and outCols[-1] is nil.
            currentScope.setValue(5, $self.getCallSite(187).call(context, self, $self.getCallSite(188).call(context, self, currentScope.getValueOrNil(4, 1, context.nil)), 1L), 1);
        }
        // Call site 189 is [] on the output column Array, so fldAlias is an output column object,
        // not a name.
        fldAlias = $self.getCallSite(189).call(context, self, currentScope.getValueOrNil(4, 1, context.nil), currentScope.getValueOrNil(5, 1, context.nil));
        // useAlias is read from the method scope two levels up; it decides whether any alias text
        // is produced.
        outCol = $self.getCallSite(190).call(context, self, self, currentScope.getNextCapturedScope().getNextCapturedScope().getValueOneDepthZeroOrNil(context.nil), fldAlias);
        // The line break goes in only when selCols already differs from its start value, so the
        // first entry has none in front of it.
        if ($self.getCallSite(191).call(context, self, currentScope.getNextCapturedScope().getNextCapturedScope().getValueTwoDepthZeroOrNil(context.nil), $self.getString0(context, 32)).isTrue()) {
            currentScope.getNextCapturedScope().getNextCapturedScope().setValueTwoDepthZero($self.getCallSite(192).call(context, self, currentScope.getNextCapturedScope().getNextCapturedScope().getValueTwoDepthZeroOrNil(context.nil), $self.getString(context, 18, 32)));
        }
        // The field expression and the alias text are joined with nothing between them, and a
        // comma follows; the alias text brings its own leading text from slot 65.
        currentScope.getNextCapturedScope().getNextCapturedScope().setValueTwoDepthZero($self.getCallSite(193).call(context, self, currentScope.getNextCapturedScope().getNextCapturedScope().getValueTwoDepthZeroOrNil(context.nil), Helpers.appendByteList19(Helpers.shortcutAppend(Helpers.shortcutAppend(RubyString.newStringLight(context.getRuntime(), 30, $self.getEncoding0()), colName), outCol), $self.getByteList(16), 32)));
        // Increments the position stored in block_9's slot 5, one scope up, with + 1.
        return currentScope.setValue(5, $self.getCallSite(194).call(context, self, currentScope.getValueOrNil(5, 1, context.nil), 1L), 1);
    }

    public static IRubyObject method__80$RUBY$getSelectFields(rapidgends $self, ThreadContext context, IRubyObject self, IRubyObject[] args, Block blk) {
        Helpers.checkArgumentCount(context, args, 2);

        return method__80$RUBY$getSelectFields($self, context, self, args[0], args[1], blk);
    }

    /**
     * Returns alias text for one output column. When useAlias equals 1, it returns the column's
     * name prefixed by the slot-65 literal. If that name equals the slot-0 literal, the bare name
     * is returned. For any other useAlias value, the slot-0 literal is returned.
     */
    @JRubyMethod(name = "getSingleSelectFieldAlias", frame = true, required = 2, optional = 0, rest = false)
    public static IRubyObject method__81$RUBY$getSingleSelectFieldAlias(rapidgends $self, ThreadContext context, IRubyObject self, IRubyObject _useAlias, IRubyObject _col, Block block) {
        IRubyObject useAlias = _useAlias;
        IRubyObject col = _col;
        IRubyObject outName = $self.getString0(context, 32);
        // useAlias is compared with ==, so it has to be the Integer 1; a true value, for instance,
        // would not select aliases.
        if ($self.getCallSite(196).call(context, self, useAlias, 1L).isTrue()) {
            outName = $self.getCallSite(197).call(context, self, col);
            if ($self.getCallSite(198).call(context, self, outName, $self.getString0(context, 32)).isTrue()) {
                outName = Helpers.shortcutAppend(Helpers.appendByteList19(RubyString.newStringLight(context.getRuntime(), 20, $self.getEncoding0()), $self.getByteList(65), 32), outName);
            }
        }
        return outName;
    }

    public static IRubyObject method__81$RUBY$getSingleSelectFieldAlias(rapidgends $self, ThreadContext context, IRubyObject self, IRubyObject[] args, Block blk) {
        Helpers.checkArgumentCount(context, args, 2);

        return method__81$RUBY$getSingleSelectFieldAlias($self, context, self, args[0], args[1], blk);
    }
    
    /**
     * Returns the select expression for one input column. If the column's class differs from the
     * slot-12 literal, the process code is returned; when the code contains the slot-66 text,
     * matches of the slot-67 pattern are first replaced by the column name. Otherwise the column
     * name is qualified by its bracketed table, as in [Orders].Name.
     */
    @JRubyMethod(name = "getSingleSelectField", frame = true, required = 3, optional = 0, rest = false)
    public static IRubyObject method__82$RUBY$getSingleSelectField(rapidgends script, ThreadContext $context, IRubyObject $self, IRubyObject arg0, IRubyObject arg1, IRubyObject arg2, Block $block) {
        IRubyObject $nil = $context.nil;
        IRubyObject $__val__ = $nil;
        IRubyObject scope = $nil;
        IRubyObject group = $nil;
        IRubyObject qualified_column = $nil;
        // Here column is the column, field the process code and type the column's name from
        // getName; the business-rule argument is not read.
        IRubyObject column = arg0;IRubyObject field = arg2;IRubyObject type = script.getCallSite(199).call($context, $self, column);
        // qualified_column first receives the getColumnClass result, which decides the branch; in
        // the else branch it is reused for the final text.
        qualified_column = script.getCallSite(200).call($context, $self, column);
        script.getString0($context, 32);
        if (script.getCallSite(201).call($context, $self, qualified_column, script.getString($context, 12, 32)).isTrue()) {
            group = script.getCallSite(202).call($context, $self, column);
            // include? is a substring test, so the replacement runs only when the code contains
            // the slot-66 text.
            if (script.getCallSite(203).call($context, $self, field, script.getString($context, 66, 32)).isTrue()) {
                // gsub replaces every match of the slot-67 pattern with the column name and
                // returns a new string, so the caller's process code is not modified.
                field = script.getCallSite(204).call($context, $self, field, script.getRegexp0($context, script.getByteList(67), 512), group);
            }
            $__val__ = field;
        } else {
            // Gets the bracketed table name through getRawTableNameFromCol, which uses self's
            // getBracketedTableName.
            scope = script.getCallSite(205).call($context, $self, $self, column);
            // Joins the table name, the slot-13 dot and the column name, for example [Orders] .
            // Name giving [Orders].Name.
            qualified_column = script.getCallSite(206).call($context, $self, script.getCallSite(207).call($context, $self, scope, script.getString($context, 13, 32)), type);
            $__val__ = qualified_column;
        }
        return $__val__;
    }

    public static IRubyObject method__82$RUBY$getSingleSelectField(rapidgends script, ThreadContext context, IRubyObject self, IRubyObject[] args, Block block) {
        Helpers.checkArgumentCount(context, args, 3);
        return method__82$RUBY$getSingleSelectField(script, context, self, args[0], args[1], args[2], block);
    }

    /**
     * Builds the FROM list: one entry per distinct qualified table among the input columns of
     * every object. Each entry is the qualified name, a space and the raw bracketed name as alias,
     * and entries are separated by slot-18 line breaks. For example, columns from Orders, Orders
     * and Lines give Sales.dbo.[Orders] [Orders], then Sales.dbo.[Lines] [Lines].
     */
    @JRubyMethod(name = "getFromTables", frame = true, required = 1, optional = 0, rest = false)
    public static IRubyObject method__83$RUBY$getFromTables(rapidgends script, ThreadContext $context, IRubyObject $self, IRubyObject arg0, Block $block) {
        DynamicScope $scope = $context.getCurrentScope();
        IRubyObject tables = arg0;
        $scope.setValueZeroDepthZero(tables);
        // A new Hash in slot 1 keyed by qualified table name, so several columns of one table
        // produce a single entry. A Hash keeps keys in insertion order, so tables appear in the
        // order they are first seen.
        $scope.setValueOneDepthZero(script.getCallSite(208).call($context, $self, script.getConstant($context, script.getScope(95), "Hash", 13)));
        // First pass: block_11 and block_12 fill the Hash from every input column.
        script.getCallSite(209).callIter($context, $self, $scope.getValueZeroDepthZeroOrNil($context.nil), Helpers.createBlock19($context, $self, script.getBlockBody19($context, script.getScope($context, script.getScope(95), "BLOCK,object,0,0,-1", 96), 11, "\\=block_11\\%RUBY\\%getFromTables:1:false:2:\\=rapidgends\\,rb:685:false:qobject")));
        // The result string in slot 2 is set only after the Hash is filled, right before the
        // second pass reads it.
        $scope.setValueTwoDepthZero(script.getString0($context, 32));
        // Second pass: block_13 receives each key and value pair and appends one entry to slot 2.
        script.getCallSite(216).callIter($context, $self, $scope.getValueOneDepthZeroOrNil($context.nil), Helpers.createBlock19($context, $self, script.getBlockBody19($context, script.getScope($context, script.getScope(95), "BLOCK,key;val,0,0,-1", 98), 13, "\\=block_13\\%RUBY\\%getFromTables:2:false:2:\\=rapidgends\\,rb:694:true:qkey;qval")));
        // Removes the comma after the last entry.
        $scope.setValueTwoDepthZero(script.getCallSite(220).call($context, $self, $scope.getValueTwoDepthZeroOrNil($context.nil), script.getString($context, 16, 32)));
        return $scope.getValueTwoDepthZeroOrNil($context.nil);
    }

    // Block bodies below are bound by name from the block descriptors in getFromTables.
    public static IRubyObject block_11$RUBY$getFromTables(rapidgends script, ThreadContext $context, IRubyObject $self, IRubyObject[] $args, Block $block) {
        // Stores the current object and runs block_12 over its getInputColumns.
        DynamicScope $scope = $context.getCurrentScope();
        $scope.setValueZeroDepthZero($context.nil);
        Helpers.processBlockArgument($context.runtime, $block);
        $scope.setValueZeroDepthZero(Helpers.elementOrNil($args, 0, $context.nil));
        return script.getCallSite(210).callIter($context, $self, script.getCallSite(211).call($context, $self, $scope.getValueZeroDepthZeroOrNil($context.nil)), Helpers.createBlock19($context, $self, script.getBlockBody19($context, script.getScope($context, script.getScope(96), "BLOCK,col;qualifiedName,0,0,-1", 97), 12, "\\=block_12\\%RUBY\\%getFromTables:1:false:2:\\=rapidgends\\,rb:686:true:qcol")));
    }

    /**
     * Adds one input column's table to the Hash: the key is the qualified name and the value is
     * the raw bracketed name. Columns whose qualified name equals the slot-0 literal, such as
     * those whose table name equals the slot-12 literal, are skipped and add nothing.
     */
    public static IRubyObject block_12$RUBY$getFromTables(rapidgends script, ThreadContext $context, IRubyObject $self, IRubyObject[] $args, Block $block) {
        DynamicScope $scope = $context.getCurrentScope();
        IRubyObject $__val__ = $context.nil;
        IRubyObject qualifiedName = $context.nil;
        Helpers.processBlockArgument($context.runtime, $block);
        IRubyObject col = Helpers.elementOrNil($args, 0, $context.nil);
        qualifiedName = script.getCallSite(212).call($context, $self, $self, col);
        if (script.getCallSite(213).call($context, $self, qualifiedName, script.getString0($context, 32)).isTrue()) {
            // the block yields the stored value, not the result of the store call
            IRubyObject value;
            // A repeated table stores the same key again, which keeps the original position in the
            // Hash and one entry in the output.
            script.getCallSite(214).call($context, $self, $scope.getNextCapturedScope().getNextCapturedScope().getValueOneDepthZeroOrNil($context.nil), qualifiedName, value = script.getCallSite(215).call($context, $self, $self, col));
            $__val__ = value;
        } else {
            $__val__ = $context.nil;
        }
        return $__val__;
    }

    /**
     * Appends one entry, formed from the key, a space from slot 3, the value and a comma, to the
     * method's slot 2, one scope up, with a line break first whenever the string already differs
     * from its start value.
     */
    public static IRubyObject block_13$RUBY$getFromTables(rapidgends script, ThreadContext $context, IRubyObject $self, IRubyObject[] $args, Block $block) {
        DynamicScope $scope = $context.getCurrentScope();
        Helpers.processBlockArgument($context.runtime, $block);
        IRubyObject key = Helpers.elementOrNil($args, 0, $context.nil);
        IRubyObject val = Helpers.elementOrNil($args, 1, $context.nil);
        if (script.getCallSite(217).call($context, $self, $scope.getNextCapturedScope().getValueTwoDepthZeroOrNil($context.nil), script.getString0($context, 32)).isTrue()) {
            $scope.getNextCapturedScope().setValueTwoDepthZero(script.getCallSite(218).call($context, $self, $scope.getNextCapturedScope().getValueTwoDepthZeroOrNil($context.nil), script.getString($context, 18, 32)));
        }
        return $scope.getNextCapturedScope().setValueTwoDepthZero(script.getCallSite(219).call($context, $self, $scope.getNextCapturedScope().getValueTwoDepthZeroOrNil($context.nil), Helpers.appendByteList19(Helpers.shortcutAppend(Helpers.appendByteList19(Helpers.shortcutAppend(RubyString.newStringLight($context.runtime, 40, script.getEncoding0()), key), script.getByteList3(), 32), val), script.getByteList(16), 32)));
    }

    public static IRubyObject method__83$RUBY$getFromTables(rapidgends script, ThreadContext context, IRubyObject self, IRubyObject[] args, Block block) {
        Helpers.checkArgumentCount(context, args, 1);
        return method__83$RUBY$getFromTables(script, context, self, args[0], block);
    }

    /**
     * Hook for the join conditions placed in the first parenthesised group after WHERE; the slot-0
     * default makes buildSelect leave it out.
     */
    @JRubyMethod(name = "getWhereJoins", frame = true, required = 1, optional = 0, rest = false)
    public static IRubyObject method__84$RUBY$getWhereJoins(rapidgends script, ThreadContext $context, IRubyObject $self, IRubyObject arg0, Block $block) {
        return script.getString0($context, 32);
    }

    public static IRubyObject method__84$RUBY$getWhereJoins(rapidgends script, ThreadContext context, IRubyObject self, IRubyObject[] args, Block block) {
        Helpers.checkArgumentCount(context, args, 1);
        return method__84$RUBY$getWhereJoins(script, context, self, args[0], block);
    }

    /**
     * Hook for the filter conditions; the hub, link and satellite view subclasses override it with
     * NOT IN or comparison text.
     */
    @JRubyMethod(name = "getWhereFilters", frame = true, required = 1, optional = 0, rest = false)
    public static IRubyObject method__85$RUBY$getWhereFilters(rapidgends script, ThreadContext $context, IRubyObject $self, IRubyObject arg0, Block $block) {
        return script.getString0($context, 32);
    }

    public static IRubyObject method__85$RUBY$getWhereFilters(rapidgends script, ThreadContext context, IRubyObject self, IRubyObject[] args, Block block) {
        Helpers.checkArgumentCount(context, args, 1);
        return method__85$RUBY$getWhereFilters(script, context, self, args[0], block);
    }

    /**
     * Hook for the GROUP BY text; the slot-0 default leaves the clause out.
     */
    @JRubyMethod(name = "getGroupBy", frame = true, required = 1, optional = 0, rest = false)
    public static IRubyObject method__86$RUBY$getGroupBy(rapidgends script, ThreadContext $context, IRubyObject $self, IRubyObject arg0, Block $block) {
        return script.getString0($context, 32);
    }

    public static IRubyObject method__86$RUBY$getGroupBy(rapidgends script, ThreadContext context, IRubyObject self, IRubyObject[] args, Block block) {
        Helpers.checkArgumentCount(context, args, 1);
        return method__86$RUBY$getGroupBy(script, context, self, args[0], block);
    }

    /**
     * Hook for the HAVING text; the slot-0 default leaves the clause out.
     */
    @JRubyMethod(name = "getHaving", frame = true, required = 1, optional = 0, rest = false)
    public static IRubyObject method__87$RUBY$getHaving(rapidgends script, ThreadContext $context, IRubyObject $self, IRubyObject arg0, Block $block) {
        return script.getString0($context, 32);
    }

    public static IRubyObject method__87$RUBY$getHaving(rapidgends script, ThreadContext context, IRubyObject self, IRubyObject[] args, Block block) {
        Helpers.checkArgumentCount(context, args, 1);
        return method__87$RUBY$getHaving(script, context, self, args[0], block);
    }

    /**
     * Hook for text that buildView appends to the select; the slot-0 default leaves it out.
     */
    @JRubyMethod(name = "getReadOnly", frame = true, required = 1, optional = 0, rest = false)
    public static IRubyObject method__88$RUBY$getReadOnly(rapidgends script, ThreadContext $context, IRubyObject $self, IRubyObject arg0, Block $block) {
        return script.getString0($context, 32);
    }

    public static IRubyObject method__88$RUBY$getReadOnly(rapidgends script, ThreadContext context, IRubyObject self, IRubyObject[] args, Block block) {
        Helpers.checkArgumentCount(context, args, 1);
        return method__88$RUBY$getReadOnly(script, context, self, args[0], block);
    }

    /**
     * Hook for commands after the view; a non-default value makes buildView add the separator line
     * and the commands.
     */
    @JRubyMethod(name = "getPostSQLCommands", frame = true, required = 1, optional = 0, rest = false)
    public static IRubyObject method__89$RUBY$getPostSQLCommands(rapidgends script, ThreadContext $context, IRubyObject $self, IRubyObject arg0, Block $block) {
        return script.getString0($context, 32);
    }

    public static IRubyObject method__89$RUBY$getPostSQLCommands(rapidgends script, ThreadContext context, IRubyObject self, IRubyObject[] args, Block block) {
        Helpers.checkArgumentCount(context, args, 1);
        return method__89$RUBY$getPostSQLCommands(script, context, self, args[0], block);
    }

    /**
     * Builds the select statement: the slot-68 SELECT prefix, then optional select options on
     * their own line, the select list, FROM and the table list. WHERE is added with the join and
     * filter groups, then GROUP BY and HAVING, each only when non-default. For example, joins a =
     * b and filters c > 1 give WHERE, the join group, AND and the filter group.
     */
    @JRubyMethod(name = "buildSelect", frame = true, required = 2, optional = 0, rest = false)
    public static IRubyObject method__90$RUBY$buildSelect(rapidgends script, ThreadContext $context, IRubyObject $self, IRubyObject arg0, IRubyObject arg1, Block $block) {
        IRubyObject $nil = $context.nil;
        IRubyObject table = $nil;
        IRubyObject cols = $nil;
        IRubyObject whereStr = $nil;
        IRubyObject groupStr = $nil;
        IRubyObject havingStr = $nil;
        IRubyObject readOnlyStr = $nil;
        IRubyObject postSQLStr = $nil;
        IRubyObject tableAlias = $nil;
        IRubyObject calling_on = arg0;IRubyObject opts = arg1;
        // Call sites 221 to 228 are getTransforms, getSelectOptions, getSelectFields,
        // getFromTables, getWhereJoins, getWhereFilters, getGroupBy and getHaving. So tableAlias
        // holds the transforms, table the select options, cols the select list, whereStr the from
        // tables, groupStr the joins, havingStr the filters, readOnlyStr the GROUP BY text and
        // postSQLStr the HAVING text.
        tableAlias = script.getCallSite(221).call($context, $self, calling_on);
        table = script.getCallSite(222).call($context, $self, $self, calling_on);
        // The second argument, which controls aliases, is passed only to getSelectFields; the
        // other hooks receive the transforms.
        cols = script.getCallSite(223).call($context, $self, $self, tableAlias, opts);
        whereStr = script.getCallSite(224).call($context, $self, $self, tableAlias);
        groupStr = script.getCallSite(225).call($context, $self, $self, tableAlias);
        havingStr = script.getCallSite(226).call($context, $self, $self, tableAlias);
        readOnlyStr = script.getCallSite(227).call($context, $self, $self, tableAlias);
        postSQLStr = script.getCallSite(228).call($context, $self, $self, tableAlias);
        // sql starts from the slot-68 literal, so every select begins with it, even when all hooks
        // return their defaults.
        IRubyObject sql = script.getString($context, 68, 32);
        // Select options go on an indented line with a line break after them, before the select
        // list.
        if (script.getCallSite(229).call($context, $self, table, script.getString0($context, 32)).isTrue()) {
            sql = script.getCallSite(230).call($context, $self, sql, Helpers.appendByteList19(Helpers.shortcutAppend(Helpers.appendByteList19(RubyString.newStringLight($context.runtime, 30, script.getEncoding0()), script.getByteList(18), 32), table), script.getByteList(22), 32));
        }
        // The select list is appended with no separator; the slot-68 text or the options line
        // supplies the spacing.
        sql = script.getCallSite(231).call($context, $self, sql, Helpers.shortcutAppend(RubyString.newStringLight($context.runtime, 10, script.getEncoding0()), cols));
        // FROM and the table list are added unconditionally, so an empty table list still leaves
        // the FROM keyword.
        sql = script.getCallSite(232).call($context, $self, sql, Helpers.shortcutAppend(Helpers.appendByteList19(RubyString.newStringLight($context.runtime, 20, script.getEncoding0()), script.getByteList(69), 32), whereStr));
        // WHERE is added once, when joins or filters are present; the short-circuit checks filters
        // only when joins are at the default.
        if ((script.getCallSite(233).call($context, $self, groupStr, script.getString0($context, 32)).isTrue() ? $context.getRuntime().getTrue() : script.getCallSite(234).call($context, $self, havingStr, script.getString0($context, 32))).isTrue()) {
            sql = script.getCallSite(235).call($context, $self, sql, script.getString($context, 70, 32));
            // Joins come in their own parenthesised group, between slots 71 and 72, and AND is
            // added only when filters follow.
            if (script.getCallSite(236).call($context, $self, groupStr, script.getString0($context, 32)).isTrue()) {
                sql = script.getCallSite(237).call($context, $self, sql, Helpers.appendByteList19(Helpers.shortcutAppend(Helpers.appendByteList19(RubyString.newStringLight($context.runtime, 30, script.getEncoding0()), script.getByteList(71), 32), groupStr), script.getByteList(72), 32));
                if (script.getCallSite(238).call($context, $self, havingStr, script.getString0($context, 32)).isTrue()) {
                    sql = script.getCallSite(239).call($context, $self, sql, script.getString($context, 73, 32));
                }
            }
            // Filters get their own parenthesised group; with no joins they follow WHERE directly.
            if (script.getCallSite(240).call($context, $self, havingStr, script.getString0($context, 32)).isTrue()) {
                sql = script.getCallSite(241).call($context, $self, sql, Helpers.appendByteList19(Helpers.shortcutAppend(Helpers.appendByteList19(RubyString.newStringLight($context.runtime, 30, script.getEncoding0()), script.getByteList(71), 32), havingStr), script.getByteList(72), 32));
            }
        }
        // The GROUP BY text is added after the where groups, behind the slot-74 keyword.
        if (script.getCallSite(242).call($context, $self, readOnlyStr, script.getString0($context, 32)).isTrue()) {
            sql = script.getCallSite(243).call($context, $self, sql, Helpers.shortcutAppend(Helpers.appendByteList19(RubyString.newStringLight($context.runtime, 20, script.getEncoding0()), script.getByteList(74), 32), readOnlyStr));
        }
        // The HAVING text comes last, behind the slot-75 keyword.
        if (script.getCallSite(244).call($context, $self, postSQLStr, script.getString0($context, 32)).isTrue()) {
            sql = script.getCallSite(245).call($context, $self, sql, Helpers.shortcutAppend(Helpers.appendByteList19(RubyString.newStringLight($context.runtime, 20, script.getEncoding0()), script.getByteList(75), 32), postSQLStr));
        }
        return sql;
    }

    public static IRubyObject method__90$RUBY$buildSelect(rapidgends script, ThreadContext context, IRubyObject self, IRubyObject[] args, Block block) {
        Helpers.checkArgumentCount(context, args, 2);
        return method__90$RUBY$buildSelect(script, context, self, args[0], args[1], block);
    }

    /**
     * Builds the complete view script. Comments and the create command come first; the output
     * column list follows only when the second argument equals 0; then the slot-77 literal, any
     * locking commands and a line break before the select. The read-only text is added to the
     * select. Post commands are added last, after a separator line.
     */
    @JRubyMethod(name = "buildView", frame = true, required = 2, optional = 0, rest = false)
    public static IRubyObject method__91$RUBY$buildView(rapidgends $self, final ThreadContext $context,
            IRubyObject $class, IRubyObject mapObj, IRubyObject depth, Block $block) {
        IRubyObject separator = $context.nil;
        // Call sites 246 to 253 are getTransforms, getComments, getCreateCommand,
        // getOutputFieldList on the transforms, getLockingCommands, buildSelect, getReadOnly and
        // getPostSQLCommands. So keyCols holds the transforms, schema_owner the comments,
        // filterView the create command, join the column list, tgt_table the locking commands,
        // tgt_cols the select, parts the read-only text and whereClause the post commands.
        IRubyObject keyCols = $self.getCallSite(246).call($context, $class, mapObj);
        IRubyObject schema_owner = $self.getCallSite(247).call($context, $class, $class, mapObj);
        IRubyObject filterView = $self.getCallSite(248).call($context, $class, $class, mapObj);
        IRubyObject join = $self.getCallSite(249).call($context, $class, $class, keyCols);
        IRubyObject tgt_table = $self.getCallSite(250).call($context, $class, $class, mapObj);
        IRubyObject tgt_cols = $self.getCallSite(251).call($context, $class, $class, mapObj, depth);
        IRubyObject parts = $self.getCallSite(252).call($context, $class, $class, mapObj);
        IRubyObject whereClause = $self.getCallSite(253).call($context, $class, $class, mapObj);

        // The local named where accumulates the view text from here on, starting from the slot-0
        // literal.
        IRubyObject where = $self.getString0($context, 32);
        // Comments start the text after a line break; with comments switched off they are left
        // out.
        if ($self.getCallSite(254).call($context, $class, schema_owner, $self.getString0($context, 32)).isTrue()) {
            where = Helpers.shortcutAppend(Helpers.appendByteList19(RubyString.newStringLight($context.runtime, 20,
                    $self.getEncoding0()), $self.getByteList(22), 32), schema_owner);
        }

        // The create command follows the comments after a line break; ViewSQLServer's version
        // already carries its drop-and-check wrapper.
        if ($self.getCallSite(255).call($context, $class, filterView, $self.getString0($context, 32)).isTrue()) {
            where = $self.getCallSite(256)
                    .call($context, $class, where,
                    Helpers.shortcutAppend(Helpers.appendByteList19(RubyString.newStringLight($context.runtime, 20,
                    $self.getEncoding0()), $self.getByteList(22), 32), filterView));
        }

        // the join part is only added when it is set and the second argument allows it
        IRubyObject useJoin = $self.getCallSite(257)
                .call($context, $class, join, $self.getString0($context, 32));
        if (useJoin.isTrue()) {
            // The second argument is compared with == 0. With 1, getSingleSelectFieldAlias
            // produces alias text inside the select, and the explicit list is left out.
            useJoin = $self.getCallSite(258).call($context, $class, depth, 0L);
        }
        // The column list is wrapped by slots 76 and 72 into a parenthesised, indented block after
        // the view name.
        if (useJoin.isTrue()) {
            where = $self.getCallSite(259)
                    .call($context, $class, where,
                    Helpers.appendByteList19(Helpers.shortcutAppend(Helpers.appendByteList19(RubyString.newStringLight($context.runtime,
                    30, $self.getEncoding0()), $self.getByteList(76), 32), join),
                    $self.getByteList(72), 32));
        }

        // The slot-77 literal is added after the column list, and the locking commands follow it.
        IRubyObject view = $self.getCallSite(260)
                .call($context, $class, where, $self.getString($context, 77, 32));
        // Locking commands go on their own line before the select.
        if ($self.getCallSite(261).call($context, $class, tgt_table, $self.getString0($context, 32)).isTrue()) {
            view = $self.getCallSite(262)
                    .call($context, $class, view,
                    Helpers.shortcutAppend(Helpers.appendByteList19(RubyString.newStringLight($context.runtime, 20,
                    $self.getEncoding0()), $self.getByteList(22), 32), tgt_table));
        }

        // The read-only text is added to the end of the select, on an indented line, before the
        // select joins the view text.
        if ($self.getCallSite(263).call($context, $class, parts, $self.getString0($context, 32)).isTrue()) {
            tgt_cols = $self.getCallSite(264)
                    .call($context, $class, tgt_cols,
                    Helpers.shortcutAppend(Helpers.appendByteList19(RubyString.newStringLight($context.runtime, 20,
                    $self.getEncoding0()), $self.getByteList(18), 32), parts));
        }

        // The select always follows on its own line, so even a view whose other hooks all return
        // defaults contains its SELECT.
        IRubyObject result = $self.getCallSite(265)
                .call($context, $class, view,
                Helpers.shortcutAppend(Helpers.appendByteList19(RubyString.newStringLight($context.runtime, 20,
                $self.getEncoding0()), $self.getByteList(22), 32), tgt_cols));

        if ($self.getCallSite(266).call($context, $class, whereClause, $self.getString0($context, 32)).isTrue()) {
            // Call site 268 is the cmdSeparator reader; when its value equals the slot-0 literal,
            // the slot-25 literal is used as separator.
            if ($self.getCallSite(267)
                    .call($context, $class, $self.getCallSite(268).call($context, $class, $class),
                    $self.getString0($context, 32)).isTrue()) {
                separator = $self.getString($context, 25, 32);
            }
            // The separator sits alone on its own line between the view and the post commands.
            IRubyObject withSeparator = $self.getCallSite(269)
                    .call($context, $class, result,
                    Helpers.appendByteList19(Helpers.shortcutAppend(Helpers.appendByteList19(RubyString.newStringLight($context.runtime,
                    30, $self.getEncoding0()), $self.getByteList(22), 32), separator),
                    $self.getByteList(22), 32));
            // The post commands follow the separator after another line break.
            result = $self.getCallSite(270)
                    .call($context, $class, withSeparator,
                    Helpers.shortcutAppend(Helpers.appendByteList19(RubyString.newStringLight($context.runtime, 20,
                    $self.getEncoding0()), $self.getByteList(22), 32), whereClause));
        }
        return result;
    }

    public static IRubyObject method__91$RUBY$buildView(rapidgends $self, final ThreadContext $context,
            IRubyObject $class, IRubyObject[] $args, Block $block) {
        Helpers.checkArgumentCount($context, $args, 2);
        return method__91$RUBY$buildView($self, $context, $class, $args[0], $args[1], $block);
    }

    public static IRubyObject class_74$RUBY$View(rapidgends $self, final ThreadContext $context, IRubyObject $class,
            IRubyObject[] $args, Block $block) {
        Arity.checkArgumentCount($context.getRuntime(), $args, 0, 0);
        return class_74$RUBY$View($self, $context, $class, $block);
    }

    /**
     * Runs the class body that changes View's version and create command; initialize gets a full
     * frame because it calls super.
     */
    public static IRubyObject class_92$RUBY$ViewOracle(rapidgends $self, final ThreadContext $context,
            IRubyObject $class, Block $block) {
        DynamicScope $dynamicScope = $context.getCurrentScope();
        $dynamicScope.getValues();
        $context.getCurrentScope();
        try {
            Helpers.def($context, $class, $self, "initialize", "method__93$RUBY$initialize",
                    $self.getScope($context, $self.getScope(107), "LOCAL,,0,0,-1", 108), 0, "rapidgends.rb",
                    832, CallConfiguration.FrameFullScopeNone, "NONE");
            Helpers.def($context, $class, $self, "getVersion", "method__94$RUBY$getVersion",
                    $self.getScope($context, $self.getScope(107), "LOCAL,,0,0,-1", 109), 0, "rapidgends.rb",
                    836, CallConfiguration.FrameNoneScopeNone, "NONE");
            return Helpers.def($context, $class, $self, "getCreateCommand", "method__95$RUBY$getCreateCommand",
                    $self.getScope($context, $self.getScope(107), "LOCAL,mapObj;mapName;sql,1,0,-1", 110), 1,
                    "rapidgends.rb", 840, CallConfiguration.FrameNoneScopeNone, "qmapObj");
        } finally {
            $context.postCompiledClass();
        }
    }

    /**
     * super reaches View.initialize, which returns nil without touching SQLBase.
     */
    @JRubyMethod(name = "initialize", frame = true, required = 0, optional = 0, rest = false)
    public static IRubyObject method__93$RUBY$initialize(rapidgends $self, final ThreadContext $context,
            IRubyObject $class, Block $block) {
        return $self.getCallSite(271).call($context, $class, $class, $block);
    }

    public static IRubyObject method__93$RUBY$initialize(rapidgends $self, final ThreadContext $context,
            IRubyObject $class, IRubyObject[] $args, Block $block) {
        Helpers.checkArgumentCount($context, $args, 0);
        return method__93$RUBY$initialize($self, $context, $class, $block);
    }

    /**
     * Returns the slot-78 version, which the header shows in place of the base version.
     */
    @JRubyMethod(name = "getVersion", frame = true, required = 0, optional = 0, rest = false)
    public static IRubyObject method__94$RUBY$getVersion(rapidgends $self, final ThreadContext $context,
            IRubyObject $class, Block $block) {
        return $self.getString($context, 78, 32);
    }

    public static IRubyObject method__94$RUBY$getVersion(rapidgends $self, final ThreadContext $context,
            IRubyObject $class, IRubyObject[] $args, Block $block) {
        Helpers.checkArgumentCount($context, $args, 0);
        return method__94$RUBY$getVersion($self, $context, $class, $block);
    }

    /**
     * Uses the slot-79 create-or-replace line, so this class needs no separate drop step before
     * the create.
     */
    @JRubyMethod(name = "getCreateCommand", frame = true, required = 1, optional = 0, rest = false)
    public static IRubyObject method__95$RUBY$getCreateCommand(rapidgends $self, final ThreadContext $context,
            IRubyObject $class, IRubyObject mapObj, Block $block) {
        IRubyObject mapName = $self.getCallSite(272).call($context, $class, $class, mapObj);
        return Helpers.shortcutAppend(Helpers.appendByteList19(RubyString.newStringLight($context.runtime, 20,
                $self.getEncoding0()), $self.getByteList(79), 32), mapName);
    }

    public static IRubyObject method__95$RUBY$getCreateCommand(rapidgends $self, final ThreadContext $context,
            IRubyObject $class, IRubyObject[] $args, Block $block) {
        Helpers.checkArgumentCount($context, $args, 1);
        return method__95$RUBY$getCreateCommand($self, $context, $class, $args[0], $block);
    }

    public static IRubyObject class_92$RUBY$ViewOracle(rapidgends $self, final ThreadContext $context,
            IRubyObject $class, IRubyObject[] $args, Block $block) {
        Arity.checkArgumentCount($context.getRuntime(), $args, 0, 0);
        return class_92$RUBY$ViewOracle($self, $context, $class, $block);
    }

    /**
     * Runs the class body that overrides getWhereFilters; neither method calls super.
     */
    public static IRubyObject class_96$RUBY$ViewOracleHubLinkDV2(rapidgends $self, final ThreadContext $context,
            IRubyObject $class, Block $block) {
        DynamicScope $dynamicScope = $context.getCurrentScope();
        $dynamicScope.getValues();
        $context.getCurrentScope();
        try {
            Helpers.def($context, $class, $self, "initialize", "method__97$RUBY$initialize",
                    $self.getScope($context, $self.getScope(111), "LOCAL,,0,0,-1", 112), 0, "rapidgends.rb",
                    853, CallConfiguration.FrameNoneScopeNone, "NONE");
            return Helpers.def($context, $class, $self, "getWhereFilters", "method__98$RUBY$getWhereFilters",
                    $self.getScope($context, $self.getScope(111),
                    "LOCAL,xforms;meta;src_db;src_table;targPK;srcHKey;sql,1,0,-1", 113), 1, "rapidgends.rb", 856,
                    CallConfiguration.FrameNoneScopeNone, "qxforms");
        } finally {
            $context.postCompiledClass();
        }
    }

    /**
     * Returns nil without calling super.
     */
    @JRubyMethod(name = "initialize", frame = true, required = 0, optional = 0, rest = false)
    public static IRubyObject method__97$RUBY$initialize(rapidgends $self, final ThreadContext $context,
            IRubyObject $class, Block $block) {
        return $context.nil;
    }

    public static IRubyObject method__97$RUBY$initialize(rapidgends $self, final ThreadContext $context,
            IRubyObject $class, IRubyObject[] $args, Block $block) {
        Helpers.checkArgumentCount($context, $args, 0);
        return method__97$RUBY$initialize($self, $context, $class, $block);
    }

    /**
     * Builds a NOT IN filter: the primary-key output columns must not appear among the source
     * hash-key values in the source table. For example, keys CustHK with source Stage and Cust
     * give CustHK NOT IN (SELECT CustHK from Stage..Cust and a not-null condition on CustHK closes
     * the subquery.
     */
    @JRubyMethod(name = "getWhereFilters", frame = true, required = 1, optional = 0, rest = false)
    public static IRubyObject method__98$RUBY$getWhereFilters(rapidgends $self, final ThreadContext $context,
            IRubyObject $class, IRubyObject xforms, Block $block) {
        // Metadata.new collects database and table names from the first qualifying input and
        // output columns of the transforms.
        IRubyObject meta = $self.getCallSite(273)
                .call($context, $class, $self.getConstant($context, $self.getScope(113), "Metadata", 16),
                xforms);
        IRubyObject src_db = $self.getCallSite(274).call($context, $class, meta);
        IRubyObject src_table = $self.getCallSite(275).call($context, $class, meta);
        // Call site 276 is getBracketedTableName, so targPK holds the source table name unchanged,
        // since Oracle views do not override the bracket method.
        IRubyObject targPK = $self.getCallSite(276).call($context, $class, $class, src_table);
        // Call sites 277 and 278 are getTargetFieldsPK and getSourceFieldsByType with the slot-59
        // type. So srcHKey holds the primary-key columns and sql the source hash-key columns.
        IRubyObject srcHKey = $self.getCallSite(277).call($context, $class, $class, xforms);
        IRubyObject sql = $self.getCallSite(278)
                .call($context, $class, $class, xforms, $self.getString($context, 59, 32));

        // The NOT IN text ends with a space from slot 3, and the + call adds the not-null
        // condition from slots 82 and 83, which closes the parenthesis.
        return $self.getCallSite(279)
                .call($context, $class,
                Helpers.appendByteList19(Helpers.shortcutAppend(Helpers.appendByteList19(Helpers.shortcutAppend(Helpers.appendByteList19(Helpers.shortcutAppend(Helpers.appendByteList19(Helpers.shortcutAppend(RubyString.newStringLight($context.runtime,
                80, $self.getEncoding0()), srcHKey), $self.getByteList(80), 32), sql),
                $self.getByteList(81), 32), src_db), $self.getByteList(54), 32), targPK),
                $self.getByteList3(), 32),
                Helpers.appendByteList19(Helpers.shortcutAppend(Helpers.appendByteList19(RubyString.newStringLight($context.runtime,
                30, $self.getEncoding0()), $self.getByteList(82), 32), sql),
                $self.getByteList(83), 32));
    }

    public static IRubyObject method__98$RUBY$getWhereFilters(rapidgends $self, final ThreadContext $context,
            IRubyObject $class, IRubyObject[] $args, Block $block) {
        Helpers.checkArgumentCount($context, $args, 1);
        return method__98$RUBY$getWhereFilters($self, $context, $class, $args[0], $block);
    }

    public static IRubyObject class_96$RUBY$ViewOracleHubLinkDV2(rapidgends $self, final ThreadContext $context,
            IRubyObject $class, IRubyObject[] $args, Block $block) {
        Arity.checkArgumentCount($context.getRuntime(), $args, 0, 0);
        return class_96$RUBY$ViewOracleHubLinkDV2($self, $context, $class, $block);
    }

    /**
     * Runs the class body that gives SQL Server views a version, a drop-and-create wrapper and
     * bracket quoting. initialize and getCreateCommand get a full frame because they call super.
     */
    public static IRubyObject class_99$RUBY$ViewSQLServer(rapidgends $self, final ThreadContext $context,
            IRubyObject $class, Block $block) {
        DynamicScope $dynamicScope = $context.getCurrentScope();
        $dynamicScope.getValues();
        $context.getCurrentScope();
        try {
            Helpers.def($context, $class, $self, "initialize", "method__100$RUBY$initialize",
                    $self.getScope($context, $self.getScope(114), "LOCAL,,0,0,-1", 115), 0, "rapidgends.rb",
                    878, CallConfiguration.FrameFullScopeNone, "NONE");
            Helpers.def($context, $class, $self, "getVersion", "method__101$RUBY$getVersion",
                    $self.getScope($context, $self.getScope(114), "LOCAL,,0,0,-1", 116), 0, "rapidgends.rb",
                    882, CallConfiguration.FrameNoneScopeNone, "NONE");
            Helpers.def($context, $class, $self, "getCreateCommand", "method__102$RUBY$getCreateCommand",
                    $self.getScope($context, $self.getScope(114),
                    "LOCAL,mapObj;viewName;createsql;dropsql;sql,1,0,-1", 117), 1, "rapidgends.rb", 886,
                    CallConfiguration.FrameFullScopeNone, "qmapObj");
            return Helpers.def($context, $class, $self, "getBracketedTableName",
                    "method__103$RUBY$getBracketedTableName",
                    $self.getScope($context, $self.getScope(114), "LOCAL,tblName,1,0,-1", 118), 1,
                    "rapidgends.rb", 901, CallConfiguration.FrameNoneScopeNone, "qtblName");
        } finally {
            $context.postCompiledClass();
        }
    }

    /**
     * super reaches View.initialize, which returns nil.
     */
    @JRubyMethod(name = "initialize", frame = true, required = 0, optional = 0, rest = false)
    public static IRubyObject method__100$RUBY$initialize(rapidgends $self, final ThreadContext $context,
            IRubyObject $class, Block $block) {
        return $self.getCallSite(280).call($context, $class, $class, $block);
    }

    public static IRubyObject method__100$RUBY$initialize(rapidgends $self, final ThreadContext $context,
            IRubyObject $class, IRubyObject[] $args, Block $block) {
        Helpers.checkArgumentCount($context, $args, 0);
        return method__100$RUBY$initialize($self, $context, $class, $block);
    }

    /**
     * Returns the same slot-78 version as ViewOracle.
     */
    @JRubyMethod(name = "getVersion", frame = true, required = 0, optional = 0, rest = false)
    public static IRubyObject method__101$RUBY$getVersion(rapidgends $self, final ThreadContext $context,
            IRubyObject $class, Block $block) {
        return $self.getString($context, 78, 32);
    }

    public static IRubyObject method__101$RUBY$getVersion(rapidgends $self, final ThreadContext $context,
            IRubyObject $class, IRubyObject[] $args, Block $block) {
        Helpers.checkArgumentCount($context, $args, 0);
        return method__101$RUBY$getVersion($self, $context, $class, $block);
    }

    /**
     * Wraps View's create line in an existence check that drops the view first. For view V the
     * text reads: the slot-37 opener, V, the slot-38 text, the drop-view line, the slot-39 literal
     * and the create-view line.
     */
    @JRubyMethod(name = "getCreateCommand", frame = true, required = 1, optional = 0, rest = false)
    public static IRubyObject method__102$RUBY$getCreateCommand(rapidgends $self, final ThreadContext $context,
            IRubyObject $class, IRubyObject mapObj, Block $block) {
        IRubyObject viewName = $self.getCallSite(281).call($context, $class, $class, mapObj);
        // super passes the map object and block on to View.getCreateCommand.
        IRubyObject createsql = $self.getCallSite(282).call($context, $class, $class, mapObj, $block);
        IRubyObject dropsql = $self.getCallSite(283).call($context, $class, $class, mapObj);
        return Helpers.shortcutAppend(Helpers.appendByteList19(Helpers.shortcutAppend(Helpers.appendByteList19(Helpers.shortcutAppend(Helpers.appendByteList19(RubyString.newStringLight($context.runtime,
                60, $self.getEncoding0()), $self.getByteList(37), 32), viewName),
                $self.getByteList(38), 32), dropsql), $self.getByteList(39), 32), createsql);
    }

    public static IRubyObject method__102$RUBY$getCreateCommand(rapidgends $self, final ThreadContext $context,
            IRubyObject $class, IRubyObject[] $args, Block $block) {
        Helpers.checkArgumentCount($context, $args, 1);
        return method__102$RUBY$getCreateCommand($self, $context, $class, $args[0], $block);
    }

    /**
     * Wraps the table name in brackets from slots 26 and 27, so the from-table and field helpers
     * produce [Orders] for SQL Server views.
     */
    @JRubyMethod(name = "getBracketedTableName", frame = true, required = 1, optional = 0, rest = false)
    public static IRubyObject method__103$RUBY$getBracketedTableName(rapidgends $self, final ThreadContext $context,
            IRubyObject $class, IRubyObject tblName, Block $block) {
        return Helpers.appendByteList19(Helpers.shortcutAppend(Helpers.appendByteList19(RubyString.newStringLight($context.runtime,
                30, $self.getEncoding0()), $self.getByteList(26), 32), tblName),
                $self.getByteList(27), 32);
    }

    public static IRubyObject method__103$RUBY$getBracketedTableName(rapidgends $self, final ThreadContext $context,
            IRubyObject $class, IRubyObject[] $args, Block $block) {
        Helpers.checkArgumentCount($context, $args, 1);
        return method__103$RUBY$getBracketedTableName($self, $context, $class, $args[0], $block);
    }

    public static IRubyObject class_99$RUBY$ViewSQLServer(rapidgends $self, final ThreadContext $context,
            IRubyObject $class, IRubyObject[] $args, Block $block) {
        Arity.checkArgumentCount($context.getRuntime(), $args, 0, 0);
        return class_99$RUBY$ViewSQLServer($self, $context, $class, $block);
    }

    // Body of the Ruby class ViewSQLServerHubDV1: defines its methods.
    public static IRubyObject class_104$RUBY$ViewSQLServerHubDV1(rapidgends script, ThreadContext context, IRubyObject self, Block aBlock) {
        // Runs the class body that overrides getWhereFilters; initialize returns nil and both
        // methods use no frame.
        DynamicScope dynamicScope = context.getCurrentScope();
        IRubyObject[] scopeValues = dynamicScope.getValues();
        dynamicScope = context.getCurrentScope();
        try {
            Helpers.def(context, self, script, "initialize", "method__105$RUBY$initialize", script.getScope(context, script.getScope(119), "LOCAL,,0,0,-1", 120), 0, "rapidgends.rb", 911, CallConfiguration.FrameNoneScopeNone, "NONE");
            return Helpers.def(context, self, script, "getWhereFilters", "method__106$RUBY$getWhereFilters", script.getScope(context, script.getScope(119), "LOCAL,xforms;meta;src_db;src_table;targPK;srcBKey;sql,1,0,-1", 121), 1, "rapidgends.rb", 914, CallConfiguration.FrameNoneScopeNone, "qxforms");
        } finally {
            context.postCompiledClass();
        }
    }

    /**
     * Returns nil without calling super.
     */
    @JRubyMethod(name = "initialize", frame = true, required = 0, optional = 0, rest = false)
    public static IRubyObject method__105$RUBY$initialize(rapidgends script, ThreadContext context, IRubyObject self, Block aBlock) {
        return context.nil;
    }

    public static IRubyObject method__105$RUBY$initialize(rapidgends script, ThreadContext context, IRubyObject self, IRubyObject[] args, Block aBlock) {
        Helpers.checkArgumentCount(context, args, 0);
        return method__105$RUBY$initialize(script, context, self, aBlock);
    }

    /**
     * Builds a NOT IN filter on the slot-84 business-key type. The target business-key columns
     * must not appear among the source business-key columns of the bracketed source table. For
     * example, key CustNo with source Stage and Cust gives CustNo NOT IN (SELECT CustNo from
     * Stage..[Cust]).
     */
    @JRubyMethod(name = "getWhereFilters", frame = true, required = 1, optional = 0, rest = false)
    public static IRubyObject method__106$RUBY$getWhereFilters(rapidgends script, ThreadContext context, IRubyObject self, IRubyObject xformsArg, Block aBlock) {
        IRubyObject nil = context.nil;
        IRubyObject meta = nil;
        IRubyObject srcDb = nil;
        IRubyObject srcTable = nil;
        IRubyObject tableRef = nil;
        IRubyObject targPK = nil;
        IRubyObject srcBKey = nil;
        IRubyObject xforms = xformsArg;
        // Reads the source database and table from the Metadata built on the transforms.
        meta = script.getCallSite(284).call(context, self, script.getConstant(context, script.getScope(121), "Metadata", 19), xforms);
        srcDb = script.getCallSite(285).call(context, self, meta);
        srcTable = script.getCallSite(286).call(context, self, meta);
        // Brackets the source table through this class's getBracketedTableName.
        tableRef = script.getCallSite(287).call(context, self, self, srcTable);
        // Call sites 288 and 289 are getTargetFieldsByType and getSourceFieldsByType with the same
        // slot-84 type.
        targPK = script.getCallSite(288).call(context, self, self, xforms, script.getString(context, 84, 32));
        srcBKey = script.getCallSite(289).call(context, self, self, xforms, script.getString(context, 84, 32));
        // Joins the target columns, the slot-80 opener, the source columns, the slot-81 from text,
        // the database, the slot-54 double dot, the bracketed table and the slot-85 closing
        // parenthesis.
        return Helpers.appendByteList19(Helpers.shortcutAppend(Helpers.appendByteList19(Helpers.shortcutAppend(Helpers.appendByteList19(Helpers.shortcutAppend(Helpers.appendByteList19(Helpers.shortcutAppend(RubyString.newStringLight(context.getRuntime(), 80, script.getEncoding0()),
                targPK), script.getByteList(80), 32),
                srcBKey), script.getByteList(81), 32),
                srcDb), script.getByteList(54), 32),
                tableRef), script.getByteList(85), 32);
    }

    public static IRubyObject method__106$RUBY$getWhereFilters(rapidgends script, ThreadContext context, IRubyObject self, IRubyObject[] args, Block aBlock) {
        Helpers.checkArgumentCount(context, args, 1);
        return method__106$RUBY$getWhereFilters(script, context, self, args[0], aBlock);
    }

    public static IRubyObject class_104$RUBY$ViewSQLServerHubDV1(rapidgends script, ThreadContext context, IRubyObject self, IRubyObject[] args, Block aBlock) {
        Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        return class_104$RUBY$ViewSQLServerHubDV1(script, context, self, aBlock);
    }

    // Body of the Ruby class ViewSQLServerHubLinkDV2: defines its methods.
    public static IRubyObject class_107$RUBY$ViewSQLServerHubLinkDV2(rapidgends script, ThreadContext context, IRubyObject self, Block aBlock) {
        // Runs the class body that overrides getWhereFilters for hub and link views on SQL Server.
        DynamicScope dynamicScope = context.getCurrentScope();
        IRubyObject[] scopeValues = dynamicScope.getValues();
        dynamicScope = context.getCurrentScope();
        try {
            Helpers.def(context, self, script, "initialize", "method__108$RUBY$initialize", script.getScope(context, script.getScope(122), "LOCAL,,0,0,-1", 123), 0, "rapidgends.rb", 935, CallConfiguration.FrameNoneScopeNone, "NONE");
            return Helpers.def(context, self, script, "getWhereFilters", "method__109$RUBY$getWhereFilters", script.getScope(context, script.getScope(122), "LOCAL,xforms;meta;tgt_db;tgt_table;targPK;srcHKey;sql,1,0,-1", 124), 1, "rapidgends.rb", 938, CallConfiguration.FrameNoneScopeNone, "qxforms");
        } finally {
            context.postCompiledClass();
        }
    }

    /**
     * Returns nil without calling super.
     */
    @JRubyMethod(name = "initialize", frame = true, required = 0, optional = 0, rest = false)
    public static IRubyObject method__108$RUBY$initialize(rapidgends script, ThreadContext context, IRubyObject self, Block aBlock) {
        return context.nil;
    }

    public static IRubyObject method__108$RUBY$initialize(rapidgends script, ThreadContext context, IRubyObject self, IRubyObject[] args, Block aBlock) {
        Helpers.checkArgumentCount(context, args, 0);
        return method__108$RUBY$initialize(script, context, self, aBlock);
    }

    /**
     * Builds a NOT IN filter: the source hash-key columns must not appear among the primary-key
     * output columns in the bracketed target table. For example, CustHK with target Dw and HubCust
     * gives CustHK NOT IN (SELECT CustHK from Dw..[HubCust]).
     */
    @JRubyMethod(name = "getWhereFilters", frame = true, required = 1, optional = 0, rest = false)
    public static IRubyObject method__109$RUBY$getWhereFilters(rapidgends script, ThreadContext context, IRubyObject self, IRubyObject xformsArg, Block aBlock) {
        IRubyObject nil = context.nil;
        IRubyObject meta = nil;
        IRubyObject tgtDb = nil;
        IRubyObject tgtTable = nil;
        IRubyObject tableRef = nil;
        IRubyObject targPK = nil;
        IRubyObject srcHKey = nil;
        IRubyObject xforms = xformsArg;
        // Reads the target database and table from the Metadata built on the transforms.
        meta = script.getCallSite(290).call(context, self, script.getConstant(context, script.getScope(124), "Metadata", 21), xforms);
        tgtDb = script.getCallSite(291).call(context, self, meta);
        tgtTable = script.getCallSite(292).call(context, self, meta);
        tableRef = script.getCallSite(293).call(context, self, self, tgtTable);
        // Call site 294 is getTargetFieldsPK, which joins the names of every primary-key output
        // column.
        targPK = script.getCallSite(294).call(context, self, self, xforms);
        // Call site 295 is getSourceFieldsByType with the slot-59 hash-key type.
        srcHKey = script.getCallSite(295).call(context, self, self, xforms, script.getString(context, 59, 32));
        return Helpers.appendByteList19(Helpers.shortcutAppend(Helpers.appendByteList19(Helpers.shortcutAppend(Helpers.appendByteList19(Helpers.shortcutAppend(Helpers.appendByteList19(Helpers.shortcutAppend(RubyString.newStringLight(context.getRuntime(), 80, script.getEncoding0()),
                srcHKey), script.getByteList(80), 32),
                targPK), script.getByteList(81), 32),
                tgtDb), script.getByteList(54), 32),
                tableRef), script.getByteList(85), 32);
    }

    public static IRubyObject method__109$RUBY$getWhereFilters(rapidgends script, ThreadContext context, IRubyObject self, IRubyObject[] args, Block aBlock) {
        Helpers.checkArgumentCount(context, args, 1);
        return method__109$RUBY$getWhereFilters(script, context, self, args[0], aBlock);
    }

    public static IRubyObject class_107$RUBY$ViewSQLServerHubLinkDV2(rapidgends script, ThreadContext context, IRubyObject self, IRubyObject[] args, Block aBlock) {
        Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        return class_107$RUBY$ViewSQLServerHubLinkDV2(script, context, self, aBlock);
    }

    // Body of the Ruby class ViewSQLServerSatDV2: defines its methods.
    public static IRubyObject class_110$RUBY$ViewSQLServerSatDV2(rapidgends script, ThreadContext context, IRubyObject self, Block aBlock) {
        // Runs the class body that extends the FROM list with an outer join and replaces the
        // filters for satellite views. getFromTables gets a full frame because it calls super.
        DynamicScope dynamicScope = context.getCurrentScope();
        IRubyObject[] scopeValues = dynamicScope.getValues();
        dynamicScope = context.getCurrentScope();
        try {
            Helpers.def(context, self, script, "initialize", "method__111$RUBY$initialize", script.getScope(context, script.getScope(125), "LOCAL,,0,0,-1", 126), 0, "rapidgends.rb", 959, CallConfiguration.FrameNoneScopeNone, "NONE");
            Helpers.def(context, self, script, "getFromTables", "method__112$RUBY$getFromTables", script.getScope(context, script.getScope(125), "LOCAL,xforms;fromTables;meta;src_table;tgt_db;tgt_table;srcHKey;tgtHKey;tgtLEDTS;outerJoin,1,0,-1", 127), 1, "rapidgends.rb", 962, CallConfiguration.FrameFullScopeNone, "qxforms");
            return Helpers.def(context, self, script, "getWhereFilters", "method__113$RUBY$getWhereFilters", script.getScope(context, script.getScope(125), "LOCAL,xforms;meta;src_table;tgt_table;tgt_db;srcHDIFF;tgtHKey;tgtHDIFF;tgtLDTS;sql,1,0,-1", 128), 1, "rapidgends.rb", 987, CallConfiguration.FrameNoneScopeNone, "qxforms");
        } finally {
            context.postCompiledClass();
        }
    }

    /**
     * Returns nil without calling super.
     */
    @JRubyMethod(name = "initialize", frame = true, required = 0, optional = 0, rest = false)
    public static IRubyObject method__111$RUBY$initialize(rapidgends script, ThreadContext context, IRubyObject self, Block aBlock) {
        return context.nil;
    }

    public static IRubyObject method__111$RUBY$initialize(rapidgends script, ThreadContext context, IRubyObject self, IRubyObject[] args, Block aBlock) {
        Helpers.checkArgumentCount(context, args, 0);
        return method__111$RUBY$initialize(script, context, self, aBlock);
    }

    /**
     * Appends a left outer join on the target table to View's from list. The join matches the
     * source hash key to the target hash key and requires the target end-date column to be NULL.
     * For example, with Dw, SatCust and source Cust, the join text starts with the slot-86
     * keyword, then Dw..[SatCust] followed by [SatCust] as alias.
     */
    @JRubyMethod(name = "getFromTables", frame = true, required = 1, optional = 0, rest = false)
    public static IRubyObject method__112$RUBY$getFromTables(rapidgends script, ThreadContext context, IRubyObject self, IRubyObject xformsArg, Block aBlock) {
        IRubyObject nil = context.nil;
        IRubyObject fromTables = nil;
        IRubyObject meta = nil;
        IRubyObject srcTable = nil;
        IRubyObject tgtDb = nil;
        IRubyObject tgtTable = nil;
        IRubyObject tableRef = nil;
        IRubyObject srcHKey = nil;
        IRubyObject tgtHKey = nil;
        IRubyObject tgtLEDTS = nil;
        IRubyObject xforms = xformsArg;
        // super runs View.getFromTables with the same transforms and block, so the source tables
        // are listed first.
        fromTables = script.getCallSite(296).call(context, self, self, xforms, aBlock);
        meta = script.getCallSite(297).call(context, self, script.getConstant(context, script.getScope(127), "Metadata", 23), xforms);
        srcTable = script.getCallSite(298).call(context, self, meta);
        tgtDb = script.getCallSite(299).call(context, self, meta);
        tgtTable = script.getCallSite(300).call(context, self, meta);
        // The bracketed target table serves both as table name after the double dot and as alias
        // in the join.
        tableRef = script.getCallSite(301).call(context, self, self, tgtTable);
        // Call sites 302 to 304 collect the source hash-key, target hash-key and target LEDTS-type
        // column names.
        srcHKey = script.getCallSite(302).call(context, self, self, xforms, script.getString(context, 59, 32));
        tgtHKey = script.getCallSite(303).call(context, self, self, xforms, script.getString(context, 59, 32));
        tgtLEDTS = script.getCallSite(304).call(context, self, self, xforms, script.getString(context, 55, 32));
        // The condition compares the source table name, unbracketed, dot hash key, with the target
        // alias dot hash key, then requires the alias's LEDTS-type column to be NULL; slot 90
        // closes it.
        RubyString outerJoin = Helpers.appendByteList19(Helpers.shortcutAppend(Helpers.appendByteList19(Helpers.shortcutAppend(Helpers.appendByteList19(Helpers.shortcutAppend(Helpers.appendByteList19(Helpers.shortcutAppend(Helpers.appendByteList19(Helpers.shortcutAppend(Helpers.appendByteList19(Helpers.shortcutAppend(Helpers.appendByteList19(Helpers.shortcutAppend(Helpers.appendByteList19(Helpers.shortcutAppend(Helpers.appendByteList19(Helpers.shortcutAppend(Helpers.appendByteList19(RubyString.newStringLight(context.getRuntime(), 190, script.getEncoding0()), script.getByteList(86), 32),
                tgtDb), script.getByteList(54), 32),
                tableRef), script.getByteList3(), 32),
                tableRef), script.getByteList(87), 32),
                srcTable), script.getByteList(13), 32),
                srcHKey), script.getByteList(88), 32),
                tableRef), script.getByteList(13), 32),
                tgtHKey), script.getByteList(89), 32),
                tableRef), script.getByteList(13), 32),
                tgtLEDTS), script.getByteList(90), 32);
        // The join follows the from list after a line break.
        return Helpers.shortcutAppend(Helpers.appendByteList19(Helpers.shortcutAppend(RubyString.newStringLight(context.getRuntime(), 30, script.getEncoding0()), fromTables), script.getByteList(22), 32), outerJoin);
    }

    public static IRubyObject method__112$RUBY$getFromTables(rapidgends script, ThreadContext context, IRubyObject self, IRubyObject[] args, Block aBlock) {
        Helpers.checkArgumentCount(context, args, 1);
        return method__112$RUBY$getFromTables(script, context, self, args[0], aBlock);
    }

    /**
     * Builds the satellite filter. A row passes when the target hash key is null. It also passes
     * when the source and target hash-difference values differ and the target's slot-60-type value
     * equals the max of that column in the target table, aliased z, for the same hash key.
     */
    @JRubyMethod(name = "getWhereFilters", frame = true, required = 1, optional = 0, rest = false)
    public static IRubyObject method__113$RUBY$getWhereFilters(rapidgends script, ThreadContext context, IRubyObject self, IRubyObject xformsArg, Block aBlock) {
        IRubyObject nil = context.nil;
        IRubyObject meta = nil;
        IRubyObject srcTable = nil;
        IRubyObject tgtTable = nil;
        IRubyObject tgtDb = nil;
        IRubyObject srcTableRef = nil;
        IRubyObject tgtTableRef = nil;
        IRubyObject srcHDIFF = nil;
        IRubyObject tgtHKey = nil;
        IRubyObject tgtHDIFF = nil;
        IRubyObject tgtLDTS = nil;
        IRubyObject xforms = xformsArg;
        // Reads source and target table names and the target database from the Metadata; both
        // tables are bracketed next.
        meta = script.getCallSite(305).call(context, self, script.getConstant(context, script.getScope(128), "Metadata", 24), xforms);
        srcTable = script.getCallSite(306).call(context, self, meta);
        tgtTable = script.getCallSite(307).call(context, self, meta);
        tgtDb = script.getCallSite(308).call(context, self, meta);
        srcTableRef = script.getCallSite(309).call(context, self, self, srcTable);
        tgtTableRef = script.getCallSite(310).call(context, self, self, tgtTable);
        // Call sites 311 to 314 collect the source HDIFF-type, target hash-key, target HDIFF-type
        // and target slot-60-type column names.
        srcHDIFF = script.getCallSite(311).call(context, self, self, xforms, script.getString(context, 91, 32));
        tgtHKey = script.getCallSite(312).call(context, self, self, xforms, script.getString(context, 59, 32));
        tgtHDIFF = script.getCallSite(313).call(context, self, self, xforms, script.getString(context, 91, 32));
        tgtLDTS = script.getCallSite(314).call(context, self, self, xforms, script.getString(context, 60, 32));
        // The subquery reads from the target database, the slot-54 double dot and the target table
        // with alias z, and compares the target hash key with itself around the slot-98 literal
        // before slot 99 closes both groups.
        return Helpers.appendByteList19(Helpers.shortcutAppend(Helpers.appendByteList19(Helpers.shortcutAppend(Helpers.appendByteList19(Helpers.shortcutAppend(Helpers.appendByteList19(Helpers.shortcutAppend(Helpers.appendByteList19(Helpers.shortcutAppend(Helpers.appendByteList19(Helpers.shortcutAppend(Helpers.appendByteList19(Helpers.shortcutAppend(Helpers.appendByteList19(Helpers.shortcutAppend(Helpers.appendByteList19(Helpers.shortcutAppend(Helpers.appendByteList19(Helpers.shortcutAppend(Helpers.appendByteList19(Helpers.shortcutAppend(Helpers.appendByteList19(Helpers.shortcutAppend(Helpers.appendByteList19(Helpers.shortcutAppend(Helpers.appendByteList19(Helpers.shortcutAppend(RubyString.newStringLight(context.getRuntime(), 280, script.getEncoding0()),
                tgtTableRef), script.getByteList(13), 32),
                tgtHKey), script.getByteList(92), 32),
                srcTableRef), script.getByteList(13), 32),
                srcHDIFF), script.getByteList(93), 32),
                tgtTableRef), script.getByteList(13), 32),
                tgtHDIFF), script.getByteList(94), 32),
                tgtTableRef), script.getByteList(13), 32),
                tgtLDTS), script.getByteList(95), 32),
                tgtLDTS), script.getByteList(96), 32),
                tgtDb), script.getByteList(54), 32),
                tgtTableRef), script.getByteList(97), 32),
                tgtTableRef), script.getByteList(13), 32),
                tgtHKey), script.getByteList(98), 32),
                tgtHKey), script.getByteList(99), 32);
    }

    public static IRubyObject method__113$RUBY$getWhereFilters(rapidgends script, ThreadContext context, IRubyObject self, IRubyObject[] args, Block aBlock) {
        Helpers.checkArgumentCount(context, args, 1);
        return method__113$RUBY$getWhereFilters(script, context, self, args[0], aBlock);
    }

    public static IRubyObject class_110$RUBY$ViewSQLServerSatDV2(rapidgends script, ThreadContext context, IRubyObject self, IRubyObject[] args, Block aBlock) {
        Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        return class_110$RUBY$ViewSQLServerSatDV2(script, context, self, aBlock);
    }

    // Body of the Ruby class ViewSQLServerSatDV2_EndDate: defines its methods.
    public static IRubyObject class_114$RUBY$ViewSQLServerSatDV2_EndDate(rapidgends script, ThreadContext context, IRubyObject self, Block aBlock) {
        // Runs the class body that replaces the select list and filters for end-dated satellite
        // views; neither method calls super.
        DynamicScope dynamicScope = context.getCurrentScope();
        IRubyObject[] scopeValues = dynamicScope.getValues();
        dynamicScope = context.getCurrentScope();
        try {
            Helpers.def(context, self, script, "initialize", "method__115$RUBY$initialize", script.getScope(context, script.getScope(129), "LOCAL,,0,0,-1", 130), 0, "rapidgends.rb", 1017, CallConfiguration.FrameNoneScopeNone, "NONE");
            Helpers.def(context, self, script, "getSelectFields", "method__116$RUBY$getSelectFields", script.getScope(context, script.getScope(129), "LOCAL,xforms;useAlias;meta;src_table;tgt_table;tgt_db;selCols;tgtHKey;tgtLDTS;tgtLEDTS;subsel,2,0,-1", 131), 2, "rapidgends.rb", 1020, CallConfiguration.FrameNoneScopeNone, "qxforms;quseAlias");
            return Helpers.def(context, self, script, "getWhereFilters", "method__117$RUBY$getWhereFilters", script.getScope(context, script.getScope(129), "LOCAL,xforms;meta;src_table;tgt_table;tgt_db;tgtHKey;tgtLDTS;tgtLEDTS;sql,1,0,-1", 132), 1, "rapidgends.rb", 1046, CallConfiguration.FrameNoneScopeNone, "qxforms");
        } finally {
            context.postCompiledClass();
        }
    }

    /**
     * Returns nil without calling super.
     */
    @JRubyMethod(name = "initialize", frame = true, required = 0, optional = 0, rest = false)
    public static IRubyObject method__115$RUBY$initialize(rapidgends script, ThreadContext context, IRubyObject self, Block aBlock) {
        return context.nil;
    }

    public static IRubyObject method__115$RUBY$initialize(rapidgends script, ThreadContext context, IRubyObject self, IRubyObject[] args, Block aBlock) {
        Helpers.checkArgumentCount(context, args, 0);
        return method__115$RUBY$initialize(script, context, self, aBlock);
    }

    /**
     * Builds a select list: the source table's hash-key column, the same table's slot-60-type
     * column, and a subquery aliased ledts. The subquery takes the smallest later value of that
     * column in the target table for the same hash key. Field lists are joined by the slot-15
     * separator when several columns match.
     */
    @JRubyMethod(name = "getSelectFields", frame = true, required = 2, optional = 0, rest = false)
    public static IRubyObject method__116$RUBY$getSelectFields(rapidgends script, ThreadContext context, IRubyObject self, IRubyObject arg0, IRubyObject arg1, Block block) {
        IRubyObject table = arg0;
        IRubyObject metadata = script.getCallSite(315).call(context, self, script.getConstant(context, script.getScope(131), "Metadata", 26), table);
        IRubyObject sourceTable = script.getCallSite(316).call(context, self, metadata);
        // The next lookup reads targetDatabaseName, so sourceSchema holds the target database that
        // the subquery reads from.
        IRubyObject targetTable = script.getCallSite(317).call(context, self, metadata);
        IRubyObject sourceSchema = script.getCallSite(318).call(context, self, metadata);
        IRubyObject sourceQuoted = script.getCallSite(319).call(context, self, self, sourceTable);
        IRubyObject targetQuoted = script.getCallSite(320).call(context, self, self, targetTable);
        script.getString0(context, 32);
        // sourceColumn holds the target hash-key names and targetColumn the names for the slot-60
        // type. Both are used qualified by the bracketed source table outside the subquery.
        IRubyObject sourceColumn = script.getCallSite(321).call(context, self, self, table, script.getString(context, 59, 32));
        IRubyObject targetColumn = script.getCallSite(322).call(context, self, self, table, script.getString(context, 60, 32));
        script.getCallSite(323).call(context, self, self, table, script.getString(context, 55, 32));
        // For hash key HK and column D, the subquery takes min(z.D) from the target table z where
        // z.HK equals the source HK and z.D is later than the source D, aliased ledts.
        IRubyObject p4Fields = Helpers.appendByteList19(Helpers.shortcutAppend(Helpers.appendByteList19(Helpers.shortcutAppend(Helpers.appendByteList19(Helpers.shortcutAppend(Helpers.appendByteList19(Helpers.shortcutAppend(Helpers.appendByteList19(Helpers.shortcutAppend(Helpers.appendByteList19(Helpers.shortcutAppend(Helpers.appendByteList19(Helpers.shortcutAppend(Helpers.appendByteList19(Helpers.shortcutAppend(Helpers.appendByteList19(Helpers.shortcutAppend(Helpers.appendByteList19(RubyString.newStringLight(context.runtime, 190, script.getEncoding0()), script.getByteList(100), 32), targetColumn), script.getByteList(101), 32), sourceSchema), script.getByteList(54), 32), targetQuoted), script.getByteList(102), 32), sourceColumn), script.getByteList(88), 32), sourceQuoted), script.getByteList(13), 32), sourceColumn), script.getByteList(103), 32), targetColumn), script.getByteList(104), 32), sourceQuoted), script.getByteList(13), 32), targetColumn), script.getByteList(105), 32);
        return script.getCallSite(324).call(context, self, Helpers.appendByteList19(Helpers.shortcutAppend(Helpers.appendByteList19(Helpers.shortcutAppend(Helpers.appendByteList19(Helpers.shortcutAppend(Helpers.appendByteList19(Helpers.shortcutAppend(RubyString.newStringLight(context.runtime, 80, script.getEncoding0()), sourceQuoted), script.getByteList(13), 32), sourceColumn), script.getByteList(106), 32), sourceQuoted), script.getByteList(13), 32), targetColumn), script.getByteList(106), 32), p4Fields);
    }

    public static IRubyObject method__116$RUBY$getSelectFields(rapidgends script, ThreadContext context, IRubyObject self, IRubyObject[] args, Block block) {
        Helpers.checkArgumentCount(context, args, 2);
        return method__116$RUBY$getSelectFields(script, context, self, args[0], args[1], block);
    }

    /**
     * Builds the filter for end-dated satellite rows. It tests the target LEDTS-type column for
     * null, and requires that at least 2 rows in the target table, aliased z, share the source
     * hash key, with a second null LEDTS-type check on z.
     */
    @JRubyMethod(name = "getWhereFilters", frame = true, required = 1, optional = 0, rest = false)
    public static IRubyObject method__117$RUBY$getWhereFilters(rapidgends script, ThreadContext context, IRubyObject self, IRubyObject arg0, Block block) {
        IRubyObject table = arg0;
        // Reads the source and target tables and the target database from the Metadata, then
        // brackets both tables.
        IRubyObject metadata = script.getCallSite(325).call(context, self, script.getConstant(context, script.getScope(132), "Metadata", 27), table);
        IRubyObject sourceTable = script.getCallSite(326).call(context, self, metadata);
        IRubyObject targetTable = script.getCallSite(327).call(context, self, metadata);
        IRubyObject sourceSchema = script.getCallSite(328).call(context, self, metadata);
        IRubyObject sourceQuoted = script.getCallSite(329).call(context, self, self, sourceTable);
        IRubyObject targetQuoted = script.getCallSite(330).call(context, self, self, targetTable);
        // sourceColumn holds the target hash-key names; systemCol holds the LEDTS-type names,
        // which appear at both ends of the filter.
        IRubyObject sourceColumn = script.getCallSite(331).call(context, self, self, table, script.getString(context, 59, 32));
        script.getCallSite(332).call(context, self, self, table, script.getString(context, 60, 32));
        IRubyObject systemCol = script.getCallSite(333).call(context, self, self, table, script.getString(context, 55, 32));
        // The count subquery reads from the target database and table, aliased z, and ties z's
        // hash key to the source table's hash key through slot 88.
        return Helpers.appendByteList19(Helpers.shortcutAppend(Helpers.appendByteList19(Helpers.shortcutAppend(Helpers.appendByteList19(Helpers.shortcutAppend(Helpers.appendByteList19(Helpers.shortcutAppend(Helpers.appendByteList19(Helpers.shortcutAppend(Helpers.appendByteList19(Helpers.shortcutAppend(Helpers.appendByteList19(Helpers.shortcutAppend(Helpers.appendByteList19(Helpers.shortcutAppend(RubyString.newStringLight(context.runtime, 160, script.getEncoding0()), systemCol), script.getByteList(107), 32), sourceColumn), script.getByteList(108), 32), sourceSchema), script.getByteList(54), 32), targetQuoted), script.getByteList(109), 32), sourceColumn), script.getByteList(88), 32), sourceQuoted), script.getByteList(13), 32), sourceColumn), script.getByteList(110), 32), systemCol), script.getByteList(111), 32);
    }

    public static IRubyObject method__117$RUBY$getWhereFilters(rapidgends script, ThreadContext context, IRubyObject self, IRubyObject[] args, Block block) {
        Helpers.checkArgumentCount(context, args, 1);
        return method__117$RUBY$getWhereFilters(script, context, self, args[0], block);
    }

    public static IRubyObject class_114$RUBY$ViewSQLServerSatDV2_EndDate(rapidgends script, ThreadContext context, IRubyObject self, IRubyObject[] args, Block block) {
        Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        return class_114$RUBY$ViewSQLServerSatDV2_EndDate(script, context, self, block);
    }

    /**
     * Runs Metadata's class body: two attr_accessor calls for nine attributes, initialize, then
     * private for getDBName and getTargetTableClass, then public for the four column helpers.
     */
    public static IRubyObject class_118$RUBY$Metadata(rapidgends script, ThreadContext context, IRubyObject self, Block block) {
        DynamicScope currentScope;
        (currentScope = context.getCurrentScope()).getValues();
        context.getCurrentScope();
        try {
            // Creates reader and writer methods for the seven name attributes that initialize
            // fills; the where and from builders read them after Metadata.new.
            script.getCallSite(334).call(context, self, self, Helpers.constructObjectArray(script.getSymbol2(context, "sourceTableName"), script.getSymbol3(context, "targetTableName"), script.getSymbol4(context, "sourceSchemaName"), script.getSymbol5(context, "targetSchemaName"), script.getSymbol6(context, "sourceDatabaseName"), script.getSymbol7(context, "targetDatabaseName"), script.getSymbol8(context, "targetTableClass")));
            script.getCallSite(335).call(context, self, self, script.getSymbol9(context, "inputColumnList"), script.getSymbol(context, 10, "outputColumnList"));
            Helpers.def(context, self, script, "initialize", "method__119$RUBY$initialize", script.getScope(context, script.getScope(133), "LOCAL,tx,1,0,-1", 134), 1, "rapidgends.rb", 1079, CallConfiguration.FrameNoneScopeNone, "qtx");
            // A bare private call makes the following definitions, getDBName and
            // getTargetTableClass, private until public is called.
            script.getCallSite(344).call(context, self, self);
            Helpers.def(context, self, script, "getDBName", "method__120$RUBY$getDBName", script.getScope(context, script.getScope(133), "LOCAL,theCol;theTable;table;owner;dbname,1,0,-1", 135), 1, "rapidgends.rb", 1089, CallConfiguration.FrameNoneScopeNone, "qtheCol");
            Helpers.def(context, self, script, "getTargetTableClass", "method__121$RUBY$getTargetTableClass", script.getScope(context, script.getScope(133), "LOCAL,theCol;theTable;table;tblClass,1,0,-1", 136), 1, "rapidgends.rb", 1097, CallConfiguration.FrameFullScopeNone, "qtheCol");
            // public restores the default, so the four column helpers defined next can be called
            // from outside.
            script.getCallSite(363).call(context, self, self);
            Helpers.def(context, self, script, "getFirstSourceNonSysCol", "method__122$RUBY$getFirstSourceNonSysCol", script.getScope(context, script.getScope(133), "LOCAL,xforms,1,0,-1", 137), 1, "rapidgends.rb", 1137, CallConfiguration.FrameFullScopeFull, "qxforms");
            Helpers.def(context, self, script, "getFirstTargetNonSysCol", "method__123$RUBY$getFirstTargetNonSysCol", script.getScope(context, script.getScope(133), "LOCAL,xforms,1,0,-1", 140), 1, "rapidgends.rb", 1149, CallConfiguration.FrameFullScopeFull, "qxforms");
            Helpers.def(context, self, script, "getInputColumnList", "method__124$RUBY$getInputColumnList", script.getScope(context, script.getScope(133), "LOCAL,xforms;cols,1,0,-1", 143), 1, "rapidgends.rb", 1161, CallConfiguration.FrameFullScopeFull, "qxforms");
            return Helpers.def(context, self, script, "getOutputColumnList", "method__125$RUBY$getOutputColumnList", script.getScope(context, script.getScope(133), "LOCAL,xforms;cols,1,0,-1", 146), 1, "rapidgends.rb", 1171, CallConfiguration.FrameFullScopeFull, "qxforms");
        } finally {
            context.postCompiledClass();
        }
    }

    /**
     * Fills every attribute from one transform collection. Source database, schema and table come
     * from the first input column whose class equals the slot-12 literal. The target ones come
     * from the first such output column. The column lists hold the names of all input and all
     * output columns. The table class comes from the first qualifying output column.
     */
    @JRubyMethod(name = "initialize", frame = true, required = 1, optional = 0, rest = false)
    public static IRubyObject method__119$RUBY$initialize(rapidgends script, ThreadContext context, IRubyObject self, IRubyObject arg0, Block block) {
        IRubyObject tx = arg0;
        // getDBName returns a three-element Array, which is split into database, schema and table.
        // When fewer elements arrive, the missing ones become nil.
        RubyArray sourceArray = Helpers.ensureMultipleAssignableRubyArray(script.getCallSite(336).call(context, self, self, script.getCallSite(337).call(context, self, self, tx)), context.runtime, true);
        script.setVariable5("@sourceDatabaseName", self, Helpers.arrayEntryOrNilZero(sourceArray));
        script.setVariable6("@sourceSchemaName", self, Helpers.arrayEntryOrNilOne(sourceArray));
        script.setVariable7("@sourceTableName", self, Helpers.arrayEntryOrNilTwo(sourceArray));

        // The target side uses getFirstTargetNonSysCol, which scans output columns instead of
        // input columns.
        RubyArray targetArray = Helpers.ensureMultipleAssignableRubyArray(script.getCallSite(338).call(context, self, self, script.getCallSite(339).call(context, self, self, tx)), context.runtime, true);
        script.setVariable8("@targetDatabaseName", self, Helpers.arrayEntryOrNilZero(targetArray));
        script.setVariable9("@targetSchemaName", self, Helpers.arrayEntryOrNilOne(targetArray));
        script.setVariable(10, "@targetTableName", self, Helpers.arrayEntryOrNilTwo(targetArray));

        script.setVariable(11, "@inputColumnList", self, script.getCallSite(340).call(context, self, self, tx));

        script.setVariable(12, "@outputColumnList", self, script.getCallSite(341).call(context, self, self, tx));

        // getFirstTargetNonSysCol runs a second time here for the table class; its result is the
        // same column as for the target names above.
        return script.setVariable(13, "@targetTableClass", self, script.getCallSite(342).call(context, self, self, script.getCallSite(343).call(context, self, self, tx)));
    }

    public static IRubyObject method__119$RUBY$initialize(rapidgends script, ThreadContext context, IRubyObject self, IRubyObject[] args, Block block) {
        Helpers.checkArgumentCount(context, args, 1);
        return method__119$RUBY$initialize(script, context, self, args[0], block);
    }

    /**
     * Returns the Array [database name, owner, table name] for the column's table; initialize
     * assigns its three elements in that order.
     */
    @JRubyMethod(name = "getDBName", frame = true, required = 1, optional = 0, rest = false)
    public static IRubyObject method__120$RUBY$getDBName(rapidgends script, ThreadContext context, IRubyObject self, IRubyObject arg0, Block block) {
        IRubyObject theCol = arg0;
        IRubyObject info = script.getCallSite(345).call(context, self, theCol);
        IRubyObject theTable = script.getCallSite(346).call(context, self, info);
        IRubyObject owner = script.getCallSite(347).call(context, self, info);
        // The database name is getName on the table's getDatabase object.
        IRubyObject dbName = script.getCallSite(348).call(context, self, script.getCallSite(349).call(context, self, info));
        return Helpers.constructRubyArray(context.runtime, dbName, owner, theTable);
    }

    public static IRubyObject method__120$RUBY$getDBName(rapidgends script, ThreadContext context, IRubyObject self, IRubyObject[] args, Block block) {
        Helpers.checkArgumentCount(context, args, 1);
        return method__120$RUBY$getDBName(script, context, self, args[0], block);
    }

    /**
     * Returns the table class of the column's table. A stored class that differs from the slot-0
     * literal is returned as it is. Otherwise, the table name is matched against nine patterns in
     * turn. For example, a name that matches only the second and fifth patterns ends with the
     * slot-121 result. A name that matches none leaves the slot-0 literal.
     */
    @JRubyMethod(name = "getTargetTableClass", frame = true, required = 1, optional = 0, rest = false)
    public static IRubyObject method__121$RUBY$getTargetTableClass(rapidgends script, ThreadContext context, IRubyObject self, IRubyObject arg0, Block block) {
        IRubyObject theCol = arg0;
        IRubyObject table = script.getCallSite(350).call(context, self, theCol);
        IRubyObject tableName = script.getCallSite(351).call(context, self, table);
        IRubyObject tblClass = script.getCallSite(352).call(context, self, table);
        // When the stored class matches the default, derive it from the table name patterns; later matches win
        if (script.getCallSite(353).call(context, self, tblClass, script.getString0(context, 32)).isTrue()) {
            // The class is reset to the slot-0 literal before the pattern checks, so a name with
            // no match returns that literal.
            tblClass = script.getString0(context, 32);
            // Each =~ test is independent; all nine run, and any later match overwrites an earlier
            // one.
            if (script.getCallSite(354).call(context, self, tableName, script.getRegexp1(context, script.getByteList(112), 513)).isTrue()) {
                tblClass = script.getString(context, 113, 32);
            }
            if (script.getCallSite(355).call(context, self, tableName, script.getRegexp2(context, script.getByteList(114), 513)).isTrue()) {
                tblClass = script.getString(context, 115, 32);
            }
            if (script.getCallSite(356).call(context, self, tableName, script.getRegexp3(context, script.getByteList(116), 513)).isTrue()) {
                tblClass = script.getString(context, 117, 32);
            }
            if (script.getCallSite(357).call(context, self, tableName, script.getRegexp4(context, script.getByteList(118), 513)).isTrue()) {
                tblClass = script.getString(context, 119, 32);
            }
            if (script.getCallSite(358).call(context, self, tableName, script.getRegexp5(context, script.getByteList(120), 513)).isTrue()) {
                tblClass = script.getString(context, 121, 32);
            }
            if (script.getCallSite(359).call(context, self, tableName, script.getRegexp6(context, script.getByteList(122), 513)).isTrue()) {
                tblClass = script.getString(context, 123, 32);
            }
            if (script.getCallSite(360).call(context, self, tableName, script.getRegexp7(context, script.getByteList(124), 513)).isTrue()) {
                tblClass = script.getString(context, 125, 32);
            }
            if (script.getCallSite(361).call(context, self, tableName, script.getRegexp8(context, script.getByteList(126), 513)).isTrue()) {
                tblClass = script.getString(context, 127, 32);
            }
            if (script.getCallSite(362).call(context, self, tableName, script.getRegexp9(context, script.getByteList(128), 513)).isTrue()) {
                tblClass = script.getString(context, 129, 32);
            }
        }
        // Returns either the stored class or the result of the pattern checks.
        return tblClass;
    }

    public static IRubyObject method__121$RUBY$getTargetTableClass(rapidgends script, ThreadContext context, IRubyObject self, IRubyObject[] args, Block block) {
        Helpers.checkArgumentCount(context, args, 1);
        return method__121$RUBY$getTargetTableClass(script, context, self, args[0], block);
    }

    /**
     * Returns the first input column, in object and then column order, whose getColumnClass equals
     * the slot-12 literal. It returns nil when no column matches, because the loops end without a
     * return.
     */
    @JRubyMethod(name = "getFirstSourceNonSysCol", frame = true, required = 1, optional = 0, rest = false)
    public static IRubyObject method__122$RUBY$getFirstSourceNonSysCol(rapidgends script, ThreadContext context, IRubyObject self, IRubyObject arg0, Block block) {
        DynamicScope currentScope;
        currentScope = context.getCurrentScope();
        currentScope.setValueZeroDepthZero(arg0);
        // The full frame registered for this method lets the return jump thrown in block_15 end
        // the method with that column.
        script.getCallSite(364).callIter(context, self, currentScope.getValueZeroDepthZeroOrNil(context.nil), Helpers.createBlock19(context, self, script.getBlockBody19(context, script.getScope(context, script.getScope(137), "BLOCK,object,0,0,-1", 138), 14, "\\=block_14\\%RUBY\\%getFirstSourceNonSysCol:1:false:2:\\=rapidgends\\,rb:1138:false:qobject")));
        // Reached only when no column matched, which makes the method return nil.
        return context.nil;
    }

    /**
     * Stores the current object and runs block_15 over its getInputColumns.
     */
    public static IRubyObject block_14$RUBY$getFirstSourceNonSysCol(rapidgends script, ThreadContext context, IRubyObject self, IRubyObject[] args, Block block) {
        DynamicScope currentScope;
        currentScope = context.getCurrentScope();
        currentScope.setValueZeroDepthZero(context.nil);
        Helpers.processBlockArgument(context.runtime, block);
        currentScope.setValueZeroDepthZero(Helpers.elementOrNil(args, 0, context.nil));
        return script.getCallSite(365).callIter(context, self, script.getCallSite(366).call(context, self, currentScope.getValueZeroDepthZeroOrNil(context.nil)), Helpers.createBlock19(context, self, script.getBlockBody19(context, script.getScope(context, script.getScope(138), "BLOCK,col;srcClass,0,0,-1", 139), 15, "\\=block_15\\%RUBY\\%getFirstSourceNonSysCol:1:false:2:\\=rapidgends\\,rb:1139:true:qcol")));
    }

    /**
     * Tests one input column; on a match it throws the return jump, which ends every loop at once
     * and makes the enclosing method return the column.
     */
    public static IRubyObject block_15$RUBY$getFirstSourceNonSysCol(rapidgends script, ThreadContext context, IRubyObject self, IRubyObject[] args, Block block) {
        IRubyObject col;
        IRubyObject srcClass;
        context.getCurrentScope();
        Helpers.processBlockArgument(context.runtime, block);
        col = Helpers.elementOrNil(args, 0, context.nil);
        srcClass = script.getCallSite(367).call(context, self, col);
        // Returns from the enclosing method with the first matching column
        return script.getCallSite(368).call(context, self, srcClass, script.getString(context, 12, 32)).isTrue() ? Helpers.throwReturnJump(col, context) : context.nil;
    }

    public static IRubyObject method__122$RUBY$getFirstSourceNonSysCol(rapidgends script, ThreadContext context, IRubyObject self, IRubyObject[] args, Block block) {
        Helpers.checkArgumentCount(context, args, 1);
        return method__122$RUBY$getFirstSourceNonSysCol(script, context, self, args[0], block);
    }

    /**
     * Returns the first output column whose getColumnClass equals the slot-12 literal, or nil when
     * there is none; Metadata.initialize uses it for the target names and the table class.
     */
    @JRubyMethod(name = "getFirstTargetNonSysCol", frame = true, required = 1, optional = 0, rest = false)
    public static IRubyObject method__123$RUBY$getFirstTargetNonSysCol(rapidgends script, ThreadContext context, IRubyObject self, IRubyObject objectArg, Block block) {
        DynamicScope locals = context.getCurrentScope();
        locals.setValueZeroDepthZero(objectArg);
        script.getCallSite(369)
                .callIter(context, self, locals.getValueZeroDepthZeroOrNil(context.nil),
                Helpers.createBlock19(context, self,
                script.getBlockBody19(context,
                script.getScope(context, script.getScope(140), "BLOCK,object,0,0,-1", 141), 16,
                "\\=block_16\\%RUBY\\%getFirstTargetNonSysCol:1:false:2:\\=rapidgends\\,rb:1150:false:qobject")));
        // Reached only when no output column matched.
        return context.nil;
    }

    /**
     * Stores the current object and runs block_17 over its getOutputColumns.
     */
    public static IRubyObject block_16$RUBY$getFirstTargetNonSysCol(rapidgends script, ThreadContext context, IRubyObject self, IRubyObject[] args, Block block) {
        DynamicScope locals = context.getCurrentScope();
        locals.setValueZeroDepthZero(context.nil);
        Helpers.processBlockArgument(context.runtime, block);
        locals.setValueZeroDepthZero(Helpers.elementOrNil(args, 0, context.nil));
        return script.getCallSite(370)
                .callIter(context, self,
                script.getCallSite(371).call(context, self, locals.getValueZeroDepthZeroOrNil(context.nil)),
                Helpers.createBlock19(context, self,
                script.getBlockBody19(context,
                script.getScope(context, script.getScope(141), "BLOCK,col;tgtClass,0,0,-1", 142), 17,
                "\\=block_17\\%RUBY\\%getFirstTargetNonSysCol:1:false:2:\\=rapidgends\\,rb:1151:true:qcol")));
    }

    /**
     * Tests one output column and, on a match, throws the jump that makes getFirstTargetNonSysCol
     * return this column.
     */
    public static IRubyObject block_17$RUBY$getFirstTargetNonSysCol(rapidgends script, ThreadContext context, IRubyObject self, IRubyObject[] args, Block block) {
        context.getCurrentScope();
        Helpers.processBlockArgument(context.runtime, block);
        IRubyObject col = Helpers.elementOrNil(args, 0, context.nil);
        IRubyObject targetClass = script.getCallSite(372).call(context, self, col);
        // Returns the first matching column from the enclosing method
        return script.getCallSite(373).call(context, self, targetClass, script.getString(context, 12, 32))
                .isTrue() ? Helpers.throwReturnJump(col, context) : context.nil;
    }

    public static IRubyObject method__123$RUBY$getFirstTargetNonSysCol(rapidgends script, ThreadContext context, IRubyObject self, IRubyObject[] args, Block block) {
        Helpers.checkArgumentCount(context, args, 1);
        return method__123$RUBY$getFirstTargetNonSysCol(script, context, self, args[0], block);
    }

    /**
     * Returns an Array of the names of all input columns, in object and then column order;
     * duplicates are kept.
     */
    @JRubyMethod(name = "getInputColumnList", frame = true, required = 1, optional = 0, rest = false)
    public static IRubyObject method__124$RUBY$getInputColumnList(rapidgends script, ThreadContext context, IRubyObject self, IRubyObject objectArg, Block block) {
        DynamicScope locals = context.getCurrentScope();
        locals.setValueZeroDepthZero(objectArg);
        // The result Array is created in slot 1 so that block_19 can append to it two scopes up.
        locals.setValueOneDepthZero(context.runtime.newArray());
        script.getCallSite(374)
                .callIter(context, self, locals.getValueZeroDepthZeroOrNil(context.nil),
                Helpers.createBlock19(context, self,
                script.getBlockBody19(context,
                script.getScope(context, script.getScope(143), "BLOCK,object,0,0,-1", 144), 18,
                "\\=block_18\\%RUBY\\%getInputColumnList:1:false:2:\\=rapidgends\\,rb:1163:false:qobject")));
        return locals.getValueOneDepthZeroOrNil(context.nil);
    }

    /**
     * Stores the current object and runs block_19 over its getInputColumns.
     */
    public static IRubyObject block_18$RUBY$getInputColumnList(rapidgends script, ThreadContext context, IRubyObject self, IRubyObject[] args, Block block) {
        DynamicScope locals = context.getCurrentScope();
        locals.setValueZeroDepthZero(context.nil);
        Helpers.processBlockArgument(context.runtime, block);
        locals.setValueZeroDepthZero(Helpers.elementOrNil(args, 0, context.nil));
        return script.getCallSite(375)
                .callIter(context, self,
                script.getCallSite(376).call(context, self, locals.getValueZeroDepthZeroOrNil(context.nil)),
                Helpers.createBlock19(context, self,
                script.getBlockBody19(context,
                script.getScope(context, script.getScope(144), "BLOCK,col,0,0,-1", 145), 19,
                "\\=block_19\\%RUBY\\%getInputColumnList:1:false:2:\\=rapidgends\\,rb:1164:true:qcol")));
    }

    /**
     * Appends the column's name to the method's Array with <<.
     */
    public static IRubyObject block_19$RUBY$getInputColumnList(rapidgends script, ThreadContext context, IRubyObject self, IRubyObject[] args, Block block) {
        DynamicScope currentScope = context.getCurrentScope();
        Helpers.processBlockArgument(context.runtime, block);
        IRubyObject col = Helpers.elementOrNil(args, 0, context.nil);
        // Appends to the result list held in the method's scope, two blocks up
        return script.getCallSite(377)
                .call(context, self,
                currentScope.getNextCapturedScope().getNextCapturedScope().getValueOneDepthZeroOrNil(context.nil),
                script.getCallSite(378).call(context, self, col));
    }

    public static IRubyObject method__124$RUBY$getInputColumnList(rapidgends script, ThreadContext context, IRubyObject self, IRubyObject[] args, Block block) {
        Helpers.checkArgumentCount(context, args, 1);
        return method__124$RUBY$getInputColumnList(script, context, self, args[0], block);
    }

    /**
     * Returns an Array of the names of all output columns, in the same order and with duplicates
     * kept, as getInputColumnList does for input columns.
     */
    @JRubyMethod(name = "getOutputColumnList", frame = true, required = 1, optional = 0, rest = false)
    public static IRubyObject method__125$RUBY$getOutputColumnList(rapidgends script, ThreadContext context, IRubyObject self, IRubyObject objectArg, Block block) {
        DynamicScope locals = context.getCurrentScope();
        locals.setValueZeroDepthZero(objectArg);
        // The Array lives in slot 1 for block_21, two scopes up.
        locals.setValueOneDepthZero(context.runtime.newArray());
        script.getCallSite(379)
                .callIter(context, self, locals.getValueZeroDepthZeroOrNil(context.nil),
                Helpers.createBlock19(context, self,
                script.getBlockBody19(context,
                script.getScope(context, script.getScope(146), "BLOCK,object,0,0,-1", 147), 20,
                "\\=block_20\\%RUBY\\%getOutputColumnList:1:false:2:\\=rapidgends\\,rb:1173:false:qobject")));
        return locals.getValueOneDepthZeroOrNil(context.nil);
    }

    /**
     * Stores the current object and runs block_21 over its getOutputColumns.
     */
    public static IRubyObject block_20$RUBY$getOutputColumnList(rapidgends script, ThreadContext context, IRubyObject self, IRubyObject[] args, Block block) {
        DynamicScope locals = context.getCurrentScope();
        locals.setValueZeroDepthZero(context.nil);
        Helpers.processBlockArgument(context.runtime, block);
        locals.setValueZeroDepthZero(Helpers.elementOrNil(args, 0, context.nil));
        return script.getCallSite(380)
                .callIter(context, self,
                script.getCallSite(381).call(context, self, locals.getValueZeroDepthZeroOrNil(context.nil)),
                Helpers.createBlock19(context, self,
                script.getBlockBody19(context,
                script.getScope(context, script.getScope(147), "BLOCK,col,0,0,-1", 148), 21,
                "\\=block_21\\%RUBY\\%getOutputColumnList:1:false:2:\\=rapidgends\\,rb:1174:true:qcol")));
    }

    /**
     * Appends the output column's name to the method's Array two scopes up.
     */
    public static IRubyObject block_21$RUBY$getOutputColumnList(rapidgends script, ThreadContext context, IRubyObject self, IRubyObject[] args, Block block) {
        DynamicScope currentScope = context.getCurrentScope();
        Helpers.processBlockArgument(context.runtime, block);
        IRubyObject col = Helpers.elementOrNil(args, 0, context.nil);
        return script.getCallSite(382)
                .call(context, self,
                currentScope.getNextCapturedScope().getNextCapturedScope().getValueOneDepthZeroOrNil(context.nil),
                script.getCallSite(383).call(context, self, col));
    }

    public static IRubyObject method__125$RUBY$getOutputColumnList(rapidgends script, ThreadContext context, IRubyObject self, IRubyObject[] args, Block block) {
        Helpers.checkArgumentCount(context, args, 1);
        return method__125$RUBY$getOutputColumnList(script, context, self, args[0], block);
    }

    public static IRubyObject class_118$RUBY$Metadata(rapidgends script, ThreadContext context, IRubyObject self, IRubyObject[] args, Block block) {
        Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        return class_118$RUBY$Metadata(script, context, self, block);
    }

    /**
     * Runs Utils' module body, which defines three methods called on the module itself. The
     * finally pops the module scope even when a definition fails.
     */
    public static IRubyObject module__126$RUBY$Utils(rapidgends script, ThreadContext context, IRubyObject self, Block block) {
        DynamicScope currentScope;
        (currentScope = context.getCurrentScope()).getValues();
        context.getCurrentScope();
        try {
            // Defines the module's singleton methods
            Helpers.defs(context, self, self, script, "buildQueryComponent",
                    "method__127$RUBY$buildQueryComponent",
                    script.getScope(context, script.getScope(149), "LOCAL,queryArgs;delimiter;query,2,0,-1",
                    150), 2, "rapidgends.rb", 1185, CallConfiguration.FrameFullScopeFull, "qqueryArgs;qdelimiter");
            // buildSelect needs no frame because it only calls buildQueryComponent and +.
            Helpers.defs(context, self, self, script, "buildSelect", "method__128$RUBY$buildSelect",
                    script.getScope(context, script.getScope(149), "LOCAL,selectColumns;query,1,0,-1", 152),
                    1, "rapidgends.rb", 1190, CallConfiguration.FrameNoneScopeNone, "qselectColumns");
            // buildAlias uses a full scope because its block appends to the Array held in the
            // method.
            Helpers.defs(context, self, self, script, "buildAlias", "method__129$RUBY$buildAlias",
                    script.getScope(context, script.getScope(149),
                    "LOCAL,selectColumns;asColumns;cols,2,0,-1", 153), 2, "rapidgends.rb", 1195,
                    CallConfiguration.FrameFullScopeFull, "qselectColumns;qasColumns");
            // The module body returns nil.
            return context.nil;
        } finally {
            context.postCompiledClass();
        }
    }

    /**
     * Joins the items of queryArgs with the delimiter followed by the slot-130 line break and tab,
     * using inject with no start value. For example, ["a", "b", "c"] with "," gives a, then b and
     * c, each after a comma and the line break. One item gives that item alone; an empty list
     * gives nil.
     */
    @JRubyMethod(name = "buildQueryComponent", frame = true, required = 2, optional = 0, rest = false)
    public static IRubyObject method__127$RUBY$buildQueryComponent(rapidgends script, ThreadContext context, IRubyObject self, IRubyObject queryArgs, IRubyObject delimiter, Block block) {
        DynamicScope locals = context.getCurrentScope();
        locals.setValueZeroDepthZero(queryArgs);
        locals.setValueOneDepthZero(delimiter);
        // inject passes the running string and the next item to block_22 and returns the last
        // block value, which is stored in slot 2 and returned.
        locals.setValueTwoDepthZero(script.getCallSite(384)
                .callIter(context, self, locals.getValueZeroDepthZeroOrNil(context.nil),
                Helpers.createBlock19(context, self,
                script.getBlockBody19(context,
                script.getScope(context, script.getScope(150), "BLOCK,str;n,0,0,-1", 151), 22,
                "\\=block_22\\%RUBY\\%buildQueryComponent:2:false:2:\\=rapidgends\\,rb:1186:true:qstr;qn"))));
        return locals.getValueTwoDepthZeroOrNil(context.nil);
    }

    /**
     * Appends the delimiter, read from the method's slot 1 one scope up, the slot-130 text and the
     * next item to the running string, using three + calls.
     */
    public static IRubyObject block_22$RUBY$buildQueryComponent(rapidgends script, ThreadContext context, IRubyObject self, IRubyObject[] args, Block block) {
        DynamicScope currentScope = context.getCurrentScope();
        Helpers.processBlockArgument(context.runtime, block);
        IRubyObject str = Helpers.elementOrNil(args, 0, context.nil);
        IRubyObject n = Helpers.elementOrNil(args, 1, context.nil);
        return script.getCallSite(385)
                .call(context, self,
                script.getCallSite(386)
                .call(context, self,
                script.getCallSite(387)
                .call(context, self, str,
                currentScope.getNextCapturedScope().getValueOneDepthZeroOrNil(context.nil)),
                script.getString(context, 130, 32)), n);
    }

    public static IRubyObject method__127$RUBY$buildQueryComponent(rapidgends script, ThreadContext context, IRubyObject self, IRubyObject[] args, Block block) {
        Helpers.checkArgumentCount(context, args, 2);
        return method__127$RUBY$buildQueryComponent(script, context, self, args[0], args[1], block);
    }

    /**
     * Prefixes the slot-131 SELECT text to the columns joined by buildQueryComponent with a comma.
     * For example, ["id", "name"] gives SELECT, a tab and id, then name after a comma and line
     * break.
     */
    @JRubyMethod(name = "buildSelect", frame = true, required = 1, optional = 0, rest = false)
    public static IRubyObject method__128$RUBY$buildSelect(rapidgends script, ThreadContext context, IRubyObject self, IRubyObject selectColumns, Block block) {
        return script.getCallSite(388)
                .call(context, self, script.getString(context, 131, 32),
                script.getCallSite(389)
                .call(context, self, self, selectColumns, script.getString(context, 16, 32)));
    }

    public static IRubyObject method__128$RUBY$buildSelect(rapidgends script, ThreadContext context, IRubyObject self, IRubyObject[] args, Block block) {
        Helpers.checkArgumentCount(context, args, 1);
        return method__128$RUBY$buildSelect(script, context, self, args[0], block);
    }

    /**
     * Pairs each select column with the matching entry of asColumns through zip and collects, for
     * each pair, the select column, the slot-65 literal and the alias. The returned Array has one
     * string per select column. zip pads a shorter asColumns with nil, and adding nil to a String
     * raises TypeError, so asColumns needs at least as many entries as selectColumns.
     */
    @JRubyMethod(name = "buildAlias", frame = true, required = 2, optional = 0, rest = false)
    public static IRubyObject method__129$RUBY$buildAlias(rapidgends script, ThreadContext context, IRubyObject self, IRubyObject selectColumns, IRubyObject asColumns, Block block) {
        DynamicScope locals = context.getCurrentScope();
        locals.setValueZeroDepthZero(selectColumns);
        locals.setValueOneDepthZero(asColumns);
        // The result Array is held in slot 2 so that block_23 can append to it one scope up.
        locals.setValueTwoDepthZero(context.runtime.newArray());
        script.getCallSite(390)
                .callIter(context, self,
                script.getCallSite(391)
                .call(context, self, locals.getValueZeroDepthZeroOrNil(context.nil),
                locals.getValueOneDepthZeroOrNil(context.nil)),
                Helpers.createBlock19(context, self,
                script.getBlockBody19(context,
                script.getScope(context, script.getScope(153), "BLOCK,sCol;aCol,0,0,-1", 154), 23,
                "\\=block_23\\%RUBY\\%buildAlias:2:false:2:\\=rapidgends\\,rb:1197:true:qsCol;qaCol")));
        return locals.getValueTwoDepthZeroOrNil(context.nil);
    }

    /**
     * Builds one aliased column from a zipped pair and appends it with << to the method's Array.
     */
    public static IRubyObject block_23$RUBY$buildAlias(rapidgends script, ThreadContext context, IRubyObject self, IRubyObject[] args, Block block) {
        DynamicScope currentScope = context.getCurrentScope();
        Helpers.processBlockArgument(context.runtime, block);
        IRubyObject sCol = Helpers.elementOrNil(args, 0, context.nil);
        IRubyObject aCol = Helpers.elementOrNil(args, 1, context.nil);
        return script.getCallSite(392)
                .call(context, self, currentScope.getNextCapturedScope().getValueTwoDepthZeroOrNil(context.nil),
                script.getCallSite(393)
                .call(context, self,
                script.getCallSite(394).call(context, self, sCol, script.getString(context, 65, 32)),
                aCol));
    }

    public static IRubyObject method__129$RUBY$buildAlias(rapidgends script, ThreadContext context, IRubyObject self, IRubyObject[] args, Block block) {
        Helpers.checkArgumentCount(context, args, 2);
        return method__129$RUBY$buildAlias(script, context, self, args[0], args[1], block);
    }

    public static IRubyObject module__126$RUBY$Utils(rapidgends script, ThreadContext context, IRubyObject self, IRubyObject[] args, Block block) {
        Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        return module__126$RUBY$Utils(script, context, self, block);
    }

    /**
     * Array form of the module body; it takes no arguments.
     */
    public static IRubyObject module__0$RUBY$RapidGenDS(rapidgends script, ThreadContext context, IRubyObject self, IRubyObject[] args, Block block) {
        Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        return module__0$RUBY$RapidGenDS(script, context, self, block);
    }

    /**
     * Loads the script into a runtime: it prepares a root scope, runs the top-level body and
     * undoes the load setup. postLoad runs whether the body returns or throws, and an exception is
     * rethrown after that cleanup.
     */
    public IRubyObject load(ThreadContext context, IRubyObject self, boolean wrap) {
        try {
            ((AbstractScript) this).setRootScope(Helpers.preLoad(context, "LOCAL,,0,0,-2", wrap));
            // Runs the top-level body, which defines module RapidGenDS and its classes.
            IRubyObject result = __file__(this, context, self, IRubyObject.NULL_ARRAY, Block.NULL_BLOCK);
            Helpers.postLoad(context);
            return result;
        } catch (Throwable e) {
            // postLoad also runs on failure so the runtime's load state is restored before the
            // exception continues upward.
            Helpers.postLoad(context);
            throw e;
        }
    }

    /**
     * Runs the script on its own: it creates a runtime whose argv and script file name come from
     * the command line and this class's own location, then loads the script into that runtime's
     * top-level object.
     */
    public static void main(String[] args) {
        rapidgends script = new rapidgends();
        // The script's location is read from the classloader resource for its own .class file and
        // used as its filename.
        String location = rapidgends.class.getClassLoader().getResource("rapidgends.class").toString();
        ((AbstractScript) script).setFilename(location);
        // The configuration carries the command-line arguments as Ruby's ARGV.
        RubyInstanceConfig config = new RubyInstanceConfig();
        config.setArgv(args);
        config.setScriptFileName(location);
        Ruby ruby = Ruby.newInstance(config);
        // Loading with wrap false runs the body in the top-level scope, so RapidGenDS becomes a
        // top-level constant.
        script.load(ruby.getCurrentContext(), ruby.getTopSelf(), false);
    }
}
