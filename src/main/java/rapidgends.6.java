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
     * This method ignores mapObj and always returns cached string 32, so it adds no post-SQL
     * commands. A subclass can override it to supply some.
     */
    @JRubyMethod(name = "getPostSQLCommands", frame = true, required = 1, optional = 0, rest = false)
    public static IRubyObject method__44$RUBY$getPostSQLCommands(rapidgends self, ThreadContext context, IRubyObject _self, IRubyObject mapObj, Block block) {
        return self.getString0(context, 32);
    }

    /**
     * This is the array-arity entry point. It rejects any argument count other than 1 before
     * delegating, so args[0] always exists.
     */
    public static IRubyObject method__44$RUBY$getPostSQLCommands(rapidgends self, ThreadContext context, IRubyObject _self, IRubyObject[] args, Block block) {
        Helpers.checkArgumentCount(context, args, 1);
        return method__44$RUBY$getPostSQLCommands(self, context, _self, args[0], block);
    }

    /**
     * This method assembles the procedure text section by section, in a fixed order. The sections
     * are select, parameters, outputs, returns, fixed text 34, defaults, batch, fixed text 36,
     * then an optional separator and drop list.
     */
    @JRubyMethod(name = "buildStoredProc", frame = true, required = 1, optional = 0, rest = false)
    public static IRubyObject method__45$RUBY$buildStoredProc(rapidgends self, ThreadContext context, IRubyObject _self, IRubyObject proc, Block block) {
        // The argument is only renamed here. Every lookup below passes this same object.
        IRubyObject tblName = proc;

        // The result of call site 101 is discarded, so this call matters only for its side effects
        // on the receiver. It runs before any of the list lookups below, and that order holds.
        self.getCallSite(101).call(context, _self, tblName);
        // Each list is requested from the receiver with the same table name, one call site per
        // section. Reordering these calls changes the order of any side effects they have. It does
        // not change where their text lands, which is fixed by the appends below.
        IRubyObject qslist = self.getCallSite(102).call(context, _self, _self, tblName);
        IRubyObject qplist = self.getCallSite(103).call(context, _self, _self, tblName);
        IRubyObject oplist = self.getCallSite(104).call(context, _self, _self, tblName);
        IRubyObject rtnlist = self.getCallSite(105).call(context, _self, _self, tblName);
        IRubyObject qdefaults = self.getCallSite(106).call(context, _self, _self, tblName);
        IRubyObject qbatch = self.getCallSite(107).call(context, _self, _self, tblName);
        IRubyObject qdropprocs = self.getCallSite(108).call(context, _self, _self, tblName);
        IRubyObject qsql = self.getString0(context, 32);
        // Each optional section is appended only when its list differs from cached string 32, the
        // same constant that getPostSQLCommands returns. A list equal to that value adds no text,
        // so an empty section leaves no stray prefix.
        if (self.getCallSite(109).call(context, _self, qslist, self.getString0(context, 32)).isTrue()) {
            // The first section assigns qsql instead of appending to it, because qsql still holds
            // only constant 32 at this point. Later sections go through call sites, while this one
            // replaces qsql directly.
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
        // Fixed text 34 is always appended after the optional parameter, output and return
        // sections and before the defaults and batch sections. This holds even when every list is
        // skipped.
        qsql = self.getCallSite(116).call(context, _self, qsql, self.getString(context, 34, 32));
        if (self.getCallSite(117).call(context, _self, qdefaults, self.getString0(context, 32)).isTrue()) {
            qsql = self.getCallSite(118).call(context, _self, qsql, Helpers.shortcutAppend(Helpers.appendByteList19(RubyString.newStringLight(context.runtime, 20, self.getEncoding0()), self.getByteList(22), 32), qdefaults));
        }
        if (self.getCallSite(119).call(context, _self, qbatch, self.getString0(context, 32)).isTrue()) {
            // The batch section is prefixed with byte list 35 where the other sections use byte
            // list 22. It is the only section with a different prefix.
            qsql = self.getCallSite(120).call(context, _self, qsql, Helpers.shortcutAppend(Helpers.appendByteList19(RubyString.newStringLight(context.runtime, 20, self.getEncoding0()), self.getByteList(35), 32), qbatch));
        }
        // Fixed text 36 is always appended after the defaults and batch sections and before the
        // optional drop section.
        qsql = self.getCallSite(121).call(context, _self, qsql, self.getString(context, 36, 32));
        // Drop-procedure text is appended only when the drop list differs from the cached string
        // constant 32. Whatever is in @cmdSeparator at that moment is placed between the body and
        // the drop list.
        if (self.getCallSite(122).call(context, _self, qdropprocs, self.getString0(context, 32)).isTrue()) {
            // fall back to a default separator when none is set
            if (self.getCallSite(123).call(context, _self, self.getVariable2(context, "@cmdSeparator", _self), self.getString0(context, 32)).isTrue()) {
                self.setVariable4("@cmdSeparator", _self, self.getString(context, 25, 32));
            }
            // The separator is wrapped on both sides by byte list 22. The result has the shape
            // <22><separator><22>, which keeps it apart from the text before and after it.
            qsql = self.getCallSite(124).call(context, _self, qsql, Helpers.appendByteList19(Helpers.shortcutAppend(Helpers.appendByteList19(RubyString.newStringLight(context.runtime, 30, self.getEncoding0()), self.getByteList(22), 32), self.getVariable3(context, "@cmdSeparator", _self)), self.getByteList(22), 32));
            qsql = self.getCallSite(125).call(context, _self, qsql, Helpers.shortcutAppend(Helpers.appendByteList19(RubyString.newStringLight(context.runtime, 20, self.getEncoding0()), self.getByteList(22), 32), qdropprocs));
        }

        return qsql;
    }

    public static IRubyObject method__45$RUBY$buildStoredProc(rapidgends self, ThreadContext context, IRubyObject _self, IRubyObject[] args, Block block) {
        Helpers.checkArgumentCount(context, args, 1);
        return method__45$RUBY$buildStoredProc(self, context, _self, args[0], block);
    }

    /**
     * The class body takes no arguments. Any argument count other than 0 raises before the body
     * runs.
     */
    public static IRubyObject class_31$RUBY$StoredProc(rapidgends self, ThreadContext context, IRubyObject _self, IRubyObject[] args, Block block) {
        Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        return class_31$RUBY$StoredProc(self, context, _self, block);
    }

    // Body of the Ruby class StoredProcSQLServer: defines its methods.
    public static IRubyObject class_46$RUBY$StoredProcSQLServer(rapidgends self, ThreadContext context, IRubyObject _self, Block block) {
        // These scope reads have no effect on the result. The defs that follow run inside a try
        // block, so postCompiledClass always runs, even when a def raises.
        DynamicScope currentScope = context.getCurrentScope();
        currentScope.getValues();
        context.getCurrentScope();
        try {
            // Each def binds a Ruby method name to its static Java body. The declared arity here
            // (0 or 1) must match the required count in that method's @JRubyMethod annotation.
            Helpers.def(context, _self, self, "initialize", "method__47$RUBY$initialize", self.getScope(context, self.getScope(56), "LOCAL,,0,0,-1", 57), 0, "rapidgends.rb", 392, CallConfiguration.FrameFullScopeNone, "NONE");
            Helpers.def(context, _self, self, "getBracketedTableName", "method__48$RUBY$getBracketedTableName", self.getScope(context, self.getScope(56), "LOCAL,tblName,1,0,-1", 58), 1, "rapidgends.rb", 396, CallConfiguration.FrameNoneScopeNone, "qtblName");
            // The last def is returned as the value of the class body.
            return Helpers.def(context, _self, self, "getCreateCommand", "method__49$RUBY$getCreateCommand", self.getScope(context, self.getScope(56), "LOCAL,mapObj;procName;createsql;dropsql;sql,1,0,-1", 59), 1, "rapidgends.rb", 400, CallConfiguration.FrameFullScopeNone, "qmapObj");
        } finally {
            context.postCompiledClass();
        }
    }

    @JRubyMethod(name = "initialize", frame = true, required = 0, optional = 0, rest = false)
    public static IRubyObject method__47$RUBY$initialize(rapidgends self, ThreadContext context, IRubyObject _self, Block block) {
        // The constructor forwards the caller's block through call site 126 and returns that
        // call's result.
        return self.getCallSite(126).call(context, _self, _self, block);
    }

    public static IRubyObject method__47$RUBY$initialize(rapidgends self, ThreadContext context, IRubyObject _self, IRubyObject[] args, Block block) {
        Helpers.checkArgumentCount(context, args, 0);
        return method__47$RUBY$initialize(self, context, _self, block);
    }

    @JRubyMethod(name = "getBracketedTableName", frame = true, required = 1, optional = 0, rest = false)
    public static IRubyObject method__48$RUBY$getBracketedTableName(rapidgends self, ThreadContext context, IRubyObject _self, IRubyObject tblName, Block block) {
        // The table name is wrapped between byte lists 26 and 27, whatever it contains. The name
        // is not checked or escaped first.
        return Helpers.appendByteList19(Helpers.shortcutAppend(Helpers.appendByteList19(RubyString.newStringLight(context.runtime, 30, self.getEncoding0()), self.getByteList(26), 32), tblName), self.getByteList(27), 32);
    }

    public static IRubyObject method__48$RUBY$getBracketedTableName(rapidgends self, ThreadContext context, IRubyObject _self, IRubyObject[] args, Block block) {
        Helpers.checkArgumentCount(context, args, 1);
        return method__48$RUBY$getBracketedTableName(self, context, _self, args[0], block);
    }

    @JRubyMethod(name = "getCreateCommand", frame = true, required = 1, optional = 0, rest = false)
    public static IRubyObject method__49$RUBY$getCreateCommand(rapidgends self, ThreadContext context, IRubyObject _self, IRubyObject mapObj, Block block) {
        // The order of the three lookups is fixed, and only the create-SQL lookup receives the
        // caller's block. The order of concatenation differs from the order of lookup: name, then
        // drop, then create.
        IRubyObject procName = self.getCallSite(127).call(context, _self, _self, mapObj);
        IRubyObject createsql = self.getCallSite(128).call(context, _self, _self, mapObj, block);
        IRubyObject dropsql = self.getCallSite(129).call(context, _self, _self, mapObj);
        // The result has the form 37 name 38 drop 39 create. The initial buffer capacity of 60 is
        // a hint only, and longer text still fits.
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

    @JRubyMethod(name = "initialize", frame = true, required = 0, optional = 0, rest = false)
    public static IRubyObject method__51$RUBY$initialize(rapidgends self, ThreadContext context, IRubyObject _self, Block block) {
        return self.getCallSite(130).call(context, _self, _self, block);
    }

    public static IRubyObject method__51$RUBY$initialize(rapidgends self, ThreadContext context, IRubyObject _self, IRubyObject[] args, Block block) {
        Helpers.checkArgumentCount(context, args, 0);
        return method__51$RUBY$initialize(self, context, _self, block);
    }

    @JRubyMethod(name = "getParameters", frame = true, required = 1, optional = 0, rest = false)
    public static IRubyObject method__52$RUBY$getParameters(rapidgends self, ThreadContext context, IRubyObject _self, IRubyObject mapObj, Block block) {
        // This returns fixed string 40 whatever mapObj holds.
        return self.getString(context, 40, 32);
    }

    public static IRubyObject method__52$RUBY$getParameters(rapidgends self, ThreadContext context, IRubyObject _self, IRubyObject[] args, Block block) {
        Helpers.checkArgumentCount(context, args, 1);
        return method__52$RUBY$getParameters(self, context, _self, args[0], block);
    }

    @JRubyMethod(name = "getDeclarations", frame = true, required = 1, optional = 0, rest = false)
    public static IRubyObject method__53$RUBY$getDeclarations(rapidgends self, ThreadContext context, IRubyObject _self, IRubyObject mapObj, Block block) {
        // This returns fixed string 41 whatever mapObj holds.
        return self.getString(context, 41, 32);
    }

    public static IRubyObject method__53$RUBY$getDeclarations(rapidgends self, ThreadContext context, IRubyObject _self, IRubyObject[] args, Block block) {
        Helpers.checkArgumentCount(context, args, 1);
        return method__53$RUBY$getDeclarations(self, context, _self, args[0], block);
    }

    @JRubyMethod(name = "getBody", frame = true, required = 1, optional = 0, rest = false)
    public static IRubyObject method__54$RUBY$getBody(rapidgends self, ThreadContext context, IRubyObject _self, IRubyObject mapObj, Block block) {
        // A fresh UpdateSQLServerSatDV2_EndDate object is built on each call, so no state is
        // carried between calls. Call site 132 runs on it before body generation, and its return
        // value is discarded.
        IRubyObject upObj = self.getCallSite(131).call(context, _self, self.getConstant6(context, self.getScope(64), "UpdateSQLServerSatDV2_EndDate"));
        self.getCallSite(132).call(context, _self, upObj);
        IRubyObject body = self.getCallSite(133).call(context, _self, upObj, mapObj);
        // Strings 42 to 45 are joined in that order. Next comes the update body, wrapped between
        // byte lists 46 and 47, and string 48 closes the text. Calling getBody twice builds two
        // separate update objects.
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
        DynamicScope currentScope = context.getCurrentScope();
        currentScope.getValues();
        context.getCurrentScope();
        try {
            // Unlike the constructors of the stored-procedure classes, this initialize is
            // registered with FrameNoneScopeNone, so no frame is pushed for it.
            Helpers.def(context, _self, self, "initialize", "method__56$RUBY$initialize", self.getScope(context, self.getScope(65), "LOCAL,,0,0,-1", 66), 0, "rapidgends.rb", 456, CallConfiguration.FrameNoneScopeNone, "NONE");
            Helpers.def(context, _self, self, "getViewType", "method__57$RUBY$getViewType", self.getScope(context, self.getScope(65), "LOCAL,mapObj,1,0,-1", 67), 1, "rapidgends.rb", 459, CallConfiguration.FrameNoneScopeNone, "qmapObj");
            Helpers.def(context, _self, self, "getClassType", "method__58$RUBY$getClassType", self.getScope(context, self.getScope(65), "LOCAL,,0,0,-1", 68), 0, "rapidgends.rb", 463, CallConfiguration.FrameNoneScopeNone, "NONE");
            Helpers.def(context, _self, self, "getUpdateCommand", "method__59$RUBY$getUpdateCommand", self.getScope(context, self.getScope(65), "LOCAL,mapObj;sql,1,0,-1", 69), 1, "rapidgends.rb", 467, CallConfiguration.FrameNoneScopeNone, "qmapObj");
            Helpers.def(context, _self, self, "getTarget", "method__60$RUBY$getTarget", self.getScope(context, self.getScope(65), "LOCAL,mapObj,1,0,-1", 70), 1, "rapidgends.rb", 472, CallConfiguration.FrameNoneScopeNone, "qmapObj");
            Helpers.def(context, _self, self, "getSetCommands", "method__61$RUBY$getSetCommands", self.getScope(context, self.getScope(65), "LOCAL,mapObj,1,0,-1", 71), 1, "rapidgends.rb", 476, CallConfiguration.FrameNoneScopeNone, "qmapObj");
            Helpers.def(context, _self, self, "getFromClause", "method__62$RUBY$getFromClause", self.getScope(context, self.getScope(65), "LOCAL,mapObj,1,0,-1", 72), 1, "rapidgends.rb", 480, CallConfiguration.FrameNoneScopeNone, "qmapObj");
            Helpers.def(context, _self, self, "getWhereClause", "method__63$RUBY$getWhereClause", self.getScope(context, self.getScope(65), "LOCAL,mapObj,1,0,-1", 73), 1, "rapidgends.rb", 484, CallConfiguration.FrameNoneScopeNone, "qmapObj");
            // The buildUpdate scope names a local getWhereClause, the same name as the method
            // defined just above. Inside buildUpdate, a bare reference to that name reads the
            // local once it has been assigned.
            return Helpers.def(context, _self, self, "buildUpdate", "method__64$RUBY$buildUpdate", self.getScope(context, self.getScope(65), "LOCAL,mapObj;comments;updateCmd;target;setCmds;fromClause;getWhereClause;update,1,0,-1", 74), 1, "rapidgends.rb", 488, CallConfiguration.FrameNoneScopeNone, "qmapObj");
        } finally {
            context.postCompiledClass();
        }
    }

}
