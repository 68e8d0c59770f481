package nut.java.portable.lib.common.outer.serialize.core;

import java.util.TreeMap;

import nut.java.portable.lib.common.core._IStringIterator;
import nut.java.portable.lib.common.core._IStringManager;
import nut.java.portable.lib.common.core._Object;
import nut.java.portable.lib.common.handler._HandlerString;
import nut.java.portable.lib.common.lite.outer.handler._L_HandlerBoolean;
import nut.java.portable.lib.common.math.BigDecimal;
import nut.java.portable.lib.common.math.BigInteger;
import nut.java.portable.lib.common.serialize.core._ISObject;
import nut.java.portable.lib.common.serialize.core._ISObjectRoot;
import nut.java.portable.lib.common.serialize.core._ITypedSObject;
import nut.java.portable.lib.common.text._IStringReader;
import nut.java.portable.lib.common.text._ITokenInstruction;
import nut.java.portable.lib.common.util.collection.core._IList;
import nut.java.portable.lib.common.util.collection.handler._HandlerCollection;

/**
 * The common part of the format readers: the text, the phase, and the targets, the nodes that the actions
 * create through the root and that the containers take. The format readers implement their reader interface
 * ({@link _ITypedSObject._IReader}) with these methods.
 */
public abstract class CommonSObjectReader<TObject extends _ISObject, TTyped extends _ITypedSObject<TObject>,
        TRoot extends _ISObjectRoot<TTyped>, TParameters extends _ITypedSObject._IReader.Parameters<TObject, TTyped, TParameters>>
        extends _Object {

    private final TRoot root;

    private final _IStringIterator iterator;

    private final _IStringManager manager;

    /**
     * The targets act as both a stack and a queue: pop and peekLast work at the end, while poll
     * and peek work at the front.
     */
    private final _IList<TTyped> targets;

    private _IStringReader.Phase phase;

    /**
     * A TreeMap without a comparator, so token instructions must be Comparable or put will fail.
     */
    private final TreeMap<_ITokenInstruction, _IStringReader._IAction<TTyped, TParameters>> tokenTable;

    private String key;

    public CommonSObjectReader(TRoot root, _IStringIterator iterator) {
        this.root = root;
        this.iterator = iterator;
        // Each reader gets its own string manager, which reset clears again.
        this.manager = _HandlerString.factory().newCharArrayStringManager();
        this.targets = _HandlerCollection.factory().newArrayList();
        // Starts in READY, the same phase that reset returns to.
        this.phase = _IStringReader.Phase.READY;
        this.tokenTable = new TreeMap<>();
    }

    /**
     * @return the node as the containers take it, by default the node itself
     */
    public TTyped box(TTyped target) {
        return target;
    }

    /**
     * @return the actions by the token of the next character; the format readers fill it in their constructors
     */
    public TreeMap<_ITokenInstruction, _IStringReader._IAction<TTyped, TParameters>> tokenTable() {
        return tokenTable;
    }

    /**
     * @return the key read for the next node, then null
     */
    public String popKey() {
        // The key is handed out once. A second call returns null until setKey runs again.
        String key = this.key;
        this.key = null;
        return key;
    }

    protected void setKey(String key) {
        this.key = key;
    }

    public TRoot root() {
        return root;
    }

    public _IStringIterator iterator() {
        return iterator;
    }

    public _IStringManager manager() {
        return manager;
    }

    public _IStringReader.Phase getPhase() {
        return phase;
    }

    public void setPhase(_IStringReader.Phase phase) {
        this.phase = phase;
    }

    /**
     * The actions are found by the exact token of the next character.
     */
    public boolean exactMatch() {
        return true;
    }

    public void mark() {
        iterator.mark();
    }

    /**
     * Goes back to the start of what the iterator keeps, as {@link _IStringReader#reset()} does.
     */
    public void reset() {
        iterator.reverse();
        while (iterator.hasPrev()) {
            if (iterator.hasPrevNewline()) {
                iterator.prevNewline();
            } else {
                iterator.prev();
            }
        }
        iterator.forward();
        // Marking after the rewind puts the mark at the start of the kept text.
        mark();
        // The manager and the phase are reset as well, so no earlier state carries into the next
        // read.
        manager.clear();
        setPhase(_IStringReader.Phase.READY);
    }

    // targets

    public TTyped addTarget(TTyped target) {
        targets.add(target);
        return target;
    }

    public TTyped popTarget() {
        // With no targets, this and the other accessors return null instead of throwing.
        return targets.isEmpty() ? null : targets.remove(targets.size() - 1);
    }

    public TTyped pollTarget() {
        return targets.isEmpty() ? null : targets.remove(0);
    }

    public TTyped peekTarget() {
        // peekTarget looks at the front, where pollTarget would remove, not at the node popTarget
        // would remove.
        return targets.isEmpty() ? null : targets.first();
    }

    public TTyped peekLastTarget() {
        return targets.isEmpty() ? null : targets.last();
    }

    public TTyped replaceTarget(int index, TTyped target) {
        // The index counts from the front, where the earliest added target sits.
        return targets.replace(index, target);
    }

    public boolean hasNoTargets() {
        return targets.isEmpty();
    }

    // new nodes from the text read, pushed as targets

    public TTyped newSEmpty(String text, TParameters parameters) {
        // Nodes are made with false for the root's cache flag, so XMLRoot, for one, keeps them out
        // of its pool. box then gives the form the containers take.
        return addTarget(box(root.newSEmpty(false)));
    }

    public TTyped newSBoolean(String text, TParameters parameters) {
        TTyped target = root.newSBoolean(false);
        target.setBoolean(_L_HandlerBoolean.valueOf(text));
        return addTarget(box(target));
    }

    public TTyped newSInteger(String text, TParameters parameters) {
        TTyped target = root.newSInteger(false);
        target.setInteger(new BigInteger(text));
        return addTarget(box(target));
    }

    public TTyped newSDecimal(String text, TParameters parameters) {
        TTyped target = root.newSDecimal(false);
        target.setDecimal(new BigDecimal(text));
        return addTarget(box(target));
    }

    public TTyped newSString(String text, TParameters parameters) {
        TTyped target = root.newSString(false);
        target.setString(text);
        return addTarget(box(target));
    }

    public TTyped newSData(String text, TParameters parameters) {
        TTyped target = root.newSData(false);
        target.setData(_ISObject.toData(text));
        return addTarget(box(target));
    }

    public TTyped newSArray(TParameters parameters) {
        return addTarget(box(root.newSArray(false)));
    }

    public TTyped newSObject(TParameters parameters) {
        return addTarget(box(root.newSObject(false)));
    }
}
