package nut.java.portable.lib.common.reflect;

import nut.java.portable.lib.common.core._Object;
import nut.java.portable.lib.common.handler._Handler;
import nut.java.portable.lib.common.handler._HandlerException;
import nut.java.portable.lib.common.handler._HandlerObject;
import nut.java.portable.lib.common.handler._HandlerString;
import nut.java.portable.lib.common.lite.lite.exception.NutException;
import nut.java.portable.lib.common.lite.lite.exception.NutUnsupportedOperationException;
import nut.java.portable.lib.common.lite.lite.function.core._ISupplier;
import nut.java.portable.lib.common.util.collection.core._IList;
import nut.java.portable.lib.common.util.collection.handler._HandlerCollection;

/**
 * A {@code Compat} object represents a collection of functions that
 * can be successfully evaluated in order to implement the desired
 * API. An attempt is made to evaluate each function in sequence until
 * one succeeds without an exception.
 *
 */
public abstract class Compat extends _Object {
  
  /**
   * Compatibility exception - thrown when a compatible implementation
   * cannot be resolved
   */
  public static class NutCompatException extends NutException {
    
    public NutCompatException(final String message, final Throwable cause) {
      super(message, cause);
    }
  }
  
  /**
   * Compatibility context
   *
   * @param <T> type of object returned for compatibility evaluation
   */
  public static class Context<T> extends _Object {
    
    public Context<T> withClazz(final Clazz<?> clazz) {
      // Returns a new view and leaves this context unchanged; the other three getters read this
      // context at call time, so chained with* calls compose.
      return new Context<T>() {
        @Override public Clazz<?> clazz() {
          return clazz;
        }
        @Override public Field field() {
          return Context.this.field();
        }
        @Override public Constructor<?> constructor() {
          return Context.this.constructor();
        }
        @Override public Method method() {
          return Context.this.method();
        }
      };
    }
    
    public Context<T> withField(final Field field) {
      return new Context<T>() {
        @Override public Field field() {
          return field;
        }
        @Override public Clazz<?> clazz() {
          return Context.this.clazz();
        }
        @Override public Constructor<?> constructor() {
          return Context.this.constructor();
        }
        @Override public Method method() {
          return Context.this.method();
        }
      };
    }
    
    public Context<T> withConstructor(final Constructor<?> constructor) {
      return new Context<T>() {
        @Override public Constructor<?> constructor() {
          return constructor;
        }
        @Override public Clazz<?> clazz() {
          return Context.this.clazz();
        }
        @Override public Field field() {
          return Context.this.field();
        }
        @Override public Method method() {
          return Context.this.method();
        }
      };
    }
    
    public Context<T> withMethod(final Method method) {
      return new Context<T>() {
        @Override public Method method() {
          return method;
        }
        @Override public Clazz<?> clazz() {
          return Context.this.clazz();
        }
        @Override public Field field() {
          return Context.this.field();
        }
        @Override public Constructor<?> constructor() {
          return Context.this.constructor();
        }
      };
    }
    
    /**
     * The plain context holds nothing; every getter returns null until a with* view sets it.
     */
    public Clazz<?> clazz() {
      return null;
    }
    
    public Field field() {
      return null;
    }
    
    public Constructor<?> constructor() {
      return null;
    }
    
    public Method method() {
      return null;
    }
  }
  
  /**
   * Insertion order here is the order fallbacks are attempted.
   */
  private final _IList<Compat> compatList = _HandlerCollection.factory().newArrayList();
  
  /**
   * Protected constructor - use {@link Compat#builder()} to build
   */
  protected Compat() {}
  
  /**
   * Construct a new builder for internal use - all other implementations
   * must extend the {@code Compat} class
   *
   * @return  new internal builder
   */
  public static Compat builder() {
    // No evaluateInternal override, so evaluation always fails over to the added sub-compats; with
    // none added it always throws NutCompatException.
    return new Compat() {
      @Override public <T> Context<T> prepareContext(final Context<T> context) {
        return context;
      }
    };
  }
  
  /**
   * Convenience method to construct a new compat builder that provides
   * the given value
   *
   * @param value  compat value
   * @return  new internal builder that provides the given value
   */
  public static Compat value(final Object value) {
    // The same captured object is returned on every evaluation.
    return supplier(() -> value);
  }
  
  /**
   * Convenience method to construct a new compat builder that provides
   * an object from the given {@link _ISupplier}
   *
   * @param supplier  compat value supplier
   * @return    new internal builder that provides an object from the given supplier
   */
  public static Compat supplier(final _ISupplier<Object> supplier) {
    // A null supplier is rejected when the compat is built, not when it is evaluated.
    _HandlerObject.requireNonNull(supplier);
    return new Compat() {
      @Override public <T> Context<T> prepareContext(final Context<T> context) {
        return context;
      }
      
      @Override public <T> T evaluateInternal(final Context<T> context) {
        return _HandlerObject.cast(supplier.doProcess());
      }
    };
  }
  
  /**
   * Prepare compatibility context - must be implemented at a minimum
   *
   * @param context  context
   * @return  new or passed in {@code context}
   */
  public abstract <T> Context<T> prepareContext(final Context<T> context);
  
  /**
   * Add a sub-compatibility object to this compat object
   *
   * @param compat  sub-compat parameter
   * @return    {@code this} object for convenience
   */
  public Compat addCompat(final Compat compat) {
    // Returns this so fallbacks can be chained in priority order.
    compatList.add(compat);
    return this;
  }
  
  /**
   * Verify the compatibility function using a simple context
   */
  public void verify() {
    // Throws when nothing is compatible; the result is discarded.
    evaluate();
  }
  
  /**
   * Evaluate the compatibility function using a simple context
   *
   * @param <T>  type of object yielded by {@code this} compatibility evaluation
   * @return  compatibility object
   */
  public <T> T evaluate() {
    return evaluate(new Context<>());
  }
  
  /**
   * Primary internal evaluation method
   *
   * @param context  context
   * @param <T>  type of object yielded by {@code this} compatibility evaluation
   * @return  compatibility object
   * @throws NutUnsupportedOperationException  if this method is not implemented
   */
  public <T> T evaluateInternal(final Context<T> context) {
    throw _HandlerException.newInstance(NutUnsupportedOperationException::new,
                                                                            new Object[0]);
  }
  
  /**
   * Evaluate the compatibility function. A delegation chain is used
   * in the event that the primary method cannot be successfully evaluated.
   *
   * @param context  context
   * @param <T>  type of object yielded by {@code this} compatibility evaluation
   * @return  compatibility object
   * @throws NutCompatException  if a compatible implementation is
   *                             not found for the given functional interface
   */
  public <T> T evaluate(Context<T> context) {
    // Runs outside the try, so a failure while preparing is not caught here and skips every
    // fallback. Sub-compats receive the prepared context and prepare it again themselves.
    context = prepareContext(context);
    try {
      return evaluateInternal(context);
    } catch (final Exception e) {
      _Handler.idle();
      // The first sub-compat that returns wins; later ones are never evaluated.
      for (final Compat compat : compatList) {
        try {
          return compat.evaluate(context);
        } catch (final Exception e1) {
          _Handler.idle();
        }
      }
      // Attempt exceptions are discarded, so no cause is attached; the count covers only the
      // sub-compats, not the primary attempt.
      throw new NutCompatException(_HandlerString.format("No compatible implementation found - "+
                                          "class: %s, field: %s, constructor: %s, "+
                                          "method: %s, attempted %d compatibility checks",
                                          context.clazz(), context.field(),
                                          context.constructor(), context.method(),
                                          compatList.size()), null);
    }
  }
  
  /**
   * Is the provided functional interface compatible
   *
   * @return  compatibility
   */
  public boolean isCompatible() {
    try {
      // Runs a full evaluation, including any side effects, just to test for success.
      evaluate();
      return true;
    } catch (final Exception e) {
      return false;
    }
  }
}
