/*
 * Offers the java.time.temporal ChronoUnit constants as objects of this library's _Enum type. Each
 * holds the JDK unit, returns it from unbox and prints as that unit does.
 */
package nut.java.portable.lib.common.time;

import nut.java.portable.lib.common.core.Order;
import nut.java.portable.lib.common.core._Enum;
import nut.java.portable.lib.common.handler._HandlerObject;
import nut.java.portable.lib.common.lite.lite.function.core._IBox;
import nut.java.portable.reflect.common.API;

@API
public class ChronoUnit extends _Enum implements _ITemporalUnit, _IBox<java.time.temporal.ChronoUnit> {
  /**
   * In the JDK, units shorter than DAYS have exact durations, while DAYS and longer ones are
   * estimated, and FOREVER stands for an unbounded amount.
   */
  public static final ChronoUnit NANOS = new ChronoUnit(java.time.temporal.ChronoUnit.NANOS);
  public static final ChronoUnit MICROS = new ChronoUnit(java.time.temporal.ChronoUnit.MICROS);
  public static final ChronoUnit MILLIS = new ChronoUnit(java.time.temporal.ChronoUnit.MILLIS);
  public static final ChronoUnit SECONDS = new ChronoUnit(java.time.temporal.ChronoUnit.SECONDS);
  public static final ChronoUnit MINUTES = new ChronoUnit(java.time.temporal.ChronoUnit.MINUTES);
  public static final ChronoUnit HOURS = new ChronoUnit(java.time.temporal.ChronoUnit.HOURS);
  public static final ChronoUnit HALF_DAYS = new ChronoUnit(java.time.temporal.ChronoUnit.HALF_DAYS);
  public static final ChronoUnit DAYS = new ChronoUnit(java.time.temporal.ChronoUnit.DAYS);
  public static final ChronoUnit WEEKS = new ChronoUnit(java.time.temporal.ChronoUnit.WEEKS);
  public static final ChronoUnit MONTHS = new ChronoUnit(java.time.temporal.ChronoUnit.MONTHS);
  public static final ChronoUnit YEARS = new ChronoUnit(java.time.temporal.ChronoUnit.YEARS);
  public static final ChronoUnit DECADES = new ChronoUnit(java.time.temporal.ChronoUnit.DECADES);
  public static final ChronoUnit CENTURIES = new ChronoUnit(java.time.temporal.ChronoUnit.CENTURIES);
  public static final ChronoUnit MILLENNIA = new ChronoUnit(java.time.temporal.ChronoUnit.MILLENNIA);
  public static final ChronoUnit ERAS = new ChronoUnit(java.time.temporal.ChronoUnit.ERAS);
  public static final ChronoUnit FOREVER = new ChronoUnit(java.time.temporal.ChronoUnit.FOREVER);

  @Order(1) private final java.time.temporal.ChronoUnit internalChronoUnit;

  protected ChronoUnit(final java.time.temporal.ChronoUnit internalChronoUnit) {
    // Protected like ChronoField's constructor, and it also routes the unit through
    // _HandlerObject.requireNonNull before storing it.
    this.internalChronoUnit = _HandlerObject.requireNonNull(internalChronoUnit);
  }

  @Override
  public java.time.temporal.ChronoUnit unbox() {
    return internalChronoUnit;
  }

  @Override
  public String toString() {
    // Delegates to the JDK unit, whose text is its display name. For example, HALF_DAYS prints as
    // HalfDays rather than as the constant name.
    return internalChronoUnit.toString();
  }
}
