package nut.java.portable.lib.common.reflect;

import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;

import nut.java.portable.lib.common.core._Object;
import nut.java.portable.lib.common.function.FunctionBuilder;
import nut.java.portable.lib.common.handler._HandlerException;
import nut.java.portable.lib.common.handler._HandlerObject;
import nut.java.portable.lib.common.lite.lite.exception.NutIllegalStateException;
import nut.java.portable.lib.common.util.collection.core._IList;
import nut.java.portable.lib.common.util.optional.Optional;
import nut.java.portable.lib.common.util.outer.collector.Collectors;
import nut.java.portable.lib.common.util.stream.Stream;
import nut.java.portable.reflect.common.API;

/**
 * A type whose type variables can be replaced by the type arguments that a subtype or a field gives:
 * a class, a parameterized type with its own combined type arguments, a type variable or a generic array.
 * A wildcard is read as its bound.
 */
@API
public class CombinedType extends _Object implements _IType {

    /**
     * A {@link Clazz}, a {@link ParameterizedType}, a {@link TypeVariable} or a {@link TypeContainer} of a generic array.
     */
    private final _IType type;

    /**
     * The type arguments of a parameterized type, or the component type of a generic array.
     */
    private final _IList<CombinedType> typeArguments;

    public CombinedType(final _IType type) {
        Type internalType = _HandlerObject.requireNonNull(type).unbox();
        if (internalType instanceof WildcardType wildcardType) {
            internalType = ((wildcardType.getLowerBounds().length > 0) ? wildcardType.getLowerBounds() : wildcardType.getUpperBounds())[0];
        }
        Type[] arguments = {};
        if (internalType instanceof Class<?> clazz) {
            this.type = Clazz.of(clazz);
        } else if (internalType instanceof java.lang.reflect.ParameterizedType parameterizedType) {
            this.type = new ParameterizedType(parameterizedType);
            arguments = parameterizedType.getActualTypeArguments();
        } else if (internalType instanceof java.lang.reflect.TypeVariable<?> typeVariable) {
            this.type = new TypeVariable(typeVariable);
        } else {
            this.type = new TypeContainer(internalType);
            if (internalType instanceof GenericArrayType arrayType) {
                arguments = new Type[] {arrayType.getGenericComponentType()};
            }
        }
        this.typeArguments = Stream.of(arguments).map(argument -> new CombinedType(new TypeContainer(argument))).collect(Collectors.toList());
    }

    protected CombinedType(final _IType type, final _IList<CombinedType> typeArguments) {
        this.type = type;
        this.typeArguments = typeArguments;
    }

    /**
     * @return the class of this type: the raw class of a parameterized type, the erasure of a type variable.
     */
    public Clazz<?> toClazz() {
        if (type instanceof ParameterizedType parameterizedType) {
            return (Clazz<?>) parameterizedType.rawType();
        }
        if (type instanceof TypeVariable typeVariable) {
            return new CombinedType(new TypeContainer(typeVariable.unbox().getBounds()[0])).toClazz();
        }
        if (type instanceof TypeContainer) {
            return Clazz.of(componentType().toClazz().unbox().arrayType());
        }
        return (Clazz<?>) type;
    }

    public Clazz<?> clazz() {
        return toClazz();
    }

    public CombinedType componentType() {
        if (type instanceof TypeContainer) {
            return typeArguments.find(0);
        }
        return Optional.ofNullable(toClazz().componentType()).map(CombinedType::new).orElseNull();
    }

    public Object defaultValue() {
        return toClazz().defaultValue();
    }

    public boolean isParameterizedType() {
        return type instanceof ParameterizedType;
    }

    public boolean isTypeVariable() {
        return type instanceof TypeVariable;
    }

    public ParameterizedType parameterizedType() {
        return isParameterizedType() ? (ParameterizedType) type : null;
    }

    public Stream<CombinedType> typeArguments() {
        return typeArguments.stream();
    }

    public boolean containsTypeVariables() {
        return isTypeVariable() || typeArguments.stream().anyMatch(CombinedType::containsTypeVariables);
    }

    public void throwIfContainsTypeVariables() {
        if (containsTypeVariables()) {
            throw _HandlerException.newOptionInstance(NutIllegalStateException::new, "type.variables", this);
        }
    }

    /**
     * Replaces each type variable of this type found in {@code typeVariables} by the type argument at the same index.
     *
     * @param typeArguments the type arguments, one for each type variable.
     * @param typeVariables the type variables to replace.
     * @return the combined type.
     */
    public CombinedType combine(final _IList<CombinedType> typeArguments, final _IList<TypeVariable> typeVariables) {
        if (type instanceof TypeVariable typeVariable) {
            final int index = typeVariables.indexOf(typeVariable);
            return (index < 0) ? this : typeArguments.find(index);
        }
        return new CombinedType(type, this.typeArguments.stream().map(argument -> argument.combine(typeArguments, typeVariables)).collect(Collectors.toList()));
    }

    /**
     * @return this type if it is parameterized, then the parameterized supertypes of its class.
     */
    public Stream<CombinedType> combinedHierarchy() {
        return Stream.of(Stream.of(this).filter(CombinedType::isParameterizedType), toClazz().parameterizedHierarchy().map(CombinedType::new)).flatMap(FunctionBuilder.identity());
    }

    @Override
    public Type unbox() {
        return type.unbox();
    }

    @Override
    public String typeName() {
        if (isParameterizedType()) {
            return toClazz().typeName() + "<" + typeArguments().map(CombinedType::typeName).collect(Collectors.joining(", ")) + ">";
        }
        if (type instanceof TypeContainer) {
            return componentType().typeName() + "[]";
        }
        return type.typeName();
    }

    @Override
    public boolean equals(final Object object) {
        return this == object || Optional.ofNullable(object)
            .filterEqualsCast(getClazz())
            .filter(other -> _HandlerObject.equals(type, ((CombinedType) other).type) && _HandlerObject.equals(typeArguments, ((CombinedType) other).typeArguments))
            .isPresent();
    }

    @Override
    public int hashCode() {
        return _HandlerObject.hash(type, typeArguments);
    }

    @Override
    public String toString() {
        return typeName();
    }
}
