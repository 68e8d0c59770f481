/*
 * Spot-checks the library's date, formatter, duration and zone types against known values.
 */
package nut.java.portable.lib.common.time;

import nut.java.portable.lib.common.LibraryTest;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class TimeTest extends LibraryTest {

    @Test
    void datesAddParseFormatAndZonesMove() {
        // 2024 is a leap year, so the day after February 28 is February 29.
        final LocalDate leapDay = LocalDate.of(2024, 2, 28).plusDays(1);
        assertEquals("2024-02-29", leapDay.toString());
        assertSame(DayOfWeek.THURSDAY, leapDay.dayOfWeek());
        final DateTimeFormatter pattern = DateTimeFormatter.ofPattern("dd/MM/yyyy");
        assertEquals(leapDay, LocalDate.parse("29/02/2024", pattern));
        assertEquals("29/02/2024", leapDay.format(pattern));
        // A formatter built from a pattern carries no zone unless one is set.
        assertNull(pattern.zone());
        assertEquals("PT1M30S", Duration.ofSeconds(90).toString());
        final ZonedDateTime paris = ZonedDateTime.of(2024, 7, 1, 12, 0, 0, 0, ZoneId.of("Europe/Paris"));
        // Paris is at UTC+2 in July, so noon there is 10:00 UTC.
        assertEquals("2024-07-01T10:00Z[UTC]", paris.withZoneSameInstant(ZoneId.of("UTC")).toString());
    }
}
