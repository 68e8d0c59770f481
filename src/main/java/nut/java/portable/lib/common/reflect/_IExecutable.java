/*
 * Extends the accessible-object wrapper for constructors and methods. Implementors supply
 * parameters() and canonicalName(), and the other defaults either forward to the underlying
 * Executable or derive their result from parameters(). computeParameters rebuilds a parameter
 * list, attaching names looked up in Parameter.Pool by canonical name and parameter types.
 */
package nut.java.portable.lib.common.reflect;

import java.lang.annotation.Annotation;
import java.lang.reflect.Executable;

import nut.java.portable.lib.common.function.PredicateBuilder;
import nut.java.portable.lib.common.handler._HandlerException;
import nut.java.portable.lib.common.lite.lite.exception.NutNoSuchParameterException;
import nut.java.portable.lib.common.lite.lite.function.core._IPredicate;
import nut.java.portable.lib.common.lite.util.iterator._L_IIterator;
import nut.java.portable.lib.common.util.collection.core._IList;
import nut.java.portable.lib.common.util.iterator._IIterator;
import nut.java.portable.lib.common.util.optional.Optional;
import nut.java.portable.lib.common.util.stream.BoxStream;
import nut.java.portable.lib.common.util.stream.Stream;
import nut.java.portable.reflect.common.API;

@API
public interface _IExecutable<T extends Executable, A extends _IExecutable<T, A>>
    extends _IAccessibleObject<T, A>
{
    /**
     * D is the concrete stream type, so filterName and filterModifiers can be chained without
     * losing the subclass type.
     */
    abstract class ExecutableStream<B extends Executable, C extends _IExecutable<B, C>, D
        extends Stream<C>> extends BoxStream<C, D>
    {
        public ExecutableStream(Stream<C> internalStream)
        {
            super(internalStream);
        }
        
        public D filterName(_IPredicate<String> predicate)
        {
            return filter(PredicateBuilder.test(_IExecutable::name, predicate));
        }
        
        public D filterModifiers(_IPredicate<Modifier> predicate)
        {
            return filter(PredicateBuilder.test(_IExecutable::modifiers, predicate));
        }
    }
    
    Parameter.ParameterStream parameters();
    
    String canonicalName();
    
    /**
     * Wraps the raw modifier bit mask from getModifiers.
     */
    default Modifier modifiers()
    {
        return new Modifier(unbox()
            .getModifiers());
    }
    
    default String name()
    {
        return unbox().getName();
    }
    
    default Stream<CombinedType> parameterTypes()
    {
        return parameters().map(Parameter::combinedType);
    }
    
    /**
     * The pool is queried with this executable's canonical name and the parameters' combined
     * types. When a matching element list is found, each clone takes the next element from one
     * shared iterator, so names are paired with parameters by position. When no list is found,
     * every clone gets a null name.
     */
    default Parameter.ParameterStream computeParameters(_IList<Parameter> parameters)
    {
        Stream<CombinedType> parameterTypes = parameters.stream().map(Parameter::combinedType);
        Optional<_IIterator<Parameter.Element>> iterator = Parameter.Pool.instance()
            .findElementList(canonicalName(), parameterTypes).map(_IList::iterator);
        return parameters
            .stream()
            .map(parameter -> parameter.clone(this,
                iterator.map(_L_IIterator::next).map(Parameter.Element::name)
                    .orElseNull(), parameter.combinedType())).box(Parameter.ParameterStream::new);
    }
    
    /**
     * Produces one AnnotationStream per parameter in declaration order, and a parameter with no
     * annotations gives an empty stream.
     */
    default Stream<AnnotationStream<Annotation>> parameterAnnotations()
    {
        return Stream
            .of(unbox()
                .getParameterAnnotations())
            .map(array -> Stream.of(array).box(AnnotationStream::new));
    }
    
    default int parameterCount()
    {
        return unbox().getParameterCount();
    }
    
    /**
     * The method skips index parameters and takes the next one. An index equal to or beyond the
     * parameter count leaves nothing, so a NutNoSuchParameterException is thrown through the
     * handler.
     */
    default Parameter parameter(int index)
    {
        return parameters().skip(index)
            .findFirst()
            .orElseThrow(() -> _HandlerException.newInstance(NutNoSuchParameterException::new));
    }
    
    default boolean isVarArgs()
    {
        return unbox().isVarArgs();
    }
    
    default String toGenericString()
    {
        return unbox().toGenericString();
    }
}
