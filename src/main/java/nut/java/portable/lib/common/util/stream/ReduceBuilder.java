/*
 * Folds a series of elements into one, either by keeping a new element whenever a two-argument
 * test accepts it or by combining elements with a binary operator. Elements arrive through apply,
 * a partial builder can be merged in with apply(builder), and build returns the folded value, or
 * null if nothing was ever applied.
 */
package nut.java.portable.lib.common.util.stream;

import nut.java.portable.lib.common.core._IBuilder;
import nut.java.portable.lib.common.core._Object;
import nut.java.portable.lib.common.handler._HandlerObject;
import nut.java.portable.lib.common.lite.lite.function.bi._IBiPredicate;
import nut.java.portable.lib.common.lite.lite.function.bi._IBinaryOperator;

public class ReduceBuilder<T> extends _Object implements _IBuilder<T>
{
    private T element;
    /**
     * Separates the case of no element yet from a null element having been applied, since element
     * itself may be null.
     */
    private boolean present = false;

    private final _IBiPredicate<T,T>predicate;
    private final _IBinaryOperator<T>binaryOperator;

    protected ReduceBuilder(final _IBiPredicate<T,T>predicate, final _IBinaryOperator<T>binaryOperator)
    {
        this.predicate = predicate;
        this.binaryOperator = binaryOperator;
    }

    public static <T> ReduceBuilder<T>ofPredicate(final _IBiPredicate<T,T>predicate)
    {
        // The operator (a,b) -> b makes the combined value just the new element, so the predicate
        // alone decides: with a greater-than test, applying 3 and then 5 keeps 5.
        return new ReduceBuilder<T>( predicate , (a,b) -> b );
    }

    public static <T> ReduceBuilder<T>ofBinaryOperator(final _IBinaryOperator<T>binaryOperator)
    {
        // The always-true test means the combined value always replaces the stored one; with
        // addition, applying 2 and then 4 stores 6.
        return new ReduceBuilder<T>( (a,b) -> true, binaryOperator);
    }

    public void apply(T element)
    {
        if(present)
        {
            // The operator is skipped while the stored value is null, so the incoming element
            // reaches the predicate unchanged.
            if(this.element != null)
            {
                element = this.binaryOperator.exec(this.element,element);
            }
            this.element = this.predicate.test( this.element,element )?element:this.element;
        }
        else
        {
            present = true;
            this.element = element;
        }
    }

    public ReduceBuilder<T> apply(final ReduceBuilder<T>builder)
    {
        if(present&&builder.present)
        {
            apply(builder.element);
        }
        else if(builder.present)
        {
            apply(builder.element);
        }
        return this;
    }

    @Override
    public T build()
    {
        if(present)
        {
            return _HandlerObject.requireNonNull(element);
        }
        return null;
    }
}
