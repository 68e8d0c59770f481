/*
 * Wraps Java stack frames in Element boxes and keeps them as a list that can be built from a
 * thread, a throwable or a raw frame array, then written back onto any Throwable through apply.
 * Each Element holds one StackTraceElement and answers every query by delegating to it, so
 * equality, hashing and text all follow the wrapped frame. The factories all converge on
 * of(_IList), and both subList methods re-wrap their result, so slicing keeps the NutStackTrace
 * type.
 */
package nut.java.portable.lib.common.trace;

import nut.java.portable.lib.common.core._Object;
import nut.java.portable.lib.common.handler._HandlerObject;
import nut.java.portable.lib.common.lite.lite.function.core._IBox;
import nut.java.portable.lib.common.lite.thread._L_INutThread;
import nut.java.portable.lib.common.lite.util.trace._L_INutStackTrace;
import nut.java.portable.lib.common.lite.util.trace._L_INutStackTraceElement;
import nut.java.portable.lib.common.util.array.handler._HandlerArray;
import nut.java.portable.lib.common.util.collection.core.BoxList;
import nut.java.portable.lib.common.util.collection.core._IList;
import nut.java.portable.lib.common.util.collection.handler._HandlerCollection;
import nut.java.portable.lib.common.util.optional.Optional;

/**
 * Stack Trace
 *
 */
public class NutStackTrace extends BoxList<NutStackTrace.Element, _IList<NutStackTrace.Element>> implements _L_INutStackTrace<NutStackTrace.Element> {

    public static class Element extends _Object implements _L_INutStackTraceElement, _IBox<StackTraceElement> {
        private final StackTraceElement internalStackTraceElement;

        public Element(StackTraceElement internalStackTraceElement) {
            // A null frame fails here, so every Element always wraps a real StackTraceElement.
            this.internalStackTraceElement = _HandlerObject.requireNonNull(internalStackTraceElement);
        }

        public Element(String declaringClass, String methodName, String fileName, int lineNumber) {
            // The JDK constructor throws on a null class or method name; fileName may be null, and
            // a negative lineNumber means the line is unknown.
            this.internalStackTraceElement = new StackTraceElement(declaringClass, methodName, fileName, lineNumber);
        }

        public Element(final String classLoaderName, final String moduleName, final String moduleVersion, final String declaringClass, final String methodName, final String fileName, int lineNumber) {
            this.internalStackTraceElement = new StackTraceElement(classLoaderName, moduleName, moduleVersion, declaringClass, methodName, fileName, lineNumber);
        }

        /**
         * fileName
         */
        @Override
        public String fileName() {
            // Null when the frame carries no source file name.
            return this.internalStackTraceElement.getFileName();
        }

        /**
         * lineNumber
         */
        @Override
        public int lineNumber() {
            // Negative when unknown; -2 marks a native method.
            return this.internalStackTraceElement.getLineNumber();
        }

        /**
         * moduleName
         */
        @Override
        public String moduleName() {
            return this.internalStackTraceElement.getModuleName();
        }

        /**
         * moduleVersion
         */
        @Override
        public String moduleVersion() {
            return this.internalStackTraceElement.getModuleVersion();
        }

        /**
         * classLoaderName
         */
        @Override
        public String classLoaderName() {
            return this.internalStackTraceElement.getClassLoaderName();
        }

        /**
         * className
         */
        @Override
        public String className() {
            return this.internalStackTraceElement.getClassName();
        }

        /**
         * methodName
         */
        @Override
        public String methodName() {
            return this.internalStackTraceElement.getMethodName();
        }

        /**
         * isNativeMethod
         */
        @Override
        public boolean isNativeMethod() {
            return this.internalStackTraceElement.isNativeMethod();
        }

        /**
         * original
         */
        @Override
        public StackTraceElement unbox() {
            return this.internalStackTraceElement;
        }

        /**
         * equals
         */
        @Override
        public boolean equals(final Object o) {
            // After the type filter accepts o, only the wrapped frames are compared, so two
            // distinct Element objects wrapping equal frames are equal.
            return (this == o) || (
                    Optional.ofNullable(o)

                            /*type*/
                            .filterEqualsCast(this.getClazz())

                            /*object*/
                            .filter(other -> _HandlerObject.equals(this.internalStackTraceElement, ((Element) other).internalStackTraceElement))

                            /*result*/
                            .isPresent()
            );
        }

        /**
         * hashCode
         */
        @Override
        public int hashCode() {
            // Hashes only the wrapped frame, matching what equals compares.
            return _HandlerObject.hash(this.internalStackTraceElement);
        }

        /**
         * toString
         */
        @Override
        public String toString() {
            return this.internalStackTraceElement.toString();
        }
    }

    /**
     * Stack Trace
     *
     * @param internalList list
     */
    protected NutStackTrace(_IList<Element> internalList) {
        super(internalList);
    }

    /**
     * Stack trace
     *
     * @param elements elements
     *
     * @return stackTrace
     */
    public static NutStackTrace of(_IList<Element> elements) {
        // Single funnel used by every factory and both subList overloads.
        return new NutStackTrace(elements);
    }

    /**
     * fromThread
     *
     * @param thread thread
     *
     * @return NutStackTrace
     */
    public static NutStackTrace fromThread(_L_INutThread thread) {
        // A null thread fails before getStackTrace is reached.
        final Thread internalThread = _HandlerObject.requireNonNull(thread).unbox();
        // For the current thread, the JVM usually reports Thread.getStackTrace and this method as
        // the top two frames, which is what the slice below removes.
        final NutStackTrace stackTrace = fromStackTraceElements(internalThread.getStackTrace());
        // the two innermost frames are skipped when the trace is of the current thread
        return (internalThread == Thread.currentThread()) ? stackTrace.subList(2) : stackTrace;
    }

    /**
     * fromStackTraceElements
     *
     * @param stackTraceElements elements
     *
     * @return stackTrace
     */
    public static NutStackTrace fromStackTraceElements(StackTraceElement[] stackTraceElements) {
        // Each array entry is boxed through the non-null-checking Element constructor, so a null
        // entry fails here.
        return of(_HandlerArray.box(stackTraceElements, Element::new, Element[]::new));
    }

    /**
     * fromThrowable
     *
     * @param e throwable
     *
     * @return stackTrace
     */
    public static NutStackTrace fromThrowable(Throwable e) {
        return fromStackTraceElements(e.getStackTrace());
    }

    /**
     * stackTrace
     *
     * @param elements stackTraceElements
     *
     * @return NutStackTrace
     */
    public static NutStackTrace of(Element... elements) {
        return of(_HandlerCollection.asList(elements));
    }

    /**
     * apply
     *
     * @param e throwable
     */
    @Override
    public void apply(final Throwable e) {
        // Frames are written in list order, index 0 being the innermost; setStackTrace copies the
        // array and rejects null entries.
        e.setStackTrace(this.stream().map(Element::unbox).toArray(StackTraceElement[]::new));
    }

    /**
     * subList
     *
     * @param fromIndex fromIndex
     *
     * @return stackTrace
     */
    @Override
    public NutStackTrace subList(final int fromIndex) {
        // For a trace of 5 frames, subList(2) becomes subList(2, 5) and keeps frames 2 through 4,
        // giving a trace of 3.
        return this.subList(fromIndex, this.size());
    }

    /**
     * subList
     *
     * @param fromIndex fromIndex
     * @param toIndex   toIndex
     *
     * @return stackTrace
     */
    @Override
    public NutStackTrace subList(final int fromIndex, final int toIndex) {
        // Re-wrapping the parent's slice keeps the result a NutStackTrace, so apply and the other
        // methods stay available on it.
        return of(super.subList(fromIndex, toIndex));
    }
}
