/*
 * String and number helpers: splitting and joining lists, parsing numbers with 0 as the fallback,
 * formatting durations, stripping HTML, pulling integers out of text and mapping Persian and
 * Arabic-Indic digits to Latin ones. normalizeDigits is what lets PersianDateUtils parse dates
 * written with non-Latin digits.
 */
package ir.dalnetec.yekzan.utility.helper;

import android.os.Build;
import android.text.Html;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {
    private static final String TAG = StringUtils.class.getSimpleName();
    /**
     * The three digit arrays are parallel: index i holds the same digit in each script, so one
     * index maps both non-Latin forms to Latin.
     */
    private static String[] persianDigits =
            new String[]{"۱", "۲", "۳", "۴", "۵", "۶", "۷", "۸", "۹", "۰"};

    private static String[] arabicDigits =
            new String[]{"١", "٢", "٣", "٤", "٥", "٦", "٧", "٨", "٩", "٠"};

    private static String[] latinDigits =
            new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "0"};


    public static long daysBetween(Date date1, Date date2) {
        // The order of the arguments does not matter, and partial days are dropped: dates 47 hours
        // apart give 1.
        long difference = Math.abs(date1.getTime() - date2.getTime());
        return TimeUnit.DAYS.convert(difference, TimeUnit.MILLISECONDS);
    }

    public static List<String> splitByDelimiter(String delimitedString, String delimiter) {
        if (TextUtils.isEmpty(delimitedString))
            return new ArrayList<>();

        List<String> result = new ArrayList<String>();
        // delimiter is used as a regex fragment, and whitespace around it is dropped: "a , b,c"
        // with "," gives [a, b, c]. Whitespace before the first item and after the last item
        // stays.
        result.addAll(Arrays.asList(delimitedString.split("\\s*" + delimiter + "\\s*")));
        return result;
    }

    public static String joinWith(List<String> list, String delimiter) {
        if (list == null || list.size() == 0)
            return "";

        StringBuilder builder = new StringBuilder();
        for (String s : list)
            builder.append(s).append(delimiter);

        String result = builder.toString();
        // Each item is followed by the delimiter, so the last one is cut off: ["a","b"] with ", "
        // gives "a, b".
        int lastIndexOf = result.length() - delimiter.length();
        return result.substring(0, lastIndexOf);
    }

    public static String formatDuration(long durationTime) {
        // durationTime is in milliseconds, and minutes are not wrapped into hours: 125000 gives
        // "02:05" and 3600000 gives "60:00".
        int min = (int) (durationTime / 60000);
        int sec = (int) (durationTime % 60000 / 1000);
        return new StringBuffer()
                .append(String.format("%02d", min)).append(":").append(String.format("%02d", sec))
                .toString();
    }

    public static boolean isInteger(String s) {
        try {
            Integer.parseInt(s);
        } catch(NumberFormatException e) {
            return false;
        }

        return true;
    }

    /**
     * Returns 0 for null, non-numeric or out-of-int-range text, so a real "0" cannot be told apart
     * from a failure.
     */
    public static int parseIntSafe(String from) {
        if (isInteger(from))
            return Integer.parseInt(from);

        return 0;
    }

    public static long parseLongSafe(String from) {
        double result;
        try {
            // Parsing as a double accepts decimals and exponents, and the result is then
            // truncated: "12.9" gives 12 and "1e3" gives 1000. Null or unparsable text gives 0.
            result = Double.parseDouble(from);
        } catch (Exception ex) {
            return 0L;
        }

        return (long) result;
    }

    public static boolean isSdkAtLeast(int sdkVersion) {
        return Build.VERSION.SDK_INT >= sdkVersion;
    }


    public static String stripHtml(String in){
        if(isSdkAtLeast(Build.VERSION_CODES.N))
            return Html.fromHtml(in, Html.FROM_HTML_MODE_LEGACY).toString();
        else
            return Html.fromHtml(in).toString();
    }

    public static List<Integer> extractIntegers(String in) {
        // Matches an optional minus sign followed by digits: "a-12b3" gives [-12, 3]. A run too
        // large for an int becomes 0.
        Pattern intsOnly = Pattern.compile("-?\\d+");
        Matcher makeMatch = intsOnly.matcher(in);

        List<Integer> result = new ArrayList<>();
        while(makeMatch.find())
            result.add(parseIntSafe(makeMatch.group()));

        return result;
    }

    public static String normalizeDigits(String text) {
        for (int i = 0; i < latinDigits.length; i++) {
            text = text.replace(persianDigits[i], latinDigits[i]).replace(arabicDigits[i], latinDigits[i]);
        }
        return text;
    }
}
