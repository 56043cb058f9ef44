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

    // Body of the Ruby class ViewSQLServerHubDV1: defines its methods.
    public static IRubyObject class_104$RUBY$ViewSQLServerHubDV1(rapidgends script, ThreadContext context, IRubyObject self, Block aBlock) {
        // scopeValues and the second scope read are unused. The body only defines methods.
        DynamicScope dynamicScope = context.getCurrentScope();
        IRubyObject[] scopeValues = dynamicScope.getValues();
        dynamicScope = context.getCurrentScope();
        try {
            // Registers initialize with no arguments (arity 0, parameter descriptor "NONE")
            // against scope 119. getWhereFilters below shares that parent scope, so both methods
            // belong to this class body.
            Helpers.def(context, self, script, "initialize", "method__105$RUBY$initialize", script.getScope(context, script.getScope(119), "LOCAL,,0,0,-1", 120), (int)0, "rapidgends.rb", (int)911, CallConfiguration.FrameNoneScopeNone, "NONE");
            // The return value of the last def becomes the value of the class body. Its
            // local-variable list has to keep the order of the Ruby method's locals.
            return Helpers.def(context, self, script, "getWhereFilters", "method__106$RUBY$getWhereFilters", script.getScope(context, script.getScope(119), "LOCAL,xforms;meta;src_db;src_table;targPK;srcBKey;sql,1,0,-1", 121), (int)1, "rapidgends.rb", (int)914, CallConfiguration.FrameNoneScopeNone, "qxforms");
        } finally {
            // Runs even if a def throws, so the runtime's class-body state is always restored.
            context.postCompiledClass();
        }
    }

    @JRubyMethod(name = "initialize", frame = true, required = 0, optional = 0, rest = false)
    public static IRubyObject method__105$RUBY$initialize(rapidgends script, ThreadContext context, IRubyObject self, Block aBlock) {
        return context.nil;
    }

    public static IRubyObject method__105$RUBY$initialize(rapidgends script, ThreadContext context, IRubyObject self, IRubyObject[] args, Block aBlock) {
        // An empty args array is the only accepted shape. Any argument raises ArgumentError before
        // the nil-returning body runs.
        Helpers.checkArgumentCount(context, args, 0);
        return method__105$RUBY$initialize(script, context, self, aBlock);
    }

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
        // Metadata is resolved under scope 121, the scope of getWhereFilters, so constant lookup
        // follows that method's lexical nesting.
        meta = script.getCallSite(284).call(context, self, script.getConstant(context, script.getScope(121), "Metadata", 19), xforms);
        srcDb = script.getCallSite(285).call(context, self, meta);
        srcTable = script.getCallSite(286).call(context, self, meta);
        tableRef = script.getCallSite(287).call(context, self, self, srcTable);
        // targPK and srcBKey are fetched through different call sites but get the same string
        // argument (index 84). Any difference between them comes from the methods called, not from
        // the key passed.
        targPK = script.getCallSite(288).call(context, self, self, xforms, script.getString(context, 84, 32));
        srcBKey = script.getCallSite(289).call(context, self, self, xforms, script.getString(context, 84, 32));
        // Output order is targPK, fragment 80, srcBKey, fragment 81, srcDb, fragment 54, the table
        // reference, fragment 85. Fragment 54 always goes between a database value and a table
        // reference in this file, so swapping them breaks the qualified name.
        return Helpers.appendByteList19(Helpers.shortcutAppend(Helpers.appendByteList19(Helpers.shortcutAppend(Helpers.appendByteList19(Helpers.shortcutAppend(Helpers.appendByteList19(Helpers.shortcutAppend(RubyString.newStringLight(context.getRuntime(), 80, script.getEncoding0()),
                targPK), script.getByteList(80), 32),
                srcBKey), script.getByteList(81), 32),
                srcDb), script.getByteList(54), 32),
                tableRef), script.getByteList(85), 32);
    }

    public static IRubyObject method__106$RUBY$getWhereFilters(rapidgends script, ThreadContext context, IRubyObject self, IRubyObject[] args, Block aBlock) {
        // Exactly one argument is required, and it is checked before args[0] is read. Without the
        // check an empty array would fail with an index error instead of a Ruby ArgumentError.
        Helpers.checkArgumentCount(context, args, 1);
        return method__106$RUBY$getWhereFilters(script, context, self, args[0], aBlock);
    }

    public static IRubyObject class_104$RUBY$ViewSQLServerHubDV1(rapidgends script, ThreadContext context, IRubyObject self, IRubyObject[] args, Block aBlock) {
        // A class body takes no arguments, and any given are rejected before the methods are
        // defined.
        Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        return class_104$RUBY$ViewSQLServerHubDV1(script, context, self, aBlock);
    }

    // Body of the Ruby class ViewSQLServerHubLinkDV2: defines its methods.
    public static IRubyObject class_107$RUBY$ViewSQLServerHubLinkDV2(rapidgends script, ThreadContext context, IRubyObject self, Block aBlock) {
        DynamicScope dynamicScope = context.getCurrentScope();
        IRubyObject[] scopeValues = dynamicScope.getValues();
        dynamicScope = context.getCurrentScope();
        try {
            Helpers.def(context, self, script, "initialize", "method__108$RUBY$initialize", script.getScope(context, script.getScope(122), "LOCAL,,0,0,-1", 123), (int)0, "rapidgends.rb", (int)935, CallConfiguration.FrameNoneScopeNone, "NONE");
            return Helpers.def(context, self, script, "getWhereFilters", "method__109$RUBY$getWhereFilters", script.getScope(context, script.getScope(122), "LOCAL,xforms;meta;tgt_db;tgt_table;targPK;srcHKey;sql,1,0,-1", 124), (int)1, "rapidgends.rb", (int)938, CallConfiguration.FrameNoneScopeNone, "qxforms");
        } finally {
            context.postCompiledClass();
        }
    }

    @JRubyMethod(name = "initialize", frame = true, required = 0, optional = 0, rest = false)
    public static IRubyObject method__108$RUBY$initialize(rapidgends script, ThreadContext context, IRubyObject self, Block aBlock) {
        return context.nil;
    }

    public static IRubyObject method__108$RUBY$initialize(rapidgends script, ThreadContext context, IRubyObject self, IRubyObject[] args, Block aBlock) {
        Helpers.checkArgumentCount(context, args, 0);
        return method__108$RUBY$initialize(script, context, self, aBlock);
    }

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
        meta = script.getCallSite(290).call(context, self, script.getConstant(context, script.getScope(124), "Metadata", 21), xforms);
        tgtDb = script.getCallSite(291).call(context, self, meta);
        tgtTable = script.getCallSite(292).call(context, self, meta);
        tableRef = script.getCallSite(293).call(context, self, self, tgtTable);
        // Unlike its Hub counterpart, this lookup passes only xforms and no string argument.
        targPK = script.getCallSite(294).call(context, self, self, xforms);
        srcHKey = script.getCallSite(295).call(context, self, self, xforms, script.getString(context, 59, 32));
        // Same fragments as the Hub version, but srcHKey takes the first slot and targPK the
        // second, and the database and table come from the target side of the metadata.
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
        DynamicScope dynamicScope = context.getCurrentScope();
        IRubyObject[] scopeValues = dynamicScope.getValues();
        dynamicScope = context.getCurrentScope();
        try {
            Helpers.def(context, self, script, "initialize", "method__111$RUBY$initialize", script.getScope(context, script.getScope(125), "LOCAL,,0,0,-1", 126), (int)0, "rapidgends.rb", (int)959, CallConfiguration.FrameNoneScopeNone, "NONE");
            // This is the only def here with a full frame, FrameFullScopeNone. It matches
            // getFromTables forwarding its block.
            Helpers.def(context, self, script, "getFromTables", "method__112$RUBY$getFromTables", script.getScope(context, script.getScope(125), "LOCAL,xforms;fromTables;meta;src_table;tgt_db;tgt_table;srcHKey;tgtHKey;tgtLEDTS;outerJoin,1,0,-1", 127), (int)1, "rapidgends.rb", (int)962, CallConfiguration.FrameFullScopeNone, "qxforms");
            return Helpers.def(context, self, script, "getWhereFilters", "method__113$RUBY$getWhereFilters", script.getScope(context, script.getScope(125), "LOCAL,xforms;meta;src_table;tgt_table;tgt_db;srcHDIFF;tgtHKey;tgtHDIFF;tgtLDTS;sql,1,0,-1", 128), (int)1, "rapidgends.rb", (int)987, CallConfiguration.FrameNoneScopeNone, "qxforms");
        } finally {
            context.postCompiledClass();
        }
    }

    @JRubyMethod(name = "initialize", frame = true, required = 0, optional = 0, rest = false)
    public static IRubyObject method__111$RUBY$initialize(rapidgends script, ThreadContext context, IRubyObject self, Block aBlock) {
        return context.nil;
    }

    public static IRubyObject method__111$RUBY$initialize(rapidgends script, ThreadContext context, IRubyObject self, IRubyObject[] args, Block aBlock) {
        Helpers.checkArgumentCount(context, args, 0);
        return method__111$RUBY$initialize(script, context, self, aBlock);
    }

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
        // The block is passed through on this call only. This matches getFromTables being defined
        // with a full frame, unlike the other methods here.
        fromTables = script.getCallSite(296).call(context, self, self, xforms, aBlock);
        meta = script.getCallSite(297).call(context, self, script.getConstant(context, script.getScope(127), "Metadata", 23), xforms);
        srcTable = script.getCallSite(298).call(context, self, meta);
        tgtDb = script.getCallSite(299).call(context, self, meta);
        tgtTable = script.getCallSite(300).call(context, self, meta);
        tableRef = script.getCallSite(301).call(context, self, self, tgtTable);
        srcHKey = script.getCallSite(302).call(context, self, self, xforms, script.getString(context, 59, 32));
        tgtHKey = script.getCallSite(303).call(context, self, self, xforms, script.getString(context, 59, 32));
        tgtLEDTS = script.getCallSite(304).call(context, self, self, xforms, script.getString(context, 55, 32));
        // Each shortcutAppend adds a computed value and each appendByteList19 adds a fixed
        // fragment from the script's byte-list table, so the output is the literal pieces
        // interleaved with the values in exactly this order. tableRef goes in three times, at the
        // join target and as the qualifier of the tgtHKey and tgtLEDTS columns. Byte list 13 sits
        // between a table reference and a column, so it joins qualifier to column in every column
        // reference.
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
        // The result is a 30-character start, the fromTables text built by the call above,
        // fragment 22, then the outer-join text. So fromTables always comes before the join, and
        // an empty fromTables still leaves fragment 22 next to the join.
        return Helpers.shortcutAppend(Helpers.appendByteList19(Helpers.shortcutAppend(RubyString.newStringLight(context.getRuntime(), 30, script.getEncoding0()), fromTables), script.getByteList(22), 32), outerJoin);
    }

    public static IRubyObject method__112$RUBY$getFromTables(rapidgends script, ThreadContext context, IRubyObject self, IRubyObject[] args, Block aBlock) {
        Helpers.checkArgumentCount(context, args, 1);
        return method__112$RUBY$getFromTables(script, context, self, args[0], aBlock);
    }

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
        meta = script.getCallSite(305).call(context, self, script.getConstant(context, script.getScope(128), "Metadata", 24), xforms);
        srcTable = script.getCallSite(306).call(context, self, meta);
        tgtTable = script.getCallSite(307).call(context, self, meta);
        tgtDb = script.getCallSite(308).call(context, self, meta);
        srcTableRef = script.getCallSite(309).call(context, self, self, srcTable);
        tgtTableRef = script.getCallSite(310).call(context, self, self, tgtTable);
        // srcHDIFF and tgtHDIFF pass the same string (index 91) to different call sites. tgtHKey
        // uses string 59, the same key the Hub link and getFromTables use for hash keys.
        srcHDIFF = script.getCallSite(311).call(context, self, self, xforms, script.getString(context, 91, 32));
        tgtHKey = script.getCallSite(312).call(context, self, self, xforms, script.getString(context, 59, 32));
        tgtHDIFF = script.getCallSite(313).call(context, self, self, xforms, script.getString(context, 91, 32));
        tgtLDTS = script.getCallSite(314).call(context, self, self, xforms, script.getString(context, 60, 32));
        // The Sat WHERE clause repeats tgtLDTS and tgtHKey twice each and puts tgtDb only before
        // the inner tgtTableRef, so the fragments between them (95 to 99) decide how those repeats
        // combine. Reordering the append chain moves the values relative to the fragments and
        // changes the SQL produced.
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
        DynamicScope dynamicScope = context.getCurrentScope();
        IRubyObject[] scopeValues = dynamicScope.getValues();
        dynamicScope = context.getCurrentScope();
        try {
            Helpers.def(context, self, script, "initialize", "method__115$RUBY$initialize", script.getScope(context, script.getScope(129), "LOCAL,,0,0,-1", 130), (int)0, "rapidgends.rb", (int)1017, CallConfiguration.FrameNoneScopeNone, "NONE");
            // getSelectFields takes two required arguments, xforms and useAlias, unlike the
            // single-argument methods in this file.
            Helpers.def(context, self, script, "getSelectFields", "method__116$RUBY$getSelectFields", script.getScope(context, script.getScope(129), "LOCAL,xforms;useAlias;meta;src_table;tgt_table;tgt_db;selCols;tgtHKey;tgtLDTS;tgtLEDTS;subsel,2,0,-1", 131), (int)2, "rapidgends.rb", (int)1020, CallConfiguration.FrameNoneScopeNone, "qxforms;quseAlias");
            return Helpers.def(context, self, script, "getWhereFilters", "method__117$RUBY$getWhereFilters", script.getScope(context, script.getScope(129), "LOCAL,xforms;meta;src_table;tgt_table;tgt_db;tgtHKey;tgtLDTS;tgtLEDTS;sql,1,0,-1", 132), (int)1, "rapidgends.rb", (int)1046, CallConfiguration.FrameNoneScopeNone, "qxforms");
        } finally {
            context.postCompiledClass();
        }
    }

    @JRubyMethod(name = "initialize", frame = true, required = 0, optional = 0, rest = false)
    public static IRubyObject method__115$RUBY$initialize(rapidgends script, ThreadContext context, IRubyObject self, Block aBlock) {
        return context.nil;
    }

    public static IRubyObject method__115$RUBY$initialize(rapidgends script, ThreadContext context, IRubyObject self, IRubyObject[] args, Block aBlock) {
        Helpers.checkArgumentCount(context, args, 0);
        return method__115$RUBY$initialize(script, context, self, aBlock);
    }

}
