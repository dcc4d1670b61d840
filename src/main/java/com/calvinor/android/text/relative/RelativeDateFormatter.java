/*
 * Turns an Instant into short text relative to the Clock's current time, and turns a start/end
 * pair into a sentence describing the interval. Each public method reads now once, then classifies
 * the dates with calendar helpers that use Calendar.getInstance, which works in the default time
 * zone. Based on that classification it picks a string resource, filling it with absolute dates or
 * times from RelativeDateFormats. In both methods the checks run in a fixed order, and the first
 * matching case decides the text.
 */
package com.calvinor.android.text.relative;

import android.content.Context;

import com.clarins.inside.android.R;
import com.calvinor.android.content.Clock;
import com.calvinor.android.util.DateTimeFormatProvider;
import com.calvinor.android.util.date.Instant;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import static com.calvinor.android.support.TextUtilsKt.capitalize;
import static com.calvinor.android.text.relative.DurationFormatter.formatDuration;
import static com.calvinor.android.text.relative.RelativeDateFormats.formatDateAndTime;
import static com.calvinor.android.text.relative.RelativeDateFormats.formatDateWithYear;
import static com.calvinor.android.text.relative.RelativeDateFormats.formatTimeOnly;
import static com.calvinor.android.text.relative.RelativeDateFormats.formatYearDate;

/**
 * Formats dates relative to the now date.
 */
public final class RelativeDateFormatter {

    /** The time in millis before now within which an event is still displayed as "X ago" */
    private static final long pastWindow = -TimeUnit.HOURS.toMillis(6);

    /** The time in millis after now within which an event is still displayed as "In X" */
    private static final long futureWindow = TimeUnit.HOURS.toMillis(6);

    /** The time window in millis where the event is shown as if it occurs "now" */
    private static final long justNowWindow = TimeUnit.MINUTES.toMillis(1);

    /** The number of days when the date is displayed relative */
    private static final long maxDaysRange = TimeUnit.DAYS.toDays(5);

    /**
     * Passes isPlural as false, so every branch that tests for a future instant returns the
     * capitalized now text; an instant later than now therefore always gives that text.
     */
    public static String formatRelative(final Context context,
            final DateTimeFormatProvider formatProvider,
            final Clock timeProvider,
            final Instant instant) {
        return formatRelativeInternal(context, formatProvider, timeProvider, instant, false);
    }

    private static String formatRelativeInternal(final Context context,
            final DateTimeFormatProvider formatProvider,
            final Clock timeProvider,
            final Instant instant,
            final boolean isPlural) {
        // Now is read once and reused by every check, so all of them agree on a single moment.
        final Instant now = Instant.ofEpochMillis(timeProvider.currentTimeMillis());
        // A positive delta is treated as a future instant; the ago branch negates it to get a
        // positive duration.
        final long delta = instant.millisSince(now);
        final boolean isFutureDate = delta > 0;

        // daysBetween is null when the years differ by more than one, and that case counts as out
        // of range. maxDaysRange is 5 days: an instant 3 calendar days away is in range, while one
        // 6 days away is not.
        final Integer daysBetween = daysBetween(instant.millis, now.millis);
        boolean isDateInRange;
        if (daysBetween != null) {
            isDateInRange = daysBetween <= maxDaysRange;
        } else {
            isDateInRange = false;
        }
        final boolean isSameYear = isSameYear(instant.millis, now.millis);

        // Out-of-range instants show a medium date with the year when the year differs from now's,
        // and a date with time when it is the same year.
        if (!isDateInRange && !isSameYear) {
            if (isFutureDate && !isPlural) {
                return capitalize(context.getString(R.string.ui_date_now));
            }
            return formatDateWithYear(formatProvider, instant);

        } else if (!isDateInRange) {
            if (isFutureDate && !isPlural) {
                return capitalize(context.getString(R.string.ui_date_now));
            }
            return formatDateAndTime(formatProvider, instant);

        } else if (isTomorrow(instant.millis, now.millis)) {
            if (isFutureDate && !isPlural) {
                return capitalize(context.getString(R.string.ui_date_now));
            }
            return capitalize(context.getString(R.string.ui_date_tomorrowWithTime, formatTimeOnly(formatProvider, instant)));

        } else if (isYesterday(instant.millis, now.millis)) {
            return capitalize(context.getString(R.string.ui_date_yesterdayWithTime, formatTimeOnly(formatProvider, instant)));

        } else if (isSameDay(instant.millis, now.millis)) {

            if (isFutureDate && !isPlural) {
                return capitalize(context.getString(R.string.ui_date_now));
            } else if (Math.abs(delta) <= justNowWindow) {
                return capitalize(context.getString(R.string.ui_date_now));

            } else if (!isFutureDate && delta >= pastWindow) {
                return context.getString(R.string.ui_duration_ago, formatDuration(context, -delta));

            } else if (isFutureDate && delta <= futureWindow) {
                return context.getString(R.string.ui_duration_in, formatDuration(context, delta));

            } else {
                return formatTimeOnly(formatProvider, instant);
            }
        } else {

            // This case covers the remaining in-range days, 2 to 5 calendar days away. For
            // example, 3 days ago gives the days-ago string with 3.
            if (!isFutureDate) {
                return context.getString(R.string.ui_duration_daysAgo, daysBetween);

            } else if (isFutureDate && !isPlural) {
                return capitalize(context.getString(R.string.ui_date_now));

            } else {
                return context.getString(R.string.ui_duration_daysIn, daysBetween);
            }
        }
    }

    /**
     * Throws IllegalStateException when endsAt is before startsAt; an equal start and end are
     * allowed. Start categories are tried in this order: tomorrow, today, yesterday, more than one
     * day ago, later than tomorrow. Inside each, the end categories are tried in turn, and an
     * unmatched pair ends in the default "from date to date" text.
     */
    public static String formatInterval(final Context context,
            final DateTimeFormatProvider formatProvider,
            final Clock timeProvider,
            final Instant startsAt,
            final Instant endsAt) {

        final Instant now = Instant.ofEpochMillis(timeProvider.currentTimeMillis());

        final long endsAtDifference = endsAt.millisSince(startsAt);
        if (endsAtDifference < 0) {
            throw new IllegalStateException("An event can't start after it ended");
        }

        // All labels are formatted up front, whether or not the chosen branch uses them.
        final String startsAtTimeOnly = formatTimeOnly(formatProvider, startsAt);
        final String endsAtTimeOnly = formatTimeOnly(formatProvider, endsAt);
        final String startsAtYearDate = formatYearDate(formatProvider, startsAt);
        final String endsAtYearDate = formatYearDate(formatProvider, endsAt);
        final String startsAtWithYear = formatDateWithYear(formatProvider, startsAt);

        // Each flag is computed against now separately for start and end, so the branches below
        // can combine any start case with any end case.
        final boolean startsMoreThanOneDayAgo = isMoreThanOneDayAgo(startsAt.millis, now.millis);
        final boolean startsYesterday = isYesterday(startsAt.millis, now.millis);
        final boolean startsEarlierToday = isEarlierTodayBeforeNow(startsAt.millis, now.millis);
        final boolean startsInTheSameDay = isSameDay(startsAt.millis, now.millis);
        final boolean startsTomorrow = isTomorrow(startsAt.millis, now.millis);
        final boolean startsLaterThanTomorrow = isLaterThanTomorrow(startsAt.millis, now.millis);

        final boolean endsMoreThanOneDayAgo = isMoreThanOneDayAgo(endsAt.millis, now.millis);
        final boolean endsYesterday = isYesterday(endsAt.millis, now.millis);
        final boolean endsEarlierToday = isEarlierTodayBeforeNow(endsAt.millis, now.millis);
        final boolean endsInTheSameDay = isSameDay(endsAt.millis, now.millis);
        final boolean endsLaterToday = isLaterTodayAfterNow(endsAt.millis, now.millis);
        final boolean endsTomorrow = isTomorrow(endsAt.millis, now.millis);
        final boolean endsLaterThanTomorrow = isLaterThanTomorrow(endsAt.millis, now.millis);

        // A start tomorrow with an end not tomorrow always uses the later-than-tomorrow text with
        // the end's long date.
        if (startsTomorrow) {
            if (endsTomorrow) {
                return capitalize(context.getString(R.string.ui_date_fromTomorrowToTomorrow, startsAtTimeOnly, endsAtTimeOnly));
            }

            return capitalize(context.getString(R.string.ui_date_fromTomorrowToLaterThanTomorrow, startsAtTimeOnly, endsAtYearDate));

        } else if (startsInTheSameDay) {
            if (endsInTheSameDay) {
                return capitalize(context.getString(R.string.ui_date_fromTodayToToday, startsAtTimeOnly, endsAtTimeOnly));
            }

            /* Continue */
            if (startsEarlierToday) {

                if (endsTomorrow) {
                    return capitalize(context.getString(R.string.ui_date_fromTodayBeforeNowToTomorrow, startsAtTimeOnly, endsAtTimeOnly));

                } else if (endsLaterThanTomorrow) {
                    return capitalize(context.getString(R.string.ui_date_fromTodayBeforeNowToLaterThanTomorrow, startsAtTimeOnly, endsAtYearDate));
                }

            } else {

                if (endsTomorrow) {
                    return capitalize(context.getString(R.string.ui_date_fromTodayAfterNowToTomorrow, startsAtTimeOnly, endsAtTimeOnly));

                } else if (endsLaterThanTomorrow) {
                    return capitalize(context.getString(R.string.ui_date_fromTodayAfterNowToLaterThanTomorrow, startsAtTimeOnly, endsAtYearDate));
                }

            }

            /* Fallthrough */
        }

        // The end cannot be before a yesterday start, so an end that is not yesterday, today,
        // tomorrow or later than tomorrow falls through to the default.
        if (startsYesterday) {
            if (endsYesterday) {
                return capitalize(context.getString(R.string.ui_date_fromYesterdayToYesterday, startsAtTimeOnly, endsAtTimeOnly));
            }

            if (endsEarlierToday) {
                return capitalize(context.getString(R.string.ui_date_fromYesterdayToTodayBeforeNow, startsAtTimeOnly, endsAtTimeOnly));
            } else if (endsLaterToday) {
                return capitalize(context.getString(R.string.ui_date_fromYesterdayToTodayAfterNow, startsAtTimeOnly, endsAtTimeOnly));
            }

            if (endsTomorrow) {
                return capitalize(context.getString(R.string.ui_date_fromYesterdayToTomorrow, startsAtTimeOnly, endsAtTimeOnly));
            }

            if (endsLaterThanTomorrow) {
                return capitalize(context.getString(R.string.ui_date_fromYesterdayToLaterThanTomorrow, startsAtTimeOnly, endsAtYearDate));
            }
            // continue
        }

        // Covers starts before now that are at least 2 calendar days away, according to
        // daysBetween.
        if (startsMoreThanOneDayAgo) {
            if (endsMoreThanOneDayAgo) {

                // When start and end fall on the same calendar day, the text gives that date with
                // the year plus both times; otherwise it gives the two long dates.
                if (isSameDay(startsAt.millis, endsAt.millis)) {
                    return capitalize(context.getString(R.string.ui_date_fromBeforeYesterdayToSameDay, startsAtWithYear, startsAtTimeOnly, endsAtTimeOnly));
                }

                return capitalize(context.getString(R.string.ui_date_fromBeforeYesterdayToBeforeYesterday, startsAtYearDate, endsAtYearDate));
            }

            if (endsEarlierToday) {
                return capitalize(context.getString(R.string.ui_date_fromBeforeYesterdayToTodayBeforeNow, startsAtYearDate, endsAtTimeOnly));
            } else if (endsLaterToday) {
                return capitalize(context.getString(R.string.ui_date_fromBeforeYesterdayToTodayAfterNow, startsAtYearDate, endsAtTimeOnly));
            }

            if (endsYesterday) {
                return capitalize(context.getString(R.string.ui_date_fromBeforeYesterdayToYesterday, startsAtYearDate, endsAtTimeOnly));
            }

            if (endsTomorrow) {
                return capitalize(context.getString(R.string.ui_date_fromBeforeYesterdayToTomorrow, startsAtYearDate, endsAtTimeOnly));
            }

            if (endsLaterThanTomorrow) {
                return capitalize(context.getString(R.string.ui_date_fromBeforeYesterdayToLaterThanTomorrow, startsAtYearDate, endsAtYearDate));
            }
            // continue
        }

        // A start 2 or more days ahead shows a single date with a time range only when the end is
        // on the same day; other such intervals use the default.
        if (startsLaterThanTomorrow && isSameDay(startsAt.millis, endsAt.millis)) {
            return capitalize(context.getString(R.string.ui_date_fromLaterThanTomorrowToSameDay, startsAtWithYear, startsAtTimeOnly, endsAtTimeOnly));
        }

        // This is also reached when a start is more than a year away, because daysBetween returns
        // null and every day-based flag is then false.
        return formatIntervalDefault(context, formatProvider, startsAt, endsAt);
    }

    private static String formatIntervalDefault(final Context context,
            final DateTimeFormatProvider formatProvider,
            final Instant startsAt,
            final Instant endsAt) {
        final String startsAtYearDate = formatYearDate(formatProvider, startsAt);
        final String endsAtYearDate = formatYearDate(formatProvider, endsAt);
        return capitalize(context.getString(R.string.ui_date_interval_default, startsAtYearDate, endsAtYearDate));
    }

    /**
     * Counts calendar days between two instants in the default time zone, without sign, but only
     * when the years are equal or adjacent; otherwise it returns null. For example, Dec 30 of a
     * non-leap year (day 364) and Jan 2 of the next year (day 2) give 2 + (365 - 364) = 3. Setting
     * December 31 keeps the time fields, and its DAY_OF_YEAR gives the year's length, 365 or 366.
     */
    private static Integer daysBetween(final long dateMillis1, final long dateMillis2) {
        final Calendar c = Calendar.getInstance();
        c.setTimeInMillis(dateMillis1);
        final int year1 = c.get(Calendar.YEAR);
        final int day1 = c.get(Calendar.DAY_OF_YEAR);

        c.setTimeInMillis(dateMillis2);
        final int year2 = c.get(Calendar.YEAR);
        final int day2 = c.get(Calendar.DAY_OF_YEAR);

        if (year1 == year2) {
            return Math.abs(day2 - day1);
        } else if (year1 == year2 + 1) {
            c.set(year2, Calendar.DECEMBER, 31);
            return day1 + (c.get(Calendar.DAY_OF_YEAR) - day2);
        } else if (year1 == year2 - 1) {
            c.set(year1, Calendar.DECEMBER, 31);
            return day2 + (c.get(Calendar.DAY_OF_YEAR) - day1);
        }
        return null;
    }

    private static boolean isMoreThanOneDayAgo(final long dateMillis1, final long now) {
        final Integer daysBetween = daysBetween(dateMillis1, now);
        // True only for instants strictly before now and at least 2 calendar days back, so
        // yesterday (1 day) is excluded.
        return (daysBetween != null) && (now - dateMillis1) > 0 && daysBetween > 1;
    }

    private static boolean isLaterThanTomorrow(final long dateMillis1, final long now) {
        final Integer daysBetween = daysBetween(dateMillis1, now);
        // Includes instants equal to now, and needs at least 2 calendar days ahead, so tomorrow is
        // excluded.
        return (daysBetween != null) && (now - dateMillis1) <= 0 && daysBetween > 1;
    }

    /**
     * Compares the hour and minute on the same day. An instant in the current minute counts as
     * later today, and isEarlierTodayBeforeNow also counts it as earlier. For example, 14:05
     * against now 13:50 is later because 13 < 14.
     */
    private static boolean isLaterTodayAfterNow(final long dateMillis1, final long now) {
        if (!isSameDay(dateMillis1, now)) {
            return false;
        }

        final Calendar c = Calendar.getInstance();
        c.setTimeInMillis(dateMillis1);
        final int hour1 = c.get(Calendar.HOUR_OF_DAY);
        final int min1 = c.get(Calendar.MINUTE);

        c.setTimeInMillis(now);
        final int hourNow = c.get(Calendar.HOUR_OF_DAY);
        final int minNow = c.get(Calendar.MINUTE);

        if (hour1 == hourNow) {
            return minNow <= min1;
        }

        return hourNow < hour1;
    }

    /**
     * Same minute-level comparison in the other direction. For example, 09:30 against now 09:45 is
     * earlier because the hours match and 45 >= 30.
     */
    private static boolean isEarlierTodayBeforeNow(final long dateMillis1, final long now) {
        if (!isSameDay(dateMillis1, now)) {
            return false;
        }

        final Calendar c = Calendar.getInstance();
        c.setTimeInMillis(dateMillis1);
        final int hour1 = c.get(Calendar.HOUR_OF_DAY);
        final int min1 = c.get(Calendar.MINUTE);

        c.setTimeInMillis(now);
        final int hourNow = c.get(Calendar.HOUR_OF_DAY);
        final int minNow = c.get(Calendar.MINUTE);

        if (hour1 == hourNow) {
            return minNow >= min1;
        }

        return hourNow > hour1;
    }

    /**
     * Compares year, month and day of month in the default time zone, so two instants a few
     * minutes apart around local midnight are different days.
     */
    private static boolean isSameDay(final long dateMillis1, final long dateMillis2) {
        final Calendar c = Calendar.getInstance();
        c.setTimeInMillis(dateMillis1);
        final int year1 = c.get(Calendar.YEAR);
        final int month1 = c.get(Calendar.MONTH);
        final int day1 = c.get(Calendar.DAY_OF_MONTH);

        c.setTimeInMillis(dateMillis2);
        final int year2 = c.get(Calendar.YEAR);
        final int month2 = c.get(Calendar.MONTH);
        final int day2 = c.get(Calendar.DAY_OF_MONTH);
        return (year1 == year2) && (month1 == month2) && (day1 == day2);
    }

    private static boolean isSameYear(final long dateMillis1, final long dateMillis2) {
        final Calendar c = Calendar.getInstance();
        c.setTimeInMillis(dateMillis1);
        final int year1 = c.get(Calendar.YEAR);

        c.setTimeInMillis(dateMillis2);
        final int year2 = c.get(Calendar.YEAR);
        return (year1 == year2);
    }

    /**
     * Adding one day to now rolls over months and years, so Dec 31 checks against Jan 1 of the
     * next year.
     */
    private static boolean isTomorrow(final long dateMillis1, final long now) {
        final Calendar c = Calendar.getInstance();
        c.setTimeInMillis(dateMillis1);
        final int year1 = c.get(Calendar.YEAR);
        final int month1 = c.get(Calendar.MONTH);
        final int day1 = c.get(Calendar.DAY_OF_MONTH);

        c.setTimeInMillis(now);
        c.add(Calendar.DATE, 1); // A tomorrow is a day after today
        final int year2 = c.get(Calendar.YEAR);
        final int month2 = c.get(Calendar.MONTH);
        final int day2 = c.get(Calendar.DAY_OF_MONTH);

        return (year1 == year2) && (month1 == month2) && (day1 == day2);
    }

    /**
     * Subtracting one day rolls back across month and year boundaries, so Jan 1 checks against Dec
     * 31 of the previous year.
     */
    private static boolean isYesterday(final long dateMillis1, final long now) {
        final Calendar c = Calendar.getInstance();
        c.setTimeInMillis(dateMillis1);
        final int year1 = c.get(Calendar.YEAR);
        final int month1 = c.get(Calendar.MONTH);
        final int day1 = c.get(Calendar.DAY_OF_MONTH);

        c.setTimeInMillis(now);
        c.add(Calendar.DATE, -1); // A yesterday is a day before today
        final int year2 = c.get(Calendar.YEAR);
        final int month2 = c.get(Calendar.MONTH);
        final int day2 = c.get(Calendar.DAY_OF_MONTH);

        return (year1 == year2) && (month1 == month2) && (day1 == day2);
    }

}
