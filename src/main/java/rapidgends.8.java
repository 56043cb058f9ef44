import org.jruby.RubyFixnum;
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
    @JRubyMethod(name = "getWhereClause", frame = true, required = 1, optional = 0, rest = false)
    public static IRubyObject method__73$RUBY$getWhereClause(rapidgends $self, ThreadContext context, IRubyObject self, IRubyObject mapObj, Block block) {
        IRubyObject nil = context.nil;
        IRubyObject xforms = nil;
        IRubyObject joinClause = nil;
        IRubyObject filterClause = nil;
        IRubyObject sql = nil;
        xforms = $self.getCallSite(171).call(context, self, mapObj);
        // Joins come before filters, and both use the xforms from the call above. Changing the
        // order changes the order of any side effects in those calls.
        joinClause = $self.getCallSite(172).call(context, self, self, xforms, $self.getString(context, 59, 32));
        filterClause = $self.getCallSite(173).call(context, self, self, xforms, $self.getString(context, 60, 32));
        // The result of this call is thrown away, so it matters only for its effect on xforms or
        // self.
        $self.getCallSite(174).call(context, self, self, xforms, $self.getString(context, 55, 32));
        // The first operand repeats joinClause twice around constant 56. The second repeats
        // filterClause twice the same way. Both clauses must be computed before this line.
        sql = $self.getCallSite(175).call(context, self,
                Helpers.appendByteList19(Helpers.shortcutAppend(Helpers.appendByteList19(Helpers.shortcutAppend(Helpers.appendByteList19(RubyString.newStringLight(context.getRuntime(), 50, $self.getEncoding0()), $self.getByteList(61), 32), joinClause), $self.getByteList(56), 32), joinClause), $self.getByteList(18), 32),
                Helpers.shortcutAppend(Helpers.appendByteList19(Helpers.shortcutAppend(Helpers.appendByteList19(RubyString.newStringLight(context.getRuntime(), 40, $self.getEncoding0()), $self.getByteList(62), 32), filterClause), $self.getByteList(56), 32), filterClause));
        return sql;
    }

    public static IRubyObject method__73$RUBY$getWhereClause(rapidgends $self, ThreadContext context, IRubyObject self, IRubyObject[] args, Block blk) {
        // Any argument count other than one raises before the single-argument form runs.
        Helpers.checkArgumentCount(context, args, 1);

        return method__73$RUBY$getWhereClause($self, context, self, args[0], blk);
    }

    public static IRubyObject class_68$RUBY$UpdateSQLServerSatDV2_EndDate(rapidgends $self, ThreadContext context, IRubyObject self, IRubyObject[] args, Block block) {
        // The class body accepts no arguments at all.
        Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        return class_68$RUBY$UpdateSQLServerSatDV2_EndDate($self, context, self, block);
    }

    public static IRubyObject class_74$RUBY$View(rapidgends $self, ThreadContext context, IRubyObject self, Block block) {
        DynamicScope currentScope;
        (currentScope = context.getCurrentScope()).getValues();
        context.getCurrentScope();
        try {
            // Each def binds a Ruby name to a static Java method by its string name. Renaming a
            // Java method without updating its string breaks the binding at definition time.
            Helpers.def(context, self, $self, "initialize", "method__75$RUBY$initialize", $self.getScope(context, $self.getScope(84), "LOCAL,,0,0,-1", 85), 0, "rapidgends.rb", 604, CallConfiguration.FrameNoneScopeNone, "NONE");
            Helpers.def(context, self, $self, "getCreateCommand", "method__76$RUBY$getCreateCommand", $self.getScope(context, $self.getScope(84), "LOCAL,mapObj;mapName;sql,1,0,-1", 86), 1, "rapidgends.rb", 607, CallConfiguration.FrameNoneScopeNone, "qmapObj");
            Helpers.def(context, self, $self, "getDropCommand", "method__77$RUBY$getDropCommand", $self.getScope(context, $self.getScope(84), "LOCAL,mapObj;mapName;sql,1,0,-1", 87), 1, "rapidgends.rb", 613, CallConfiguration.FrameNoneScopeNone, "qmapObj");
            Helpers.def(context, self, $self, "getLockingCommands", "method__78$RUBY$getLockingCommands", $self.getScope(context, $self.getScope(84), "LOCAL,mapObj,1,0,-1", 88), 1, "rapidgends.rb", 619, CallConfiguration.FrameNoneScopeNone, "qmapObj");
            Helpers.def(context, self, $self, "getSelectOptions", "method__79$RUBY$getSelectOptions", $self.getScope(context, $self.getScope(84), "LOCAL,mapObj,1,0,-1", 89), 1, "rapidgends.rb", 623, CallConfiguration.FrameNoneScopeNone, "qmapObj");
            // getSelectFields needs full frame and scope because its nested blocks capture and
            // change its locals. Switching it to FrameNoneScopeNone would cut those blocks off
            // from selCols.
            Helpers.def(context, self, $self, "getSelectFields", "method__80$RUBY$getSelectFields", $self.getScope(context, $self.getScope(84), "LOCAL,xforms;useAlias;selCols,2,0,-1", 90), 2, "rapidgends.rb", 627, CallConfiguration.FrameFullScopeFull, "qxforms;quseAlias");
            Helpers.def(context, self, $self, "getSingleSelectFieldAlias", "method__81$RUBY$getSingleSelectFieldAlias", $self.getScope(context, $self.getScope(84), "LOCAL,useAlias;col;outName,2,0,-1", 93), 2, "rapidgends.rb", 653, CallConfiguration.FrameNoneScopeNone, "quseAlias;qcol");
            Helpers.def(context, self, $self, "getSingleSelectField", "method__82$RUBY$getSingleSelectField", $self.getScope(context, $self.getScope(84), "LOCAL,col;busRule;pcode;colName;srcClass;extBusRule;tblName,3,0,-1", 94), 3, "rapidgends.rb", 665, CallConfiguration.FrameFullScopeNone, "qcol;qbusRule;qpcode");
            // getFromTables also gets full frame and scope, like getSelectFields, unlike the plain
            // helpers.
            Helpers.def(context, self, $self, "getFromTables", "method__83$RUBY$getFromTables", $self.getScope(context, $self.getScope(84), "LOCAL,xforms;fromHash;fromTables,1,0,-1", 95), 1, "rapidgends.rb", 683, CallConfiguration.FrameFullScopeFull, "qxforms");
            Helpers.def(context, self, $self, "getWhereJoins", "method__84$RUBY$getWhereJoins", $self.getScope(context, $self.getScope(84), "LOCAL,xforms,1,0,-1", 99), 1, "rapidgends.rb", 705, CallConfiguration.FrameNoneScopeNone, "qxforms");
            Helpers.def(context, self, $self, "getWhereFilters", "method__85$RUBY$getWhereFilters", $self.getScope(context, $self.getScope(84), "LOCAL,xforms,1,0,-1", 100), 1, "rapidgends.rb", 709, CallConfiguration.FrameNoneScopeNone, "qxforms");
            Helpers.def(context, self, $self, "getGroupBy", "method__86$RUBY$getGroupBy", $self.getScope(context, $self.getScope(84), "LOCAL,xforms,1,0,-1", 101), 1, "rapidgends.rb", 713, CallConfiguration.FrameNoneScopeNone, "qxforms");
            Helpers.def(context, self, $self, "getHaving", "method__87$RUBY$getHaving", $self.getScope(context, $self.getScope(84), "LOCAL,xforms,1,0,-1", 102), 1, "rapidgends.rb", 717, CallConfiguration.FrameNoneScopeNone, "qxforms");
            Helpers.def(context, self, $self, "getReadOnly", "method__88$RUBY$getReadOnly", $self.getScope(context, $self.getScope(84), "LOCAL,mapObj,1,0,-1", 103), 1, "rapidgends.rb", 721, CallConfiguration.FrameNoneScopeNone, "qmapObj");
            Helpers.def(context, self, $self, "getPostSQLCommands", "method__89$RUBY$getPostSQLCommands", $self.getScope(context, $self.getScope(84), "LOCAL,mapObj,1,0,-1", 104), 1, "rapidgends.rb", 725, CallConfiguration.FrameNoneScopeNone, "qmapObj");
            Helpers.def(context, self, $self, "buildSelect", "method__90$RUBY$buildSelect", $self.getScope(context, $self.getScope(84), "LOCAL,mapObj;useAlias;xforms;selectOpts;selectFields;fromTables;whereJoins;whereFilters;groupBy;having;select,2,0,-1", 105), 2, "rapidgends.rb", 729, CallConfiguration.FrameNoneScopeNone, "qmapObj;quseAlias");
            // buildView is defined last, and its return value becomes the class body's result.
            return Helpers.def(context, self, $self, "buildView", "method__91$RUBY$buildView", $self.getScope(context, $self.getScope(84), "LOCAL,mapObj;useAlias;xforms;comments;createCmd;outputFieldList;lockingCommands;select;readOnly;postCmds;view;cmdSeparator,2,0,-1", 106), 2, "rapidgends.rb", 776, CallConfiguration.FrameNoneScopeNone, "qmapObj;quseAlias");
        } finally {
            // This runs even when a def raises, so the context's class state is always unwound.
            context.postCompiledClass();
        }
    }

    @JRubyMethod(name = "initialize", frame = true, required = 0, optional = 0, rest = false)
    public static IRubyObject method__75$RUBY$initialize(rapidgends $self, ThreadContext context, IRubyObject self, Block block) {
        // initialize does nothing and returns nil.
        return context.nil;
    }

    public static IRubyObject method__75$RUBY$initialize(rapidgends $self, ThreadContext context, IRubyObject self, IRubyObject[] args, Block blk) {
        Helpers.checkArgumentCount(context, args, 0);

        return method__75$RUBY$initialize($self, context, self, blk);
    }

    @JRubyMethod(name = "getCreateCommand", frame = true, required = 1, optional = 0, rest = false)
    public static IRubyObject method__76$RUBY$getCreateCommand(rapidgends $self, ThreadContext context, IRubyObject self, IRubyObject _mapObj, Block block) {
        IRubyObject nil = context.nil;
        IRubyObject mapObj = _mapObj;
        IRubyObject sql = nil;
        sql = $self.getCallSite(176).call(context, self, self, mapObj);
        // The create command is always a fixed prefix followed by the SQL from call site 176.
        return Helpers.shortcutAppend(Helpers.appendByteList19(RubyString.newStringLight(context.getRuntime(), 20, $self.getEncoding0()), $self.getByteList(63), 32), sql);
    }

    public static IRubyObject method__76$RUBY$getCreateCommand(rapidgends $self, ThreadContext context, IRubyObject self, IRubyObject[] args, Block blk) {
        Helpers.checkArgumentCount(context, args, 1);

        return method__76$RUBY$getCreateCommand($self, context, self, args[0], blk);
    }

    @JRubyMethod(name = "getDropCommand", frame = true, required = 1, optional = 0, rest = false)
    public static IRubyObject method__77$RUBY$getDropCommand(rapidgends $self, ThreadContext context, IRubyObject self, IRubyObject _mapObj, Block block) {
        IRubyObject nil = context.nil;
        IRubyObject mapObj = _mapObj;
        IRubyObject sql = nil;
        sql = $self.getCallSite(177).call(context, self, self, mapObj);
        // The drop command is built like the create command, with a different prefix and call site
        // 177.
        return Helpers.shortcutAppend(Helpers.appendByteList19(RubyString.newStringLight(context.getRuntime(), 20, $self.getEncoding0()), $self.getByteList(64), 32), sql);
    }

    public static IRubyObject method__77$RUBY$getDropCommand(rapidgends $self, ThreadContext context, IRubyObject self, IRubyObject[] args, Block blk) {
        Helpers.checkArgumentCount(context, args, 1);

        return method__77$RUBY$getDropCommand($self, context, self, args[0], blk);
    }

    @JRubyMethod(name = "getLockingCommands", frame = true, required = 1, optional = 0, rest = false)
    public static IRubyObject method__78$RUBY$getLockingCommands(rapidgends $self, ThreadContext context, IRubyObject self, IRubyObject mapObj, Block block) {
        // mapObj is ignored, and every call returns a fresh copy of the same constant.
        return $self.getString0(context, 32);
    }

    public static IRubyObject method__78$RUBY$getLockingCommands(rapidgends $self, ThreadContext context, IRubyObject self, IRubyObject[] args, Block blk) {
        Helpers.checkArgumentCount(context, args, 1);

        return method__78$RUBY$getLockingCommands($self, context, self, args[0], blk);
    }

    @JRubyMethod(name = "getSelectOptions", frame = true, required = 1, optional = 0, rest = false)
    public static IRubyObject method__79$RUBY$getSelectOptions(rapidgends $self, ThreadContext context, IRubyObject self, IRubyObject mapObj, Block block) {
        // Like getLockingCommands, this ignores mapObj and returns constant 32.
        return $self.getString0(context, 32);
    }

    public static IRubyObject method__79$RUBY$getSelectOptions(rapidgends $self, ThreadContext context, IRubyObject self, IRubyObject[] args, Block blk) {
        Helpers.checkArgumentCount(context, args, 1);

        return method__79$RUBY$getSelectOptions($self, context, self, args[0], blk);
    }

    @JRubyMethod(name = "getSelectFields", frame = true, required = 2, optional = 0, rest = false)
    public static IRubyObject method__80$RUBY$getSelectFields(rapidgends $self, ThreadContext context, IRubyObject self, IRubyObject xforms, IRubyObject useAlias, Block block) {
        // Locals live in the heap scope so the nested blocks can reach them: 0 = xforms, 1 = useAlias, 2 = selCols
        DynamicScope locals = context.getCurrentScope();
        // These must be in the scope before the blocks are created, since the blocks read and
        // write these slots rather than Java locals.
        locals.setValueZeroDepthZero(xforms);
        locals.setValueOneDepthZero(useAlias);
        locals.setValueTwoDepthZero($self.getString0(context, 32));
        $self.getCallSite(178).callIter(context, self, locals.getValueZeroDepthZeroOrNil(context.nil), Helpers.createBlock19(context, self, $self.getBlockBody199(context, $self.getScope(context, $self.getScope(90), "BLOCK,object;extBusRule;busRule;pcode;outCols;idx,0,0,-1", 91), "\\=block_9\\%RUBY\\%getSelectFields:1:false:2:\\=rapidgends\\,rb:629:false:qobject")));
        // This runs once, after every object and column has been added. selCols is still read from
        // the heap scope, because the blocks replaced it there.
        locals.setValueTwoDepthZero($self.getCallSite(195).call(context, self, locals.getValueTwoDepthZeroOrNil(context.nil), $self.getString(context, 16, 32)));
        return locals.getValueTwoDepthZeroOrNil(context.nil);
    }

    public static IRubyObject block_9$RUBY$getSelectFields(rapidgends $self, ThreadContext context, IRubyObject self, IRubyObject[] args, Block block) {
        // Block scope slots: 0 = object, 1 = extBusRule, 2 = busRule, 3 = pcode, 4 = outCols, 5 = idx
        DynamicScope locals = context.getCurrentScope();
        IRubyObject[] values = locals.getValues();
        // Slots 0–3 are cleared to nil one by one, and fillNil covers the rest. Slots 4 (outCols)
        // and 5 (idx) are then read by the inner block, so they must never be left as Java null.
        locals.setValueThreeDepthZero(locals.setValueTwoDepthZero(locals.setValueOneDepthZero(locals.setValueZeroDepthZero(context.nil))));
        Helpers.fillNil(values, context.getRuntime());

        Helpers.processBlockArgument(context.getRuntime(), block);

        locals.setValueZeroDepthZero(Helpers.elementOrNil(args, 0, context.nil));
        locals.setValueOneDepthZero($self.getString0(context, 32));
        locals.setValueTwoDepthZero($self.getCallSite(179).call(context, self, locals.getValueZeroDepthZeroOrNil(context.nil)));
        locals.setValueThreeDepthZero($self.getCallSite(180).call(context, self, locals.getValueZeroDepthZeroOrNil(context.nil)));
        values[4] = $self.getCallSite(181).call(context, self, locals.getValueZeroDepthZeroOrNil(context.nil));
        // idx restarts at zero for each object the outer iteration yields. It lives in this
        // block's scope, not the inner block's, so it carries over from one column to the next of
        // the same object.
        values[5] = RubyFixnum.zero(context.getRuntime());
        // The inner block has no slots of its own for outCols or idx. It reaches them at depth 1
        // through getValueOrNil(4, 1) and getValueOrNil(5, 1). Renumbering the slots here means
        // changing those reads as well.
        return $self.getCallSite(182).callIter(context, self, $self.getCallSite(183).call(context, self, locals.getValueZeroDepthZeroOrNil(context.nil)), Helpers.createBlock19(context, self, $self.getBlockBody19(context, $self.getScope(context, $self.getScope(91), "BLOCK,col;colName;outCol;fldAlias,0,0,-1", 92), 10, "\\=block_10\\%RUBY\\%getSelectFields:1:false:2:\\=rapidgends\\,rb:635:true:qcol")));
    }

    public static IRubyObject block_10$RUBY$getSelectFields(rapidgends $self, ThreadContext context, IRubyObject self, IRubyObject[] args, Block block) {
        DynamicScope currentScope = context.getCurrentScope();
        IRubyObject nil = context.nil;
        IRubyObject col = nil;
        IRubyObject colName = nil;
        IRubyObject outCol = nil;
        IRubyObject fldAlias = nil;

        Helpers.processBlockArgument(context.getRuntime(), block);

        col = Helpers.elementOrNil(args, 0, context.nil);
        // busRule and pcode come from the enclosing block's slots 2 and 3. That is why they are
        // set before the inner iteration starts.
        colName = $self.getCallSite(184).call(context, self, self, col, currentScope.getNextCapturedScope().getValueTwoDepthZeroOrNil(context.nil), currentScope.getNextCapturedScope().getValueThreeDepthZeroOrNil(context.nil));
        // Keep idx within the bounds of outCols
        if ($self.getCallSite(185).call(context, self, currentScope.getValueOrNil(5, 1, context.nil), $self.getCallSite(186).call(context, self, currentScope.getValueOrNil(4, 1, context.nil))).isTrue()) {
            // Once the test holds, idx is replaced by a value derived from outCols and 1, so the
            // lookup below stays inside outCols. Later columns reuse that value until the
            // increment moves it on.
            currentScope.setValue(5, $self.getCallSite(187).call(context, self, $self.getCallSite(188).call(context, self, currentScope.getValueOrNil(4, 1, context.nil)), 1L), 1);
        }
        fldAlias = $self.getCallSite(189).call(context, self, currentScope.getValueOrNil(4, 1, context.nil), currentScope.getValueOrNil(5, 1, context.nil));
        // useAlias sits two scopes up, in the method's own scope slot 1.
        outCol = $self.getCallSite(190).call(context, self, self, currentScope.getNextCapturedScope().getNextCapturedScope().getValueOneDepthZeroOrNil(context.nil), fldAlias);
        // selCols also lives two scopes up, in method slot 2. The separator is appended only when
        // this comparison with the shared constant holds.
        if ($self.getCallSite(191).call(context, self, currentScope.getNextCapturedScope().getNextCapturedScope().getValueTwoDepthZeroOrNil(context.nil), $self.getString0(context, 32)).isTrue()) {
            currentScope.getNextCapturedScope().getNextCapturedScope().setValueTwoDepthZero($self.getCallSite(192).call(context, self, currentScope.getNextCapturedScope().getNextCapturedScope().getValueTwoDepthZeroOrNil(context.nil), $self.getString(context, 18, 32)));
        }
        // Every column adds colName, then outCol, then the trailing constant. All of it is written
        // into method slot 2, so later objects see the text already built.
        currentScope.getNextCapturedScope().getNextCapturedScope().setValueTwoDepthZero($self.getCallSite(193).call(context, self, currentScope.getNextCapturedScope().getNextCapturedScope().getValueTwoDepthZeroOrNil(context.nil), Helpers.appendByteList19(Helpers.shortcutAppend(Helpers.shortcutAppend(RubyString.newStringLight(context.getRuntime(), 30, $self.getEncoding0()), colName), outCol), $self.getByteList(16), 32)));
        // idx moves forward after every column, including columns whose index was pulled back
        // above. The new value is stored at depth 1 so the next column reads it.
        return currentScope.setValue(5, $self.getCallSite(194).call(context, self, currentScope.getValueOrNil(5, 1, context.nil), 1L), 1);
    }

    public static IRubyObject method__80$RUBY$getSelectFields(rapidgends $self, ThreadContext context, IRubyObject self, IRubyObject[] args, Block blk) {
        Helpers.checkArgumentCount(context, args, 2);

        return method__80$RUBY$getSelectFields($self, context, self, args[0], args[1], blk);
    }

    @JRubyMethod(name = "getSingleSelectFieldAlias", frame = true, required = 2, optional = 0, rest = false)
    public static IRubyObject method__81$RUBY$getSingleSelectFieldAlias(rapidgends $self, ThreadContext context, IRubyObject self, IRubyObject _useAlias, IRubyObject _col, Block block) {
        IRubyObject nil = context.nil;
        IRubyObject useAlias = _useAlias;
        IRubyObject col = _col;
        // outName starts as constant 32. That is what comes back whenever the useAlias test fails.
        IRubyObject outName = $self.getString0(context, 32);
        // The alias is produced only when this check of useAlias against 1 holds.
        if ($self.getCallSite(196).call(context, self, useAlias, 1L).isTrue()) {
            outName = $self.getCallSite(197).call(context, self, col);
            // The prefix from byte list 65 is added only when this test on the derived name holds.
            // Otherwise the name is returned as it is.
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

}
