import org.jruby.RubyString;
import org.jruby.anno.JRubyMethod;
import org.jruby.ast.executable.AbstractScript;
import org.jruby.internal.runtime.methods.CallConfiguration;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.Helpers;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.builtin.IRubyObject;

public class rapidgends extends AbstractScript {
	@JRubyMethod(name = "buildInsert", frame = true, required = 1, optional = 0, rest = false)
	public static IRubyObject method__27$RUBY$buildInsert(rapidgends self,
			ThreadContext context, IRubyObject clazz, IRubyObject arg0,
			Block block) {
		IRubyObject tableName = arg0;

		// look up the per-table settings
		IRubyObject identity = self.getCallSite(80).call(context, clazz,
				clazz, tableName);
		IRubyObject pk = self.getCallSite(81).call(context, clazz, clazz,
				tableName);
		IRubyObject qUnique = self.getCallSite(82).call(context, clazz, clazz,
				tableName);
		IRubyObject fk = self.getCallSite(83).call(context, clazz, clazz,
				tableName);
		IRubyObject defaultValue = self.getCallSite(84).call(context, clazz,
				clazz, tableName);

		// Starts from the empty string, so a table whose five settings all equal it gets back an
		// empty string, not nil.
		IRubyObject sql = self.getString0(context, 32);

		// each section is only added when its setting differs from the empty string
		if (self.getCallSite(85).call(context, clazz, identity,
				self.getString0(context, 32)).isTrue()) {
			// This first section is built around the old sql rather than appended to it: a
			// literal, then sql, then the same literal again (byte list 22 on both sides). It
			// relies on sql still being empty at this point; moving it below another section would
			// wrap that section's text too.
			sql = Helpers.appendByteList19(
					Helpers.shortcutAppend(
							Helpers.appendByteList19(RubyString.newStringLight(
									context.runtime, 30, self.getEncoding0()),
									self.getByteList(22), 32), sql),
					self.getByteList(22), 32);
		}

		// The sections run in a fixed order: identity, pk, qUnique, fk, defaultValue. The output
		// text follows that order, so reordering the blocks changes the generated SQL.
		if (self.getCallSite(86).call(context, clazz, pk,
				self.getString0(context, 32)).isTrue()) {
			// The fragment is the pk value alone in a fresh string of initial capacity 10. The
			// second argument to newStringLight is only a buffer size hint, not a length limit.
			sql = self
					.getCallSite(87)
					.call(
							context,
							clazz,
							sql,
							Helpers.shortcutAppend(RubyString.newStringLight(
									context.runtime, 10, self.getEncoding0()),
									pk));
		}

		// qUnique is placed after the literal from byte list 3 and joined on through call site 89.
		if (self.getCallSite(88).call(context, clazz, qUnique,
				self.getString0(context, 32)).isTrue()) {
			sql = self
					.getCallSite(89)
					.call(
							context,
							clazz,
							sql,
							Helpers.shortcutAppend(Helpers.appendByteList19(
									RubyString.newStringLight(context.runtime,
											20, self.getEncoding0()),
									self.getByteList3(), 32), qUnique));
		}

		// The fk value is enclosed between two different literals (byte lists 23 and 24) before
		// being joined to sql.
		if (self.getCallSite(90).call(context, clazz, fk,
				self.getString0(context, 32)).isTrue()) {
			sql = self
					.getCallSite(91)
					.call(
							context,
							clazz,
							sql,
							Helpers.appendByteList19(
									Helpers.shortcutAppend(
											Helpers.appendByteList19(
													RubyString.newStringLight(
															context.runtime,
															30,
															self.getEncoding0()),
													self.getByteList(23), 32),
											fk), self.getByteList(24), 32));
		}

		// The default value is placed after the literal from byte list 18. It is the last section,
		// so its text always ends the result when present.
		if (self.getCallSite(92).call(context, clazz, defaultValue,
				self.getString0(context, 32)).isTrue()) {
			sql = self.getCallSite(93)
					.call(
							context,
							clazz,
							sql,
							Helpers.shortcutAppend(Helpers.appendByteList19(
									RubyString.newStringLight(context.runtime,
											20, self.getEncoding0()),
									self.getByteList(18), 32), defaultValue));
		}

		return sql;
	}

	/**
	 * Array entry point for buildInsert. It rejects any call whose argument count is not exactly
	 * one before it reads args[0].
	 */
	public static IRubyObject method__27$RUBY$buildInsert(rapidgends self,
			ThreadContext context, IRubyObject clazz, IRubyObject[] args,
			Block block) {
		Helpers.checkArgumentCount(context, args, 1);
		return method__27$RUBY$buildInsert(self, context, clazz, args[0],
				block);
	}

	/**
	 * Array entry point for the Insert class body. The class body takes no arguments, so any count
	 * other than zero is rejected.
	 */
	public static IRubyObject class_19$RUBY$Insert(rapidgends self,
			ThreadContext context, IRubyObject clazz, IRubyObject[] args,
			Block block) {
		Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
		return class_19$RUBY$Insert(self, context, clazz, block);
	}

	/**
	 * Class body of InsertSQLServer. It defines initialize and getBracketedTableName on clazz. The
	 * value of the last def becomes the result of the body.
	 */
	public static IRubyObject class_28$RUBY$InsertSQLServer(rapidgends self,
			ThreadContext context, IRubyObject clazz, Block block) {
		try {
			Helpers.def(context, clazz, self, "initialize",
					"method__29$RUBY$initialize", self.getScope(context,
							self.getScope(38), "LOCAL,,0,0,-1", 39), 0,
					"rapidgends.rb", 253,
					CallConfiguration.FrameFullScopeNone, "NONE");
			return Helpers.def(context, clazz, self, "getBracketedTableName",
					"method__30$RUBY$getBracketedTableName", self.getScope(
							context, self.getScope(38),
							"LOCAL,tblName,1,0,-1", 40), 1, "rapidgends.rb",
					258, CallConfiguration.FrameNoneScopeNone, "qtblName");
		} finally {
			// Always runs, even when a def throws, so the class scope pushed for this body is
			// popped and the context stays balanced.
			context.postCompiledClass();
		}
	}

	@JRubyMethod(name = "initialize", frame = true, required = 0, optional = 0, rest = false)
	public static IRubyObject method__29$RUBY$initialize(rapidgends self,
			ThreadContext context, IRubyObject clazz, Block block) {
		self.getCallSite(94).call(context, clazz, clazz, block);

		// getString returns a new string object on each call, so each instance gets its own
		// separator string.
		return self.setVariable2("@cmdSeparator", clazz, self.getString(
				context, 25, 32));
	}

	public static IRubyObject method__29$RUBY$initialize(rapidgends self,
			ThreadContext context, IRubyObject clazz, IRubyObject[] args,
			Block block) {
		Helpers.checkArgumentCount(context, args, 0);
		return method__29$RUBY$initialize(self, context, clazz, block);
	}

	/**
	 * Returns the table name wrapped between the literals from byte lists 26 and 27. The argument
	 * is joined as is, without escaping, and a new string is built on each call.
	 */
	@JRubyMethod(name = "getBracketedTableName", frame = true, required = 1, optional = 0, rest = false)
	public static IRubyObject method__30$RUBY$getBracketedTableName(
			rapidgends self, ThreadContext context, IRubyObject clazz, IRubyObject arg0, Block block) {
		return Helpers.appendByteList19(
				Helpers.shortcutAppend(
						Helpers.appendByteList19(RubyString.newStringLight(
								context.runtime, 30, self.getEncoding0()),
								self.getByteList(26), 32), arg0),
				self.getByteList(27), 32);
	}

	public static IRubyObject method__30$RUBY$getBracketedTableName(
			rapidgends self, ThreadContext context, IRubyObject clazz, IRubyObject[] args, Block block) {
		Helpers.checkArgumentCount(context, args, 1);
		return method__30$RUBY$getBracketedTableName(self, context, clazz, args[0], block);
	}

	public static IRubyObject class_28$RUBY$InsertSQLServer(rapidgends self,
			ThreadContext context, IRubyObject clazz, IRubyObject[] args, Block block) {
		Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
		return class_28$RUBY$InsertSQLServer(self, context, clazz, block);
	}

	/**
	 * Class body of StoredProc. It defines its twelve methods in order, ending with
	 * buildStoredProc, whose def value is returned. The scope strings list each method's locals
	 * and must agree with the methods' bodies.
	 */
	public static IRubyObject class_31$RUBY$StoredProc(rapidgends self,
			ThreadContext context, IRubyObject clazz, Block block) {
		try {
			// The arity passed to each def (0 or 1) must match the required count in that method's
			// JRubyMethod annotation.
			Helpers.def(context, clazz, self, "initialize",
					"method__32$RUBY$initialize", self.getScope(context,
							self.getScope(41), "LOCAL,,0,0,-1", 42), 0,
					"rapidgends.rb", 274,
					CallConfiguration.FrameFullScopeNone, "NONE");
			Helpers.def(context, clazz, self, "getViewType",
					"method__33$RUBY$getViewType", self.getScope(context,
							self.getScope(41), "LOCAL,mapObj,1,0,-1", 43), 1,
					"rapidgends.rb", 278, CallConfiguration.FrameNoneScopeNone,
					"qmapObj");
			Helpers.def(context, clazz, self, "getClassType",
					"method__34$RUBY$getClassType", self.getScope(context,
							self.getScope(41), "LOCAL,,0,0,-1", 44), 0,
					"rapidgends.rb", 282, CallConfiguration.FrameNoneScopeNone,
					"NONE");
			Helpers.def(context, clazz, self, "getMapName",
					"method__35$RUBY$getMapName", self.getScope(context,
							self.getScope(41), "LOCAL,mapObj,1,0,-1", 45), 1,
					"rapidgends.rb", 286,
					CallConfiguration.FrameFullScopeNone, "qmapObj");
			Helpers.def(context, clazz, self, "getAdditionalComments",
					"method__36$RUBY$getAdditionalComments", self.getScope(
							context, self.getScope(41), "LOCAL,,0,0,-1", 46),
					0, "rapidgends.rb", 291,
					CallConfiguration.FrameNoneScopeNone, "NONE");
			Helpers.def(context, clazz, self, "getReplaceCommand",
					"method__37$RUBY$getReplaceCommand", self.getScope(context,
							self.getScope(41), "LOCAL,mapObj,1,0,-1", 47), 1,
					"rapidgends.rb", 295, CallConfiguration.FrameNoneScopeNone,
					"qmapObj");
			Helpers.def(context, clazz, self, "getCreateCommand",
					"method__38$RUBY$getCreateCommand", self.getScope(context,
							self.getScope(41),
							"LOCAL,mapObj;mapName;replace;sql,1,0,-1", 48), 1,
					"rapidgends.rb", 299, CallConfiguration.FrameNoneScopeNone,
					"qmapObj");
			Helpers.def(context, clazz, self, "getDropCommand",
					"method__39$RUBY$getDropCommand", self.getScope(context,
							self.getScope(41),
							"LOCAL,mapObj;mapName;sql,1,0,-1", 49), 1,
					"rapidgends.rb", 306, CallConfiguration.FrameNoneScopeNone,
					"qmapObj");
			Helpers.def(context, clazz, self, "getParameters",
					"method__40$RUBY$getParameters", self.getScope(context,
							self.getScope(41), "LOCAL,mapObj,1,0,-1", 50), 1,
					"rapidgends.rb", 312, CallConfiguration.FrameNoneScopeNone,
					"qmapObj");
			Helpers.def(context, clazz, self, "getOptions",
					"method__41$RUBY$getOptions", self.getScope(context,
							self.getScope(41), "LOCAL,mapObj,1,0,-1", 51), 1,
					"rapidgends.rb", 316, CallConfiguration.FrameNoneScopeNone,
					"qmapObj");
			Helpers.def(context, clazz, self, "getBody",
					"method__42$RUBY$getBody", self.getScope(context,
							self.getScope(41), "LOCAL,mapObj,1,0,-1", 52), 1,
					"rapidgends.rb", 320, CallConfiguration.FrameNoneScopeNone,
					"qmapObj");
			Helpers.def(context, clazz, self, "getDeclarations",
					"method__43$RUBY$getDeclarations", self.getScope(context,
							self.getScope(41), "LOCAL,mapObj,1,0,-1", 53), 1,
					"rapidgends.rb", 324, CallConfiguration.FrameNoneScopeNone,
					"qmapObj");
			Helpers.def(context, clazz, self, "getPostSQLCommands",
					"method__44$RUBY$getPostSQLCommands", self.getScope(
							context, self.getScope(41),
							"LOCAL,mapObj,1,0,-1", 54),
					1, "rapidgends.rb", 328,
					CallConfiguration.FrameNoneScopeNone, "qmapObj");
			return Helpers.def(context, clazz, self, "buildStoredProc",
					"method__45$RUBY$buildStoredProc", self.getScope(context,
							self.getScope(41),
							"LOCAL,mapObj;xforms;comments;createCmd;params;options;declarations;body;postCmds;proc,1,0,-1", 55),
					1, "rapidgends.rb", 332,
					CallConfiguration.FrameNoneScopeNone, "qmapObj");
		} finally {
			// Pops the class scope even if one of the defs fails partway through.
			context.postCompiledClass();
		}
	}

	@JRubyMethod(name = "initialize", frame = true, required = 0, optional = 0, rest = false)
	public static IRubyObject method__32$RUBY$initialize(rapidgends self,
			ThreadContext context, IRubyObject clazz, Block block) {
		// StoredProc's initialize only forwards to call site 95 with the block. It sets no
		// instance variables of its own.
		return self.getCallSite(95).call(context, clazz, clazz, block);
	}

	public static IRubyObject method__32$RUBY$initialize(rapidgends self,
			ThreadContext context, IRubyObject clazz, IRubyObject[] args,
			Block block) {
		Helpers.checkArgumentCount(context, args, 0);
		return method__32$RUBY$initialize(self, context, clazz, block);
	}

	/**
	 * Ignores mapObj and returns the same fixed string contents every time. The parameter is kept
	 * so callers that pass a map still match the arity of 1.
	 */
	@JRubyMethod(name = "getViewType", frame = true, required = 1, optional = 0, rest = false)
	public static IRubyObject method__33$RUBY$getViewType(rapidgends self,
			ThreadContext context, IRubyObject clazz, IRubyObject mapObj, Block block) {
		return self.getString(context, 28, 32);
	}

	public static IRubyObject method__33$RUBY$getViewType(rapidgends self,
			ThreadContext context, IRubyObject clazz, IRubyObject[] args, Block block) {
		Helpers.checkArgumentCount(context, args, 1);
		return method__33$RUBY$getViewType(self, context, clazz, args[0], block);
	}

	/**
	 * Returns a new string each call, so callers may change the result without affecting later
	 * calls.
	 */
	@JRubyMethod(name = "getClassType", frame = true, required = 0, optional = 0, rest = false)
	public static IRubyObject method__34$RUBY$getClassType(rapidgends self,
			ThreadContext context, IRubyObject clazz, Block block) {
		return self.getString(context, 29, 32);
	}

	public static IRubyObject method__34$RUBY$getClassType(rapidgends self,
			ThreadContext context, IRubyObject clazz, IRubyObject[] args, Block block) {
		Helpers.checkArgumentCount(context, args, 0);
		return method__34$RUBY$getClassType(self, context, clazz, block);
	}

	@JRubyMethod(name = "getMapName", frame = true, required = 1, optional = 0, rest = false)
	public static IRubyObject method__35$RUBY$getMapName(rapidgends self,
			ThreadContext context, IRubyObject clazz, IRubyObject mapObj, Block block) {
		// the procedure name is a fixed prefix joined with the inherited map name
		self.setVariable3("@procName", clazz,
				self.getCallSite(96).call(context, clazz,
						self.getString(context, 30, 32),
						self.getCallSite(97).call(context, clazz, clazz,
								mapObj, block)));
		// Reads the value back from the instance variable instead of using the computed value
		// directly. Any value the setter leaves in @procName is what the caller receives.
		return self.getVariable1(context, "@procName", clazz);
	}

	public static IRubyObject method__35$RUBY$getMapName(rapidgends self,
			ThreadContext context, IRubyObject clazz, IRubyObject[] args, Block block) {
		Helpers.checkArgumentCount(context, args, 1);
		return method__35$RUBY$getMapName(self, context, clazz, args[0], block);
	}

	/**
	 * Defaults to the empty string, so by default buildStoredProc adds no extra comments. The same
	 * holds for the parameter, option, body and declaration getters below.
	 */
	@JRubyMethod(name = "getAdditionalComments", frame = true, required = 0, optional = 0, rest = false)
	public static IRubyObject method__36$RUBY$getAdditionalComments(
			rapidgends self, ThreadContext context, IRubyObject clazz, Block block) {
		return self.getString0(context, 32);
	}

	public static IRubyObject method__36$RUBY$getAdditionalComments(
			rapidgends self, ThreadContext context, IRubyObject clazz, IRubyObject[] args, Block block) {
		Helpers.checkArgumentCount(context, args, 0);
		return method__36$RUBY$getAdditionalComments(self, context, clazz, block);
	}

	@JRubyMethod(name = "getReplaceCommand", frame = true, required = 1, optional = 0, rest = false)
	public static IRubyObject method__37$RUBY$getReplaceCommand(
			rapidgends self, ThreadContext context, IRubyObject clazz, IRubyObject mapObj, Block block) {
		return self.getString0(context, 32);
	}

	public static IRubyObject method__37$RUBY$getReplaceCommand(
			rapidgends self, ThreadContext context, IRubyObject clazz, IRubyObject[] args, Block block) {
		Helpers.checkArgumentCount(context, args, 1);
		return method__37$RUBY$getReplaceCommand(self, context, clazz, args[0], block);
	}

	@JRubyMethod(name = "getCreateCommand", frame = true, required = 1, optional = 0, rest = false)
	public static IRubyObject method__38$RUBY$getCreateCommand(rapidgends self,
			ThreadContext context, IRubyObject clazz, IRubyObject mapObj, Block block) {
		IRubyObject mapName = self.getCallSite(98).call(context, clazz, clazz,
				mapObj);

		IRubyObject replace = self.getCallSite(99).call(context, clazz, clazz,
				mapObj);

		// Result shape: literal 31, then replace, then literal 32, then mapName. When
		// getReplaceCommand returns its default empty string, literal 31 runs straight into
		// literal 32.
		return Helpers.shortcutAppend(
				Helpers.appendByteList19(
						Helpers.shortcutAppend(
								Helpers.appendByteList19(
										RubyString.newStringLight(
												context.runtime, 40,
												self.getEncoding0()),
										self.getByteList(31), 32), replace),
						self.getByteList(32), 32), mapName);
	}

	public static IRubyObject method__38$RUBY$getCreateCommand(rapidgends self,
			ThreadContext context, IRubyObject clazz, IRubyObject[] args, Block block) {
		Helpers.checkArgumentCount(context, args, 1);
		return method__38$RUBY$getCreateCommand(self, context, clazz, args[0], block);
	}

	/**
	 * Result shape: literal 33 followed by the map name, built in a fresh string of initial
	 * capacity 20.
	 */
	@JRubyMethod(name = "getDropCommand", frame = true, required = 1, optional = 0, rest = false)
	public static IRubyObject method__39$RUBY$getDropCommand(rapidgends self,
			ThreadContext context, IRubyObject clazz, IRubyObject mapObj, Block block) {
		IRubyObject mapName = self.getCallSite(100).call(context, clazz, clazz,
				mapObj);

		return Helpers.shortcutAppend(Helpers.appendByteList19(
				RubyString.newStringLight(context.runtime, 20,
						self.getEncoding0()), self.getByteList(33), 32),
				mapName);
	}

	public static IRubyObject method__39$RUBY$getDropCommand(rapidgends self,
			ThreadContext context, IRubyObject clazz, IRubyObject[] args, Block block) {
		Helpers.checkArgumentCount(context, args, 1);
		return method__39$RUBY$getDropCommand(self, context, clazz, args[0], block);
	}

	@JRubyMethod(name = "getParameters", frame = true, required = 1, optional = 0, rest = false)
	public static IRubyObject method__40$RUBY$getParameters(rapidgends self,
			ThreadContext context, IRubyObject clazz, IRubyObject mapObj, Block block) {
		return self.getString0(context, 32);
	}

	public static IRubyObject method__40$RUBY$getParameters(rapidgends self,
			ThreadContext context, IRubyObject clazz, IRubyObject[] args, Block block) {
		Helpers.checkArgumentCount(context, args, 1);
		return method__40$RUBY$getParameters(self, context, clazz, args[0], block);
	}

	@JRubyMethod(name = "getOptions", frame = true, required = 1, optional = 0, rest = false)
	public static IRubyObject method__41$RUBY$getOptions(rapidgends self,
			ThreadContext context, IRubyObject clazz, IRubyObject mapObj, Block block) {
		return self.getString0(context, 32);
	}

	public static IRubyObject method__41$RUBY$getOptions(rapidgends self,
			ThreadContext context, IRubyObject clazz, IRubyObject[] args, Block block) {
		Helpers.checkArgumentCount(context, args, 1);
		return method__41$RUBY$getOptions(self, context, clazz, args[0], block);
	}

	@JRubyMethod(name = "getBody", frame = true, required = 1, optional = 0, rest = false)
	public static IRubyObject method__42$RUBY$getBody(rapidgends self,
			ThreadContext context, IRubyObject clazz, IRubyObject mapObj, Block block) {
		return self.getString0(context, 32);
	}

	public static IRubyObject method__42$RUBY$getBody(rapidgends self,
			ThreadContext context, IRubyObject clazz, IRubyObject[] args, Block block) {
		Helpers.checkArgumentCount(context, args, 1);
		return method__42$RUBY$getBody(self, context, clazz, args[0], block);
	}

	@JRubyMethod(name = "getDeclarations", frame = true, required = 1, optional = 0, rest = false)
	public static IRubyObject method__43$RUBY$getDeclarations(rapidgends self,
			ThreadContext context, IRubyObject clazz, IRubyObject mapObj, Block block) {
		return self.getString0(context, 32);
	}

	public static IRubyObject method__43$RUBY$getDeclarations(rapidgends self,
			ThreadContext context, IRubyObject clazz, IRubyObject[] args, Block block) {
		Helpers.checkArgumentCount(context, args, 1);
		return method__43$RUBY$getDeclarations(self, context, clazz, args[0], block);
	}

}
