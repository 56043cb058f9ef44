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

/**
 * Holds the compiled bodies of buildView and of the View, ViewOracle, ViewOracleHubLinkDV2 and
 * ViewSQLServer classes; each Ruby method has a fixed-arity form and an array form that checks the
 * argument count first.
 */
public class rapidgends extends AbstractScript {

    /**
     * Builds the view text for mapObj in steps: optional filters, an optional join, the target
     * table, the columns, then an optional where clause. The order of the appends fixes the order
     * of the pieces in the result.
     */
    @JRubyMethod(name = "buildView", frame = true, required = 2, optional = 0, rest = false)
    public static IRubyObject method__91$RUBY$buildView(rapidgends $self, final ThreadContext $context,
            IRubyObject $class, IRubyObject mapObj, IRubyObject depth, Block $block) {
        // Starts as nil so the separator step below adds nothing unless the class check sets it.
        IRubyObject separator = $context.nil;
        IRubyObject keyCols = $self.getCallSite(246).call($context, $class, mapObj);
        IRubyObject schema_owner = $self.getCallSite(247).call($context, $class, $class, mapObj);
        IRubyObject filterView = $self.getCallSite(248).call($context, $class, $class, mapObj);
        IRubyObject join = $self.getCallSite(249).call($context, $class, $class, keyCols);
        IRubyObject tgt_table = $self.getCallSite(250).call($context, $class, $class, mapObj);
        IRubyObject tgt_cols = $self.getCallSite(251).call($context, $class, $class, mapObj, depth);
        IRubyObject parts = $self.getCallSite(252).call($context, $class, $class, mapObj);
        IRubyObject whereClause = $self.getCallSite(253).call($context, $class, $class, mapObj);

        IRubyObject where = $self.getString0($context, 32);
        // Each optional piece is appended only when call site 254 (and its siblings below) reports
        // true against the shared literal 32, so an unset piece leaves the string unchanged.
        if ($self.getCallSite(254).call($context, $class, schema_owner, $self.getString0($context, 32)).isTrue()) {
            where = Helpers.shortcutAppend(Helpers.appendByteList19(RubyString.newStringLight($context.runtime, 20,
                    $self.getEncoding0()), $self.getByteList(22), 32), schema_owner);
        }

        if ($self.getCallSite(255).call($context, $class, filterView, $self.getString0($context, 32)).isTrue()) {
            where = $self.getCallSite(256)
                    .call($context, $class, where,
                    Helpers.shortcutAppend(Helpers.appendByteList19(RubyString.newStringLight($context.runtime, 20,
                    $self.getEncoding0()), $self.getByteList(22), 32), filterView));
        }

        // the join part is only added when it is set and the second argument allows it
        IRubyObject useJoin = $self.getCallSite(257)
                .call($context, $class, join, $self.getString0($context, 32));
        // The join text is appended only when the first check passes and the check on depth
        // against 0 also passes; both results flow through useJoin, so the second call never runs
        // when the first fails.
        if (useJoin.isTrue()) {
            useJoin = $self.getCallSite(258).call($context, $class, depth, 0L);
        }
        // This test reads useJoin again, so the depth check's result decides here, not the join
        // check alone.
        if (useJoin.isTrue()) {
            where = $self.getCallSite(259)
                    .call($context, $class, where,
                    Helpers.appendByteList19(Helpers.shortcutAppend(Helpers.appendByteList19(RubyString.newStringLight($context.runtime,
                    30, $self.getEncoding0()), $self.getByteList(76), 32), join),
                    $self.getByteList(72), 32));
        }

        // The view text is started from where, so every filter and join piece chosen above lands
        // before the literal 77 and the target table.
        IRubyObject view = $self.getCallSite(260)
                .call($context, $class, where, $self.getString($context, 77, 32));
        if ($self.getCallSite(261).call($context, $class, tgt_table, $self.getString0($context, 32)).isTrue()) {
            view = $self.getCallSite(262)
                    .call($context, $class, view,
                    Helpers.shortcutAppend(Helpers.appendByteList19(RubyString.newStringLight($context.runtime, 20,
                    $self.getEncoding0()), $self.getByteList(22), 32), tgt_table));
        }

        // When parts passes its check, the column list is extended before it is joined onto the
        // view, so the columns appended to result already include parts.
        if ($self.getCallSite(263).call($context, $class, parts, $self.getString0($context, 32)).isTrue()) {
            tgt_cols = $self.getCallSite(264)
                    .call($context, $class, tgt_cols,
                    Helpers.shortcutAppend(Helpers.appendByteList19(RubyString.newStringLight($context.runtime, 20,
                    $self.getEncoding0()), $self.getByteList(18), 32), parts));
        }

        IRubyObject result = $self.getCallSite(265)
                .call($context, $class, view,
                Helpers.shortcutAppend(Helpers.appendByteList19(RubyString.newStringLight($context.runtime, 20,
                $self.getEncoding0()), $self.getByteList(22), 32), tgt_cols));

        // A where clause is added only when its check passes; otherwise result is returned without
        // a separator or where text.
        if ($self.getCallSite(266).call($context, $class, whereClause, $self.getString0($context, 32)).isTrue()) {
            // The separator is taken from literal 25 only when the check on call site 268's value
            // passes; otherwise it stays nil, and appending nil adds nothing to the string.
            if ($self.getCallSite(267)
                    .call($context, $class, $self.getCallSite(268).call($context, $class, $class),
                    $self.getString0($context, 32)).isTrue()) {
                separator = $self.getString($context, 25, 32);
            }
            // The separator is set between two copies of byte list 22, so it is followed by the
            // where clause in the next step.
            IRubyObject withSeparator = $self.getCallSite(269)
                    .call($context, $class, result,
                    Helpers.appendByteList19(Helpers.shortcutAppend(Helpers.appendByteList19(RubyString.newStringLight($context.runtime,
                    30, $self.getEncoding0()), $self.getByteList(22), 32), separator),
                    $self.getByteList(22), 32));
            result = $self.getCallSite(270)
                    .call($context, $class, withSeparator,
                    Helpers.shortcutAppend(Helpers.appendByteList19(RubyString.newStringLight($context.runtime, 20,
                    $self.getEncoding0()), $self.getByteList(22), 32), whereClause));
        }
        return result;
    }

    /**
     * Array entry point; it raises unless exactly two arguments are given, then hands them on as
     * mapObj and depth.
     */
    public static IRubyObject method__91$RUBY$buildView(rapidgends $self, final ThreadContext $context,
            IRubyObject $class, IRubyObject[] $args, Block $block) {
        Helpers.checkArgumentCount($context, $args, 2);
        return method__91$RUBY$buildView($self, $context, $class, $args[0], $args[1], $block);
    }

    /**
     * Array entry point for the View class body; it rejects any arguments before running the body.
     */
    public static IRubyObject class_74$RUBY$View(rapidgends $self, final ThreadContext $context, IRubyObject $class,
            IRubyObject[] $args, Block $block) {
        Arity.checkArgumentCount($context.getRuntime(), $args, 0, 0);
        return class_74$RUBY$View($self, $context, $class, $block);
    }

    /**
     * Defines the ViewOracle methods on $class. postCompiledClass runs in finally, so the class
     * scope is popped even when a definition raises.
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
            // The value of the last def becomes the value of the class body.
            return Helpers.def($context, $class, $self, "getCreateCommand", "method__95$RUBY$getCreateCommand",
                    $self.getScope($context, $self.getScope(107), "LOCAL,mapObj;mapName;sql,1,0,-1", 110), 1,
                    "rapidgends.rb", 840, CallConfiguration.FrameNoneScopeNone, "qmapObj");
        } finally {
            $context.postCompiledClass();
        }
    }

    @JRubyMethod(name = "initialize", frame = true, required = 0, optional = 0, rest = false)
    public static IRubyObject method__93$RUBY$initialize(rapidgends $self, final ThreadContext $context,
            IRubyObject $class, Block $block) {
        // Forwards to call site 271 with the block.
        return $self.getCallSite(271).call($context, $class, $class, $block);
    }

    public static IRubyObject method__93$RUBY$initialize(rapidgends $self, final ThreadContext $context,
            IRubyObject $class, IRubyObject[] $args, Block $block) {
        Helpers.checkArgumentCount($context, $args, 0);
        return method__93$RUBY$initialize($self, $context, $class, $block);
    }

    @JRubyMethod(name = "getVersion", frame = true, required = 0, optional = 0, rest = false)
    public static IRubyObject method__94$RUBY$getVersion(rapidgends $self, final ThreadContext $context,
            IRubyObject $class, Block $block) {
        // Returns the fixed literal 78; the ViewSQLServer getVersion returns the same literal.
        return $self.getString($context, 78, 32);
    }

    public static IRubyObject method__94$RUBY$getVersion(rapidgends $self, final ThreadContext $context,
            IRubyObject $class, IRubyObject[] $args, Block $block) {
        Helpers.checkArgumentCount($context, $args, 0);
        return method__94$RUBY$getVersion($self, $context, $class, $block);
    }

    @JRubyMethod(name = "getCreateCommand", frame = true, required = 1, optional = 0, rest = false)
    public static IRubyObject method__95$RUBY$getCreateCommand(rapidgends $self, final ThreadContext $context,
            IRubyObject $class, IRubyObject mapObj, Block $block) {
        // The create command is byte list 79 followed by the mapping name.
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
     * Defines ViewOracleHubLinkDV2's methods. Its initialize does nothing and returns nil.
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

    @JRubyMethod(name = "getWhereFilters", frame = true, required = 1, optional = 0, rest = false)
    public static IRubyObject method__98$RUBY$getWhereFilters(rapidgends $self, final ThreadContext $context,
            IRubyObject $class, IRubyObject xforms, Block $block) {
        // Metadata is looked up as a constant in the class scope. Its result supplies the source
        // database and table used below.
        IRubyObject meta = $self.getCallSite(273)
                .call($context, $class, $self.getConstant($context, $self.getScope(113), "Metadata", 16),
                xforms);
        IRubyObject src_db = $self.getCallSite(274).call($context, $class, meta);
        IRubyObject src_table = $self.getCallSite(275).call($context, $class, meta);
        // The target key is derived from the source table, and the hub key from the transforms.
        IRubyObject targPK = $self.getCallSite(276).call($context, $class, $class, src_table);
        IRubyObject srcHKey = $self.getCallSite(277).call($context, $class, $class, xforms);
        IRubyObject sql = $self.getCallSite(278)
                .call($context, $class, $class, xforms, $self.getString($context, 59, 32));

        // Calls site 279 with two strings. The first interleaves the hub key, sql, source database
        // and target key with literal pieces. The second wraps sql in byte lists 82 and 83.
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
     * Defines the ViewSQLServer methods. Its initialize and getCreateCommand run with a full
     * frame, unlike getVersion and getBracketedTableName.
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

    @JRubyMethod(name = "getCreateCommand", frame = true, required = 1, optional = 0, rest = false)
    public static IRubyObject method__102$RUBY$getCreateCommand(rapidgends $self, final ThreadContext $context,
            IRubyObject $class, IRubyObject mapObj, Block $block) {
        IRubyObject viewName = $self.getCallSite(281).call($context, $class, $class, mapObj);
        // Only the create step receives the caller's block.
        IRubyObject createsql = $self.getCallSite(282).call($context, $class, $class, mapObj, $block);
        IRubyObject dropsql = $self.getCallSite(283).call($context, $class, $class, mapObj);
        // The result is joined in a fixed order: view name, then drop text, then create text, so
        // the drop appears before the create in the output.
        return Helpers.shortcutAppend(Helpers.appendByteList19(Helpers.shortcutAppend(Helpers.appendByteList19(Helpers.shortcutAppend(Helpers.appendByteList19(RubyString.newStringLight($context.runtime,
                60, $self.getEncoding0()), $self.getByteList(37), 32), viewName),
                $self.getByteList(38), 32), dropsql), $self.getByteList(39), 32), createsql);
    }

    public static IRubyObject method__102$RUBY$getCreateCommand(rapidgends $self, final ThreadContext $context,
            IRubyObject $class, IRubyObject[] $args, Block $block) {
        Helpers.checkArgumentCount($context, $args, 1);
        return method__102$RUBY$getCreateCommand($self, $context, $class, $args[0], $block);
    }

    @JRubyMethod(name = "getBracketedTableName", frame = true, required = 1, optional = 0, rest = false)
    public static IRubyObject method__103$RUBY$getBracketedTableName(rapidgends $self, final ThreadContext $context,
            IRubyObject $class, IRubyObject tblName, Block $block) {
        // Wraps tblName between byte lists 26 and 27. The name is inserted as given, with no check
        // on its contents.
        return Helpers.appendByteList19(Helpers.shortcutAppend(Helpers.appendByteList19(RubyString.newStringLight($context.runtime,
                30, $self.getEncoding0()), $self.getByteList(26), 32), tblName),
                $self.getByteList(27), 32);
    }

    /**
     * Array form; it requires exactly one argument, the table name.
     */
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
}
