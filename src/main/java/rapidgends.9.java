import org.jruby.RubyString;
import org.jruby.anno.JRubyMethod;
import org.jruby.ast.executable.AbstractScript;
import org.jruby.runtime.Block;
import org.jruby.runtime.DynamicScope;
import org.jruby.runtime.Helpers;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.builtin.IRubyObject;

/**
 * Each Ruby method has two entry points. The fixed-arity one holds the body; the array one checks
 * the argument count first and then delegates to it.
 */
public class rapidgends extends AbstractScript {
    
    @JRubyMethod(name = "getSingleSelectField", frame = true, required = 3, optional = 0, rest = false)
    public static IRubyObject method__82$RUBY$getSingleSelectField(rapidgends script, ThreadContext $context, IRubyObject $self, IRubyObject arg0, IRubyObject arg1, IRubyObject arg2, Block $block) {
        IRubyObject $nil = $context.nil;
        IRubyObject $__val__ = $nil;
        IRubyObject scope = $nil;
        IRubyObject group = $nil;
        IRubyObject qualified_column = $nil;
        // type is computed once from the original column, before qualified_column is derived, and
        // is used only in the else branch.
        IRubyObject column = arg0;IRubyObject table = arg1;IRubyObject field = arg2;IRubyObject type = script.getCallSite(199).call($context, $self, column);
        qualified_column = script.getCallSite(200).call($context, $self, column);
        script.getString0($context, 32);
        // Call site 201 picks between two outputs: the caller's field (possibly rewritten) or a
        // qualified column built from a scope lookup.
        if (script.getCallSite(201).call($context, $self, qualified_column, script.getString($context, 12, 32)).isTrue()) {
            group = script.getCallSite(202).call($context, $self, column);
            // The regexp rewrite at 26 runs only when field passes the test against string 66.
            // Otherwise field is returned exactly as the caller passed it.
            if (script.getCallSite(203).call($context, $self, field, script.getString($context, 66, 32)).isTrue()) {
                // group comes from column, not from field, so the replacement text depends only on
                // the column.
                field = script.getCallSite(204).call($context, $self, field, script.getRegexp0($context, script.getByteList(67), 512), group);
            }
            $__val__ = field;
        } else {
            // This lookup is sent to self with column, unlike 24, which passes column alone.
            scope = script.getCallSite(205).call($context, $self, $self, column);
            qualified_column = script.getCallSite(206).call($context, $self, script.getCallSite(207).call($context, $self, scope, script.getString($context, 13, 32)), type);
            $__val__ = qualified_column;
        }
        return $__val__;
    }

    public static IRubyObject method__82$RUBY$getSingleSelectField(rapidgends script, ThreadContext context, IRubyObject self, IRubyObject[] args, Block block) {
        Helpers.checkArgumentCount(context, args, 3);
        return method__82$RUBY$getSingleSelectField(script, context, self, args[0], args[1], args[2], block);
    }

    @JRubyMethod(name = "getFromTables", frame = true, required = 1, optional = 0, rest = false)
    public static IRubyObject method__83$RUBY$getFromTables(rapidgends script, ThreadContext $context, IRubyObject $self, IRubyObject arg0, Block $block) {
        // Slots of this scope are shared with the blocks below through their captured-scope
        // chains. Slot 0 holds tables, slot 1 holds the Hash built at 48, and slot 2 holds the
        // accumulated string.
        DynamicScope $scope = $context.getCurrentScope();
        IRubyObject $__val__ = $context.nil;
        IRubyObject tables = arg0;
        // tables must be stored before 49, because the iteration there reads it back from slot 0
        // rather than from the local.
        $scope.setValueZeroDepthZero(tables);
        // The Hash must exist before 49 runs. block_12 writes into it two captured scopes up, in
        // slot 1.
        $scope.setValueOneDepthZero(script.getCallSite(208).call($context, $self, script.getConstant($context, script.getScope(95), "Hash", 13)));
        script.getCallSite(209).callIter($context, $self, $scope.getValueZeroDepthZeroOrNil($context.nil), Helpers.createBlock19($context, $self, script.getBlockBody19($context, script.getScope($context, script.getScope(95), "BLOCK,object,0,0,-1", 96), 11, "\\=block_11\\%RUBY\\%getFromTables:1:false:2:\\=rapidgends\\,rb:685:false:qobject")));
        // The accumulator starts from string 0 and is reset on every call, so entries never carry
        // over between calls.
        $scope.setValueTwoDepthZero(script.getString0($context, 32));
        // This runs only after every table has been walked, so the accumulator reflects the
        // complete Hash.
        script.getCallSite(216).callIter($context, $self, $scope.getValueOneDepthZeroOrNil($context.nil), Helpers.createBlock19($context, $self, script.getBlockBody19($context, script.getScope($context, script.getScope(95), "BLOCK,key;val,0,0,-1", 98), 13, "\\=block_13\\%RUBY\\%getFromTables:2:false:2:\\=rapidgends\\,rb:694:true:qkey;qval")));
        // The trailing string 16 is appended once, after all entries.
        $scope.setValueTwoDepthZero(script.getCallSite(220).call($context, $self, $scope.getValueTwoDepthZeroOrNil($context.nil), script.getString($context, 16, 32)));
        $__val__ = $scope.getValueTwoDepthZeroOrNil($context.nil);
        return $__val__;
    }

    // Block bodies below are bound by name from the block descriptors in getFromTables.
    public static IRubyObject block_11$RUBY$getFromTables(rapidgends script, ThreadContext $context, IRubyObject $self, IRubyObject[] $args, Block $block) {
        DynamicScope $scope = $context.getCurrentScope();
        IRubyObject $__val__ = $context.nil;
        $scope.setValueZeroDepthZero($context.nil);
        Helpers.processBlockArgument($context.runtime, $block);
        // The first block argument is kept in slot 0 of this block's scope. It is not read back in
        // the shown code.
        $scope.setValueZeroDepthZero(Helpers.elementOrNil($args, 0, $context.nil));
        $__val__ = script.getCallSite(210).callIter($context, $self, script.getCallSite(211).call($context, $self, $scope.getValueZeroDepthZeroOrNil($context.nil)), Helpers.createBlock19($context, $self, script.getBlockBody19($context, script.getScope($context, script.getScope(96), "BLOCK,col;qualifiedName,0,0,-1", 97), 12, "\\=block_12\\%RUBY\\%getFromTables:1:false:2:\\=rapidgends\\,rb:686:true:qcol")));
        return $__val__;
    }

    public static IRubyObject block_12$RUBY$getFromTables(rapidgends script, ThreadContext $context, IRubyObject $self, IRubyObject[] $args, Block $block) {
        DynamicScope $scope = $context.getCurrentScope();
        IRubyObject $__val__ = $context.nil;
        IRubyObject qualifiedName = $context.nil;
        Helpers.processBlockArgument($context.runtime, $block);
        IRubyObject col = Helpers.elementOrNil($args, 0, $context.nil);
        // Entries come from asking self about each column, not from the column value itself.
        qualifiedName = script.getCallSite(212).call($context, $self, $self, col);
        // An entry is stored only when call site 213 on qualifiedName and string 0 is truthy.
        // Otherwise the block yields nil and nothing is added.
        if (script.getCallSite(213).call($context, $self, qualifiedName, script.getString0($context, 32)).isTrue()) {
            // the block yields the stored value, not the result of the store call
            IRubyObject value;
            // Two getNextCapturedScope hops go past block_11's scope to getFromTables, so this
            // writes into the Hash held in slot 1 there.
            script.getCallSite(214).call($context, $self, $scope.getNextCapturedScope().getNextCapturedScope().getValueOneDepthZeroOrNil($context.nil), qualifiedName, value = script.getCallSite(215).call($context, $self, $self, col));
            $__val__ = value;
        } else {
            $__val__ = $context.nil;
        }
        return $__val__;
    }

    public static IRubyObject block_13$RUBY$getFromTables(rapidgends script, ThreadContext $context, IRubyObject $self, IRubyObject[] $args, Block $block) {
        DynamicScope $scope = $context.getCurrentScope();
        Helpers.processBlockArgument($context.runtime, $block);
        IRubyObject key = Helpers.elementOrNil($args, 0, $context.nil);
        IRubyObject val = Helpers.elementOrNil($args, 1, $context.nil);
        // The accumulator lives one captured scope up, in getFromTables slot 2. The separator at
        // 92 is added only when this test on the current text is truthy, so the first entry is not
        // preceded by one.
        if (script.getCallSite(217).call($context, $self, $scope.getNextCapturedScope().getValueTwoDepthZeroOrNil($context.nil), script.getString0($context, 32)).isTrue()) {
            $scope.getNextCapturedScope().setValueTwoDepthZero(script.getCallSite(218).call($context, $self, $scope.getNextCapturedScope().getValueTwoDepthZeroOrNil($context.nil), script.getString($context, 18, 32)));
        }
        // Each entry is built as: key, then byte list 3, then val, then byte list 16. The initial
        // buffer size of 40 only pre-sizes the string and does not limit its length.
        return $scope.getNextCapturedScope().setValueTwoDepthZero(script.getCallSite(219).call($context, $self, $scope.getNextCapturedScope().getValueTwoDepthZeroOrNil($context.nil), Helpers.appendByteList19(Helpers.shortcutAppend(Helpers.appendByteList19(Helpers.shortcutAppend(RubyString.newStringLight($context.runtime, 40, script.getEncoding0()), key), script.getByteList3(), 32), val), script.getByteList(16), 32)));
    }

    public static IRubyObject method__83$RUBY$getFromTables(rapidgends script, ThreadContext context, IRubyObject self, IRubyObject[] args, Block block) {
        Helpers.checkArgumentCount(context, args, 1);
        return method__83$RUBY$getFromTables(script, context, self, args[0], block);
    }

    @JRubyMethod(name = "getWhereJoins", frame = true, required = 1, optional = 0, rest = false)
    public static IRubyObject method__84$RUBY$getWhereJoins(rapidgends script, ThreadContext $context, IRubyObject $self, IRubyObject arg0, Block $block) {
        IRubyObject $nil = $context.nil;
        IRubyObject $__val__ = $nil;
        IRubyObject column_name = arg0;
        $__val__ = script.getString0($context, 32);
        return $__val__;
    }

    public static IRubyObject method__84$RUBY$getWhereJoins(rapidgends script, ThreadContext context, IRubyObject self, IRubyObject[] args, Block block) {
        Helpers.checkArgumentCount(context, args, 1);
        return method__84$RUBY$getWhereJoins(script, context, self, args[0], block);
    }

    @JRubyMethod(name = "getWhereFilters", frame = true, required = 1, optional = 0, rest = false)
    public static IRubyObject method__85$RUBY$getWhereFilters(rapidgends script, ThreadContext $context, IRubyObject $self, IRubyObject arg0, Block $block) {
        IRubyObject $nil = $context.nil;
        IRubyObject $__val__ = $nil;
        IRubyObject column_name = arg0;
        $__val__ = script.getString0($context, 32);
        return $__val__;
    }

    public static IRubyObject method__85$RUBY$getWhereFilters(rapidgends script, ThreadContext context, IRubyObject self, IRubyObject[] args, Block block) {
        Helpers.checkArgumentCount(context, args, 1);
        return method__85$RUBY$getWhereFilters(script, context, self, args[0], block);
    }

    @JRubyMethod(name = "getGroupBy", frame = true, required = 1, optional = 0, rest = false)
    public static IRubyObject method__86$RUBY$getGroupBy(rapidgends script, ThreadContext $context, IRubyObject $self, IRubyObject arg0, Block $block) {
        IRubyObject $nil = $context.nil;
        IRubyObject $__val__ = $nil;
        IRubyObject column_name = arg0;
        $__val__ = script.getString0($context, 32);
        return $__val__;
    }

    public static IRubyObject method__86$RUBY$getGroupBy(rapidgends script, ThreadContext context, IRubyObject self, IRubyObject[] args, Block block) {
        Helpers.checkArgumentCount(context, args, 1);
        return method__86$RUBY$getGroupBy(script, context, self, args[0], block);
    }

    @JRubyMethod(name = "getHaving", frame = true, required = 1, optional = 0, rest = false)
    public static IRubyObject method__87$RUBY$getHaving(rapidgends script, ThreadContext $context, IRubyObject $self, IRubyObject arg0, Block $block) {
        IRubyObject $nil = $context.nil;
        IRubyObject $__val__ = $nil;
        IRubyObject column_name = arg0;
        $__val__ = script.getString0($context, 32);
        return $__val__;
    }

    public static IRubyObject method__87$RUBY$getHaving(rapidgends script, ThreadContext context, IRubyObject self, IRubyObject[] args, Block block) {
        Helpers.checkArgumentCount(context, args, 1);
        return method__87$RUBY$getHaving(script, context, self, args[0], block);
    }

    @JRubyMethod(name = "getReadOnly", frame = true, required = 1, optional = 0, rest = false)
    public static IRubyObject method__88$RUBY$getReadOnly(rapidgends script, ThreadContext $context, IRubyObject $self, IRubyObject arg0, Block $block) {
        IRubyObject $nil = $context.nil;
        IRubyObject $__val__ = $nil;
        IRubyObject column_name = arg0;
        $__val__ = script.getString0($context, 32);
        return $__val__;
    }

    public static IRubyObject method__88$RUBY$getReadOnly(rapidgends script, ThreadContext context, IRubyObject self, IRubyObject[] args, Block block) {
        Helpers.checkArgumentCount(context, args, 1);
        return method__88$RUBY$getReadOnly(script, context, self, args[0], block);
    }

    @JRubyMethod(name = "getPostSQLCommands", frame = true, required = 1, optional = 0, rest = false)
    public static IRubyObject method__89$RUBY$getPostSQLCommands(rapidgends script, ThreadContext $context, IRubyObject $self, IRubyObject arg0, Block $block) {
        IRubyObject $nil = $context.nil;
        IRubyObject $__val__ = $nil;
        IRubyObject column_name = arg0;
        $__val__ = script.getString0($context, 32);
        return $__val__;
    }

    public static IRubyObject method__89$RUBY$getPostSQLCommands(rapidgends script, ThreadContext context, IRubyObject self, IRubyObject[] args, Block block) {
        Helpers.checkArgumentCount(context, args, 1);
        return method__89$RUBY$getPostSQLCommands(script, context, self, args[0], block);
    }

    @JRubyMethod(name = "buildSelect", frame = true, required = 2, optional = 0, rest = false)
    public static IRubyObject method__90$RUBY$buildSelect(rapidgends script, ThreadContext $context, IRubyObject $self, IRubyObject arg0, IRubyObject arg1, Block $block) {
        IRubyObject $nil = $context.nil;
        IRubyObject $__val__ = $nil;
        IRubyObject table = $nil;
        IRubyObject cols = $nil;
        IRubyObject whereStr = $nil;
        IRubyObject groupStr = $nil;
        IRubyObject havingStr = $nil;
        IRubyObject readOnlyStr = $nil;
        IRubyObject postSQLStr = $nil;
        IRubyObject tableAlias = $nil;
        IRubyObject calling_on = arg0;IRubyObject opts = arg1;
        // tableAlias, not calling_on, is what the column and clause builders receive. Only the
        // table lookup at 200 sees calling_on.
        tableAlias = script.getCallSite(221).call($context, $self, calling_on);
        table = script.getCallSite(222).call($context, $self, $self, calling_on);
        cols = script.getCallSite(223).call($context, $self, $self, tableAlias, opts);
        whereStr = script.getCallSite(224).call($context, $self, $self, tableAlias);
        groupStr = script.getCallSite(225).call($context, $self, $self, tableAlias);
        havingStr = script.getCallSite(226).call($context, $self, $self, tableAlias);
        readOnlyStr = script.getCallSite(227).call($context, $self, $self, tableAlias);
        postSQLStr = script.getCallSite(228).call($context, $self, $self, tableAlias);
        // Fragments are appended in a fixed order: table part, columns, where, group/having,
        // read-only, post-SQL. Reordering the blocks below changes the statement text.
        IRubyObject sql = script.getString($context, 68, 32);
        // The table fragment is added only when call site 229 on table and string 0 is truthy.
        // Otherwise sql continues from string 68 alone.
        if (script.getCallSite(229).call($context, $self, table, script.getString0($context, 32)).isTrue()) {
            sql = script.getCallSite(230).call($context, $self, sql, Helpers.appendByteList19(Helpers.shortcutAppend(Helpers.appendByteList19(RubyString.newStringLight($context.runtime, 30, script.getEncoding0()), script.getByteList(18), 32), table), script.getByteList(22), 32));
        }
        sql = script.getCallSite(231).call($context, $self, sql, Helpers.shortcutAppend(RubyString.newStringLight($context.runtime, 10, script.getEncoding0()), cols));
        // The where fragment is appended unconditionally, with byte list 69 before whereStr,
        // whatever whereStr holds.
        sql = script.getCallSite(232).call($context, $self, sql, Helpers.shortcutAppend(Helpers.appendByteList19(RubyString.newStringLight($context.runtime, 20, script.getEncoding0()), script.getByteList(69), 32), whereStr));
        // This expression short-circuits like an or: havingStr is tested only when the group test
        // is falsy. String 70 is added once if either test passes.
        if ((script.getCallSite(233).call($context, $self, groupStr, script.getString0($context, 32)).isTrue() ? $context.getRuntime().newTrue() : script.getCallSite(234).call($context, $self, havingStr, script.getString0($context, 32))).isTrue()) {
            sql = script.getCallSite(235).call($context, $self, sql, script.getString($context, 70, 32));
            if (script.getCallSite(236).call($context, $self, groupStr, script.getString0($context, 32)).isTrue()) {
                sql = script.getCallSite(237).call($context, $self, sql, Helpers.appendByteList19(Helpers.shortcutAppend(Helpers.appendByteList19(RubyString.newStringLight($context.runtime, 30, script.getEncoding0()), script.getByteList(71), 32), groupStr), script.getByteList(72), 32));
                // String 73 is added only when both group and having pass, placing it between the
                // two fragments.
                if (script.getCallSite(238).call($context, $self, havingStr, script.getString0($context, 32)).isTrue()) {
                    sql = script.getCallSite(239).call($context, $self, sql, script.getString($context, 73, 32));
                }
            }
            if (script.getCallSite(240).call($context, $self, havingStr, script.getString0($context, 32)).isTrue()) {
                // The having fragment uses the same byte lists 71 and 72 as the group fragment at
                // 216.
                sql = script.getCallSite(241).call($context, $self, sql, Helpers.appendByteList19(Helpers.shortcutAppend(Helpers.appendByteList19(RubyString.newStringLight($context.runtime, 30, script.getEncoding0()), script.getByteList(71), 32), havingStr), script.getByteList(72), 32));
            }
        }
        // The read-only and post-SQL parts are each optional and independent of the group/having
        // section.
        if (script.getCallSite(242).call($context, $self, readOnlyStr, script.getString0($context, 32)).isTrue()) {
            sql = script.getCallSite(243).call($context, $self, sql, Helpers.shortcutAppend(Helpers.appendByteList19(RubyString.newStringLight($context.runtime, 20, script.getEncoding0()), script.getByteList(74), 32), readOnlyStr));
        }
        if (script.getCallSite(244).call($context, $self, postSQLStr, script.getString0($context, 32)).isTrue()) {
            sql = script.getCallSite(245).call($context, $self, sql, Helpers.shortcutAppend(Helpers.appendByteList19(RubyString.newStringLight($context.runtime, 20, script.getEncoding0()), script.getByteList(75), 32), postSQLStr));
        }
        $__val__ = sql;
        return $__val__;
    }

    public static IRubyObject method__90$RUBY$buildSelect(rapidgends script, ThreadContext context, IRubyObject self, IRubyObject[] args, Block block) {
        Helpers.checkArgumentCount(context, args, 2);
        return method__90$RUBY$buildSelect(script, context, self, args[0], args[1], block);
    }

}
