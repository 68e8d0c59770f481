package nut.java.portable.lib.common.util.collection.core;

import java.util.Map;
import java.util.Set;

import nut.java.portable.lib.common.util.entry.core._IEntry;
import nut.java.portable.reflect.common.API;

/**
 * <p>
 * 描述: 实现{@link _ISet} 接口的抽象类
 */
@API
@SuppressWarnings({"unused", "all"})
public abstract class JavaEntrySet<T, A, B extends Set<Map.Entry<T, A>>> extends JavaEntryCollection<T, A, B> implements _ISet<_IEntry<T, A>> {

}
