/*
 * Extends the array service contract with one operation, unbox, which takes a collection of _IBox
 * values and an int-to-array generator and returns an array of the content type.
 */
package nut.java.portable.lib.common.util.outer.array;

import nut.java.portable.lib.common.lite.lite.function.core._IBox;
import nut.java.portable.lib.common.lite.lite.function.core._IIntFunction;
import nut.java.portable.lib.common.util.array.core._IArrayService;
import nut.java.portable.lib.common.util.collection.core._ICollection;

public interface _IArrayFullService extends _IArrayService {

	<TContent, TBox extends _IBox<TContent>> TContent[] unbox(_ICollection<TBox> elements, _IIntFunction<TContent[]> generator);
}
