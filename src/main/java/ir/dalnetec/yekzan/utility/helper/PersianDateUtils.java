/*
 * Persian-calendar helpers built on Time4J. They shift dates by days or months, lay out a month as
 * a Saturday-first grid, produce Persian month names and titles, and convert between
 * "year/month/day" strings, PersianCalendar values and java.util.Date. parsePersianDate first
 * normalizes Persian and Arabic digits through StringUtils, and formatDate writes the same
 * unpadded form that parsing reads back.
 */
package ir.dalnetec.yekzan.utility.helper;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import net.time4j.PlainDate;
import net.time4j.TemporalType;
import net.time4j.Weekday;
import net.time4j.Weekmodel;
import net.time4j.calendar.PersianCalendar;
import net.time4j.format.expert.ChronoFormatter;
import net.time4j.format.expert.PatternType;
import net.time4j.tz.olson.ASIA;

public class PersianDateUtils
{
    private static final String TAG = PersianDateUtils.class.getSimpleName();

    /**
     * PersianCalendar values are immutable, so this helper and the other shift helpers return a
     * new value and leave calendar unchanged.
     */
    public static PersianCalendar subtractDays(PersianCalendar calendar, int days) {
        return calendar.minus(days, PersianCalendar.Unit.DAYS);
    }

    public static List<String> getPersianMonthNames() {
        List<String> monthNames = new ArrayList<String>();
        // 1397 is just a fixed valid year. Only the Persian display names of months 1 to 12 are
        // read, in order.
        for (int i = 1; i <= 12; i++)
            monthNames.add(PersianCalendar.of(1397, i, 1).getMonth().getDisplayName(new Locale("fa")));

        return monthNames;
    }

    public static PersianCalendar addDays(PersianCalendar calendar, int days) {
        return calendar.plus(days, PersianCalendar.Unit.DAYS);
    }

    // 6x7 grid of day numbers, weeks starting on Saturday; empty cells stay 0
    public static int[][] getMonthDays(int year, int month) {
        PersianCalendar pCalendar = PersianCalendar.of(year, month, 1);
        int[][] days = new int[6][7];
        int i = 1;
        for (int r = 0; r < 6; r++) {
            for (int c = 0; c < 7; c++) {
                // Saturday has value 1, so a cell is filled only when the current day's weekday
                // matches its column. If day 1 falls on a Monday (value 3), cells [0][0] and
                // [0][1] stay 0 and day 1 lands in [0][2]. After that, each following day matches
                // the next cell.
                int dayOfWeek = pCalendar.getDayOfWeek().getValue(Weekmodel.of(Weekday.SATURDAY, 7));
                if (dayOfWeek == c + 1) {
                    days[r][c] = pCalendar.getDayOfMonth();
                    //next
                    i++;
                    // Stops once the last day is placed, so all trailing cells stay 0.
                    if (i > pCalendar.lengthOfMonth()) {
                        return days;
                    }

                    pCalendar = PersianCalendar.of(year, month, i);

                    if (pCalendar.getMonth().getValue() > month)
                        return days;
                }
            }
        }

        return days;
    }

    public static String getMonthYearTitle(int year, int month) {
        PersianCalendar calendar = PersianCalendar.of(year, month, 1);
        String monthName = calendar.getMonth().getDisplayName(new Locale("fa"));
        return monthName + " " + year;
    }

    public static PersianCalendar subtractMonths(PersianCalendar calendar, int months) {
        return calendar.minus(months, PersianCalendar.Unit.MONTHS);
    }

    public static PersianCalendar addMonths(PersianCalendar calendar, int months) {
        return calendar.plus(months, PersianCalendar.Unit.MONTHS);
    }


    /**
     * After normalization the text must be Latin-digit "yyyy/M/d", such as "1400/1/5". Returns
     * null when the text does not parse.
     */
    public static PersianCalendar parsePersianDate(String persianDateString) {
        persianDateString = StringUtils.normalizeDigits(persianDateString);
        ChronoFormatter<PersianCalendar> formatter = ChronoFormatter.ofPattern("yyyy/M/d", PatternType.CLDR, Locale.ENGLISH, PersianCalendar.axis());

        try {
            return formatter.parse(persianDateString);
        } catch (ParseException e) {
            // not a valid date
        }

        return null;
    }

    /**
     * The string must parse, because the result of parsePersianDate is used directly. The Persian
     * date is converted to its Gregorian PlainDate and taken at midnight Tehran time before it
     * becomes a Date.
     */
    public static Date parseToDate(String persianDateString) {
        persianDateString = StringUtils.normalizeDigits(persianDateString);
        ASIA tz = ASIA.TEHRAN;
        PlainDate plainDate = parsePersianDate(persianDateString).transform(PlainDate.class);

        return TemporalType.JAVA_UTIL_DATE.from(plainDate.atStartOfDay().inTimezone(tz));
    }

    public static String formatDate(PersianCalendar persianCalendar) {
        // No zero padding is added: year 1400, month 1, day 5 gives "1400/1/5", which
        // parsePersianDate reads back.
        return persianCalendar.getYear() + "/" + persianCalendar.getMonth().getValue() + "/" + persianCalendar.getDayOfMonth();
    }
}
