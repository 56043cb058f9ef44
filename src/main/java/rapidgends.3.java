import org.jruby.RubyString;
import org.jruby.anno.JRubyMethod;
import org.jruby.ast.executable.AbstractScript;
import org.jruby.runtime.Block;
import org.jruby.runtime.DynamicScope;
import org.jruby.runtime.Helpers;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.builtin.IRubyObject;

public class rapidgends extends AbstractScript {

    @JRubyMethod(name = "getComments", frame = true, required = 1, optional = 0, rest = false)
    public static IRubyObject method__4$RUBY$getComments(final rapidgends script$, final ThreadContext context, final IRubyObject self, IRubyObject object, Block block) {
        IRubyObject nil = context.nil;
        IRubyObject localVariable0 = nil;
        IRubyObject localVariable1 = nil;
        IRubyObject localVariable2 = nil;
        IRubyObject localVariable3 = nil;
        IRubyObject localVariable4 = nil;
        IRubyObject localVariable5 = nil;
        IRubyObject argument = object;
        // The result of the call site is tested with isTrue, so only nil and false let the method
        // go on to build the full text.
        if (script$.getCallSite2().call(context, self, script$.getVariable0(context, "@commentsOff", self), 1L).isTrue()) {
            return script$.getString0(context, 32);
        }
        // Call sites 3 and 5 receive the argument; 4, 6 and 7 are called on self alone. Their
        // results are spliced into the strings below in this fixed order.
        IRubyObject localVariable6 = script$.getCallSite3().call(context, self, self, argument);
        IRubyObject localVariable7 = script$.getCallSite4().call(context, self, self);
        IRubyObject localVariable8 = script$.getCallSite5().call(context, self, self, argument);
        IRubyObject localVariable9 = script$.getCallSite6().call(context, self, self);
        IRubyObject localVariable10 = script$.getCallSite7().call(context, self, self);
        RubyString header = script$.getString1(context, 32);
        // The concatenated string holds byte lists 2, 3 and 4, each followed by the value from
        // call sites 3, 4 and 5 in that order. Call site 8 combines it with the header.
        IRubyObject localVariable11 = script$.getCallSite8().call(context, self, header,
                Helpers.shortcutAppend(Helpers.appendByteList19(Helpers.shortcutAppend(Helpers.appendByteList19(Helpers.shortcutAppend(Helpers.appendByteList19(
                        RubyString.newStringLight(context.runtime, 60, script$.getEncoding0()), script$.getByteList2(), 32), localVariable6),
                        script$.getByteList3(), 32), localVariable7), script$.getByteList4(), 32), localVariable8));
        // The rest of the text is chained: each call takes the previous result, so reordering
        // these lines changes the layout of the output.
        IRubyObject localVariable12 = script$.getCallSite9().call(context, self, localVariable11, script$.getCallSite(10).call(context, self, self));
        IRubyObject localVariable13 = script$.getCallSite(11).call(context, self, localVariable12,
                Helpers.shortcutAppend(Helpers.appendByteList19(RubyString.newStringLight(context.runtime, 20, script$.getEncoding0()),
                        script$.getByteList5(), 32), localVariable9));
        IRubyObject localVariable14 = script$.getCallSite(12).call(context, self, localVariable13, localVariable10);
        // The trailing string 6 is always the last piece added.
        return script$.getCallSite(13).call(context, self, localVariable14, script$.getString6(context, 32));
    }

    /**
     * Array-argument entry point. It rejects any call that does not pass exactly one argument,
     * then delegates to the fixed-arity version.
     */
    public static IRubyObject method__4$RUBY$getComments(final rapidgends script$, final ThreadContext context, final IRubyObject self, org.jruby.runtime.builtin.IRubyObject[] args, org.jruby.runtime.Block block) {
        Helpers.checkArgumentCount(context, args, 1);
        return method__4$RUBY$getComments(script$, context, self, args[0], block);
    }

    @JRubyMethod(name = "getVersion", frame = true, required = 0, optional = 0, rest = false)
    public static IRubyObject method__5$RUBY$getVersion(final rapidgends script$, final ThreadContext context, final IRubyObject self, Block block) {
        return script$.getString7(context, 32);
    }

    /**
     * Entry point for calls that arrive with an argument array. Anything other than zero arguments
     * raises before the value is returned.
     */
    public static IRubyObject method__5$RUBY$getVersion(final rapidgends script$, final ThreadContext context, final IRubyObject self, org.jruby.runtime.builtin.IRubyObject[] args, org.jruby.runtime.Block block) {
        Helpers.checkArgumentCount(context, args, 0);
        return method__5$RUBY$getVersion(script$, context, self, block);
    }

    @JRubyMethod(name = "getViewType", frame = true, required = 1, optional = 0, rest = false)
    public static IRubyObject method__6$RUBY$getViewType(final rapidgends script$, final ThreadContext context, final IRubyObject self, IRubyObject object, Block block) {
        // The argument is accepted to satisfy the declared arity but plays no part in the result.
        IRubyObject argument = object;
        return script$.getString8(context, 32);
    }

    public static IRubyObject method__6$RUBY$getViewType(final rapidgends script$, final ThreadContext context, final IRubyObject self, org.jruby.runtime.builtin.IRubyObject[] args, org.jruby.runtime.Block block) {
        Helpers.checkArgumentCount(context, args, 1);
        return method__6$RUBY$getViewType(script$, context, self, args[0], block);
    }

    @JRubyMethod(name = "getClassType", frame = true, required = 0, optional = 0, rest = false)
    public static IRubyObject method__7$RUBY$getClassType(final rapidgends script$, final ThreadContext context, final IRubyObject self, Block block) {
        return script$.getString9(context, 32);
    }

    public static IRubyObject method__7$RUBY$getClassType(final rapidgends script$, final ThreadContext context, final IRubyObject self, org.jruby.runtime.builtin.IRubyObject[] args, org.jruby.runtime.Block block) {
        Helpers.checkArgumentCount(context, args, 0);
        return method__7$RUBY$getClassType(script$, context, self, block);
    }

    @JRubyMethod(name = "getMapName", frame = true, required = 1, optional = 0, rest = false)
    public static IRubyObject method__8$RUBY$getMapName(final rapidgends script$, final ThreadContext context, final IRubyObject self, IRubyObject object, Block block) {
        IRubyObject nil = context.nil;
        // Call site 15 is applied to the argument first, and call site 14 is applied to its
        // result.
        return script$.getCallSite(14).call(context, self, script$.getCallSite(15).call(context, self, object));
    }

    public static IRubyObject method__8$RUBY$getMapName(final rapidgends script$, final ThreadContext context, final IRubyObject self, org.jruby.runtime.builtin.IRubyObject[] args, org.jruby.runtime.Block block) {
        Helpers.checkArgumentCount(context, args, 1);
        return method__8$RUBY$getMapName(script$, context, self, args[0], block);
    }

    @JRubyMethod(name = "getAdditionalComments", frame = true, required = 0, optional = 0, rest = false)
    public static IRubyObject method__9$RUBY$getAdditionalComments(final rapidgends script$, final ThreadContext context, final IRubyObject self, Block block) {
        // Returns the same string 0 that getComments returns when comments are off.
        return script$.getString0(context, 32);
    }

    public static IRubyObject method__9$RUBY$getAdditionalComments(final rapidgends script$, final ThreadContext context, final IRubyObject self, org.jruby.runtime.builtin.IRubyObject[] args, org.jruby.runtime.Block block) {
        Helpers.checkArgumentCount(context, args, 0);
        return method__9$RUBY$getAdditionalComments(script$, context, self, block);
    }

    @JRubyMethod(name = "getCopyright", frame = true, required = 0, optional = 0, rest = false)
    public static IRubyObject method__10$RUBY$getCopyright(final rapidgends script$, final ThreadContext context, final IRubyObject self, Block block) {
        IRubyObject nil = context.nil;
        // Call site 16 receives strings 10 and 11 as its two operands.
        return script$.getCallSite(16).call(context, self, script$.getString(context, 10, 32), script$.getString(context, 11, 32));
    }

    public static IRubyObject method__10$RUBY$getCopyright(final rapidgends script$, final ThreadContext context, final IRubyObject self, org.jruby.runtime.builtin.IRubyObject[] args, org.jruby.runtime.Block block) {
        Helpers.checkArgumentCount(context, args, 0);
        return method__10$RUBY$getCopyright(script$, context, self, block);
    }

    @JRubyMethod(name = "getBracketedTableName", frame = true, required = 1, optional = 0, rest = false)
    public static IRubyObject method__11$RUBY$getBracketedTableName(final rapidgends script$, final ThreadContext context, final IRubyObject self, IRubyObject object, Block block) {
        // Returns the argument as it is, with no bracketing applied, so callers get back exactly
        // what they pass in.
        return object;
    }

    public static IRubyObject method__11$RUBY$getBracketedTableName(final rapidgends script$, final ThreadContext context, final IRubyObject self, org.jruby.runtime.builtin.IRubyObject[] args, org.jruby.runtime.Block block) {
        Helpers.checkArgumentCount(context, args, 1);
        return method__11$RUBY$getBracketedTableName(script$, context, self, args[0], block);
    }

    @JRubyMethod(name = "getRawTableNameFromCol", frame = true, required = 1, optional = 0, rest = false)
    public static IRubyObject method__12$RUBY$getRawTableNameFromCol(final rapidgends script$, final ThreadContext context, final IRubyObject self, IRubyObject object, Block block) {
        IRubyObject nil;
        nil = context.nil;
        // Three steps in sequence: call site 17 on the column, 18 on that result, then 19 on self
        // with the final value.
        IRubyObject localVariable0 = script$.getCallSite(17).call(context, self, object);
        IRubyObject localVariable1 = script$.getCallSite(18).call(context, self, localVariable0);
        return script$.getCallSite(19).call(context, self, self, localVariable1);
    }

    public static IRubyObject method__12$RUBY$getRawTableNameFromCol(final rapidgends script$, final ThreadContext context, final IRubyObject self, org.jruby.runtime.builtin.IRubyObject[] args, org.jruby.runtime.Block block) {
        Helpers.checkArgumentCount(context, args, 1);
        return method__12$RUBY$getRawTableNameFromCol(script$, context, self, args[0], block);
    }

    /**
     * Builds a qualified name from a column. If the value derived by call sites 20 and 21 matches
     * string 12, string 0 is returned and nothing else is built.
     */
    @JRubyMethod(name = "getQualifiedTableFromCol", frame = true, required = 1, optional = 0, rest = false)
    public static IRubyObject method__13$RUBY$getQualifiedTableFromCol(final rapidgends script$, final ThreadContext context, final IRubyObject self, IRubyObject object, Block block) {
        IRubyObject nil = context.nil;
        IRubyObject localVariable0 = nil;
        IRubyObject localVariable1 = nil;
        IRubyObject localVariable2 = nil;
        IRubyObject localVariable3 = nil;
        IRubyObject localVariable4 = nil;
        IRubyObject localVariable5 = script$.getCallSite(20).call(context, self, object);
        IRubyObject localVariable6 = script$.getCallSite(21).call(context, self, localVariable5);
        if (script$.getCallSite(22).call(context, self, localVariable6, script$.getString(context, 12, 32)).isTrue()) {
            return script$.getString0(context, 32);
        }
        // Call site 23 gives a second part taken from the same intermediate value. Call sites 25
        // and 24 give the value that begins the prefix, which always ends in byte list 13.
        IRubyObject localVariable7 = script$.getCallSite(23).call(context, self, localVariable5);
        IRubyObject localVariable8 = script$.getCallSite(24).call(context, self, script$.getCallSite(25).call(context, self, localVariable5));
        RubyString prefix = Helpers.appendByteList19(Helpers.shortcutAppend(RubyString.newStringLight(context.runtime, 20, script$.getEncoding0()),
                localVariable8), script$.getByteList(13), 32);
        IRubyObject localVariable9;
        // The second part is only added, followed by byte list 13, when call site 26 against
        // string 14 is truthy. Otherwise string 13 is appended to the prefix in its place.
        if (script$.getCallSite(26).call(context, self, localVariable7, script$.getString(context, 14, 32)).isTrue()) {
            localVariable9 = script$.getCallSite(27).call(context, self, prefix,
                    Helpers.appendByteList19(Helpers.shortcutAppend(RubyString.newStringLight(context.runtime, 20, script$.getEncoding0()),
                            localVariable7), script$.getByteList(13), 32));
        } else {
            localVariable9 = script$.getCallSite(28).call(context, self, prefix, script$.getString(context, 13, 32));
        }
        // The last segment comes from call site 29 on the value from call site 21, the same one
        // tested for the early return.
        IRubyObject localVariable10 = script$.getCallSite(29).call(context, self, self, localVariable6);
        return script$.getCallSite(30).call(context, self, localVariable9,
                Helpers.shortcutAppend(RubyString.newStringLight(context.runtime, 10, script$.getEncoding0()), localVariable10));
    }

    public static IRubyObject method__13$RUBY$getQualifiedTableFromCol(final rapidgends script$, final ThreadContext context, final IRubyObject self, org.jruby.runtime.builtin.IRubyObject[] args, org.jruby.runtime.Block block) {
        Helpers.checkArgumentCount(context, args, 1);
        return method__13$RUBY$getQualifiedTableFromCol(script$, context, self, args[0], block);
    }

    @JRubyMethod(name = "getTargetFieldsPK", frame = true, required = 1, optional = 0, rest = false)
    public static IRubyObject method__14$RUBY$getTargetFieldsPK(final rapidgends script$, final ThreadContext context, final IRubyObject self, IRubyObject object, Block block) {
        // Slot 0 of the method scope holds the object collection and slot 1 holds the accumulating
        // result. The nested blocks write slot 1 through two captured-scope hops, so these slot
        // numbers must stay in step with the blocks.
        DynamicScope scope = context.getCurrentScope();
        scope.setValueZeroDepthZero(object);
        scope.setValueOneDepthZero(script$.getString0(context, 32));
        script$.getCallSite(31).callIter(context, self, scope.getValueZeroDepthZeroOrNil(context.nil),
                Helpers.createBlock19(context, self,
                        script$.getBlockBody190(context,
                                script$.getScope(context, script$.getScope(15), "BLOCK,object,0,0,-1", 16),
                                "\\=block_0\\%RUBY\\%getTargetFieldsPK:1:false:2:\\=rapidgends\\,rb:95:false:qobject")));
        // Once iteration ends, call site 39 is applied once to the accumulated value together with
        // string 16.
        scope.setValueOneDepthZero(script$.getCallSite(39).call(context, self, scope.getValueOneDepthZeroOrNil(context.nil),
                script$.getString(context, 16, 32)));
        return scope.getValueOneDepthZeroOrNil(context.nil);
    }

    // Outer block: iterates the columns of each object.
    public static IRubyObject block_0$RUBY$getTargetFieldsPK(final rapidgends script$, final ThreadContext context, final IRubyObject self, org.jruby.runtime.builtin.IRubyObject[] args, org.jruby.runtime.Block block) {
        DynamicScope scope = context.getCurrentScope();
        // The slot is reset to nil before the block argument is processed, so no value from an
        // earlier pass through the block remains.
        scope.setValueZeroDepthZero(context.nil);
        Helpers.processBlockArgument(context.runtime, block);
        scope.setValueZeroDepthZero(Helpers.elementOrNil(args, 0, context.nil));
        // Call site 33 gives the collection iterated for each object. The inner block runs once
        // for each of its elements.
        return script$.getCallSite(32).callIter(context, self,
                script$.getCallSite(33).call(context, self, scope.getValueZeroDepthZeroOrNil(context.nil)),
                Helpers.createBlock19(context, self,
                        script$.getBlockBody191(context,
                                script$.getScope(context, script$.getScope(16), "BLOCK,col,0,0,-1", 17),
                                "\\=block_1\\%RUBY\\%getTargetFieldsPK:1:false:2:\\=rapidgends\\,rb:96:true:qcol")));
    }

    // Inner block: appends a matching column to the result held in the method's scope.
    public static IRubyObject block_1$RUBY$getTargetFieldsPK(final rapidgends script$, final ThreadContext context, final IRubyObject self, org.jruby.runtime.builtin.IRubyObject[] args, org.jruby.runtime.Block block) {
        DynamicScope scope = context.getCurrentScope();
        IRubyObject nil = context.nil;
        Helpers.processBlockArgument(context.runtime, block);
        // A missing block argument becomes nil instead of raising.
        IRubyObject column = Helpers.elementOrNil(args, 0, context.nil);
        IRubyObject returnValue;
        // Columns for which call site 34 is not truthy add nothing, and the block yields nil for
        // them.
        if (script$.getCallSite(34).call(context, self, column).isTrue()) {
            // Two hops up the captured scopes reach the method's scope. A separator from string 15
            // is added only when call site 35, comparing the accumulator with its initial string
            // 0, is truthy, so the first match is not preceded by one.
            if (script$.getCallSite(35).call(context, self,
                    scope.getNextCapturedScope().getNextCapturedScope().getValueOneDepthZeroOrNil(context.nil),
                    script$.getString0(context, 32)).isTrue()) {
                scope.getNextCapturedScope().getNextCapturedScope().setValueOneDepthZero(script$.getCallSite(36).call(context, self,
                        scope.getNextCapturedScope().getNextCapturedScope().getValueOneDepthZeroOrNil(context.nil),
                        script$.getString(context, 15, 32)));
            }
            // Each matching column adds the value from call site 38 followed by byte list 16. The
            // assignment's result becomes the block's return value.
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

    @JRubyMethod(name = "getTargetFieldsByType", frame = true, required = 2, optional = 0, rest = false)
    public static IRubyObject method__15$RUBY$getTargetFieldsByType(final rapidgends script$, final ThreadContext context, final IRubyObject self, IRubyObject objects, IRubyObject type, Block block) {
        // Same layout as getTargetFieldsPK, shifted by one slot: slot 0 holds the objects, slot 1
        // the requested type and slot 2 the accumulator. The inner block reads slot 1 and writes
        // slot 2 two scopes up.
        DynamicScope scope = context.getCurrentScope();
        scope.setValueZeroDepthZero(objects);
        scope.setValueOneDepthZero(type);
        scope.setValueTwoDepthZero(script$.getString0(context, 32));
        script$.getCallSite(40).callIter(context, self, scope.getValueZeroDepthZeroOrNil(context.nil),
                Helpers.createBlock19(context, self,
                        script$.getBlockBody192(context,
                                script$.getScope(context, script$.getScope(18), "BLOCK,object,0,0,-1", 19),
                                "\\=block_2\\%RUBY\\%getTargetFieldsByType:1:false:2:\\=rapidgends\\,rb:111:false:qobject")));
        // Call site 49 with string 16 is applied to the accumulator once, after every object has
        // been visited.
        scope.setValueTwoDepthZero(script$.getCallSite(49).call(context, self, scope.getValueTwoDepthZeroOrNil(context.nil),
                script$.getString(context, 16, 32)));
        return scope.getValueTwoDepthZeroOrNil(context.nil);
    }

    // Outer block: iterates the columns of each object.
    public static IRubyObject block_2$RUBY$getTargetFieldsByType(final rapidgends script$, final ThreadContext context, final IRubyObject self, org.jruby.runtime.builtin.IRubyObject[] args, org.jruby.runtime.Block block) {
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
        IRubyObject nil = context.nil;
        Helpers.processBlockArgument(context.runtime, block);
        IRubyObject column = Helpers.elementOrNil(args, 0, context.nil);
        IRubyObject returnValue;
        // A column is kept when call site 43, given the value from call site 44 for that column
        // and the requested type, is truthy.
        if (script$.getCallSite(43).call(context, self, script$.getCallSite(44).call(context, self, column),
                scope.getNextCapturedScope().getNextCapturedScope().getValueOneDepthZeroOrNil(context.nil)).isTrue()) {
            // The separator is skipped while the accumulator still matches its initial string 0
            // under call site 45.
            if (script$.getCallSite(45).call(context, self,
                    scope.getNextCapturedScope().getNextCapturedScope().getValueTwoDepthZeroOrNil(context.nil),
                    script$.getString0(context, 32)).isTrue()) {
                scope.getNextCapturedScope().getNextCapturedScope().setValueTwoDepthZero(script$.getCallSite(46).call(context, self,
                        scope.getNextCapturedScope().getNextCapturedScope().getValueTwoDepthZeroOrNil(context.nil),
                        script$.getString(context, 15, 32)));
            }
            // The column value from call site 48 is appended, followed by byte list 16.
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

    @JRubyMethod(name = "getSourceFieldsByType", frame = true, required = 2, optional = 0, rest = false)
    public static IRubyObject method__16$RUBY$getSourceFieldsByType(final rapidgends script$, final ThreadContext context, final IRubyObject self, IRubyObject objects, IRubyObject type, Block block) {
        // Uses the same slot layout as getTargetFieldsByType: the objects, the type and the
        // accumulator. Only the call sites and the block body differ.
        DynamicScope scope = context.getCurrentScope();
        scope.setValueZeroDepthZero(objects);
        scope.setValueOneDepthZero(type);
        scope.setValueTwoDepthZero(script$.getString0(context, 32));
        script$.getCallSite(50).callIter(context, self, scope.getValueZeroDepthZeroOrNil(context.nil),
                Helpers.createBlock19(context, self,
                        script$.getBlockBody194(context,
                                script$.getScope(context, script$.getScope(21), "BLOCK,object,0,0,-1", 22),
                                "\\=block_4\\%RUBY\\%getSourceFieldsByType:1:false:2:\\=rapidgends\\,rb:127:false:qobject")));
        // After iteration, call site 59 with string 16 is applied once before the accumulator is
        // returned.
        scope.setValueTwoDepthZero(script$.getCallSite(59).call(context, self, scope.getValueTwoDepthZeroOrNil(context.nil),
                script$.getString(context, 16, 32)));
        return scope.getValueTwoDepthZeroOrNil(context.nil);
    }
}
