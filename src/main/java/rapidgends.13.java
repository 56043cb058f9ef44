import org.jruby.Ruby;
import org.jruby.RubyInstanceConfig;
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
     * Array-arity entry point. It requires exactly one argument, then delegates to the fixed-arity
     * overload. Any other count raises an ArgumentError before anything else runs.
     */
    public static IRubyObject method__122$RUBY$getFirstSourceNonSysCol(rapidgends script, ThreadContext context, IRubyObject self, IRubyObject[] args, Block block) {
        Helpers.checkArgumentCount(context, args, 1);
        return method__122$RUBY$getFirstSourceNonSysCol(script, context, self, args[0], block);
    }

    @JRubyMethod(name = "getFirstTargetNonSysCol", frame = true, required = 1, optional = 0, rest = false)
    public static IRubyObject method__123$RUBY$getFirstTargetNonSysCol(rapidgends script, ThreadContext context, IRubyObject self, IRubyObject objectArg, Block block) {
        DynamicScope locals = context.getCurrentScope();
        // Slot zero of the method scope holds the argument so that nested blocks can reach it
        // through their captured scope.
        locals.setValueZeroDepthZero(objectArg);
        // The value of the iteration is discarded. This method returns nil unless block_17 finds a
        // match and unwinds straight out of it with that column.
        script.getCallSite(369)
                .callIter(context, self, locals.getValueZeroDepthZeroOrNil(context.nil),
                Helpers.createBlock19(context, self,
                script.getBlockBody19(context,
                script.getScope(context, script.getScope(140), "BLOCK,object,0,0,-1", 141), 16,
                "\\=block_16\\%RUBY\\%getFirstTargetNonSysCol:1:false:2:\\=rapidgends\\,rb:1150:false:qobject")));
        // Reached only when no column matched, including when the object yields nothing at all.
        return context.nil;
    }

    public static IRubyObject block_16$RUBY$getFirstTargetNonSysCol(rapidgends script, ThreadContext context, IRubyObject self, IRubyObject[] args, Block block) {
        DynamicScope locals = context.getCurrentScope();
        // The slot is reset to nil before binding. A reused scope therefore never carries the
        // previous iteration's value.
        locals.setValueZeroDepthZero(context.nil);
        Helpers.processBlockArgument(context.runtime, block);
        // A block called with no arguments binds nil here instead of raising.
        locals.setValueZeroDepthZero(Helpers.elementOrNil(args, 0, context.nil));
        return script.getCallSite(370)
                .callIter(context, self,
                script.getCallSite(371).call(context, self, locals.getValueZeroDepthZeroOrNil(context.nil)),
                Helpers.createBlock19(context, self,
                script.getBlockBody19(context,
                script.getScope(context, script.getScope(141), "BLOCK,col;tgtClass,0,0,-1", 142), 17,
                "\\=block_17\\%RUBY\\%getFirstTargetNonSysCol:1:false:2:\\=rapidgends\\,rb:1151:true:qcol")));
    }

    public static IRubyObject block_17$RUBY$getFirstTargetNonSysCol(rapidgends script, ThreadContext context, IRubyObject self, IRubyObject[] args, Block block) {
        context.getCurrentScope();
        IRubyObject nil = context.nil;
        Helpers.processBlockArgument(context.runtime, block);
        IRubyObject col = Helpers.elementOrNil(args, 0, context.nil);
        // Evaluated once per column, before the comparison below. An exception here stops the
        // whole search.
        IRubyObject targetClass = script.getCallSite(372).call(context, self, col);
        // Returns the first matching column from the enclosing method
        return script.getCallSite(373).call(context, self, targetClass, script.getString(context, 12, 32))
                .isTrue() ? Helpers.throwReturnJump(col, context) : context.nil;
    }

    /**
     * Array-arity entry point. It requires exactly one argument, then delegates to the fixed-arity
     * overload.
     */
    public static IRubyObject method__123$RUBY$getFirstTargetNonSysCol(rapidgends script, ThreadContext context, IRubyObject self, IRubyObject[] args, Block block) {
        Helpers.checkArgumentCount(context, args, 1);
        return method__123$RUBY$getFirstTargetNonSysCol(script, context, self, args[0], block);
    }

    @JRubyMethod(name = "getInputColumnList", frame = true, required = 1, optional = 0, rest = false)
    public static IRubyObject method__124$RUBY$getInputColumnList(rapidgends script, ThreadContext context, IRubyObject self, IRubyObject objectArg, Block block) {
        DynamicScope locals = context.getCurrentScope();
        locals.setValueZeroDepthZero(objectArg);
        // The result array is created before iterating, and every inner block appends to this same
        // object. An object that yields nothing returns an empty array, never nil.
        locals.setValueOneDepthZero(context.runtime.newArray());
        script.getCallSite(374)
                .callIter(context, self, locals.getValueZeroDepthZeroOrNil(context.nil),
                Helpers.createBlock19(context, self,
                script.getBlockBody19(context,
                script.getScope(context, script.getScope(143), "BLOCK,object,0,0,-1", 144), 18,
                "\\=block_18\\%RUBY\\%getInputColumnList:1:false:2:\\=rapidgends\\,rb:1163:false:qobject")));
        // Returns the accumulated array. The value of the iteration itself is ignored.
        return locals.getValueOneDepthZeroOrNil(context.nil);
    }

    public static IRubyObject block_18$RUBY$getInputColumnList(rapidgends script, ThreadContext context, IRubyObject self, IRubyObject[] args, Block block) {
        DynamicScope locals = context.getCurrentScope();
        locals.setValueZeroDepthZero(context.nil);
        Helpers.processBlockArgument(context.runtime, block);
        // A missing block argument binds nil rather than raising.
        locals.setValueZeroDepthZero(Helpers.elementOrNil(args, 0, context.nil));
        return script.getCallSite(375)
                .callIter(context, self,
                script.getCallSite(376).call(context, self, locals.getValueZeroDepthZeroOrNil(context.nil)),
                Helpers.createBlock19(context, self,
                script.getBlockBody19(context,
                script.getScope(context, script.getScope(144), "BLOCK,col,0,0,-1", 145), 19,
                "\\=block_19\\%RUBY\\%getInputColumnList:1:false:2:\\=rapidgends\\,rb:1164:true:qcol")));
    }

    public static IRubyObject block_19$RUBY$getInputColumnList(rapidgends script, ThreadContext context, IRubyObject self, IRubyObject[] args, Block block) {
        DynamicScope currentScope = context.getCurrentScope();
        IRubyObject nil = context.nil;
        Helpers.processBlockArgument(context.runtime, block);
        IRubyObject col = Helpers.elementOrNil(args, 0, context.nil);
        // Appends to the result list held in the method's scope, two blocks up
        return script.getCallSite(377)
                .call(context, self,
                currentScope.getNextCapturedScope().getNextCapturedScope().getValueOneDepthZeroOrNil(context.nil),
                script.getCallSite(378).call(context, self, col));
    }

    /**
     * Array-arity entry point. It requires exactly one argument.
     */
    public static IRubyObject method__124$RUBY$getInputColumnList(rapidgends script, ThreadContext context, IRubyObject self, IRubyObject[] args, Block block) {
        Helpers.checkArgumentCount(context, args, 1);
        return method__124$RUBY$getInputColumnList(script, context, self, args[0], block);
    }

    @JRubyMethod(name = "getOutputColumnList", frame = true, required = 1, optional = 0, rest = false)
    public static IRubyObject method__125$RUBY$getOutputColumnList(rapidgends script, ThreadContext context, IRubyObject self, IRubyObject objectArg, Block block) {
        DynamicScope locals = context.getCurrentScope();
        locals.setValueZeroDepthZero(objectArg);
        // Same accumulator pattern as getInputColumnList. The array lives in slot one of the
        // method scope.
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
     * Outer block: it iterates the columns derived from each yielded object, in yield order.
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

    public static IRubyObject block_21$RUBY$getOutputColumnList(rapidgends script, ThreadContext context, IRubyObject self, IRubyObject[] args, Block block) {
        DynamicScope currentScope = context.getCurrentScope();
        IRubyObject nil = context.nil;
        Helpers.processBlockArgument(context.runtime, block);
        IRubyObject col = Helpers.elementOrNil(args, 0, context.nil);
        // The accumulator is two captured scopes up, through the outer block to the method.
        // Changing the block nesting changes the hop count needed here.
        return script.getCallSite(382)
                .call(context, self,
                currentScope.getNextCapturedScope().getNextCapturedScope().getValueOneDepthZeroOrNil(context.nil),
                script.getCallSite(383).call(context, self, col));
    }

    /**
     * Array-arity entry point. It requires exactly one argument.
     */
    public static IRubyObject method__125$RUBY$getOutputColumnList(rapidgends script, ThreadContext context, IRubyObject self, IRubyObject[] args, Block block) {
        Helpers.checkArgumentCount(context, args, 1);
        return method__125$RUBY$getOutputColumnList(script, context, self, args[0], block);
    }

    /**
     * Entry used when the class body is invoked with an argument array. Any argument raises an
     * error, because the body takes none.
     */
    public static IRubyObject class_118$RUBY$Metadata(rapidgends script, ThreadContext context, IRubyObject self, IRubyObject[] args, Block block) {
        Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        return class_118$RUBY$Metadata(script, context, self, block);
    }

    public static IRubyObject module__126$RUBY$Utils(rapidgends script, ThreadContext context, IRubyObject self, Block block) {
        DynamicScope currentScope;
        (currentScope = context.getCurrentScope()).getValues();
        context.getCurrentScope();
        // The finally block pairs with entering the module body. postCompiledClass runs even if
        // one of the definitions raises, so the frame and scope stack stay balanced.
        try {
            // Defines the module's singleton methods
            Helpers.defs(context, self, self, script, "buildQueryComponent",
                    "method__127$RUBY$buildQueryComponent",
                    script.getScope(context, script.getScope(149), "LOCAL,queryArgs;delimiter;query,2,0,-1",
                    150), 2, "rapidgends.rb", 1185, CallConfiguration.FrameFullScopeFull, "qqueryArgs;qdelimiter");
            // buildSelect keeps no locals or blocks, so it is defined without a frame or heap
            // scope. Adding a block or a captured local to it would need a full configuration like
            // its siblings.
            Helpers.defs(context, self, self, script, "buildSelect", "method__128$RUBY$buildSelect",
                    script.getScope(context, script.getScope(149), "LOCAL,selectColumns;query,1,0,-1", 152),
                    1, "rapidgends.rb", 1190, CallConfiguration.FrameNoneScopeNone, "qselectColumns");
            // buildAlias uses a block that writes to a method-scope array, so it needs a full
            // frame and scope.
            Helpers.defs(context, self, self, script, "buildAlias", "method__129$RUBY$buildAlias",
                    script.getScope(context, script.getScope(149),
                    "LOCAL,selectColumns;asColumns;cols,2,0,-1", 153), 2, "rapidgends.rb", 1195,
                    CallConfiguration.FrameFullScopeFull, "qselectColumns;qasColumns");
            return context.nil;
        } finally {
            context.postCompiledClass();
        }
    }

    @JRubyMethod(name = "buildQueryComponent", frame = true, required = 2, optional = 0, rest = false)
    public static IRubyObject method__127$RUBY$buildQueryComponent(rapidgends script, ThreadContext context, IRubyObject self, IRubyObject queryArgs, IRubyObject delimiter, Block block) {
        DynamicScope locals = context.getCurrentScope();
        locals.setValueZeroDepthZero(queryArgs);
        locals.setValueOneDepthZero(delimiter);
        // The value produced by iterating queryArgs is kept in slot two and returned as the method
        // result. The block's value per element determines what that result is.
        locals.setValueTwoDepthZero(script.getCallSite(384)
                .callIter(context, self, locals.getValueZeroDepthZeroOrNil(context.nil),
                Helpers.createBlock19(context, self,
                script.getBlockBody19(context,
                script.getScope(context, script.getScope(150), "BLOCK,str;n,0,0,-1", 151), 22,
                "\\=block_22\\%RUBY\\%buildQueryComponent:2:false:2:\\=rapidgends\\,rb:1186:true:qstr;qn"))));
        // Returns nil only if the iteration itself produced nil.
        return locals.getValueTwoDepthZeroOrNil(context.nil);
    }

    public static IRubyObject block_22$RUBY$buildQueryComponent(rapidgends script, ThreadContext context, IRubyObject self, IRubyObject[] args, Block block) {
        DynamicScope currentScope = context.getCurrentScope();
        IRubyObject nil = context.nil;
        Helpers.processBlockArgument(context.runtime, block);
        IRubyObject str = Helpers.elementOrNil(args, 0, context.nil);
        IRubyObject n = Helpers.elementOrNil(args, 1, context.nil);
        // Built from the inside out. str is first combined with the delimiter from the method
        // scope one hop up, then with a constant string, and finally with n. Each call's result
        // feeds the next, so reordering changes the output.
        return script.getCallSite(385)
                .call(context, self,
                script.getCallSite(386)
                .call(context, self,
                script.getCallSite(387)
                .call(context, self, str,
                currentScope.getNextCapturedScope().getValueOneDepthZeroOrNil(context.nil)),
                script.getString(context, 130, 32)), n);
    }

    /**
     * Array-arity entry point. It requires exactly two arguments.
     */
    public static IRubyObject method__127$RUBY$buildQueryComponent(rapidgends script, ThreadContext context, IRubyObject self, IRubyObject[] args, Block block) {
        Helpers.checkArgumentCount(context, args, 2);
        return method__127$RUBY$buildQueryComponent(script, context, self, args[0], args[1], block);
    }

    @JRubyMethod(name = "buildSelect", frame = true, required = 1, optional = 0, rest = false)
    public static IRubyObject method__128$RUBY$buildSelect(rapidgends script, ThreadContext context, IRubyObject self, IRubyObject selectColumns, Block block) {
        IRubyObject nil = context.nil;
        // The call on self receives selectColumns and a constant string. Its result is then
        // combined with another constant string, so the constant comes first in the final call.
        return script.getCallSite(388)
                .call(context, self, script.getString(context, 131, 32),
                script.getCallSite(389)
                .call(context, self, self, selectColumns, script.getString(context, 16, 32)));
    }

    /**
     * Array-arity entry point. It requires exactly one argument.
     */
    public static IRubyObject method__128$RUBY$buildSelect(rapidgends script, ThreadContext context, IRubyObject self, IRubyObject[] args, Block block) {
        Helpers.checkArgumentCount(context, args, 1);
        return method__128$RUBY$buildSelect(script, context, self, args[0], block);
    }

    @JRubyMethod(name = "buildAlias", frame = true, required = 2, optional = 0, rest = false)
    public static IRubyObject method__129$RUBY$buildAlias(rapidgends script, ThreadContext context, IRubyObject self, IRubyObject selectColumns, IRubyObject asColumns, Block block) {
        DynamicScope locals = context.getCurrentScope();
        locals.setValueZeroDepthZero(selectColumns);
        locals.setValueOneDepthZero(asColumns);
        // Accumulator for the aliased columns, created before iterating. Inputs that pair up to
        // nothing return an empty array.
        locals.setValueTwoDepthZero(context.runtime.newArray());
        // Iterates the pairs that call 391 builds from selectColumns and asColumns. Each pair is
        // bound as sCol and aCol.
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

    public static IRubyObject block_23$RUBY$buildAlias(rapidgends script, ThreadContext context, IRubyObject self, IRubyObject[] args, Block block) {
        DynamicScope currentScope = context.getCurrentScope();
        IRubyObject nil = context.nil;
        Helpers.processBlockArgument(context.runtime, block);
        IRubyObject sCol = Helpers.elementOrNil(args, 0, context.nil);
        // aCol binds nil when a pair has only one element.
        IRubyObject aCol = Helpers.elementOrNil(args, 1, context.nil);
        return script.getCallSite(392)
                .call(context, self, currentScope.getNextCapturedScope().getValueTwoDepthZeroOrNil(context.nil),
                script.getCallSite(393)
                .call(context, self,
                script.getCallSite(394).call(context, self, sCol, script.getString(context, 65, 32)),
                aCol));
    }

    /**
     * Array-arity entry point. It requires exactly two arguments.
     */
    public static IRubyObject method__129$RUBY$buildAlias(rapidgends script, ThreadContext context, IRubyObject self, IRubyObject[] args, Block block) {
        Helpers.checkArgumentCount(context, args, 2);
        return method__129$RUBY$buildAlias(script, context, self, args[0], args[1], block);
    }

    /**
     * Module body entry with an argument array. It accepts no arguments.
     */
    public static IRubyObject module__126$RUBY$Utils(rapidgends script, ThreadContext context, IRubyObject self, IRubyObject[] args, Block block) {
        Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        return module__126$RUBY$Utils(script, context, self, block);
    }

    /**
     * Module body entry with an argument array. It accepts no arguments.
     */
    public static IRubyObject module__0$RUBY$RapidGenDS(rapidgends script, ThreadContext context, IRubyObject self, IRubyObject[] args, Block block) {
        Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        return module__0$RUBY$RapidGenDS(script, context, self, block);
    }

    public IRubyObject load(ThreadContext context, IRubyObject self, boolean wrap) {
        try {
            ((AbstractScript) this).setRootScope(Helpers.preLoad(context, "LOCAL,,0,0,-2", wrap));
            IRubyObject result = __file__(this, context, self, IRubyObject.NULL_ARRAY, Block.NULL_BLOCK);
            // postLoad runs on success here and on failure in the catch. Every preLoad is balanced
            // exactly once.
            Helpers.postLoad(context);
            return result;
        } catch (Throwable e) {
            Helpers.postLoad(context);
            // Rethrown unchanged after cleanup, so the caller sees the original error.
            throw e;
        }
    }

    public static void main(String[] args) {
        rapidgends script = new rapidgends();
        // The script's filename is the URL of its own class resource, as found by its class
        // loader.
        String location = rapidgends.class.getClassLoader().getResource("rapidgends.class").toString();
        ((AbstractScript) script).setFilename(location);
        RubyInstanceConfig config = new RubyInstanceConfig();
        // Command-line arguments become the Ruby ARGV of the new runtime.
        config.setArgv(args);
        config.setScriptFileName(location);
        Ruby ruby = Ruby.newInstance(config);
        // Loaded without wrapping, so top-level definitions go on the runtime's main object.
        script.load(ruby.getCurrentContext(), ruby.getTopSelf(), false);
    }
}
