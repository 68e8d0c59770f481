/*
 * Contract for creating lists, sets, stacks and dequeues: array-backed and linked lists, hash and
 * linked-hash sets (also by class or by identity), and stack or dequeue collections over array or
 * linked lists.
 */
package nut.java.portable.lib.common.lite.util.collection;

import nut.java.portable.lib.common.lite.core._L_I;

public interface _L_ICollectionFactory extends _L_I {

    <T> _L_IList<T> newArrayList();

    <T> _L_IList<T> newLinkedList();

    <T> _L_ICollection<T> newHashSet();

    <T> _L_ICollection<T> newClassHashSet();

    <T> _L_ICollection<T> newLinkedHashSet();

    <T> _L_ICollection<T> newClassLinkedHashSet();

    <T> _L_ICollection<T> newArrayListStack();

    <T> _L_ICollection<T> newArrayListDequeue();

    <T> _L_ICollection<T> newLinkedListDequeue();

    <T> _L_ICollection<T> hashSetOfIdentity();

    <T> _L_ICollection<T> linkedHashSetOfIdentity();
}
