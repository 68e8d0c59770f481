/*
 * An insertion-ordered string map that reads and writes a properties-style text format. Reader
 * dispatches on newline, '=' or ':' and '#' or '!' characters to parse methods that build a key
 * and then a value, reporting progress with bit flags. fromReader stores an entry whenever
 * VALUE_CREATED is signalled. Writer emits escaped "key = value" lines, using the same escape
 * transformer the reader uses for unescaping. Merging resolves clashes with a MergeStrategy.
 */
package nut.java.portable.lib.common.io.core;

import java.util.TreeMap;

import nut.java.portable.lib.common.core._Enum;
import nut.java.portable.lib.common.core._Helper;
import nut.java.portable.lib.common.core._IStringIterator;
import nut.java.portable.lib.common.core._Object;
import nut.java.portable.lib.common.function.FunctionBuilder;
import nut.java.portable.lib.common.function.PredicateBuilder;
import nut.java.portable.lib.common.handler._HandlerString;
import nut.java.portable.lib.common.lite.lite.function.core._IFunction;
import nut.java.portable.lib.common.lite.lite.function.core._IPredicate;
import nut.java.portable.lib.common.text.BoundaryInstructions;
import nut.java.portable.lib.common.text.CommonStringReader;
import nut.java.portable.lib.common.text.CommonStringWriter;
import nut.java.portable.lib.common.text.EscapeInstructions;
import nut.java.portable.lib.common.text.StringBoundaryChecker;
import nut.java.portable.lib.common.text.StringEscapeTransformer;
import nut.java.portable.lib.common.text.TokenInstructions;
import nut.java.portable.lib.common.text._IReadOption;
import nut.java.portable.lib.common.text._IStringReader;
import nut.java.portable.lib.common.text._IStringWriter;
import nut.java.portable.lib.common.text._ITokenInstruction;
import nut.java.portable.lib.common.text._IWriteOption;
import nut.java.portable.lib.common.util.collection.handler._HandlerCollection;
import nut.java.portable.lib.common.util.entry.core._IEntry;
import nut.java.portable.lib.common.util.map.core.LinkedHashMap;
import nut.java.portable.lib.common.util.map.core._IMap;
import nut.java.portable.lib.common.util.map.handler._HandlerMap;
import nut.java.portable.lib.common.util.regex.Pattern;
import nut.java.portable.reflect.common.API;
import nut.java.portable.reflect.common.AccessPoint;

@API
public class Properties extends LinkedHashMap<String, String> {


	public static class Signal extends _Helper implements _IStringReader._ISignal {

		/**
		 * The two flags are separate bits, so they can be combined, as parseDefault does at end of
		 * input.
		 */
		public static final int KEY_CREATED = 1 << 10;
		public static final int VALUE_CREATED = 1 << 20;
		public static final StringBoundaryChecker BOUNDARY_CHECKER = StringBoundaryChecker.of(BoundaryInstructions.pattern(Pattern.compile("[:=]")));
		/**
		 * Shared by reading, which unescapes, and writing, which escapes. The backslash-newline
		 * continuation pattern, which also swallows the following whitespace, comes before the
		 * plain backslash rules.
		 */
		public static final StringEscapeTransformer ESCAPE_TRANSFORMER = StringEscapeTransformer.of(
				EscapeInstructions.string("\t", "\\t"),
				EscapeInstructions.string("\n", "\\n"),
				EscapeInstructions.string("\f", "\\f"),
				EscapeInstructions.string("\r", "\\r"),
				EscapeInstructions.string(":", "\\:"),
				EscapeInstructions.string("=", "\\="),
				EscapeInstructions.codePointPattern(0xffff, Pattern.compile("\\\\u([0-9a-fA-F]{4})"), "\\u%04X"),
				EscapeInstructions.illegalSymbolCodePointString("\\u"),
				EscapeInstructions.symbolPattern(Pattern.compile("\\\\(?:\r\n|\n|\r)\\s*(.{0})")),
				EscapeInstructions.string("\\", "\\\\"),
				EscapeInstructions.symbolPattern(Pattern.compile("\\\\(.{0})"))
		);

		@AccessPoint
		protected Signal() {
		}
	}

	public static class Reader extends CommonStringReader<Properties, Reader.Parameters> {

		public static class Parameters extends _IStringReader.Parameters<Properties, Reader.Parameters> {

			public Parameters(_IReadOption... options) {
				super(0, null, _HandlerCollection.asOrderedSet(options));
			}
		}

		/**
		 * key stays null while the current entry's key is still being read, and value stays null
		 * until a separator has been seen. popKey and popValue reset both for the next entry.
		 */
		private String key;
		private String value;
		private final TreeMap<_ITokenInstruction, _IAction<Properties, Reader.Parameters>> tokenTable;

		public Reader(_IStringIterator iterator) {
			super(iterator);
			this.tokenTable = new TreeMap<>();
			this.tokenTable.put(TokenInstructions.ofCharacter('\r'), this::parseNewline);
			this.tokenTable.put(TokenInstructions.ofCharacter('\n'), this::parseNewline);
			this.tokenTable.put(TokenInstructions.ofCharacter('='), this::parseEqual);
			this.tokenTable.put(TokenInstructions.ofCharacter(':'), this::parseEqual);
			this.tokenTable.put(TokenInstructions.ofCharacter('#'), this::parseComment);
			this.tokenTable.put(TokenInstructions.ofCharacter('!'), this::parseComment);
		}

		public String popKey() {
			final String oldKey = key;
			this.key = null;
			return oldKey;
		}

		/**
		 * A key with no value is returned with "", e.g. the line "a" yields the entry a = "".
		 */
		public String popValue() {
			final String oldValue = value == null ? "" : value;
			this.value = null;
			return oldValue;
		}

		@Override
		public boolean exactMatch() {
			return true;
		}

		@Override
		public _IAction<Properties, Parameters> defaultAction() {
			return this::parseDefault;
		}

		@Override
		public TreeMap<_ITokenInstruction, _IAction<Properties, Reader.Parameters>> tokenTable() {
			return tokenTable;
		}

		@Override
		public String ignoredTokens() {
			return "\t\f ";
		}

		/**
		 * '#' and '!' start a comment only while no key has been read for the current entry.
		 * Elsewhere they are ordinary text. The newline is left for parseNewline.
		 */
		protected int parseComment(Properties target, Reader.Parameters parameters) {
			if (!isKey()) {
				return parseDefault(target, parameters);
			}
			while (hasNext() && !hasNextNewline()) {
				next();
			}
			return 0;
		}

		/**
		 * Blank and comment lines leave key null and produce no entry.
		 */
		protected int parseNewline(@AccessPoint Properties target, @AccessPoint Reader.Parameters parameters) {
			nextNewline();
			return key == null ? 0 : Signal.VALUE_CREATED;
		}

		/**
		 * Escapes are tried first, so "\=" or "\:" does not end a key. While a key is being read,
		 * an unescaped ':' or '=' ends it, and a newline ends either part. At end of input the
		 * flags make fromReader store the last entry even without a trailing newline.
		 */
		protected int parseDefault(@AccessPoint Properties target, @AccessPoint Reader.Parameters parameters) {
			String token;
			while (hasNext()) {
				if (Signal.ESCAPE_TRANSFORMER.tryUnescape(manager(), this).isPresent()) {
					continue;
				}
				if (hasNextNewline() || isKey() && Signal.BOUNDARY_CHECKER.tryParse(this).isPresent()) {
					break;
				}
				manager().append(next());
			}
			token = _HandlerString.strip(manager().toString());
			token = Pattern.NEWLINE.matcher(token).replaceAll(_HandlerString.newline());
			if (isKey()) {
				key = token;
				return hasNext() ? 0 : Signal.KEY_CREATED | Signal.VALUE_CREATED;
			} else {
				value = token;
				return hasNext() ? 0 : Signal.VALUE_CREATED;
			}
		}

		/**
		 * A second separator in the same entry is value text, e.g. "a=b=c" gives a = "b=c". A
		 * missing key becomes "", so "=x" gives an empty key. The separator character is consumed
		 * here.
		 */
		protected int parseEqual(Properties target, Reader.Parameters parameters) {
			if (value != null) {
				return parseDefault(target, parameters);
			}
			key = key == null ? "" : key;
			value = "";
			next();
			return Signal.KEY_CREATED;
		}

		protected boolean isKey() {
			return key == null;
		}
	}

	public static class Writer extends CommonStringWriter<Properties, _IOutWriter, Writer.Parameters, Properties> {

		public static class Parameters extends _IStringWriter.Parameters<Properties, Writer.Parameters> {

			public Parameters(_IWriteOption... options) {
				super(0, null, _HandlerCollection.asOrderedSet(options), _HandlerMap.factory().newHashMap());
			}
		}

		public Writer(_IOutWriter writer) {
			super(writer);
		}

		@Override
		public _IFunction<Properties, Properties> keyMapper() {
			return FunctionBuilder.identity();
		}

		@Override
		public _IAction<Properties, _IOutWriter, Writer.Parameters> defaultWriteAction() {
			return this::writeDefault;
		}

		@Override
		public _IPredicate<Properties> isDefaultAction() {
			return PredicateBuilder.alwaysTrue();
		}

		@Override
		public _IMap<Properties, _IAction<Properties, _IOutWriter, Writer.Parameters>> writeTable() {
			return null;
		}

		/**
		 * A separator of " = " is always written. With MALFORMED the newline after the last entry
		 * is left out, e.g. {a=1, b=2} gives "a = 1\nb = 2" instead of ending in a newline.
		 */
		protected void writeDefault(Properties source, _IOutWriter target, Writer.Parameters parameters) {
			int i = 0;
			for (_IEntry<String, String> entry : source.entrySet()) {
				String key = Signal.ESCAPE_TRANSFORMER.escape(entry.key());
				String value = Signal.ESCAPE_TRANSFORMER.escape(entry.getValue());
				target.write(_IOutWriter.Directives.string(key + " = " + value));
				i++;
				if (i == source.size() && parameters.optionSet().contains(WriteOption.MALFORMED)) continue;
				target.write(_IOutWriter.Directives.newline());
			}
		}
	}

	public static class MergeStrategy extends _Enum {
		public static final MergeStrategy PREFER_OLD = new MergeStrategy();
		public static final MergeStrategy PREFER_NEW = new MergeStrategy();

		protected MergeStrategy() {
		}
	}

	public static class WriteOption extends _Object implements _IWriteOption {

		public static final WriteOption MALFORMED = new WriteOption();

		protected WriteOption() {
		}
	}

	/**
	 * Example: "a=1\n" reads key "a", then parseEqual returns KEY_CREATED, the value is read as
	 * "1", and the newline signals VALUE_CREATED, so put("a", "1") runs.
	 */
	public static Properties fromReader(_IInReader inReader, _IReadOption... options) {
		final Properties properties = new Properties();
		final Reader reader = new Reader(new InReaderStringIterator(inReader));
		final Reader.Parameters parameters = new Reader.Parameters(options);
		while (reader.hasNext()) {
			final int flags = reader.parse(properties, parameters);
			if (reader.containsSignal(flags, Signal.VALUE_CREATED)) {
				properties.put(reader.popKey(), reader.popValue());
			}
		}
		return properties;
	}

	public static Properties fromString(String s, _IReadOption... options) {
		// The string reader is closed by try-with-resources once parsing ends.
		try (final StringInReader reader = _IIOFactory.sharedInstance().newStringInReader(s)) {
			return fromReader(reader, options);
		}
	}

	public void writeTo(_IOutWriter writer, _IWriteOption... options) {
		new Writer(writer).write(this, new Writer.Parameters(options));
	}

	/**
	 * When the key already exists, the strategy decides which value is kept.
	 */
	public String merge(String key, String value, MergeStrategy strategy) {
		return super.merge(key, value, (oldValue, newValue) -> resolveConflict(oldValue, newValue, strategy));
	}

	/**
	 * Entries are merged in the other map's iteration order, and this map is returned for
	 * chaining.
	 */
	public Properties mergeAll(Properties other, MergeStrategy strategy) {
		for (_IEntry<String, String> entry : other.entrySet()) {
			merge(entry.key(), entry.getValue(), strategy);
		}
		return this;
	}

	public String toString(_IWriteOption... options) {
		try (final _IOutWriter writer = _IIOFactory.sharedInstance().newStringOutWriter()) {
			writeTo(writer, options);
			return writer.toString();
		}
	}

	@Override
	public String toString() {
		return toString(_IWriteOption.EMPTY);
	}

	/**
	 * Any strategy other than PREFER_OLD, including null, keeps the new value.
	 */
	protected String resolveConflict(String oldValue, String newValue, MergeStrategy strategy) {
		if (strategy == MergeStrategy.PREFER_OLD) {
			return oldValue;
		} else {
			return newValue;
		}
	}
}
