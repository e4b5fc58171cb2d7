package ir.dalnetec.yekzan.utility.helper;

import android.text.TextUtils;

import ir.dalnetec.yekzan.enums.WomanPeriodType;
import ir.dalnetec.yekzan.model.MemberInfo;
import ir.dalnetec.yekzan.model.MemberPeriodInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.time4j.PlainDate;
import net.time4j.TemporalType;
import net.time4j.calendar.PersianCalendar;
import net.time4j.tz.olson.ASIA;

/**
 * Pregnancy and period maths from the member's first period day. A pregnancy lasts 280 days
 * counted from that day; a period cycle is monthlyCycleLength days, the first periodLength of
 * them bleeding, with ovulation at cycle / 2 and a fertile window of 3 days either side of it.
 */
public class GestationCalculator {
    private static final String TAG = GestationCalculator.class.getSimpleName();

    /**
     * Pregnancy length in days, 40 weeks.
     */
    private static final int PREGNANCY_DAYS = 280;

    /**
     * Used when the stored lengths are missing; the same defaults as the calendar settings seek
     * bars (7 days and 30 days).
     */
    private static final int DEFAULT_PERIOD_LENGTH = 7;
    private static final int DEFAULT_CYCLE_LENGTH = 30;

    /**
     * Days either side of the ovulation day that still count as fertile, as in OvulationView.
     */
    private static final int OVULATION_MARGIN = 3;

    private PersianCalendar firstPeriodDay;
    /**
     * A stored length that is null or not above 0 leaves the default.
     */
    private int periodLength = DEFAULT_PERIOD_LENGTH;
    private int cycleLength = DEFAULT_CYCLE_LENGTH;
    /**
     * The one-argument constructor leaves both at 0; only the three-argument one sets them for
     * getPeriodTypes.
     */
    private int month, year;

    public GestationCalculator(MemberInfo memberInfo) {
        // With no info, the defaults stay and there is no first period day, so isInitialized
        // returns false.
        if (memberInfo == null)
            return;

        MemberPeriodInfo periodInfo = memberInfo.getPeriodInfo();
        if (periodInfo == null)
            return;

        if (!TextUtils.isEmpty(periodInfo.getFirstPeriodDay()))
            firstPeriodDay = PersianDateUtils.parsePersianDate(periodInfo.getFirstPeriodDay());

        if (periodInfo.getPeriodLength() != null && periodInfo.getPeriodLength() > 0)
            periodLength = periodInfo.getPeriodLength();

        if (periodInfo.getMonthlyCycleLength() != null && periodInfo.getMonthlyCycleLength() > 0)
            cycleLength = periodInfo.getMonthlyCycleLength();
    }

    /**
     * month is 1..12 of the Persian year, the month getPeriodTypes describes.
     */
    public GestationCalculator(MemberInfo memberInfo, int month, int year) {
        this(memberInfo);
        this.month = month;
        this.year = year;
    }

    /**
     * True when a valid first period day is stored, which everything else here counts from.
     */
    public boolean isInitialized() {
        return firstPeriodDay != null;
    }

    /**
     * Days from the first period day to today, kept within 0..280; null when no first period day
     * is stored.
     */
    public Integer getCurrentDay() {
        if (firstPeriodDay == null)
            return null;

        // Both dates are counted in days since the UTC epoch, so the difference is a whole number
        // of days. A first day 300 days ago gives 280.
        long days = PersianCalendar.nowInSystemTime().getDaysSinceEpochUTC() - firstPeriodDay.getDaysSinceEpochUTC();
        if (days < 0)
            days = 0;
        if (days > PREGNANCY_DAYS)
            days = PREGNANCY_DAYS;
        return (int) days;
    }

    /**
     * One type per cell of PersianDateUtils.getMonthDays(year, month): [row][column], Saturday
     * first. Empty cells are null, days before the first period day are Neutral. The array has a
     * seventh row of nulls so the cell after the last one of row 6 can be read too.
     */
    public WomanPeriodType[][] getPeriodTypes() {
        // Seven rows, however many weeks the month has. The loop below fills only the rows
        // getMonthDays returns.
        WomanPeriodType[][] periodTypes = new WomanPeriodType[7][7];
        int[][] dayNumbers = PersianDateUtils.getMonthDays(year, month);

        for (int r = 0; r < dayNumbers.length; r++)
            for (int c = 0; c < 7; c++) {
                // 0 marks a cell outside the month, which stays null.
                if (dayNumbers[r][c] == 0)
                    continue;

                PersianCalendar date = PersianCalendar.of(year, month, dayNumbers[r][c]);
                periodTypes[r][c] = getPeriodType(date);
            }

        return periodTypes;
    }

    /**
     * The cycle repeats from the first period day: bleeding days are Period, the days up to the
     * fertile window PostPeriod, the window itself Ovulation, and the rest up to the next period
     * PrePeriod.
     */
    private WomanPeriodType getPeriodType(PersianCalendar date) {
        if (firstPeriodDay == null)
            return WomanPeriodType.Neutral;

        long offset = date.getDaysSinceEpochUTC() - firstPeriodDay.getDaysSinceEpochUTC();
        if (offset < 0)
            return WomanPeriodType.Neutral;

        // offset is not negative here, so dayOfCycle is 0..cycleLength - 1. With a 30-day cycle
        // and 7 period days, days 0..6 are Period, 7..11 PostPeriod, 12..18 Ovulation and 19..29
        // PrePeriod; offset 65 gives day 5, Period.
        int dayOfCycle = (int) (offset % cycleLength);
        // Integer division: a 29-day cycle ovulates on day 14.
        int ovulationDay = cycleLength / 2;

        // Period is checked first, so it wins where a long period overlaps the fertile window.
        if (dayOfCycle < periodLength)
            return WomanPeriodType.Period;
        if (Math.abs(dayOfCycle - ovulationDay) <= OVULATION_MARGIN)
            return WomanPeriodType.Ovulation;
        if (dayOfCycle < ovulationDay)
            return WomanPeriodType.PostPeriod;
        return WomanPeriodType.PrePeriod;
    }

    /**
     * [week 1..40, day 1..7, days left to birth] for a day 0..280 of the pregnancy ring, the days
     * since the first period day: day 0 is the first day of week 1, and day 72 (10 weeks and 2
     * days, as calculate gives it) the third day of week 11, with 208 days left.
     */
    public static List<Integer> getWeekInfo(int day) {
        // Day 280 gives [40, 7, 0], and a negative day gives [1, 1, 280].
        int days = Math.min(Math.max(day, 0), PREGNANCY_DAYS);
        // Day 280 has no week 41 and reads as the last day of week 40.
        int weekDays = Math.min(days, PREGNANCY_DAYS - 1);

        List<Integer> result = new ArrayList<>();
        result.add(weekDays / 7 + 1);
        result.add(weekDays % 7 + 1);
        result.add(PREGNANCY_DAYS - days);
        return result;
    }

    /**
     * Gestational age from the first day of the last period to today: [whole weeks, days]. Null
     * for a null date; a date in the future gives 0 weeks and 0 days.
     */
    public static List<Integer> calculate(Date firstPeriodDay) {
        if (firstPeriodDay == null)
            return null;

        // parseToDate gives midnight in Tehran, so the calendar date is read back there.
        PlainDate startDate = TemporalType.JAVA_UTIL_DATE.translate(firstPeriodDay)
                .toZonalTimestamp(ASIA.TEHRAN).getCalendarDate();
        // 72 days gives [10, 2].
        long days = PersianCalendar.nowInSystemTime().getDaysSinceEpochUTC() - startDate.getDaysSinceEpochUTC();
        if (days < 0)
            days = 0;

        List<Integer> result = new ArrayList<>();
        result.add((int) (days / 7));
        result.add((int) (days % 7));
        return result;
    }

    /**
     * [week 1..40, day 1..7, days left to birth] for passedDays in 1..280, the inverse of the
     * weekly pages' passedDays = (week - 1) * 7 + day. Values outside are kept within 0..280.
     * The first day of week 1 is ring day 0, so its days left are 280, as getWeekInfo gives them.
     */
    public static List<Integer> calculatePregnancyStatus(int passedDays) {
        // passedDays 1 gives [1, 1, 280], 72 gives [11, 2, 209] and 280 gives [40, 7, 1]. 0 gives
        // the same as 1.
        int days = Math.min(Math.max(passedDays, 0), PREGNANCY_DAYS);
        // Day 0 has no week of its own and reads as the first day of week 1.
        int weekDays = Math.max(days, 1);

        List<Integer> result = new ArrayList<>();
        result.add((weekDays - 1) / 7 + 1);
        result.add((weekDays - 1) % 7 + 1);
        result.add(PREGNANCY_DAYS - weekDays + 1);
        return result;
    }
}
