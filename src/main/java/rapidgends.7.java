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

        // 56 RUB initialize
        @JRubyMethod(name = "initialize", frame = true, required = 0, optional = 0, rest = false)
        public static IRubyObject method__56$RUBY$initialize(
                rapidgends self, ThreadContext context, IRubyObject $self,
                Block block) {
            // The base initialize does nothing and returns nil; any setup belongs in the
            // subclasses, whose initialize bodies forward to call site 156 or 157 with the block.
            return context.nil;
        }
        // 56 RUB initialize
        public static IRubyObject method__56$RUBY$initialize(
                rapidgends self, ThreadContext context, IRubyObject $self,
                IRubyObject[] $args, Block $block) {
            // This array entry point rejects any arguments before calling the fixed-arity form, so
            // both entry points accept only zero arguments.
            Helpers.checkArgumentCount(context, $args, 0);
            return method__56$RUBY$initialize(self, context, $self, $block);
        }

        // 57 RUB getViewType
        @JRubyMethod(name = "getViewType", frame = true, required = 1, optional = 0, rest = false)
        public static IRubyObject method__57$RUBY$getViewType(
                rapidgends self, ThreadContext context, IRubyObject $self, IRubyObject view,
                Block block) {
            // The view argument is ignored; every view gets the same constant string.
            return self.getString(context, 19, 32);
        }
        // 57 RUB getViewType
        public static IRubyObject method__57$RUBY$getViewType(
                rapidgends self, ThreadContext context, IRubyObject $self,
                IRubyObject[] $args, Block $block) {
            // Exactly one argument is enforced here even though the body ignores it, so callers
            // must still pass a view.
            Helpers.checkArgumentCount(context, $args, 1);
            return method__57$RUBY$getViewType(self, context, $self, $args[0], $block);
        }

        // 58 RUB getClassType
        @JRubyMethod(name = "getClassType", frame = true, required = 0, optional = 0, rest = false)
        public static IRubyObject method__58$RUBY$getClassType(
                rapidgends self, ThreadContext context, IRubyObject $self,
                Block block) {
            return self.getString(context, 49, 32);
        }
        // 58 RUB getClassType
        public static IRubyObject method__58$RUBY$getClassType(
                rapidgends self, ThreadContext context, IRubyObject $self,
                IRubyObject[] $args, Block $block) {
            Helpers.checkArgumentCount(context, $args, 0);
            return method__58$RUBY$getClassType(self, context, $self, $block);
        }

        // 59 RUB getUpdateCommand
        @JRubyMethod(name = "getUpdateCommand", frame = true, required = 1, optional = 0, rest = false)
        public static IRubyObject method__59$RUBY$getUpdateCommand(
                rapidgends self, ThreadContext context, IRubyObject $self, IRubyObject view,
                Block block) {
            // The view argument is ignored, as it is in getViewType.
            return self.getString(context, 50, 32);
        }
        // 59 RUB getUpdateCommand
        public static IRubyObject method__59$RUBY$getUpdateCommand(
                rapidgends self, ThreadContext context, IRubyObject $self,
                IRubyObject[] $args, Block $block) {
            Helpers.checkArgumentCount(context, $args, 1);
            return method__59$RUBY$getUpdateCommand(self, context, $self, $args[0], $block);
        }

        // 60 RUB getTarget
        @JRubyMethod(name = "getTarget", frame = true, required = 1, optional = 0, rest = false)
        public static IRubyObject method__60$RUBY$getTarget(
                rapidgends self, ThreadContext context, IRubyObject $self, IRubyObject mapObj,
                Block block) {
            // getTarget, getSetCommands, getFromClause and getWhereClause all return the shared
            // constant string here; buildUpdate checks each part against that same constant, so by
            // default every part is left out.
            return self.getString0(context, 32);
        }
        // 60 RUB getTarget
        public static IRubyObject method__60$RUBY$getTarget(
                rapidgends self, ThreadContext context, IRubyObject $self,
                IRubyObject[] $args, Block $block) {
            Helpers.checkArgumentCount(context, $args, 1);
            return method__60$RUBY$getTarget(self, context, $self, $args[0], $block);
        }

        // 61 RUB getSetCommands
        @JRubyMethod(name = "getSetCommands", frame = true, required = 1, optional = 0, rest = false)
        public static IRubyObject method__61$RUBY$getSetCommands(
                rapidgends self, ThreadContext context, IRubyObject $self, IRubyObject mapObj,
                Block block) {
            return self.getString0(context, 32);
        }
        // 61 RUB getSetCommands
        public static IRubyObject method__61$RUBY$getSetCommands(
                rapidgends self, ThreadContext context, IRubyObject $self,
                IRubyObject[] $args, Block $block) {
            Helpers.checkArgumentCount(context, $args, 1);
            return method__61$RUBY$getSetCommands(self, context, $self, $args[0], $block);
        }

        // 62 RUB getFromClause
        @JRubyMethod(name = "getFromClause", frame = true, required = 1, optional = 0, rest = false)
        public static IRubyObject method__62$RUBY$getFromClause(
                rapidgends self, ThreadContext context, IRubyObject $self, IRubyObject mapObj,
                Block block) {
            return self.getString0(context, 32);
        }
        // 62 RUB getFromClause
        public static IRubyObject method__62$RUBY$getFromClause(
                rapidgends self, ThreadContext context, IRubyObject $self,
                IRubyObject[] $args, Block $block) {
            Helpers.checkArgumentCount(context, $args, 1);
            return method__62$RUBY$getFromClause(self, context, $self, $args[0], $block);
        }

        // 63 RUB getWhereClause
        @JRubyMethod(name = "getWhereClause", frame = true, required = 1, optional = 0, rest = false)
        public static IRubyObject method__63$RUBY$getWhereClause(
                rapidgends self, ThreadContext context, IRubyObject $self, IRubyObject mapObj,
                Block block) {
            return self.getString0(context, 32);
        }
        // 63 RUB getWhereClause
        public static IRubyObject method__63$RUBY$getWhereClause(
                rapidgends self, ThreadContext context, IRubyObject $self,
                IRubyObject[] $args, Block $block) {
            Helpers.checkArgumentCount(context, $args, 1);
            return method__63$RUBY$getWhereClause(self, context, $self, $args[0], $block);
        }

        // 64 RUB buildUpdate
        @JRubyMethod(name = "buildUpdate", frame = true, required = 1, optional = 0, rest = false)
        public static IRubyObject method__64$RUBY$buildUpdate(
                rapidgends self, ThreadContext context, IRubyObject $self, IRubyObject mapObj,
                Block block) {
            IRubyObject nil = context.nil;
            IRubyObject qid = nil;
            IRubyObject qtr = nil;
            IRubyObject qsid = nil;
            IRubyObject qmd = nil;
            IRubyObject qmt = nil;
            IRubyObject qsr = nil;
            IRubyObject sql = nil;
            // The six parts are each fetched once, in a fixed order, before any text is joined, so
            // every lookup on mapObj runs even when its part later turns out empty and is left
            // out.
            qid = self.getCallSite(139).call(context, $self, $self, mapObj);
            qtr = self.getCallSite(140).call(context, $self, $self, mapObj);
            qsid = self.getCallSite(141).call(context, $self, $self, mapObj);
            qmd = self.getCallSite(142).call(context, $self, $self, mapObj);
            qmt = self.getCallSite(143).call(context, $self, $self, mapObj);
            qsr = self.getCallSite(144).call(context, $self, $self, mapObj);
            // The statement starts from the shared constant string; with all six checks false,
            // that constant is returned unchanged.
            sql = self.getString0(context, 32);

            // each non-empty part is appended to the statement
            if (self.getCallSite(145).call(context, $self, qid, self.getString0(context, 32)).isTrue()) {
                // The identifier is wrapped between two copies of the same byte list, so whatever
                // sits on its left also closes it on its right; 30 is only the starting capacity
                // of the new string, not a length limit.
                sql = Helpers.appendByteList19(Helpers.shortcutAppend(Helpers.appendByteList19(RubyString.newStringLight(context.getRuntime(), 30, self.getEncoding0()), self.getByteList(22), 32), qid), self.getByteList(22), 32);
            }
            if (self.getCallSite(146).call(context, $self, qtr, self.getString0(context, 32)).isTrue()) {
                // Unlike the first part, this one has no separator byte list of its own; any
                // spacing it needs must come from qtr or from the text already in sql.
                sql = self.getCallSite(147).call(context, $self, sql, Helpers.shortcutAppend(RubyString.newStringLight(context.getRuntime(), 10, self.getEncoding0()), qtr));
            }
            if (self.getCallSite(148).call(context, $self, qsid, self.getString0(context, 32)).isTrue()) {
                // This part and the three after it each put their own byte list in front of the
                // value, so one literal per clause keeps the clause keyword separate from the
                // value.
                sql = self.getCallSite(149).call(context, $self, sql, Helpers.shortcutAppend(Helpers.appendByteList19(RubyString.newStringLight(context.getRuntime(), 20, self.getEncoding0()), self.getByteList(18), 32), qsid));
            }
            if (self.getCallSite(150).call(context, $self, qmd, self.getString0(context, 32)).isTrue()) {
                sql = self.getCallSite(151).call(context, $self, sql, Helpers.shortcutAppend(Helpers.appendByteList19(RubyString.newStringLight(context.getRuntime(), 20, self.getEncoding0()), self.getByteList(51), 32), qmd));
            }
            if (self.getCallSite(152).call(context, $self, qmt, self.getString0(context, 32)).isTrue()) {
                sql = self.getCallSite(153).call(context, $self, sql, Helpers.shortcutAppend(Helpers.appendByteList19(RubyString.newStringLight(context.getRuntime(), 20, self.getEncoding0()), self.getByteList(52), 32), qmt));
            }
            if (self.getCallSite(154).call(context, $self, qsr, self.getString0(context, 32)).isTrue()) {
                sql = self.getCallSite(155).call(context, $self, sql, Helpers.shortcutAppend(Helpers.appendByteList19(RubyString.newStringLight(context.getRuntime(), 20, self.getEncoding0()), self.getByteList(53), 32), qsr));
            }

            // The result is whatever call sites 147 to 155 returned last, so its type depends on
            // those calls rather than on this method.
            return sql;
        }
        // 64 RUB buildUpdate
        public static IRubyObject method__64$RUBY$buildUpdate(
                rapidgends self, ThreadContext context, IRubyObject $self,
                IRubyObject[] $args, Block $block) {
            Helpers.checkArgumentCount(context, $args, 1);
            return method__64$RUBY$buildUpdate(self, context, $self, $args[0], $block);
        }

        // 55 RUB Update
        public static IRubyObject class_55$RUBY$Update(
                rapidgends self, ThreadContext context, IRubyObject $self,
                IRubyObject[] $args, Block $block) {
            // Class bodies take no arguments; any passed are rejected before the body runs.
            Arity.checkArgumentCount(context.getRuntime(), $args, 0, 0);
            return class_55$RUBY$Update(self, context, $self, $block);
        }

        // 65 RUB UpdateSQLServer
        public static IRubyObject class_65$RUBY$UpdateSQLServer(
                rapidgends self, ThreadContext context, IRubyObject $self,
                Block $block) {
            // The scope values are read but not kept; the scope itself is not passed on.
            DynamicScope currentScope = context.getCurrentScope();
            currentScope.getValues();
            context.getCurrentScope();
            try {
                // 66 RUB initialize
                Helpers.def(
                    context,
                    $self,
                    self,
                    "initialize",
                    "method__66$RUBY$initialize",
                    self.getScope(context, self.getScope(75), "LOCAL,,0,0,-1", 76),
                    0,
                    "rapidgends.rb",
                    533,
                    CallConfiguration.FrameFullScopeNone,
                    "NONE");
                // 67 RUB getBracketedTableName
                return Helpers.def(
                    context,
                    $self,
                    self,
                    "getBracketedTableName",
                    "method__67$RUBY$getBracketedTableName",
                    self.getScope(context, self.getScope(75), "LOCAL,tblName,1,0,-1", 77),
                    1,
                    "rapidgends.rb",
                    537,
                    CallConfiguration.FrameNoneScopeNone,
                    "qtblName");
            } finally {
                // postCompiledClass runs in finally, so the class scope is popped even if defining
                // a method throws; leaving it out would leave later code in the wrong scope.
                context.postCompiledClass();
            }

        }

        // 66 RUB initialize
        @JRubyMethod(name = "initialize", frame = true, required = 0, optional = 0, rest = false)
        public static IRubyObject method__66$RUBY$initialize(
                rapidgends self, ThreadContext context, IRubyObject $self,
                Block block) {
            // initialize forwards the caller's block unchanged to call site 156, so a block given
            // to new still reaches it.
            return self.getCallSite(156).call(context, $self, $self, block);
        }
        // 66 RUB initialize
        public static IRubyObject method__66$RUBY$initialize(
                rapidgends self, ThreadContext context, IRubyObject $self,
                IRubyObject[] $args, Block $block) {
            Helpers.checkArgumentCount(context, $args, 0);
            return method__66$RUBY$initialize(self, context, $self, $block);
        }

        // 67 RUB getBracketedTableName
        @JRubyMethod(name = "getBracketedTableName", frame = true, required = 1, optional = 0, rest = false)
        public static IRubyObject method__67$RUBY$getBracketedTableName(
                rapidgends self, ThreadContext context, IRubyObject $self, IRubyObject tblName,
                Block block) {
            // The table name is wrapped between byte lists 26 and 27, which differ, so opening and
            // closing text can differ, unlike the identifier wrap in buildUpdate. tblName is
            // inserted as given, with no escaping.
            return Helpers.appendByteList19(Helpers.shortcutAppend(Helpers.appendByteList19(RubyString.newStringLight(context.getRuntime(), 30, self.getEncoding0()), self.getByteList(26), 32), tblName), self.getByteList(27), 32);
        }
        // 67 RUB getBracketedTableName
        public static IRubyObject method__67$RUBY$getBracketedTableName(
                rapidgends self, ThreadContext context, IRubyObject $self,
                IRubyObject[] $args, Block $block) {
            Helpers.checkArgumentCount(context, $args, 1);
            return method__67$RUBY$getBracketedTableName(self, context, $self, $args[0], $block);
        }

        // 65 RUB UpdateSQLServer
        public static IRubyObject class_65$RUBY$UpdateSQLServer(
                rapidgends self, ThreadContext context, IRubyObject $self,
                IRubyObject[] $args, Block $block) {
            // Like Update, this class body accepts no arguments.
            Arity.checkArgumentCount(context.getRuntime(), $args, 0, 0);
            return class_65$RUBY$UpdateSQLServer(self, context, $self, $block);
        }

        // 68 RUB UpdateSQLServerSatDV2_EndDate
        public static IRubyObject class_68$RUBY$UpdateSQLServerSatDV2_EndDate(
                rapidgends self, ThreadContext context, IRubyObject $self,
                Block $block) {
            DynamicScope currentScope = context.getCurrentScope();
            currentScope.getValues();
            context.getCurrentScope();
            try {
                // 69 RUB initialize
                Helpers.def(
                    context,
                    $self,
                    self,
                    "initialize",
                    "method__69$RUBY$initialize",
                    self.getScope(context, self.getScope(78), "LOCAL,,0,0,-1", 79),
                    0,
                    "rapidgends.rb",
                    549,
                    CallConfiguration.FrameFullScopeNone,
                    "NONE");
                // 70 RUB getTarget
                Helpers.def(
                    context,
                    $self,
                    self,
                    "getTarget",
                    "method__70$RUBY$getTarget",
                    self.getScope(context, self.getScope(78), "LOCAL,mapObj;xforms;meta;tgt_table;tgt_db;sql,1,0,-1", 80),
                    1,
                    "rapidgends.rb",
                    553,
                    CallConfiguration.FrameNoneScopeNone,
                    "qmapObj");
                // 71 RUB getSetCommands
                Helpers.def(
                    context,
                    $self,
                    self,
                    "getSetCommands",
                    "method__71$RUBY$getSetCommands",
                    self.getScope(context, self.getScope(78), "LOCAL,mapObj;xforms;tgtLEDTS,1,0,-1", 81),
                    1,
                    "rapidgends.rb",
                    566,
                    CallConfiguration.FrameNoneScopeNone,
                    "qmapObj");
                // 72 RUB getFromClause
                Helpers.def(
                    context,
                    $self,
                    self,
                    "getFromClause",
                    "method__72$RUBY$getFromClause",
                    self.getScope(context, self.getScope(78), "LOCAL,mapObj;xforms;meta;mapName;tgt_table;tgt_db,1,0,-1", 82),
                    1,
                    "rapidgends.rb",
                    573,
                    CallConfiguration.FrameNoneScopeNone,
                    "qmapObj");
                // 73 RUB getWhereClause
                return Helpers.def(
                    context,
                    $self,
                    self,
                    "getWhereClause",
                    "method__73$RUBY$getWhereClause",
                    self.getScope(context, self.getScope(78), "LOCAL,mapObj;xforms;tgtHKey;tgtLDTS;tgtLEDTS;where,1,0,-1", 83),
                    1,
                    "rapidgends.rb",
                    584,
                    CallConfiguration.FrameNoneScopeNone,
                    "qmapObj");
            } finally {
                // As in UpdateSQLServer, the class scope is popped even if one of the five method
                // definitions fails.
                context.postCompiledClass();
            }

        }

        // 69 RUB initialize
        @JRubyMethod(name = "initialize", frame = true, required = 0, optional = 0, rest = false)
        public static IRubyObject method__69$RUBY$initialize(
                rapidgends self, ThreadContext context, IRubyObject $self,
                Block block) {
            // Same forwarding as the other subclass initialize, through its own call site 157.
            return self.getCallSite(157).call(context, $self, $self, block);
        }
        // 69 RUB initialize
        public static IRubyObject method__69$RUBY$initialize(
                rapidgends self, ThreadContext context, IRubyObject $self,
                IRubyObject[] $args, Block $block) {
            Helpers.checkArgumentCount(context, $args, 0);
            return method__69$RUBY$initialize(self, context, $self, $block);
        }

        // 70 RUB getTarget
        @JRubyMethod(name = "getTarget", frame = true, required = 1, optional = 0, rest = false)
        public static IRubyObject method__70$RUBY$getTarget(
                rapidgends self, ThreadContext context, IRubyObject $self, IRubyObject mapObj,
                Block block) {
            IRubyObject nil = context.nil;
            IRubyObject meta = nil;
            IRubyObject xforms = nil;
            IRubyObject tgt_table = nil;
            IRubyObject tgt_db = nil;
            IRubyObject qmapObj = nil;
            // mapObj is first passed through call site 158, and only that result is used for the
            // Metadata lookup; the raw mapObj is not used again in this method.
            qmapObj = self.getCallSite(158).call(context, $self, mapObj);
            meta = self.getCallSite(159).call(context, $self, self.getConstant(context, self.getScope(80), "Metadata", 10), qmapObj);
            xforms = self.getCallSite(160).call(context, $self, meta);
            tgt_table = self.getCallSite(161).call(context, $self, meta);
            // The database comes from xforms, not from meta, so the two parts of the name can come
            // from different sources.
            tgt_db = self.getCallSite(162).call(context, $self, $self, xforms);
            // The result is table, then byte list 54, then database, in that order; for example
            // table "T", byte list "X" and database "D" give "TXD". getFromClause uses the same
            // byte list 54 between the same two values.
            return Helpers.shortcutAppend(Helpers.appendByteList19(Helpers.shortcutAppend(RubyString.newStringLight(context.getRuntime(), 30, self.getEncoding0()), tgt_table), self.getByteList(54), 32), tgt_db);
        }
        // 70 RUB getTarget
        public static IRubyObject method__70$RUBY$getTarget(
                rapidgends self, ThreadContext context, IRubyObject $self,
                IRubyObject[] $args, Block $block) {
            Helpers.checkArgumentCount(context, $args, 1);
            return method__70$RUBY$getTarget(self, context, $self, $args[0], $block);
        }

        // 71 RUB getSetCommands
        @JRubyMethod(name = "getSetCommands", frame = true, required = 1, optional = 0, rest = false)
        public static IRubyObject method__71$RUBY$getSetCommands(
                rapidgends self, ThreadContext context, IRubyObject $self, IRubyObject mapObj,
                Block block) {
            IRubyObject nil = context.nil;
            IRubyObject xforms = self.getCallSite(163).call(context, $self, mapObj);
            // The column is looked up in xforms by constant string 55, once, and the value is used
            // twice below.
            IRubyObject tgtLEDTS = self.getCallSite(164).call(context, $self, $self, xforms, self.getString(context, 55, 32));
            // the same column appears on both sides of the assignment
            return Helpers.shortcutAppend(Helpers.appendByteList19(Helpers.shortcutAppend(RubyString.newStringLight(context.getRuntime(), 30, self.getEncoding0()), tgtLEDTS), self.getByteList(56), 32), tgtLEDTS);
        }
        // 71 RUB getSetCommands
        public static IRubyObject method__71$RUBY$getSetCommands(
                rapidgends self, ThreadContext context, IRubyObject $self,
                IRubyObject[] $args, Block $block) {
            Helpers.checkArgumentCount(context, $args, 1);
            return method__71$RUBY$getSetCommands(self, context, $self, $args[0], $block);
        }

        // 72 RUB getFromClause
        @JRubyMethod(name = "getFromClause", frame = true, required = 1, optional = 0, rest = false)
        public static IRubyObject method__72$RUBY$getFromClause(
                rapidgends self, ThreadContext context, IRubyObject $self, IRubyObject mapObj,
                Block block) {
            IRubyObject nil = context.nil;
            IRubyObject xforms = nil;
            IRubyObject meta = nil;
            IRubyObject mapName = nil;
            IRubyObject tgt_table = nil;
            IRubyObject tgt_db = nil;
            IRubyObject qmapObj = nil;
            qmapObj = self.getCallSite(165).call(context, $self, mapObj);
            meta = self.getCallSite(166).call(context, $self, self.getConstant(context, self.getScope(82), "Metadata", 11), qmapObj);
            // mapName is taken from the raw mapObj, while meta is taken from the adjusted qmapObj.
            mapName = self.getCallSite(167).call(context, $self, $self, mapObj);
            xforms = self.getCallSite(168).call(context, $self, meta);
            tgt_table = self.getCallSite(169).call(context, $self, meta);
            tgt_db = self.getCallSite(170).call(context, $self, $self, xforms);
            // The order is table, 54, database, 57, mapName, 58; the first three parts match
            // getTarget exactly, and 60 is only the starting capacity.
            return Helpers.appendByteList19(Helpers.shortcutAppend(Helpers.appendByteList19(Helpers.shortcutAppend(Helpers.appendByteList19(Helpers.shortcutAppend(RubyString.newStringLight(context.getRuntime(), 60, self.getEncoding0()), tgt_table), self.getByteList(54), 32), tgt_db), self.getByteList(57), 32), mapName), self.getByteList(58), 32);
        }
        // 72 RUB getFromClause
        public static IRubyObject method__72$RUBY$getFromClause(
                rapidgends self, ThreadContext context, IRubyObject $self,
                IRubyObject[] $args, Block $block) {
            // Exactly one argument is required, matching the single mapObj parameter.
            Helpers.checkArgumentCount(context, $args, 1);
            return method__72$RUBY$getFromClause(self, context, $self, $args[0], $block);
        }


}
