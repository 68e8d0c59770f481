/*
 * Wraps a java.time.Clock. The factories build it through the JDK's clock factories after unboxing
 * this library's ZoneId, and time, zone and equality are all answered from the wrapped clock.
 */
package nut.java.portable.lib.common.time;

import nut.java.portable.lib.common.core._Object;
import nut.java.portable.lib.common.handler._HandlerObject;
import nut.java.portable.lib.common.lite.lite.function.core._IBox;
import nut.java.portable.lib.common.util.optional.Optional;
import nut.java.portable.reflect.common.API;

@API
public class Clock extends _Object implements _IBox<java.time.Clock> {
  private final java.time.Clock internalClock;

  public Clock(final java.time.Clock internalClock) {
    this.internalClock = _HandlerObject.requireNonNull(internalClock);
  }

  public static Clock system(final ZoneId zone) {
    return new Clock(java.time.Clock.system(zone.unbox()));
  }

  public static Clock systemDefaultZone() {
    return new Clock(java.time.Clock.systemDefaultZone());
  }

  public static Clock systemUTC() {
    return new Clock(java.time.Clock.systemUTC());
  }

  /**
   * Tick clocks truncate the instant to the named unit. For example, a time of 10:15:30.750 reads
   * as 10:15:30 from tickSeconds.
   */
  public static Clock tickMillis(ZoneId zone) {
    return new Clock(java.time.Clock.tickMillis(zone.unbox()));
  }

  public static Clock tickMinutes(ZoneId zone) {
    return new Clock(java.time.Clock.tickMinutes(zone.unbox()));
  }

  public static Clock tickSeconds(ZoneId zone) {
    return new Clock(java.time.Clock.tickSeconds(zone.unbox()));
  }

  public long millis() {
    return internalClock.millis();
  }

  public ZoneId zone() {
    // Builds a new ZoneId wrapper on each call.
    return new ZoneId(internalClock.getZone());
  }

  @Override
  public java.time.Clock unbox() {
    return internalClock;
  }

  @Override
  public boolean equals(final Object o) {
    // Equal only to an object that passes filterEqualsCast for this class and wraps an equal JDK
    // clock. hashCode hashes the same clock, so the two agree.
    return this == o ||
        Optional.ofNullable(o)
            .filterEqualsCast(getClazz())
            .filter((other) -> _HandlerObject.equals(internalClock, ((Clock) other).internalClock))
            .isPresent();
  }

  @Override
  public int hashCode() {
    return _HandlerObject.hash(internalClock);
  }

  public Clock withZone(final ZoneId zone) {
    // Returns a new wrapper and leaves this clock's zone unchanged.
    return new Clock(internalClock.withZone(zone.unbox()));
  }

  @Override
  public String toString() {
    return internalClock.toString();
  }
}
