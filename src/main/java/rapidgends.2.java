import org.jruby.RubyClass;
import org.jruby.RubyFixnum;
import org.jruby.RubyModule;
import org.jruby.anno.JRubyMethod;
import org.jruby.ast.executable.AbstractScript;
import org.jruby.internal.runtime.methods.CallConfiguration;
import org.jruby.runtime.Block;
import org.jruby.runtime.DynamicScope;
import org.jruby.runtime.Helpers;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.builtin.IRubyObject;

public class rapidgends extends AbstractScript {

    @JRubyMethod(name = "__file__", frame = true, required = 0, optional = 0, rest = false)
    public static IRubyObject __file__(rapidgends script, ThreadContext context, IRubyObject self, IRubyObject[] args, Block block) {
        // The top-level RapidGenDS module is defined, or reopened if it already exists, before its
        // body runs. Loading the script twice reopens the module and does not raise.
        RubyModule INSTANCE = Helpers.prepareClassNamespace(context, script.getScope0(), context.nil).defineOrGetModuleUnder("RapidGenDS");
        context.preCompiledClassDummyScope(INSTANCE, script.getScope1(context, script.getScope0(), "LOCAL,,0,0,-1"));
        return module__0$RUBY$RapidGenDS(script, context, INSTANCE, Block.NULL_BLOCK);
    }

    public IRubyObject __file__(ThreadContext context, IRubyObject self, IRubyObject[] args, Block block) {
        // This instance entry point only forwards to the static form, passing itself as the script
        // so that constants, call sites and scopes come from this instance's caches.
        return this.__file__(this, context, self, args, block);
    }

    public static IRubyObject module__0$RUBY$RapidGenDS(rapidgends script, ThreadContext context, IRubyObject self, Block block) {
        try {
            // SQLBase is opened first with no superclass, because every class defined after it,
            // except Metadata, inherits from it directly or through an intermediate class. Moving
            // it later would make the superclass lookup for Insert fail.
            RubyClass SQLBase = Helpers.prepareClassNamespace(context, script.getScope1(), context.nil).defineOrGetClassUnder("SQLBase", null);
            context.preCompiledClass(SQLBase, script.getScope2(context, script.getScope1(), "LOCAL,,0,0,-1"));
            class_1$RUBY$SQLBase(script, context, SQLBase, Block.NULL_BLOCK);

            // The superclass is looked up by constant name at run time and passed through
            // prepareSuperClass. The named class must already be defined in this module, so each
            // subclass must come after its parent in this sequence.
            RubyClass insertSuper = Helpers.prepareSuperClass(context.runtime, script.getConstant1(context, script.getScope(1), "SQLBase"));
            RubyClass Insert = Helpers.prepareClassNamespace(context, script.getScope(1), context.nil).defineOrGetClassUnder("Insert", insertSuper);
            context.preCompiledClass(Insert, script.getScope(context, script.getScope(1), "LOCAL,,0,0,-1", 29));
            class_19$RUBY$Insert(script, context, Insert, Block.NULL_BLOCK);

            // InsertSQLServer extends Insert, so this step depends on the Insert class body having
            // run just above.
            RubyClass insertSQLServerSuper = Helpers.prepareSuperClass(context.runtime, script.getConstant2(context, script.getScope(1), "Insert"));
            RubyClass InsertSQLServer = Helpers.prepareClassNamespace(context, script.getScope(1), context.nil).defineOrGetClassUnder("InsertSQLServer", insertSQLServerSuper);
            context.preCompiledClass(InsertSQLServer, script.getScope(context, script.getScope(1), "LOCAL,,0,0,-1", 38));
            class_28$RUBY$InsertSQLServer(script, context, InsertSQLServer, Block.NULL_BLOCK);

            RubyClass storedProcSuper = Helpers.prepareSuperClass(context.runtime, script.getConstant3(context, script.getScope(1), "SQLBase"));
            RubyClass StoredProc = Helpers.prepareClassNamespace(context, script.getScope(1), context.nil).defineOrGetClassUnder("StoredProc", storedProcSuper);
            context.preCompiledClass(StoredProc, script.getScope(context, script.getScope(1), "LOCAL,,0,0,-1", 41));
            class_31$RUBY$StoredProc(script, context, StoredProc, Block.NULL_BLOCK);

            RubyClass storedProcSQLServerSuper = Helpers.prepareSuperClass(context.runtime, script.getConstant4(context, script.getScope(1), "StoredProc"));
            RubyClass StoredProcSQLServer = Helpers.prepareClassNamespace(context, script.getScope(1), context.nil).defineOrGetClassUnder("StoredProcSQLServer", storedProcSQLServerSuper);
            context.preCompiledClass(StoredProcSQLServer, script.getScope(context, script.getScope(1), "LOCAL,,0,0,-1", 56));
            class_46$RUBY$StoredProcSQLServer(script, context, StoredProcSQLServer, Block.NULL_BLOCK);

            // This is the deepest chain in the module: SQLBase, then StoredProc, then
            // StoredProcSQLServer, then this class. All three parents must be defined before this
            // point.
            RubyClass storedProcSQLServerSatDV2_EndDateSuper = Helpers.prepareSuperClass(context.runtime, script.getConstant5(context, script.getScope(1), "StoredProcSQLServer"));
            RubyClass StoredProcSQLServerSatDV2_EndDate = Helpers.prepareClassNamespace(context, script.getScope(1), context.nil).defineOrGetClassUnder("StoredProcSQLServerSatDV2_EndDate", storedProcSQLServerSatDV2_EndDateSuper);
            context.preCompiledClass(StoredProcSQLServerSatDV2_EndDate, script.getScope(context, script.getScope(1), "LOCAL,,0,0,-1", 60));
            class_50$RUBY$StoredProcSQLServerSatDV2_EndDate(script, context, StoredProcSQLServerSatDV2_EndDate, Block.NULL_BLOCK);

            RubyClass updateSuper = Helpers.prepareSuperClass(context.runtime, script.getConstant7(context, script.getScope(1), "SQLBase"));
            RubyClass Update = Helpers.prepareClassNamespace(context, script.getScope(1), context.nil).defineOrGetClassUnder("Update", updateSuper);
            context.preCompiledClass(Update, script.getScope(context, script.getScope(1), "LOCAL,,0,0,-1", 65));
            class_55$RUBY$Update(script, context, Update, Block.NULL_BLOCK);

            RubyClass updateSQLServerSuper = Helpers.prepareSuperClass(context.runtime, script.getConstant8(context, script.getScope(1), "Update"));
            RubyClass UpdateSQLServer = Helpers.prepareClassNamespace(context, script.getScope(1), context.nil).defineOrGetClassUnder("UpdateSQLServer", updateSQLServerSuper);
            context.preCompiledClass(UpdateSQLServer, script.getScope(context, script.getScope(1), "LOCAL,,0,0,-1", 75));
            class_65$RUBY$UpdateSQLServer(script, context, UpdateSQLServer, Block.NULL_BLOCK);

            // UpdateSQLServerSatDV2_EndDate sits under UpdateSQLServer, which sits under Update
            // and then SQLBase, so those three must be defined first.
            RubyClass updateSQLServerSatDV2_EndDateSuper = Helpers.prepareSuperClass(context.runtime, script.getConstant9(context, script.getScope(1), "UpdateSQLServer"));
            RubyClass UpdateSQLServerSatDV2_EndDate = Helpers.prepareClassNamespace(context, script.getScope(1), context.nil).defineOrGetClassUnder("UpdateSQLServerSatDV2_EndDate", updateSQLServerSatDV2_EndDateSuper);
            context.preCompiledClass(UpdateSQLServerSatDV2_EndDate, script.getScope(context, script.getScope(1), "LOCAL,,0,0,-1", 78));
            class_68$RUBY$UpdateSQLServerSatDV2_EndDate(script, context, UpdateSQLServerSatDV2_EndDate, Block.NULL_BLOCK);

            RubyClass viewSuper = Helpers.prepareSuperClass(context.runtime, script.getConstant(context, script.getScope(1), "SQLBase", 12));
            RubyClass View = Helpers.prepareClassNamespace(context, script.getScope(1), context.nil).defineOrGetClassUnder("View", viewSuper);
            context.preCompiledClass(View, script.getScope(context, script.getScope(1), "LOCAL,,0,0,-1", 84));
            class_74$RUBY$View(script, context, View, Block.NULL_BLOCK);

            // Both ViewOracle and ViewSQLServer extend View. Each Oracle and SQL Server view
            // variant below depends on its own intermediate class.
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

            // Metadata is given a null superclass, so unlike every other class here it does not
            // inherit from SQLBase or its helpers.
            RubyClass Metadata = Helpers.prepareClassNamespace(context, script.getScope(1), context.nil).defineOrGetClassUnder("Metadata", null);
            context.preCompiledClass(Metadata, script.getScope(context, script.getScope(1), "LOCAL,,0,0,-1", 133));
            class_118$RUBY$Metadata(script, context, Metadata, Block.NULL_BLOCK);

            // Utils is opened as a module rather than a class, so it is not instantiated and has
            // no superclass.
            RubyModule Utils = Helpers.prepareClassNamespace(context, script.getScope(1), context.nil).defineOrGetModuleUnder("Utils");
            context.preCompiledClass(Utils, script.getScope(context, script.getScope(1), "LOCAL,,0,0,-1", 149));
            module__126$RUBY$Utils(script, context, Utils, Block.NULL_BLOCK);
            // Defining the module returns nil, not the last class body's value.
            return context.nil;
        } finally {
            context.postCompiledClass();
        }
    }

    public static IRubyObject class_1$RUBY$SQLBase(rapidgends script, ThreadContext context, IRubyObject self, Block block) {
        DynamicScope currentScope;
        (currentScope = context.getCurrentScope()).getValues();
        context.getCurrentScope();
        try {
            // cmdSeparator and commentsOff are sent to the class object itself while the class
            // body is evaluated, so they act at class level, before any instance method exists.
            script.getCallSite0().call(context, self, self, script.getSymbol0(context, "cmdSeparator"));
            script.getCallSite1().call(context, self, self, script.getSymbol1(context, "commentsOff"));
            // The arity argument follows the parameter list of each method: 0 means no arguments,
            // 1 means one required argument, and 2 means two required arguments.
            Helpers.def(context, self, script, "initialize", "method__2$RUBY$initialize", script.getScope3(context, script.getScope2(), "LOCAL,,0,0,-1"), 0, "rapidgends.rb", 6, CallConfiguration.FrameNoneScopeNone, "NONE");
            Helpers.def(context, self, script, "turnCommentsOff", "method__3$RUBY$turnCommentsOff", script.getScope4(context, script.getScope2(), "LOCAL,,0,0,-1"), 0, "rapidgends.rb", 10, CallConfiguration.FrameNoneScopeNone, "NONE");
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
            // The xforms helpers from here on are registered with full frame and full scope,
            // unlike the methods above, which run with no frame and no scope.
            Helpers.def(context, self, script, "getTargetFieldsPK", "method__14$RUBY$getTargetFieldsPK", script.getScope(context, script.getScope(2), "LOCAL,xforms;outCols,1,0,-1", 15), 1, "rapidgends.rb", 93, CallConfiguration.FrameFullScopeFull, "qxforms");
            Helpers.def(context, self, script, "getTargetFieldsByType", "method__15$RUBY$getTargetFieldsByType", script.getScope(context, script.getScope(2), "LOCAL,xforms;tgtType;outCols,2,0,-1", 18), 2, "rapidgends.rb", 109, CallConfiguration.FrameFullScopeFull, "qxforms;qtgtType");
            Helpers.def(context, self, script, "getSourceFieldsByType", "method__16$RUBY$getSourceFieldsByType", script.getScope(context, script.getScope(2), "LOCAL,xforms;tgtType;outCols,2,0,-1", 21), 2, "rapidgends.rb", 125, CallConfiguration.FrameFullScopeFull, "qxforms;qtgtType");
            // Arity -2 means one required argument followed by optionals: fieldType and except may
            // be omitted, so calls with one, two or three arguments are accepted.
            Helpers.def(context, self, script, "getOutputColumns", "method__17$RUBY$getOutputColumns", script.getScope(context, script.getScope(2), "LOCAL,xforms;fieldType;except;outArr,1,2,-1", 24), -2, "rapidgends.rb", 141, CallConfiguration.FrameFullScopeFull, "qxforms;ofieldType;oexcept");
            // The value of the last def becomes the result of the class body, and so the result of
            // class_1.
            return Helpers.def(context, self, script, "getOutputFieldList", "method__18$RUBY$getOutputFieldList", script.getScope(context, script.getScope(2), "LOCAL,xforms;outColArr;outCols,1,0,-1", 27), 1, "rapidgends.rb", 165, CallConfiguration.FrameFullScopeFull, "qxforms");
        } finally {
            context.postCompiledClass();
        }
    }

    /**
     * This is the zero-argument fast path. The array form below checks the count first, so calling
     * initialize with any arguments raises an ArgumentError and does not silently ignore them.
     */
    @JRubyMethod(name = "initialize", frame = true, required = 0, optional = 0, rest = false)
    public static IRubyObject method__2$RUBY$initialize(rapidgends script, ThreadContext context, IRubyObject self, Block block) {
        // Every new instance starts with @commentsOff set to the integer 0; turnCommentsOff is the
        // only method shown that changes it, setting it to 1, so the flag is an integer and never
        // true or false.
        return script.setVariable0("@commentsOff", self, RubyFixnum.zero(context.runtime));
    }

    public static IRubyObject method__2$RUBY$initialize(rapidgends script, ThreadContext context, IRubyObject self, IRubyObject[] args, Block block) {
        // Passing any arguments raises an error before @commentsOff is touched, so a failed call
        // leaves the instance unchanged.
        Helpers.checkArgumentCount(context, args, 0);
        return method__2$RUBY$initialize(script, context, self, block);
    }

    @JRubyMethod(name = "turnCommentsOff", frame = true, required = 0, optional = 0, rest = false)
    public static IRubyObject method__3$RUBY$turnCommentsOff(rapidgends script, ThreadContext context, IRubyObject self, Block block) {
        // Setting @commentsOff to 1 is one way: no method shown sets it back to 0, so once an
        // instance is turned off it stays off.
        return script.setVariable1("@commentsOff", self, RubyFixnum.one(context.runtime));
    }

    public static IRubyObject method__3$RUBY$turnCommentsOff(rapidgends script, ThreadContext context, IRubyObject self, IRubyObject[] args, Block block) {
        // The count is checked here just as it is for initialize, so turnCommentsOff accepts no
        // arguments at all.
        Helpers.checkArgumentCount(context, args, 0);
        return method__3$RUBY$turnCommentsOff(script, context, self, block);
    }

}
