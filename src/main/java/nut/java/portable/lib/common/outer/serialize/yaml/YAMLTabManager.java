/*
 * Tracks indentation line by line while a YAML reader scans, deciding how many nesting levels to
 * leave and when indentation is wrong. Each line starts blank; addTab grows blankIndex and
 * contentIndex until markAsNonBlankLine or markAsContentLine, and addArray or addContent record
 * the current indent in indices. finishLine merges indices into prevIndices, the indents of
 * enclosing levels, and resets for the next line. exitCount comes from how many recorded levels
 * are deeper than the current indent, and shouldExit and exit count it down.
 */
package nut.java.portable.lib.common.outer.serialize.yaml;

import java.util.HashSet;
import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;

import nut.java.portable.lib.common.core._Object;
import nut.java.portable.lib.common.handler._HandlerObject;
import nut.java.portable.lib.common.handler._HandlerString;
import nut.java.portable.lib.common.serialize.yaml.YAMLTabOption;
import nut.java.portable.lib.common.serialize.yaml._IYAMLObject;
import nut.java.portable.reflect.common.API;

@API
public class YAMLTabManager extends _Object {
    private int exitCount;  //结束标识数量
    private boolean contentLine;    //含有内容
    private boolean blankLine;  //当前为空行
    private boolean multiline;    //当前为多行模式
    private boolean indentedMultiline; //缩进判断参考内容行
    private YAMLIndex blankIndex;   //空行索引
    private YAMLIndex contentIndex; //内容行索引
    private YAMLTabOption tabOption;    //TAB字符配置
    private final _IYAMLObject._IReader reader; //yaml对象读取器
    /**
     * Keyed by indent value; TreeMap order lets tailMap and ceilingEntry find deeper levels.
     */
    private final TreeMap<Integer, YAMLIndex> prevIndices;  //父级缩进
    private final TreeMap<Integer, YAMLIndex> indices;  //当前行缩进

    /**
     * Only indentation on a still-blank line sets or checks the tab character: the first call
     * fixes it if none was given, and a later different one throws yaml.wrong.tab.character.
     */
    public void setTabCharacter(char tabCharacter) {
        if(this.blankLine){
            if(this.tabOption == null){
                this.tabOption = new YAMLTabOption(tabCharacter);
            }else{
                if (this.tabCharacter() != tabCharacter){
                    throw this.reader.newException(this.reader.newExceptionParameters()
                            .setOption("yaml.wrong.tab.character")
                            .setFragment(null));
                }
            }
        }
    }

    public void setExitCount(int exitCount) {
        this.exitCount = exitCount;
    }

    /**
     * Starts on a blank line with no levels; tabOption may be null, and then the first
     * setTabCharacter on a blank line fixes it.
     */
    public YAMLTabManager(_IYAMLObject._IReader reader, YAMLTabOption tabOption) {
        this.reader = reader;
        this.tabOption = tabOption;
        this.blankLine = true;
        this.contentLine = false;
        this.prevIndices = new TreeMap<>();
        this.indices = new TreeMap<>();
        this.blankIndex = YAMLIndex.INITIAL_BLANK;
        this.contentIndex = YAMLIndex.INITIAL_CONTENT;
    }

    public boolean isContentLine() {
        return this.contentLine;
    }

    /**
     * Requires tabOption to be set; isTabCharacter checks for null before calling this.
     */
    public char tabCharacter() {
        return this.tabOption.character();
    }

    public void exit() {
        --this.exitCount;
    }

    public boolean shouldExit() {
        return this.exitCount > 0;
    }

    /**
     * With includeArray, the nearest level at or beyond the blank indent must be that same index:
     * with levels at 0 and 4, a line indented 2 finds 4 and is invalid. A content line with
     * nothing recorded on this line must also sit on a level marked as content.
     */
    public boolean hasInvalidIndices(boolean includeArray) {
        if(includeArray){
            Map.Entry<Integer, YAMLIndex> entry = this.prevIndices.ceilingEntry(this.blankIndex.value());
            if(entry != null && !_HandlerObject.equals(entry.getValue(), this.blankIndex)) {
                return true;
            }
        }
        return this.contentLine
                && this.indices.isEmpty()
                && !this.prevIndices.getOrDefault(this.blankIndex.value(), YAMLIndex.INITIAL_CONTENT).isContent();
    }

    public void markAsNonBlankLine(){
        if(this.blankLine){
            // Validation here runs against the old levels before deeper ones are dropped, unlike
            // markAsContentLine, which drops first and skips the array check.
            if(this.hasInvalidIndices(true)){
                throw this.reader.newException(this.reader.newWrongIdentationExceptionParameters());
            }
            this.blankLine = false;
            this.exitCount = this.computeExitCount();
            // The keys are copied first because tailMap is a live view, and removing from the map
            // while iterating it would throw ConcurrentModificationException.
            new HashSet<>(this.computeGreaterPrevIndices().keySet()).forEach(this.prevIndices::remove);
        }
    }

    public void markAsContentLine(){
        if(!this.contentLine){
            this.blankLine = false;
            this.contentLine = true;
            this.exitCount = this.computeExitCount();
            new HashSet<>(this.computeGreaterPrevIndices().keySet()).forEach(this.prevIndices::remove);
            if(this.hasInvalidIndices(false)){
                throw this.reader.newException(this.reader.newWrongIdentationExceptionParameters());
            }
        }
    }

    public void markAsMultiline(boolean indented) {
        if(!this.multiline){
            this.multiline = true;
            // Only the first call of a block acts, until finishMultiline; a still-blank line less
            // indented than the last level throws.
            if(this.blankLine && this.compare() < 0){
                throw this.reader.newException(this.reader.newWrongIdentationExceptionParameters());
            }
            this.indentedMultiline = indented && (this.contentLine || this.blankLine);
        }
    }

    public boolean isTabCharacter(char tabCharacter) {
        // Before a tab character is fixed, any character in TAB_CHARACTERS counts.
        return this.tabOption != null ? this.tabCharacter() == tabCharacter : _HandlerString.contains(_IYAMLObject.Signal.TAB_CHARACTERS, tabCharacter);
    }

    public void addArray(boolean checkEqualIndent) {
        // The entry inherits equalIndent from a recorded level at the same indent; putIfAbsent
        // keeps the first record for that indent on this line.
        boolean equalIndent = this.prevIndices.getOrDefault(this.contentIndex.value(), YAMLIndex.INITIAL_CONTENT).isEqualIndent();
        this.indices.putIfAbsent(this.contentIndex.value(), this.contentIndex.setContent(false).setEqualIndent(equalIndent));
        if(checkEqualIndent){
            // With checkEqualIndent, the flag is recomputed as whether the current indent equals
            // the deepest recorded level.
            this.indices.computeIfPresent(this.contentIndex.value(), (key, oldValue) -> {
                return oldValue.setEqualIndent(this.compare() == 0);
            });
        }
        this.addTab();
    }

    public void addContent() {
        this.indices.putIfAbsent(this.contentIndex.value(), this.contentIndex);
        this.addTab();
    }

    /**
     * Example: levels at 0, 2 (equalIndent) and 4 with the blank indent at 0 give deeper levels 2
     * and 4, so 2 plus 1 equal-indent level makes 3 exits, plus 1 if level 0 is equal-indent on a
     * content line with nothing recorded.
     */
    public int computeExitCount() {
        NavigableMap<Integer, YAMLIndex> greaterPrevIndices = this.computeGreaterPrevIndices();
        int equalIndentCount = this.prevIndices.getOrDefault(blankIndex.value(), YAMLIndex.INITIAL_BLANK).isEqualIndent()
                && this.contentLine
                && this.indices.isEmpty() ? 1 : 0;
        if (!greaterPrevIndices.isEmpty() || equalIndentCount > 0){
            return greaterPrevIndices.size()
                    + (int) greaterPrevIndices.values().stream().filter(YAMLIndex::isEqualIndent).count()
                    + equalIndentCount;
        }else{
            // Without deeper levels the result is 0 or -1 from contentIndex.compare(): inside a
            // non-indented multiline block a zero result also gives -1, elsewhere only a positive
            // one.
            int compareResult = this.contentIndex.compare();
            return this.multiline && !this.indentedMultiline ? (compareResult >= 0 ? -1 : 0) : (compareResult > 0 ? -1 : 0);
        }
    }

    public void addTab() {
        // Once content has begun, spaces no longer count; blankIndex grows only while the line is
        // still blank.
        if(this.contentLine){
            return;
        }
        if(this.blankLine){
            this.blankIndex = this.blankIndex.addTab();
        }
        this.contentIndex = this.contentIndex.addTab();
    }

    public void resetLine() {
        this.blankIndex = this.blankIndex.finishLine(false);
        this.contentIndex = this.contentIndex.finishLine(false);
        this.blankLine = true;
        this.contentLine = false;
    }

    public void finishMultiline() {
        this.multiline = false;
        this.indentedMultiline = false;
    }

    public void finishLine() {
        if (this.blankLine) {
            this.resetLine();
        } else {
            // For a non-blank line this line's indents join prevIndices; an existing level keeps
            // its object but takes the new equalIndent flag.
            this.blankIndex = this.blankIndex.finishLine(true);
            this.contentIndex = this.contentIndex.finishLine(true);
            for (Map.Entry<Integer, YAMLIndex> entry : this.indices.entrySet()) {
                this.prevIndices.merge(entry.getKey(), entry.getValue(), (oldValue, newValue) -> {
                    return oldValue.setEqualIndent(newValue.isEqualIndent());
                });
            }
            this.blankLine = true;
            this.contentLine = false;
            this.indices.clear();
        }
    }

    public int compare() {
        // In multiline mode the raw content indent is compared with the deepest recorded level;
        // otherwise this line's deepest recorded indent is, and an empty map counts as
        // INITIAL_BLANK.
        return this.multiline ?
                this.contentIndex.compareTo(this.findLast(this.prevIndices)) :
                this.findLast(this.indices).compareTo(this.findLast(this.prevIndices));
    }

    protected NavigableMap<Integer, YAMLIndex> computeGreaterPrevIndices(){
        // false excludes the current indent itself, so only strictly deeper levels are returned,
        // as a live view.
        return this.prevIndices.tailMap(this.blankIndex.value(), false);
    }

    protected YAMLIndex findLast(TreeMap<Integer, YAMLIndex> map) {
        if (map.isEmpty()) {
            return YAMLIndex.INITIAL_BLANK;
        } else {
            return map.lastEntry().getValue();
        }
    }
}
