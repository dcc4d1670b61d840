/*
 * Checks the text that DurationFormatter.formatDuration gives for a duration under an hour, one
 * over an hour and a negative one.
 */
package com.calvinor.android.text.relative;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DurationFormatterTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void underAnHourShowsMinutesOnly() {
        // 59 min 59 s is 3,599,000 ms. The leftover seconds are dropped rather than rounded up to
        // an hour, so the text stays at 59 min.
        assertEquals("59 min", DurationFormatter.formatDuration(context, 59 * 60_000L + 59_000L));
    }

    @Test
    public void hoursAndPaddedMinutes() {
        // 3,723,000 ms is 1 h 2 min 3 s. The minutes are padded to two digits and the seconds are
        // dropped.
        assertEquals("1 h 02 min", DurationFormatter.formatDuration(context, 3_723_000L));
    }

    @Test
    public void negativeDurationKeepsItsSign() {
        // -5,400,000 ms is 1 h 30 min with the sign written once, in front of the hours.
        assertEquals("-1 h 30 min", DurationFormatter.formatDuration(context, -90 * 60_000L));
    }
}
