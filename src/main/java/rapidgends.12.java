import org.jruby.RubyArray;
import org.jruby.RubyString;
import org.jruby.anno.JRubyMethod;
import org.jruby.ast.executable.AbstractScript;
import org.jruby.internal.runtime.methods.CallConfiguration;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.DynamicScope;
import org.jruby.runtime.Helpers;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.builtin.IRubyObject;

public class rapidgends extends AbstractScript {

    @JRubyMethod(name = "getSelectFields", frame = true, required = 2, optional = 0, rest = false)
    public static IRubyObject method__116$RUBY$getSelectFields(rapidgends script, ThreadContext context, IRubyObject self, IRubyObject arg0, IRubyObject arg1, Block block) {
        IRubyObject nil = context.nil;
        IRubyObject spare3 = nil;
        IRubyObject spare4 = nil;
        IRubyObject spare5 = nil;
        IRubyObject spare6 = nil;
        IRubyObject spare7 = nil;
        IRubyObject spare8 = nil;
        IRubyObject spare9 = nil;
        IRubyObject spare10 = nil;
        IRubyObject spare11 = nil;
        IRubyObject table = arg0;
        IRubyObject opts = arg1;
        // A fresh Metadata is built from the table on every call; nothing is cached between calls.
        IRubyObject metadata = script.getCallSite(315).call(context, self, script.getConstant(context, script.getScope(131), "Metadata", 26), table);
        IRubyObject sourceTable = script.getCallSite(316).call(context, self, metadata);
        IRubyObject targetTable = script.getCallSite(317).call(context, self, metadata);
        IRubyObject sourceSchema = script.getCallSite(318).call(context, self, metadata);
        IRubyObject sourceQuoted = script.getCallSite(319).call(context, self, self, sourceTable);
        IRubyObject targetQuoted = script.getCallSite(320).call(context, self, self, targetTable);
        // The string is fetched and then discarded; the call has no effect on the result.
        script.getString0(context, 32);
        // Column lookups take the table and a fixed literal; the same literals are used in
        // getWhereFilters, so both methods resolve the same columns.
        IRubyObject sourceColumn = script.getCallSite(321).call(context, self, self, table, script.getString(context, 59, 32));
        IRubyObject targetColumn = script.getCallSite(322).call(context, self, self, table, script.getString(context, 60, 32));
        // The result of this lookup is not used in the select text, but the call still runs and
        // may have side effects.
        script.getCallSite(323).call(context, self, self, table, script.getString(context, 55, 32));
        // The fragments are appended in order into one growing string; sourceQuoted and each
        // column name appear more than once, and quoting comes only from the helper calls above,
        // not from here.
        IRubyObject p4Fields = Helpers.appendByteList19(Helpers.shortcutAppend(Helpers.appendByteList19(Helpers.shortcutAppend(Helpers.appendByteList19(Helpers.shortcutAppend(Helpers.appendByteList19(Helpers.shortcutAppend(Helpers.appendByteList19(Helpers.shortcutAppend(Helpers.appendByteList19(Helpers.shortcutAppend(Helpers.appendByteList19(Helpers.shortcutAppend(Helpers.appendByteList19(Helpers.shortcutAppend(Helpers.appendByteList19(Helpers.shortcutAppend(Helpers.appendByteList19(RubyString.newStringLight(context.runtime, 190, script.getEncoding0()), script.getByteList(100), 32), targetColumn), script.getByteList(101), 32), sourceSchema), script.getByteList(54), 32), targetQuoted), script.getByteList(102), 32), sourceColumn), script.getByteList(88), 32), sourceQuoted), script.getByteList(13), 32), sourceColumn), script.getByteList(103), 32), targetColumn), script.getByteList(104), 32), sourceQuoted), script.getByteList(13), 32), targetColumn), script.getByteList(105), 32);
        // The leading fragment is built first and p4Fields is appended last, and the whole string
        // is passed to one more call; the fixed sizes given to newStringLight are only initial
        // capacities, not limits.
        return script.getCallSite(324).call(context, self, Helpers.appendByteList19(Helpers.shortcutAppend(Helpers.appendByteList19(Helpers.shortcutAppend(Helpers.appendByteList19(Helpers.shortcutAppend(Helpers.appendByteList19(Helpers.shortcutAppend(RubyString.newStringLight(context.runtime, 80, script.getEncoding0()), sourceQuoted), script.getByteList(13), 32), sourceColumn), script.getByteList(106), 32), sourceQuoted), script.getByteList(13), 32), targetColumn), script.getByteList(106), 32), p4Fields);
    }

    public static IRubyObject method__116$RUBY$getSelectFields(rapidgends script, ThreadContext context, IRubyObject self, IRubyObject[] args, Block block) {
        // The array form checks for exactly two arguments before delegating, so a wrong count
        // raises ArgumentError before any lookup runs.
        Helpers.checkArgumentCount(context, args, 2);
        return method__116$RUBY$getSelectFields(script, context, self, args[0], args[1], block);
    }

    @JRubyMethod(name = "getWhereFilters", frame = true, required = 1, optional = 0, rest = false)
    public static IRubyObject method__117$RUBY$getWhereFilters(rapidgends script, ThreadContext context, IRubyObject self, IRubyObject arg0, Block block) {
        IRubyObject nil = context.nil;
        IRubyObject spare2 = nil;
        IRubyObject spare3 = nil;
        IRubyObject spare4 = nil;
        IRubyObject spare5 = nil;
        IRubyObject spare6 = nil;
        IRubyObject spare7 = nil;
        IRubyObject spare8 = nil;
        IRubyObject spare9 = nil;
        IRubyObject table = arg0;
        IRubyObject metadata = script.getCallSite(325).call(context, self, script.getConstant(context, script.getScope(132), "Metadata", 27), table);
        IRubyObject sourceTable = script.getCallSite(326).call(context, self, metadata);
        IRubyObject targetTable = script.getCallSite(327).call(context, self, metadata);
        IRubyObject sourceSchema = script.getCallSite(328).call(context, self, metadata);
        IRubyObject sourceQuoted = script.getCallSite(329).call(context, self, self, sourceTable);
        IRubyObject targetQuoted = script.getCallSite(330).call(context, self, self, targetTable);
        IRubyObject sourceColumn = script.getCallSite(331).call(context, self, self, table, script.getString(context, 59, 32));
        // The target column is looked up but not used in the filter text.
        script.getCallSite(332).call(context, self, self, table, script.getString(context, 60, 32));
        IRubyObject systemCol = script.getCallSite(333).call(context, self, self, table, script.getString(context, 55, 32));
        // The filter is returned as a plain string without a further call, unlike getSelectFields;
        // systemCol appears twice, so a nil or empty system column affects both places.
        return Helpers.appendByteList19(Helpers.shortcutAppend(Helpers.appendByteList19(Helpers.shortcutAppend(Helpers.appendByteList19(Helpers.shortcutAppend(Helpers.appendByteList19(Helpers.shortcutAppend(Helpers.appendByteList19(Helpers.shortcutAppend(Helpers.appendByteList19(Helpers.shortcutAppend(Helpers.appendByteList19(Helpers.shortcutAppend(Helpers.appendByteList19(Helpers.shortcutAppend(RubyString.newStringLight(context.runtime, 160, script.getEncoding0()), systemCol), script.getByteList(107), 32), sourceColumn), script.getByteList(108), 32), sourceSchema), script.getByteList(54), 32), targetQuoted), script.getByteList(109), 32), sourceColumn), script.getByteList(88), 32), sourceQuoted), script.getByteList(13), 32), sourceColumn), script.getByteList(110), 32), systemCol), script.getByteList(111), 32);
    }

    public static IRubyObject method__117$RUBY$getWhereFilters(rapidgends script, ThreadContext context, IRubyObject self, IRubyObject[] args, Block block) {
        Helpers.checkArgumentCount(context, args, 1);
        return method__117$RUBY$getWhereFilters(script, context, self, args[0], block);
    }

    public static IRubyObject class_114$RUBY$ViewSQLServerSatDV2_EndDate(rapidgends script, ThreadContext context, IRubyObject self, IRubyObject[] args, Block block) {
        // The class entry point takes no arguments and rejects any that are passed.
        Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        return class_114$RUBY$ViewSQLServerSatDV2_EndDate(script, context, self, block);
    }

    /**
     * The class body declares the attributes first, then defines the methods; the two calls
     * between the definitions run in the class scope in this order.
     */
    public static IRubyObject class_118$RUBY$Metadata(rapidgends script, ThreadContext context, IRubyObject self, Block block) {
        DynamicScope currentScope;
        (currentScope = context.getCurrentScope()).getValues();
        context.getCurrentScope();
        try {
            script.getCallSite(334).call(context, self, self, Helpers.constructObjectArray(script.getSymbol2(context, "sourceTableName"), script.getSymbol3(context, "targetTableName"), script.getSymbol4(context, "sourceSchemaName"), script.getSymbol5(context, "targetSchemaName"), script.getSymbol6(context, "sourceDatabaseName"), script.getSymbol7(context, "targetDatabaseName"), script.getSymbol8(context, "targetTableClass")));
            script.getCallSite(335).call(context, self, self, script.getSymbol9(context, "inputColumnList"), script.getSymbol(context, 10, "outputColumnList"));
            Helpers.def(context, self, script, "initialize", "method__119$RUBY$initialize", script.getScope(context, script.getScope(133), "LOCAL,tx,1,0,-1", 134), 1, "rapidgends.rb", 1079, CallConfiguration.FrameNoneScopeNone, "qtx");
            script.getCallSite(344).call(context, self, self);
            Helpers.def(context, self, script, "getDBName", "method__120$RUBY$getDBName", script.getScope(context, script.getScope(133), "LOCAL,theCol;theTable;table;owner;dbname,1,0,-1", 135), 1, "rapidgends.rb", 1089, CallConfiguration.FrameNoneScopeNone, "qtheCol");
            Helpers.def(context, self, script, "getTargetTableClass", "method__121$RUBY$getTargetTableClass", script.getScope(context, script.getScope(133), "LOCAL,theCol;theTable;table;tblClass,1,0,-1", 136), 1, "rapidgends.rb", 1097, CallConfiguration.FrameFullScopeNone, "qtheCol");
            script.getCallSite(363).call(context, self, self);
            Helpers.def(context, self, script, "getFirstSourceNonSysCol", "method__122$RUBY$getFirstSourceNonSysCol", script.getScope(context, script.getScope(133), "LOCAL,xforms,1,0,-1", 137), 1, "rapidgends.rb", 1137, CallConfiguration.FrameFullScopeFull, "qxforms");
            Helpers.def(context, self, script, "getFirstTargetNonSysCol", "method__123$RUBY$getFirstTargetNonSysCol", script.getScope(context, script.getScope(133), "LOCAL,xforms,1,0,-1", 140), 1, "rapidgends.rb", 1149, CallConfiguration.FrameFullScopeFull, "qxforms");
            Helpers.def(context, self, script, "getInputColumnList", "method__124$RUBY$getInputColumnList", script.getScope(context, script.getScope(133), "LOCAL,xforms;cols,1,0,-1", 143), 1, "rapidgends.rb", 1161, CallConfiguration.FrameFullScopeFull, "qxforms");
            return Helpers.def(context, self, script, "getOutputColumnList", "method__125$RUBY$getOutputColumnList", script.getScope(context, script.getScope(133), "LOCAL,xforms;cols,1,0,-1", 146), 1, "rapidgends.rb", 1171, CallConfiguration.FrameFullScopeFull, "qxforms");
        } finally {
            // Always restores the context after the class body, even if one of the definitions
            // raises.
            context.postCompiledClass();
        }
    }

    @JRubyMethod(name = "initialize", frame = true, required = 1, optional = 0, rest = false)
    public static IRubyObject method__119$RUBY$initialize(rapidgends script, ThreadContext context, IRubyObject self, IRubyObject arg0, Block block) {
        IRubyObject tx = arg0;
        // The multiple-assignment conversion always yields an array; entries beyond its length
        // read as nil, so a short or non-array result leaves the later names nil instead of
        // raising.
        RubyArray sourceArray = Helpers.ensureMultipleAssignableRubyArray(script.getCallSite(336).call(context, self, self, script.getCallSite(337).call(context, self, self, tx)), context.runtime, true);
        // The position order (database, schema, table) must match the array built by getDBName.
        script.setVariable5("@sourceDatabaseName", self, Helpers.arrayEntryOrNilZero(sourceArray));
        script.setVariable6("@sourceSchemaName", self, Helpers.arrayEntryOrNilOne(sourceArray));
        script.setVariable7("@sourceTableName", self, Helpers.arrayEntryOrNilTwo(sourceArray));

        RubyArray targetArray = Helpers.ensureMultipleAssignableRubyArray(script.getCallSite(338).call(context, self, self, script.getCallSite(339).call(context, self, self, tx)), context.runtime, true);
        script.setVariable8("@targetDatabaseName", self, Helpers.arrayEntryOrNilZero(targetArray));
        script.setVariable9("@targetSchemaName", self, Helpers.arrayEntryOrNilOne(targetArray));
        script.setVariable(10, "@targetTableName", self, Helpers.arrayEntryOrNilTwo(targetArray));

        script.setVariable(11, "@inputColumnList", self, script.getCallSite(340).call(context, self, self, tx));

        script.setVariable(12, "@outputColumnList", self, script.getCallSite(341).call(context, self, self, tx));

        // The table class is stored last, and its value is the return value of initialize, which
        // Ruby ignores when called through new.
        return script.setVariable(13, "@targetTableClass", self, script.getCallSite(342).call(context, self, self, script.getCallSite(343).call(context, self, self, tx)));
    }

    public static IRubyObject method__119$RUBY$initialize(rapidgends script, ThreadContext context, IRubyObject self, IRubyObject[] args, Block block) {
        Helpers.checkArgumentCount(context, args, 1);
        return method__119$RUBY$initialize(script, context, self, args[0], block);
    }

    @JRubyMethod(name = "getDBName", frame = true, required = 1, optional = 0, rest = false)
    public static IRubyObject method__120$RUBY$getDBName(rapidgends script, ThreadContext context, IRubyObject self, IRubyObject arg0, Block block) {
        IRubyObject nil = context.nil;
        IRubyObject spare2 = nil;
        IRubyObject spare3 = nil;
        IRubyObject spare4 = nil;
        IRubyObject spare5 = nil;
        IRubyObject theCol = arg0;
        IRubyObject info = script.getCallSite(345).call(context, self, theCol);
        IRubyObject theTable = script.getCallSite(346).call(context, self, info);
        IRubyObject owner = script.getCallSite(347).call(context, self, info);
        IRubyObject dbName = script.getCallSite(348).call(context, self, script.getCallSite(349).call(context, self, info));
        // The order here is database, owner, table, which is what initialize unpacks into
        // database, schema and table names; changing it swaps those attributes.
        return Helpers.constructRubyArray(context.runtime, dbName, owner, theTable);
    }

    public static IRubyObject method__120$RUBY$getDBName(rapidgends script, ThreadContext context, IRubyObject self, IRubyObject[] args, Block block) {
        Helpers.checkArgumentCount(context, args, 1);
        return method__120$RUBY$getDBName(script, context, self, args[0], block);
    }

    @JRubyMethod(name = "getTargetTableClass", frame = true, required = 1, optional = 0, rest = false)
    public static IRubyObject method__121$RUBY$getTargetTableClass(rapidgends script, ThreadContext context, IRubyObject self, IRubyObject arg0, Block block) {
        IRubyObject nil = context.nil;
        IRubyObject spare2 = nil;
        IRubyObject spare3 = nil;
        IRubyObject spare4 = nil;
        IRubyObject theCol = arg0;
        IRubyObject table = script.getCallSite(350).call(context, self, theCol);
        IRubyObject tableName = script.getCallSite(351).call(context, self, table);
        IRubyObject tblClass = script.getCallSite(352).call(context, self, table);
        // When the stored class matches the default, derive it from the table name patterns; later matches win
        if (script.getCallSite(353).call(context, self, tblClass, script.getString0(context, 32)).isTrue()) {
            // Starts from the default again so that a name matching no pattern still yields the
            // default.
            tblClass = script.getString0(context, 32);
            // Every pattern is tested, with no early exit, so when several match, the last one
            // wins; reordering these blocks changes the result for such names.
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
        return tblClass;
    }

    public static IRubyObject method__121$RUBY$getTargetTableClass(rapidgends script, ThreadContext context, IRubyObject self, IRubyObject[] args, Block block) {
        Helpers.checkArgumentCount(context, args, 1);
        return method__121$RUBY$getTargetTableClass(script, context, self, args[0], block);
    }

    @JRubyMethod(name = "getFirstSourceNonSysCol", frame = true, required = 1, optional = 0, rest = false)
    public static IRubyObject method__122$RUBY$getFirstSourceNonSysCol(rapidgends script, ThreadContext context, IRubyObject self, IRubyObject arg0, Block block) {
        DynamicScope currentScope;
        currentScope = context.getCurrentScope();
        currentScope.setValueZeroDepthZero(arg0);
        // Only the first element is stored in the method scope so the nested blocks can read it;
        // the result of the iteration is discarded and nil is returned unless the inner block
        // jumps out with a column.
        script.getCallSite(364).callIter(context, self, currentScope.getValueZeroDepthZeroOrNil(context.nil), Helpers.createBlock19(context, self, script.getBlockBody19(context, script.getScope(context, script.getScope(137), "BLOCK,object,0,0,-1", 138), 14, "\\=block_14\\%RUBY\\%getFirstSourceNonSysCol:1:false:2:\\=rapidgends\\,rb:1138:false:qobject")));
        return context.nil;
    }

    public static IRubyObject block_14$RUBY$getFirstSourceNonSysCol(rapidgends script, ThreadContext context, IRubyObject self, IRubyObject[] args, Block block) {
        DynamicScope currentScope;
        currentScope = context.getCurrentScope();
        // The slot is reset to nil before the block argument is read, so a call with no arguments
        // leaves nil rather than a value from an earlier iteration.
        currentScope.setValueZeroDepthZero(context.nil);
        Helpers.processBlockArgument(context.runtime, block);
        currentScope.setValueZeroDepthZero(Helpers.elementOrNil(args, 0, context.nil));
        // The outer element is mapped through a call first and then iterated, so each col seen by
        // the inner block comes from that result, not from the element itself.
        return script.getCallSite(365).callIter(context, self, script.getCallSite(366).call(context, self, currentScope.getValueZeroDepthZeroOrNil(context.nil)), Helpers.createBlock19(context, self, script.getBlockBody19(context, script.getScope(context, script.getScope(138), "BLOCK,col;srcClass,0,0,-1", 139), 15, "\\=block_15\\%RUBY\\%getFirstSourceNonSysCol:1:false:2:\\=rapidgends\\,rb:1139:true:qcol")));
    }

    public static IRubyObject block_15$RUBY$getFirstSourceNonSysCol(rapidgends script, ThreadContext context, IRubyObject self, IRubyObject[] args, Block block) {
        IRubyObject col;
        IRubyObject srcClass;
        IRubyObject nil;
        context.getCurrentScope();
        nil = context.nil;
        Helpers.processBlockArgument(context.runtime, block);
        col = Helpers.elementOrNil(args, 0, context.nil);
        // The class is read from each column, and only a column whose class equals the fixed
        // literal counts as a match.
        srcClass = script.getCallSite(367).call(context, self, col);
        // Returns from the enclosing method with the first matching column
        return script.getCallSite(368).call(context, self, srcClass, script.getString(context, 12, 32)).isTrue() ? Helpers.throwReturnJump(col, context) : context.nil;
    }

}
