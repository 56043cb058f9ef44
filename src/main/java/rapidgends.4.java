import org.jruby.RubyRegexp;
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
    /**
     * Runs once per element of the outer collection and iterates over the result of call site 52
     * applied to that element, handing each item to block_5 as col.
     */
    public static IRubyObject block_4$RUBY$getSourceFieldsByType(rapidgends $self, ThreadContext context, IRubyObject self, IRubyObject[] args, Block block) {
        DynamicScope scope = context.getCurrentScope();
        scope.setValueZeroDepthZero(context.nil); // qcol

        Helpers.processBlockArgument(context.runtime, block);
        scope.setValueZeroDepthZero(Helpers.elementOrNil(args, 0, context.nil)); // qcol
        return $self.getCallSite(51).callIter(context, self, $self.getCallSite(52).call(context, self, scope.getValueZeroDepthZeroOrNil(context.nil)), Helpers.createBlock19(context, self, $self.getBlockBody195(context, $self.getScope(context, $self.getScope(22), "BLOCK,col,0,0,-1", 23), "\\=block_5\\%RUBY\\%getSourceFieldsByType:1:false:2:\\=rapidgends\\,rb:128:true:qcol")));
    }


    /**
     * Reads and writes locals two captured scopes up, in the method that owns the outer block.
     * Slot one is the value each column is compared against, and slot two is the string being
     * built.
     */
    public static IRubyObject block_5$RUBY$getSourceFieldsByType(rapidgends $self, ThreadContext context, IRubyObject self, IRubyObject[] args, Block block) {
        DynamicScope scope = context.getCurrentScope();
        IRubyObject tmp = context.nil;

        Helpers.processBlockArgument(context.runtime, block);
        IRubyObject col = Helpers.elementOrNil(args, 0, context.nil);
        // Only columns whose call-site-54 result passes the call-site-53 check against slot one
        // are added. Any other column leaves the accumulator unchanged and makes the block return
        // nil.
        IRubyObject tmp2 = $self.getCallSite(53).call(
                context,
                self,
                $self.getCallSite(54).call(context, self, col),
                scope.getNextCapturedScope().getNextCapturedScope().getValueOneDepthZeroOrNil(context.nil));
        if (tmp2.isTrue()) {
            // The separator (string 15) is inserted only when the accumulator passes the check
            // against string 0, so the first appended column gets no leading separator.
            tmp = $self.getCallSite(55).call(context, self, scope.getNextCapturedScope().getNextCapturedScope().getValueTwoDepthZeroOrNil(context.nil), $self.getString0(context, 32));
            if (tmp.isTrue()) {
                scope.getNextCapturedScope().getNextCapturedScope().setValueTwoDepthZero($self.getCallSite(56).call(
                        context,
                        self,
                        scope.getNextCapturedScope().getNextCapturedScope().getValueTwoDepthZeroOrNil(context.nil),
                        $self.getString(context, 15, 32)));
            }
            // Builds a new string from the column's call-site-58 value followed by byte list 16,
            // then stores the combined result back into slot two. The block's return value is that
            // new accumulator.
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
            // A column that does not pass the filter yields nil, so callers that collect this
            // block's results get nil entries for skipped columns.
            tmp2 = context.nil;
        }
        return tmp2;
    }


    /**
     * Entry point for array-style arguments. It rejects any count other than 2 before delegating
     * to the two-argument form.
     */
    public static IRubyObject method__16$RUBY$getSourceFieldsByType(rapidgends $self, ThreadContext context, IRubyObject self, IRubyObject[] args, Block block) {
        Helpers.checkArgumentCount(context, args, 2);
        return method__16$RUBY$getSourceFieldsByType($self, context, self, args[0], args[1], block);
    }


    /**
     * Collects columns from every object in the first argument, leaving out those matched by the
     * optional patterns in arguments two and three. It returns the collected list.
     */
    @JRubyMethod(name = "getOutputColumns", frame = true, required = 1, optional = 2, rest = false)
    public static IRubyObject method__17$RUBY$getOutputColumns(rapidgends $self, ThreadContext context, IRubyObject self, IRubyObject[] args, Block block) {
        DynamicScope scope = context.getCurrentScope();
        // Accepts one to three arguments. Anything outside that range raises ArgumentError before
        // any local is set.
        Arity.raiseArgumentError(context.runtime, args, 1, 3);
        scope.setValueZeroDepthZero(Helpers.elementOrNil(args, 0, context.nil));
        IRubyObject tmp = Helpers.optElementOrNull(args, 1, 0);
        // Defaults are tied together. If the second argument is omitted, both the second and the
        // third fall back to string 0. The third falls back on its own only when the second is
        // given without it.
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
        // Slot three holds the result that block_7 appends to and that is returned at the end, so
        // it must be set before the iteration starts.
        scope.setValueThreeDepthZero($self.getCallSite(60).call(context, self, $self.getConstant0(context, $self.getScope(24), "Array")));
        $self.getCallSite(61).callIter(context, self, scope.getValueZeroDepthZeroOrNil(context.nil), Helpers.createBlock19(context, self, $self.getBlockBody196(context, $self.getScope(context, $self.getScope(24), "BLOCK,object,0,0,-1", 25), "\\=block_6\\%RUBY\\%getOutputColumns:1:false:2:\\=rapidgends\\,rb:143:false:qobject")));
        return scope.getValueThreeDepthZeroOrNil(context.nil);
    }


    /**
     * Runs once per object and iterates over the call-site-63 result of that object, passing each
     * column to block_7.
     */
    public static IRubyObject block_6$RUBY$getOutputColumns(rapidgends $self, ThreadContext context, IRubyObject self, IRubyObject[] args, Block block) {
        DynamicScope scope = context.getCurrentScope();
        scope.setValueZeroDepthZero(context.nil); // object
        Helpers.processBlockArgument(context.runtime, block);
        scope.setValueZeroDepthZero(Helpers.elementOrNil(args, 0, context.nil)); // object
        return $self.getCallSite(62).callIter(context, self, $self.getCallSite(63).call(context, self, scope.getValueZeroDepthZeroOrNil(context.nil)), Helpers.createBlock19(context, self, $self.getBlockBody197(context, $self.getScope(context, $self.getScope(25), "BLOCK,col;ftype,0,0,-1", 26), "\\=block_7\\%RUBY\\%getOutputColumns:1:false:2:\\=rapidgends\\,rb:144:true:qcol")));
    }


    /**
     * Reached from a block nested inside another block, so getOutputColumns' locals sit two
     * captured scopes up. Changing the nesting would change how many getNextCapturedScope hops are
     * needed.
     */
    public static IRubyObject block_7$RUBY$getOutputColumns(rapidgends $self, ThreadContext context, IRubyObject self, IRubyObject[] args, Block block) {
        DynamicScope scope = context.getCurrentScope();
        IRubyObject tmp = context.nil;
        Helpers.processBlockArgument(context.runtime, block);
        IRubyObject col = Helpers.elementOrNil(args, 0, context.nil);

        IRubyObject c = $self.getCallSite(64).call(context, self, col);
        // A pattern is applied only when the third argument is non-nil and also passes the check
        // against string 0. Otherwise this filter is bypassed.
        tmp = $self.getCallSite(65).call(context, self, scope.getNextCapturedScope().getNextCapturedScope().getValueTwoDepthZeroOrNil(context.nil), context.nil);

        if (tmp.isTrue()) {
            tmp = $self.getCallSite(66).call(context, self, scope.getNextCapturedScope().getNextCapturedScope().getValueTwoDepthZeroOrNil(context.nil), $self.getString0(context, 32));
        }

        // skip this column when it matches the pattern built from the third argument
        if (tmp.isTrue()) {
            // The pattern is rebuilt on every column from string 17 followed by the third
            // argument's text, so the argument's content is read as regex syntax, not as a
            // literal.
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
                // Thread events are polled before the block is left early, so a skipped column
                // still gives pending interrupts or kills a chance to run.
                context.pollThreadEvents();
                // Acts as the block's next. It exits this iteration with nil and bypasses the
                // append at the end, so the column is not collected.
                Helpers.nextJump(context.nil);
            }
        }

        // The second argument's filter runs only after the third argument's filter has let the
        // column through. It uses the same nil and string-0 guards.
        tmp = $self.getCallSite(67).call(context, self, scope.getNextCapturedScope().getNextCapturedScope().getValueOneDepthZeroOrNil(context.nil), context.nil);

        if (tmp.isTrue()) {
            tmp = $self.getCallSite(68).call(context, self, scope.getNextCapturedScope().getNextCapturedScope().getValueOneDepthZeroOrNil(context.nil), $self.getString0(context, 32));
        }

        // skip this column when the check against the pattern built from the second argument holds
        if (tmp.isTrue()) {
            // Unlike the filter above, this one calls call site 69 with the column value as
            // receiver and the pattern as argument, instead of a direct match.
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

        // Only columns that got past both filters reach here and are added to the result held in
        // slot three.
        return $self.getCallSite(70).call(context, self, scope.getNextCapturedScope().getNextCapturedScope().getValueThreeDepthZeroOrNil(context.nil), col);
    }


    /**
     * Joins the columns chosen for mapObj into one string. Each column is appended from block_8,
     * and byte list-style string 16 goes on once at the end.
     */
    @JRubyMethod(name = "getOutputFieldList", frame = true, required = 1, optional = 0, rest = false)
    public static IRubyObject method__18$RUBY$getOutputFieldList(rapidgends $self, ThreadContext context, IRubyObject self, IRubyObject mapObj, Block block) {
        DynamicScope scope = context.getCurrentScope();
        scope.setValueZeroDepthZero(mapObj); // mapObj
        // The column list is fetched through a call on self with mapObj and two fixed strings,
        // string 0 and string 12.
        scope.setValueOneDepthZero(
                $self.getCallSite(71).call(context, self, self, scope.getValueZeroDepthZeroOrNil(context.nil),
                $self.getString0(context, 32),
                $self.getString(context, 12, 32)));
        // The accumulator has to be reset before the loop, because block_8 decides whether to add
        // a separator by comparing it with string 0.
        scope.setValueTwoDepthZero($self.getString0(context, 32));

        $self.getCallSite(72).callIter(context, self, scope.getValueOneDepthZeroOrNil(context.nil),
                Helpers.createBlock19(context, self, $self.getBlockBody198(context,
                                                                           $self.getScope(
                                                                            context, $self.getScope(27),
"BLOCK,col,0,0,-1", 28),
"\\=block_8\\%RUBY\\%getOutputFieldList:1:false:2:\\=rapidgends\\,rb:168:true:qcol"
                                                                           )
                                         )
        );
        // This suffix is appended once, after all columns, so an empty column list still gives a
        // result built from string 0 and string 16.
        scope.setValueTwoDepthZero($self.getCallSite(77).call(context, self, scope.getValueTwoDepthZeroOrNil(context.nil), $self.getString(context, 16, 32)));

        return scope.getValueTwoDepthZeroOrNil(context.nil);
    }

    /**
     * Only one block level sits between this block and getOutputFieldList, so a single
     * getNextCapturedScope reaches the method's accumulator, unlike the two hops in block_5 and
     * block_7.
     */
    public static IRubyObject block_8$RUBY$getOutputFieldList(rapidgends $self, ThreadContext context, IRubyObject self, IRubyObject[] args, Block block) {
        DynamicScope scope = context.getCurrentScope();
        IRubyObject tmp = context.nil;

        Helpers.processBlockArgument(context.runtime, block);
        IRubyObject col = Helpers.elementOrNil(args, 0, context.nil);
        tmp = $self.getCallSite(73).call(context, self, scope.getNextCapturedScope().getValueTwoDepthZeroOrNil(context.nil), $self.getString0(context, 32));

        if (tmp.isTrue()) {
            // The separator, string 18, is added only when the accumulator has moved away from its
            // initial string-0 value, which keeps a separator from leading the list.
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
     * Takes no arguments. Any other count raises ArgumentError before the class body runs.
     */
    public static IRubyObject class_1$RUBY$SQLBase(rapidgends $self, ThreadContext context, IRubyObject self, IRubyObject[] args, Block block) {
        Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        return class_1$RUBY$SQLBase($self, context, self, block);
    }

    /**
     * Defines the Insert methods in order. The value returned is the one from the last definition,
     * buildInsert.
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


    @JRubyMethod(name = "getViewType", frame = true, required = 1, optional = 0, rest = false)
    public static IRubyObject method__21$RUBY$getViewType(rapidgends $self, ThreadContext context, IRubyObject self, IRubyObject mapObj, Block block) {
        // mapObj is accepted to match the shared signature but is never read. The view type is a
        // fixed string.
        IRubyObject qmapObj = mapObj;

        return $self.getString(context, 19, 32);
    }

    public static IRubyObject method__21$RUBY$getViewType(rapidgends $self, ThreadContext context, IRubyObject self, IRubyObject[] args, Block block) {
        Helpers.checkArgumentCount(context, args, 1);
        return method__21$RUBY$getViewType($self, context, self, args[0], block);
    }


    @JRubyMethod(name = "getClassType", frame = true, required = 0, optional = 0, rest = false)
    public static IRubyObject method__22$RUBY$getClassType(rapidgends $self, ThreadContext context, IRubyObject self, Block block) {
        return $self.getString(context, 20, 32);
    }

    public static IRubyObject method__22$RUBY$getClassType(rapidgends $self, ThreadContext context, IRubyObject self, IRubyObject[] args, Block block) {
        Helpers.checkArgumentCount(context, args, 0);
        return method__22$RUBY$getClassType($self, context, self, block);
    }


    @JRubyMethod(name = "getInsertCommand", frame = true, required = 1, optional = 0, rest = false)
    public static IRubyObject method__23$RUBY$getInsertCommand(rapidgends $self, ThreadContext context, IRubyObject self, IRubyObject mapObj, Block block) {
        IRubyObject sql = context.nil;
        IRubyObject qmapObj = mapObj;

        // The insert command is fixed and does not depend on mapObj.
        sql = $self.getString(context, 21, 32);

        return sql;
    }

    public static IRubyObject method__23$RUBY$getInsertCommand(rapidgends $self, ThreadContext context, IRubyObject self, IRubyObject[] args, Block block) {
        Helpers.checkArgumentCount(context, args, 1);
        return method__23$RUBY$getInsertCommand($self, context, self, args[0], block);
    }


    @JRubyMethod(name = "getTarget", frame = true, required = 1, optional = 0, rest = false)
    public static IRubyObject method__24$RUBY$getTarget(rapidgends $self, ThreadContext context, IRubyObject self, IRubyObject mapObj, Block block) {
        IRubyObject qmapObj = mapObj;

        return $self.getString0(context, 32);
    }

    public static IRubyObject method__24$RUBY$getTarget(rapidgends $self, ThreadContext context, IRubyObject self, IRubyObject[] args, Block block) {
        Helpers.checkArgumentCount(context, args, 1);
        return method__24$RUBY$getTarget($self, context, self, args[0], block);
    }


    @JRubyMethod(name = "getInsertFields", frame = true, required = 1, optional = 0, rest = false)
    public static IRubyObject method__25$RUBY$getInsertFields(rapidgends $self, ThreadContext context, IRubyObject self, IRubyObject mapObj, Block block) {
        IRubyObject xforms = context.nil;


        // The insert fields come from the mapObj transform list, passed to a method on self, which
        // may be getOutputFieldList.
        xforms = $self.getCallSite(78).call(context, self, mapObj); // xforms
        return $self.getCallSite(79).call(context, self, self, xforms);
    }

    public static IRubyObject method__25$RUBY$getInsertFields(rapidgends $self, ThreadContext context, IRubyObject self, IRubyObject[] args, Block block) {
        Helpers.checkArgumentCount(context, args, 1);
        return method__25$RUBY$getInsertFields($self, context, self, args[0], block);
    }


    @JRubyMethod(name = "getBody", frame = true, required = 1, optional = 0, rest = false)
    public static IRubyObject method__26$RUBY$getBody(rapidgends $self, ThreadContext context, IRubyObject self, IRubyObject mapObj, Block block) {
        IRubyObject qmapObj = mapObj;

        return $self.getString0(context, 32);
    }

    public static IRubyObject method__26$RUBY$getBody(rapidgends $self, ThreadContext context, IRubyObject self, IRubyObject[] args, Block block) {
        Helpers.checkArgumentCount(context, args, 1);
        return method__26$RUBY$getBody($self, context, self, args[0], block);
    }
}
