/*
 * Serializes a tree of _IYAMLObject nodes as YAML text onto a _L_IOutWriter, choosing one writer
 * method per node from a table keyed by the node's integer type value. The constructor fills that
 * table, keyMapper supplies the key, and null nodes are paired with writeEmpty through
 * isDefaultAction and defaultWriteAction. The writers for sequences, mappings and the root recurse
 * through the inherited write method with derived parameters: withParent tells a child whether it
 * sits under a mapping, withLevelDelta deepens the prefix, and JSON_SYNTAX is added again at each
 * flow level, so everything below a flow collection stays inline. Scalars go out on one line,
 * except that writeString can emit a block scalar: a header of indicators, then prefixed lines.
 */
package nut.java.portable.lib.common.outer.serialize.yaml;

import nut.java.portable.lib.common.core._IStringIterator;
import nut.java.portable.lib.common.core._IStringManager;
import nut.java.portable.lib.common.handler._HandlerString;
import nut.java.portable.lib.common.io.core._IOutWriter;
import nut.java.portable.lib.common.lite.io.core._L_IOutWriter;
import nut.java.portable.lib.common.lite.lite.function.core._IFunction;
import nut.java.portable.lib.common.lite.lite.function.core._IPredicate;
import nut.java.portable.lib.common.lite.serialize._L_ISObject;
import nut.java.portable.lib.common.serialize.core._ISObject;
import nut.java.portable.lib.common.serialize.yaml.BlockChomping;
import nut.java.portable.lib.common.serialize.yaml.BlockIndentation;
import nut.java.portable.lib.common.serialize.yaml.BlockStyle;
import nut.java.portable.lib.common.serialize.yaml.YAMLWriteOption;
import nut.java.portable.lib.common.serialize.yaml._IYAMLObject;
import nut.java.portable.lib.common.text.CommonStringWriter;
import nut.java.portable.lib.common.text._IStringWriter;
import nut.java.portable.lib.common.util.entry.core._IEntry;
import nut.java.portable.lib.common.util.map.core._IMap;
import nut.java.portable.lib.common.util.map.handler._HandlerMap;
import nut.java.portable.lib.common.util.optional.Optional;
import nut.java.portable.reflect.common.AccessPoint;

/**
 * Every writer method has the action shape (source, target, parameters), so each can be stored in
 * the table as a method reference; Integer is the dispatch key type handed to the base class.
 */
public class YAMLWriter
extends CommonStringWriter<_IYAMLObject, _L_IOutWriter, _IYAMLObject._IWriter.Parameters, Integer>
implements _IYAMLObject._IWriter {

    /**
     * Only the constructor fills this table, with keys 1 through 9. writeTable hands callers an
     * unmodifiable map of it, so the routing can only change inside this class.
     */
    private final _IMap<Integer, _IStringWriter._IAction<_IYAMLObject, _L_IOutWriter,
    _IYAMLObject._IWriter.Parameters>> writerTable =
                                           _HandlerMap
                                           .factory()
                                           .newHashMap()
                                           ;
    /**
     * Registers one action per type value. The numbers must agree with what getTypeValue returns
     * for each kind of node, because keyMapper uses exactly that value to choose the entry.
     */
    public YAMLWriter(
      _L_IOutWriter writer
    ) {
        // The field initializer for writerTable runs right after this super call, so the table
        // exists before the puts below use it.
        super(writer);
        // Type value 1 shares writeEmpty with the null default, so both kinds of node print as ~.
        writerTable.put(
          1,
          this::writeEmpty
        );
        writerTable.put(
          2,
          this::writeBoolean
        );
        writerTable.put(
          3,
          this::writeInteger
        );
        writerTable.put(
          4,
          this::writeDecimal
        );
        writerTable.put(
          5,
          this::writeString
        );
        writerTable.put(
          6,
          this::writeData
        );
        writerTable.put(
          7,
          this::writeArray
        );
        writerTable.put(
          8,
          this::writeObject
        );
        // Type value 9 is handled by writeRoot, which writes nothing of its own and only forwards
        // its child.
        writerTable.put(
          9,
          this::writeRoot
        );
    }

    /**
     * Matches null nodes through _ISObject.isNull. defaultWriteAction pairs them with writeEmpty,
     * the same action that type value 1 gets.
     */
    @Override
    public _IPredicate<_IYAMLObject>
      isDefaultAction() {
        return _ISObject::isNull;
    }

    /**
     * Supplies getTypeValue as the key extractor, so the integers registered in the constructor
     * are what select a writer.
     */
    @Override
    public _IFunction<_IYAMLObject, Integer>
      keyMapper() {
        return _L_ISObject::getTypeValue;
    }

    @Override
    public _IStringWriter._IAction<_IYAMLObject, _L_IOutWriter,_IYAMLObject._IWriter.Parameters>
      defaultWriteAction() {
        return this::writeEmpty;
    }

    /**
     * Returns an unmodifiable map of writerTable rather than the field itself.
     */
    @Override
    public _IMap<Integer,_IStringWriter._IAction<_IYAMLObject, _L_IOutWriter,_IYAMLObject._IWriter.Parameters>>
      writeTable() {
        return _HandlerMap.factory().unmodifiableMapOf(writerTable);
    }

    /**
     * Ignores the source and the parameters and writes only ~, with no space or newline around it.
     * Callers such as writeObject add the separating space themselves.
     */
    protected void
      writeEmpty(
        @AccessPoint
        _IYAMLObject  source,
        _L_IOutWriter target,
        @AccessPoint
        _IYAMLObject._IWriter.Parameters parameters
      ) {
        target.write(_IOutWriter.Directives.string("~"));
    }

    /**
     * Writes getString verbatim, with no quoting or checking here, so the node's string form has
     * to be valid YAML already.
     */
    protected void
      writeBoolean(
        _IYAMLObject  source,
        _L_IOutWriter target,
        @AccessPoint
        _IYAMLObject._IWriter.Parameters parameters
      ) {
        target.write(_IOutWriter.Directives.string(source.getString()));
    }

    /**
     * Like writeBoolean, the digits come straight from getString, so sign and format are whatever
     * the node produced.
     */
    protected void
      writeInteger(
        _IYAMLObject  source,
        _L_IOutWriter target,
        @AccessPoint
        _IYAMLObject._IWriter.Parameters parameters
      ) {
        target.write(_IOutWriter.Directives.string(source.getString()));
    }

    /**
     * Precision and exponent form are whatever getString returns; nothing here rounds or reformats
     * the value.
     */
    protected void
      writeDecimal(
        _IYAMLObject  source,
        _L_IOutWriter target,
        @AccessPoint
        _IYAMLObject._IWriter.Parameters parameters
      ) {
        target.write(_IOutWriter.Directives.string(source.getString()));
    }

    /**
     * Chooses between a block scalar and an inline scalar. Block form writes the style letter,
     * then the indentation digit (AUTO when none is set), then the chomping letter (the node's
     * own, or else the one detected from the text), and then a prefix. After that it copies the
     * text character by character, replacing each run of newlines with that many prefixes.
     * Otherwise toSimpleYamlString(text, true) gives a one-line form. The chomping is detected
     * from the text and the iterator is built even when the inline path is taken.
     */
    protected void
      writeString(
        _IYAMLObject  source,
        _L_IOutWriter target,
        _IYAMLObject._IWriter.Parameters parameters
      ) {
        /**
         * boolean
         *  indicating
         *  if line
         *  has separator prefix,
         *  as current positions
         *  is start
         *  of newline..
         */
        boolean
          isSeparatorPrefix =
            false;

        /**
         * chomping style detected from the text..
         */
        BlockChomping
          blockChomping =
            BlockChomping
            .from(
              source.getString()
            );

        /**
         * <method>newCharArrayStringManager</method>
         * instance,
         *  to be able to
         *  detect multiline..
         */
        _IStringManager
          in =
            _HandlerString
            .factory()
            .newCharArrayStringManager()
            .append
            (
              source
              .getString()
            )
            ;

        /**
         * <getter>iterator</getter>
         * of <class>_IStringIterator</class>
         *  to detect
         *  newlines,
         *  and parse.. etc..
         */
        _IStringIterator
          iterator =
          in
          .iterator
          ()
          ;

        /**
         * indicate
         * should
         * multiline
         *  be used..
         */
        boolean
          isMultiline;

        // The assignment takes the value of the whole conjunction, so isMultiline is false
        // whenever JSON_SYNTAX is set, and that also turns off the newline loop and the KEEP tail
        // below. When it is true, getBlockStyle is non-null, because isMultilineRequired only
        // passes with a style set, so letter() is never called on null.
        if
        (isMultiline=isMultilineRequired(source)
          && !parameters.optionSet().contains(YAMLWriteOption.JSON_SYNTAX))
        {

            /**
             * first, prepend
             *  with indicator
             *  value..
             */
            target
              .write
              (
               _IOutWriter.Directives
               .object
               (
                 /**
                  * <method>letter</method>
                  * of
                  *  supplied
                  *  block style..
                  */
                 source
                 .getBlockStyle
                 ()
                 .letter
                 ()
               )
              );

            /**
             * then, write
             *  indentation
             *  depth..
             */
            target
              .write
              (
               _IOutWriter.Directives
               .object
               (
                 /**
                  * <method>stringDepth</method>
                  * of supplied
                  *  indentation..
                  */
                 (
                  /**
                   * <method>getBlockIndentation</method>
                   * of <interface>_IYAMLObject</interface>..
                   */
                  Optional
                  .ofNullable
                  (
                   source
                   .getBlockIndentation
                   ()
                  )
                  .orElse
                  (
                   BlockIndentation
                   .AUTO
                  )
                 )
                 /**
                  * <method>stringDepth</method>
                  * of supplied
                  *  indentation..
                  */
                 .stringDepth
                 ()
               )
              );

            /**
             * write the
             *  <chomping>directive</chomping>
             *   indicator,
             *   the supplied one
             *   or else
             *   the detected one..
             */
            target
              .write
              (
               _IOutWriter.Directives
               .object
               (
                Optional
                .ofNullable
                (
                source
                .getBlockChomping
                ()
                )
                .orElse
                (
                 blockChomping
                )
                /**
                 * <method>letter</method>
                 * of supplied
                 *  <enumeration>BlockChomping</enumeration>
                 *   instance..
                 */
                .letter
                ()
               )
            );

              /**
               * write newline,
               */
              target
                .write
                (
                 _IOutWriter.Directives
                 .string
                 (
                 parameters
                 .currentPrefix
                 (
                  /**
                   * prefix
                   *  boolean
                   *  is true,
                   *  to ensure,
                   *  that current
                   *  line
                   *  accommodates
                   *  nested writing..
                   */
                  true
                 )
                 )
                );

        } else
            target
              .write
              (
               _IOutWriter.Directives
               .string
               (
                /**
                 * <method>toSimpleYamlString</method>
                 * of supplied
                 *  string
                 */
                _IYAMLObject
                .toSimpleYamlString
                (
                 source
                 .getString
                 (

                 ),
                 true
                )
               )
              );

        {

          /**
           * number of
           *  consecutive
           *  newline(s)
           *
           */
          int
            number =
              0;

          // Newlines are never copied. They are counted and turned into indentation prefixes, so
          // every line of the block lines up at the current level. The branch that flushes the
          // count consumes no character, so the next pass reaches the plain-character branch at
          // the same position. Example, if each nextNewline call consumes one line break: for "a",
          // break, break, "b", the loop writes 'a', number climbs to 2, then at 'b' it writes two
          // prefixes, resets number to 0 and writes 'b'. A count still pending when the text ends
          // is left to the KEEP step after the loop.
          if
          (isMultiline)
          while
          (
           /**
            * <method>hasNext</method>
            * of iterator
            */
           iterator
           .hasNext
           (

           )
          )
          if
          (
           iterator
           .hasNextNewline
           (
           )
          )
          {

              /**
               * simple advance
               *  to the end
               *  of this
               *  newline..
               */
              iterator
                .nextNewline
                (
                );

              /**
               * there is
               *  another line..
               */
              number++;

          } else

            if
            (
            number>0
            )
            {

              /**
               * write repetition
               */
              target
                .write
                (
                 _IOutWriter.Directives
                 .string
                 (
                 _HandlerString
                   .repeat
                   (
                    parameters
                    .currentPrefix
                    (
                      /**
                       * prefix
                       *  boolean
                       *  is true,
                       *  to ensure,
                       *  that current
                       *  line
                       *  accommodates
                       *  nested writing..
                       */
                      true
                    ),
                    number
                   )
                 )
                );

              // With BlockStyle.SPACES, the flag makes the plain branch write one more prefix
              // before the next character. That is on top of the number of prefixes just written,
              // so this style gets one extra prefix for every run of newlines.
              isSeparatorPrefix=
                source
                .getBlockStyle
                (

                )
                ==
                 BlockStyle
                 .SPACES;

              /**
               * continue detection
               *  of consecutive
               *  newLine(s)
               */
              number=0;

            } else
            /**
             * plain character..
             */
            {

              /**
               * yes, lets
               * write prefix..
               * before the
               * next character..
               */
              if
              (
               /**
                * we checked,
                *  above
                */
              isSeparatorPrefix
              )
                /**
                 * write <method>currentPrefix</method>
                 * of supplied
                 *  <interface>_IYAMLObject.Parameters</interface>
                 */
                target
                .write
                (
                 _IOutWriter.Directives
                 .string
                 (
                  parameters
                  .currentPrefix
                  (
                   /**
                    * prefix
                    *  boolean
                    *  is true,
                    *  to ensure,
                    *  that current
                    *  line
                    *  accommodates
                    *  nested writing..
                    */
                   true
                  )
                 )
                )
                ;


                /**
                 * prefix is
                 *  written once
                 *  per line,
                 *  then write
                 *  next
                 *  character
                 *  alone..
                 */
              isSeparatorPrefix =
                 false;

              // Writes one character exactly as it is. Block content gets no escaping or quoting,
              // unlike the inline path.
              target
               .write
               (
                _IOutWriter.Directives
                .singleChar
                (
                 iterator
                  .next
                  (
                  )
                )
               );

          }

          // After the loop, number holds only the newlines at the very end of the text, since a
          // run is flushed only when a character follows it. Only for KEEP, tested against the
          // chomping detected from the text, are those trailing lines written back, as prefixes
          // repeated computeTrailingNewlines(length of the text, number - 1) times. Under any
          // other chomping they are dropped from the output.
          if
          (isMultiline && (blockChomping==BlockChomping.KEEP))
              target
              .write
               (
                _IOutWriter.Directives
                .string
                (
                    _HandlerString
                      .repeat
                      (
                       parameters
                       .currentPrefix
                       (
                        /**
                         * prefix
                         *  boolean
                         *  is true,
                         *  to ensure,
                         *  that current
                         *  line
                         *  accommodates
                         *  nested writing..
                         */
                        true
                       ),
                       blockChomping
                       .computeTrailingNewlines
                       (
                        _HandlerString
                        .length
                        (
                         source
                         .getString()
                        ),
                        /**
                         * number
                         *  of trailing
                         *   <newline>s</newline>
                         *    less one..
                         */
                        number-1
                       )
                      )
                    )
                )
              ;
        }
    }

    /**
     * Passes false where writeString passes true, and never takes a block path, so data values
     * always come out on one line.
     */
    protected void
      writeData(
        _IYAMLObject  source,
        _L_IOutWriter target,
        @AccessPoint
        _IYAMLObject._IWriter.Parameters parameters
      ) {
        target.write(_IOutWriter.Directives.string(_IYAMLObject.toSimpleYamlString(source.getString(),false)));
    }

    /**
     * Writes a sequence either in flow form, like [x, y], or as block items each starting with "-
     * ". Flow is chosen when the node has JSON syntax, when the JSON_SYNTAX option is set, or when
     * the sequence is empty, so an empty sequence comes out as [] even in block mode.
     */
    protected void
      writeArray(
        _IYAMLObject  source,
        _L_IOutWriter target,
        _IYAMLObject._IWriter.Parameters parameters
      ) {
        if(
          source.getJsonSyntax()                                 ||
          parameters
            .optionSet()
            .contains(YAMLWriteOption.JSON_SYNTAX)               ||
          source.hasNoElements()
        ) {
            int      number;
            // Starting at -1 lets the pre-increment give 0 for the first element, so ", " is
            // skipped only there. Three elements print as [x, y, z].
            number = -1;
            target.write(_IOutWriter.Directives.string("["));
            for(
              _IYAMLObject yamlObject:
              source.<_IYAMLObject>sequenceObjects()
            ) {
                target
                  .write
                  (
                    _IOutWriter
                    .Directives
                    .string
                    (
                      ++number>0 ?
                        (", ") :
                        ("")
                    )
                  );
                // Each child gets JSON_SYNTAX added, so nested sequences, mappings and strings
                // inside the brackets also stay inline; the level is not raised because nothing
                // here breaks the line.
                write(
                  yamlObject,
                  parameters.withParent(source)
                    .withAddedOptions(YAMLWriteOption.JSON_SYNTAX)
                );
            }
            // The closing bracket is written even when the loop ran zero times, which gives [] for
            // an empty sequence.
            target.write(_IOutWriter.Directives.string("]"));
        } else {
            String prefix;
            // Under a mapping, the first item needs a fresh prefixed line, because writeObject
            // ends such a key with ':' and no space. At the root, or inside another sequence, the
            // first item continues the current line right after the parent's "- ". For example, a
            // sequence inside a sequence prints its first item as - - a.
            if(
              _ISObject
                .isObjectFrom(
                  parameters.parent()
                )
            )
                prefix = parameters
                           .currentPrefix(true);
            else
                prefix = "";
            for (
              _IYAMLObject yamlObject:
              source.<_IYAMLObject>sequenceObjects()
            ) {
                target.write(_IOutWriter.Directives.string(prefix));
                target.write(_IOutWriter.Directives.string("- "));
                // Raising the level by one makes the item's own nested lines indent past this
                // dash.
                write(
                  yamlObject,
                  parameters
                    .withParent(source)
                    .withLevelDelta(1)
                );
                // From the second item on, each item starts with a full prefix at this sequence's
                // level, whatever the parent was.
                prefix = parameters
                           .currentPrefix(true);
            }
        }
    }

    /**
     * Writes a mapping either in flow form, like {k: v, m: n}, or as block lines of key: value.
     * Flow is chosen on the same three conditions as in writeArray, so an empty mapping comes out
     * as {}. In block form the space after ':' is written only when the value stays on the key's
     * line. Otherwise the nested sequence or mapping opens its own prefixed line, because its
     * parent is now this mapping.
     */
    protected void
      writeObject(
        _IYAMLObject  source,
        _L_IOutWriter target,
        _IYAMLObject._IWriter.Parameters parameters
      ) {
        // A mapping with no entries lands here even without JSON syntax.
        if(
          source.getJsonSyntax()                                 ||
          parameters
            .optionSet()
            .contains(YAMLWriteOption.JSON_SYNTAX)               ||
          source.hasNoElements()
        ) {

            int
                   number;
            {
                // Same -1 start as in writeArray: the pre-increment skips ", " before the first
                // entry only.
                number = -1;
                target.write(_IOutWriter.Directives.string("{"));
            }

            /**
             * for all
             * mapping objects
             *  in
             *   supplied
             *    <interface>_IYAMLObject</interface>
             *    instance
             *
             */
            for(
            /**
             * second,
             *  <class>_IEntry</class>
             */
            _IEntry<String,_IYAMLObject> entry:
            /**
             * first,
             * <getter>mappingObjects</getter>
             * to do for..
             * each traversal..
             */
            source
            .<_IYAMLObject>mappingObjects
            (
            ).entrySet()
            ) {
              target
                .write
                  (
                  _IOutWriter
                  .Directives
                  .string
                  (
                   /**
                    * prefix
                    * with comma,
                    * if
                    * +
                    * number of
                    * objects
                    * greater than
                    * 0
                    */
                    ++number > 0 ?
                    (", ") :
                    ("")
                  )
                  );

              // Keys pass through toSimpleYamlString with false, the same conversion writeData
              // uses, in both flow and block output.
              target
                .write
                   (
                    _IOutWriter
                    .Directives
                    .string
                    (
                     /**
                      * write-out
                      *  the key
                      *   for the
                      *    object,
                      *     in an
                      *      equivalent
                      *       simple
                      *        form..
                      */
                      _IYAMLObject
                      .toSimpleYamlString
                      (
                       entry.key(),
                       false
                      )
                    )
                    );

                  target
                    .write
                     (
                      /**
                       * write-out
                       * indicator,
                       * that
                       * is just added
                       * after key..
                       */
                      _IOutWriter
                      .Directives
                      .string
                      (
                        ": "
                      )
                     );

              /**
               * delegate
               *  for
               *   <method>write</method>
               * of
               *  supplied
               *  mapping
               *  object
               *  entry's
               *   value
               *    i.e. <interface>_IYAMLObject</interface>
               *    to actually
               *    write
               *    each
               *    entry of
               *    mapping-objects
               *    of
               *    supplied
               *    aggregate
               *    nut
               */
                        write(
                              entry.getValue(),
                              parameters
                                .withParent(
                                  source
                                   )
                                  .withAddedOptions
                                  (
                                      YAMLWriteOption.JSON_SYNTAX
                                  )
                                 );
             }
            // The closing brace is written even for zero entries, so an empty mapping gives {}.
            target.write(_IOutWriter.Directives.string("}"));
        } else {

            String prefix;

            // A mapping inside a mapping starts with a prefix, so its first key goes on a new,
            // deeper line. At the root or as a sequence item it continues the current line, giving
            // - k: v after a parent's dash.
            if
            (
             /**
              * nested
              * inside an
              * object,
              * start on a
              * prefixed line..
              */
            _ISObject
             .isObjectFrom
             (
              parameters
             .parent
             (
             )
            )
            )
            {
                /**
                 * the source
                 *  is of aggregate
                 *   type
                 *    and has
                 *     elements,
                 *
                 */
                prefix =
                  parameters
                  .currentPrefix
                  (
                   true
                  )
                ;
            } else
              /**
               * parent
               *  is not
               *   an object
               */
             {
                 prefix =
                  ""
                  ;
              }

            for (
                    /**
                     * second,
                     *  <class>_IEntry</class>
                     */
                    _IEntry<String,_IYAMLObject> entry:
                    /**
                     * first,
                     * <getter>mappingObjects</getter>
                     * to do for..
                     * each traversal..
                     */
                    source
                    .<_IYAMLObject>mappingObjects
                     (
                     ).entrySet()
                ) {

                    // For the first entry this is the prefix chosen above; for later entries it is
                    // the one set at the end of the previous pass.
                    target.write(_IOutWriter.Directives.string(prefix));

                    target
                      .write
                      (
                            _IOutWriter
                            .Directives
                            .string
                            (
                             _IYAMLObject
                              .toSimpleYamlString
                               (
                                /**
                                 * first,
                                 *  write key
                                 *  of
                                 *   <class>_IEntry</class>
                                 */
                                 entry
                                 .key
                                  (
                                   ),
                                 false
                                )
                             )
                      );
                    target
                      .write
                       (
                            _IOutWriter
                            .Directives
                            .string
                            (
                              ":"
                            )
                       );

              // These three cases are the values that stay on the key's line, so a space separates
              // them from the ':'. For any other value no space is written, and that value's
              // writer starts with currentPrefix(true) because its parent is this mapping.
              // Example: for a key k whose value is a non-empty block sequence, the output is k:
              // and then "- " items on the deeper lines below.
              if
              (
               /**
                * value is
                *  simple,
                *   in json-syntax
                *    or empty,
                *     so it stays
                *      on the key's line
                */
              entry
              .getValue
              (
               )
              .
              isSimpleObject
              (

              )
              ||
              entry
                   .getValue
                   (
                    )
                   .getJsonSyntax
                   (
                    )
              ||
              entry
                   .getValue
                   (
                    )
                   .hasNoElements
                   (
                    )
              )
              {
                      target
                          /**
                           * separate
                           *  key and
                           *   value
                           */
                          .write
                           (
                             _IOutWriter
                             .Directives
                             .string
                             (
                               (" ")
                             )
                           );
              }
                    /**
                     * write the
                     * value
                     * one level
                     * deeper..
                     */
                    write(
                        entry
                        .getValue
                        (

                        ),
                        parameters
                            .withParent
                                (
                                        source
                                )
                             .withLevelDelta(1)
                    );
                    // Every entry after the first starts on a fresh prefixed line at this
                    // mapping's level, so keys line up even when the first key continued a
                    // parent's "- " line.
                    prefix =
                            parameters
                                    .currentPrefix
                                            (

                                              /**
                                               * prefix
                                               *  boolean
                                               *  is true,
                                               *  to ensure,
                                               *  that current
                                               *  line
                                               *  accommodates
                                               *  nested writing..
                                               */
                                            true
                                            );
                }
            }
    }

    /**
     * Writes only the root's child. A root whose child is null produces no output at all, not even
     * ~. A root marked with JSON syntax adds the JSON_SYNTAX option for the whole tree below it;
     * otherwise the parameters pass through unchanged, with parent and level as given.
     */
    protected void
      writeRoot(
        _IYAMLObject  source,
        @AccessPoint
        _L_IOutWriter target,
        _IYAMLObject._IWriter.Parameters parameters
      ) {
        if(
          /**
           * source
           *  has a non-null child
           */
          source.getChild() != null
        ) {
            if(
              source.getJsonSyntax()                                ||
              parameters
                .optionSet()
                .contains(YAMLWriteOption.JSON_SYNTAX)
                     ) {
                write(
                  source.getChild(),
                  parameters
                    .withAddedOptions(YAMLWriteOption.JSON_SYNTAX)
                );
            } else
                write(
                  source.getChild(),
                  parameters
                );
        }
    }

    /**
     * Decides whether writeString uses block form. Any node with JSON syntax gives false.
     * Otherwise the result is true when a block style is set and the text contains a newline, or
     * when the style is SPACES and the text contains a space. Because && binds tighter than ||,
     * these two cases are alternatives inside the outer conjunction. Examples: any set style with
     * text holding a line break gives true; SPACES with "a b" and no line break also gives true; a
     * null style gives false for any text.
     */
    protected boolean
    isMultilineRequired(_IYAMLObject source) {
        return  !(
                 source.getJsonSyntax()
                ) && (
                 (
                   source.getBlockStyle() != null
                 ) &&
                 (
                   _HandlerString.contains
                   (
                     (
                       source.getString()
                     ),
                     _HandlerString.newline
                     (
                       )
                   )
                 ) ||
                (
                    source.getBlockStyle() ==
                      BlockStyle.SPACES
                ) &&
                (
                _HandlerString
                  .contains
                  (
                    source.getString(),
                    " "
                  )
                ));
    }

}
