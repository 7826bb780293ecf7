/*
 * Collects static helpers for the app's strings. They parse and format dates through shared
 * SimpleDateFormat instances, format money by trimming trailing zeros and currency marks, and
 * parse numbers leniently, returning 0 on bad input. They also check phone, email and ID patterns,
 * build styled spans, and split URL paths and query strings. Most parse helpers swallow
 * ParseException and return null or "", so callers test the result instead of catching. Some
 * helpers chain: setData builds on formatDateSplitByDot, getUrlParValue on parseUrlPar and
 * URLRequest, and safeParseMoneyFloat on cleanMoney.
 */
package com.belbevia.xiaopengdayou.util;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {

    /**
     * Pattern with no separators, read only by getNowString.
     */
    private static final SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HHmmss");

    private static final SimpleDateFormat formatstandard = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    private static final SimpleDateFormat formatstandard1 = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Always prints two decimals; formatMoney and cleanMoney then strip the zeros it adds.
     */
    static DecimalFormat nf = new DecimalFormat("0.00");

    static SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);

    static SimpleDateFormat dateformat2 = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

    static SimpleDateFormat dateformat3 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

    /**
     * Month and day with Chinese unit characters plus hour and minute, used by
     * formateDate(String).
     */
    static SimpleDateFormat dateformat4 = new SimpleDateFormat("MM月dd日 HH:mm", Locale.CHINA);

    static SimpleDateFormat dateFormatMMDD = new SimpleDateFormat("MM-dd", Locale.CHINA);

    public static boolean isnotblank(String contenthtml) {
        return !isblank(contenthtml);
    }

    /**
     * Returns Calendar.compareTo: negative when date1 is earlier, 0 when equal, positive when
     * later; a string that fails to parse leaves its Calendar at the current instant.
     */
    public static int compareDate(String date1, String date2) {
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c1 = Calendar.getInstance();
        Calendar c2 = Calendar.getInstance();
        try {
            c1.setTime(df.parse(date1));
            c2.setTime(df.parse(date2));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        int result = c1.compareTo(c2);
        return result;
    }

    public static String addDate(String date, int number) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        // java.sql.Date.valueOf accepts only yyyy-[m]m-[d]d and throws IllegalArgumentException
        // otherwise; the add rolls over months and years, and a negative number moves back.
        Date d = java.sql.Date.valueOf(date);
        Calendar calstart = Calendar.getInstance();
        calstart.setTime(d);
        calstart.add(Calendar.DATE, number);
        return df.format(calstart.getTime());
    }

    public static String getNowString() {
        return format.format(Calendar.getInstance().getTime())
                .toString();
    }

    public static boolean isblank(String contenthtml) {
        return TextUtils.isEmpty(contenthtml);
    }

    public static boolean iscellphone(String cellphone) {
        // Requires 11 digits: a leading 1, a second digit of 3, 4, 5, 7 or 8, then nine more; null
        // and empty fail before matching.
        return (isnotblank(cellphone) && cellphone.matches("^1[34578]\\d{9}$"));
    }

    public static boolean isEmail(String email) {
        // Whole-string match of word characters or dots, an @, then word characters or dots; the
        // argument must be non-null.
        return (email.matches("[\\w\\.]+@[\\w\\.]+"));
    }

    public static String formatDate(String key) {
        // The key is a count of seconds, hence the conversion to milliseconds.
        long ltime = Long.parseLong(key) * 1000;
        Calendar cl = Calendar.getInstance();
        cl.setTimeInMillis(ltime);
        String time = dateformat.format(cl.getTime());
        int weekday = cl.get(Calendar.DAY_OF_WEEK);
        StringBuffer bu = new StringBuffer();
        // dateformat yields "yyyy-MM-dd HH:mm", so the first 10 characters are the date and the
        // rest is " HH:mm"; the result is the date, a newline, the weekday label, then the time
        // unless it is exactly midnight.
        bu.append(time.substring(0, 10));
        bu.append("\n");
        bu.append(toweek(weekday));
        String temp = time.substring(10);
        if (!" 00:00".equals(temp))
            bu.append(time.substring(10));
        return bu.toString();
    }

    public static String formateDate(Date in) {
        return dateformat2.format(in);
    }

    public static String formateDate(String in) {
        Date date = parseDateyyyyMMddHHMMSS(in);
        // Expects "yyyy-MM-dd HH:mm:ss"; input that does not parse gives "" instead of an
        // exception.
        return date == null ? "" : dateformat4.format(date);
    }

    public static String formatDateMMDD(String in) {
        Date date = null;
        try {
            date = dateformat2.parse(in);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date == null ? "" : dateFormatMMDD.format(date);
    }

    public static String formatDateYYMMDD(String in) {
        Date date = null;
        try {
            date = dateformat2.parse(in);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date == null ? "" : dateformat2.format(date);
    }

    public static String formatDateSplitByDot(String in) {
        String result = "";
        Date date = null;
        try {
            date = dateformat2.parse(in);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            // 月
            int mouth = calendar.get(Calendar.MONTH) + 1;
            String strMouth = "";
            if (mouth < 10) {
                strMouth = "0" + mouth;
            } else {
                strMouth = "" + mouth;
            }

            // 天
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            String strDay = "";
            if (day < 10) {
                strDay = "0" + day;
            } else {
                strDay = "" + day;
            }

            result = calendar.get(Calendar.YEAR) + "." + strMouth + "." + strDay;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Unparsable input leaves date null, so "" is returned.
        return date == null ? "" : result;
    }

    public static String setData(String start, String end) {
        String s = "";
        try {
            Date startDate = dateformat2.parse(start);
            Date endDate = dateformat2.parse(end);
            Calendar startDateCalendar = Calendar.getInstance();
            startDateCalendar.setTime(startDate);
            Calendar endDateCalendar = Calendar.getInstance();
            endDateCalendar.setTime(endDate);

            int startYear = startDateCalendar.get(Calendar.YEAR);
            int startMouth = startDateCalendar.get(Calendar.MONTH);
            int startDay = startDateCalendar.get(Calendar.DAY_OF_MONTH);
            int endYear = endDateCalendar.get(Calendar.YEAR);
            int endMouth = endDateCalendar.get(Calendar.MONTH);
            int endDay = endDateCalendar.get(Calendar.DAY_OF_MONTH);

            // Three shapes: the same day gives "yyyy.MM.dd"; the same year gives
            // "yyyy.MM.dd-MM.dd" without repeating the year; different years give both full dates.
            // A parse failure returns "".
            if (startYear == endYear && endMouth == startMouth && endDay == startDay) {
                s = formatDateSplitByDot(start);
            } else if (startYear == endYear) {
                String strEndMouth = "";
                String strEndDay = "";
                // Pre-increment turns the 0-based month into the 1-based one before padding.
                if (++endMouth < 10) {
                    strEndMouth = "0" + endMouth;
                } else {
                    strEndMouth = "" + endMouth;
                }
                strEndDay = "" + endDay;
                if (endDay < 10) {
                    strEndDay = "0" + endDay;
                }

                s = formatDateSplitByDot(start) + "-" + strEndMouth + "." + strEndDay;
            } else {
                s = formatDateSplitByDot(start) + "-" + formatDateSplitByDot(end);
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return s;
    }

    public static Date parseDateyyyyMMdd(String in) {
        Date date = null;
        try {
            date = dateformat2.parse(in);
        } catch (ParseException e) {

        }
        return date;
    }

    public static Date parseDateyyyyMMddHHMMSS(String in) {
        Date date = null;
        try {
            date = dateformat3.parse(in);
        } catch (ParseException e) {

        }
        return date;
    }

    public static String formateDateFull(Date in) {
        return dateformat3.format(in);
    }

    /**
     * Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday); 2 to 7 map to the Monday to
     * Saturday labels, and every other value, including 1, gets the Sunday label.
     */
    private static String toweek(int weekday) {
        return 2 == weekday ? "周一" : 3 == weekday ? "周二"
                : 4 == weekday ? "周三" : 5 == weekday ? "周四"
                : 6 == weekday ? "周五" : 7 == weekday ? "周六" : "周日";
    }

    public static String replaceBR(String in) {
        // Both tag spellings become newlines, and whitespace at either end, including newlines
        // produced there, is trimmed.
        return in.replace("<br/>", "\n").replace("</br>", "\n").trim();
    }

    public static String formatMoney(float f) {
        // Example: 12.5f formats as "12.50" and cleanMoney drops the final 0, giving "12.5"; 3f
        // gives "3.00" and then "3".
        String format = nf.format(f);
        if (format.endsWith(".00")) {
            format = format.substring(0, format.length() - 3);
        }
        return cleanMoney(format);
    }

    public static String cleanMoney(String allmoney2) {
        String re = "";
        if (isblank(allmoney2)) {
            return re;
        }

        // Removes the ￥ sign and the 元 unit wherever they appear, before trimming zeros.
        re = allmoney2.replaceAll("￥", "").replaceAll("元", "");

        // Only one trailing zero group is removed: "8.00" and "8.0" become "8", "8.50" becomes
        // "8.5", and "8.05" is kept.
        if (re.endsWith(".00")) {
            re = re.substring(0, re.length() - 3);
        } else if (re.endsWith(".0")) {
            re = re.substring(0, re.length() - 2);
        } else if (re.length() >= 3) {
            String temp = re.substring(re.length() - 3, re.length());
            if (temp.startsWith(".") && temp.endsWith("0")) {
                re = re.substring(0, re.length() - 1);
            }
        }
        return re;
    }

    public static Date parseDate(String valid_start_time) {
        Date date = null;
        try {
            date = formatstandard.parse(valid_start_time);
        } catch (ParseException e) {

        }
        return date;
    }

    /**
     * Blank or non-numeric input returns 0, so a real 0 cannot be told apart from a failed parse.
     */
    public static int safeParseInt(String total_num) {
        if (!isblank(total_num)) {
            try {
                return Integer.parseInt(total_num);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    public static float safeParseFloat(String total_num) {
        if (!isblank(total_num)) {
            try {
                return Float.parseFloat(total_num);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return 0f;
    }

    public static float safeParseMoneyFloat(String total_num) {
        if (!isblank(total_num)) {
            // cleanMoney strips currency marks and trailing zeros, and removing every "-" makes
            // "-5.50" parse as 5.5, so a negative amount comes back positive.
            String s = StringUtil.cleanMoney(total_num).replace("-", "");
            try {

                return Float.parseFloat(s);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return 0f;
    }

    private static boolean isChinese(char c) {
        Character.UnicodeBlock ub = Character.UnicodeBlock.of(c);
        // Only these three CJK blocks count; CJK punctuation, full-width letters and characters
        // from later extension blocks return false.
        if (ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || ub == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                || ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A) {
            return true;
        }
        return false;
    }

    public static boolean isChinese(String strName) {
        char[] ch = strName.toCharArray();
        // Returns false at the first non-matching character; an empty string returns true because
        // the loop never runs.
        for (int i = 0; i < ch.length; i++) {
            char c = ch[i];
            if (!isChinese(c)) {
                return false;
            }
        }
        return true;
    }

    public static String subStringByMaxLength(String in, int len) {
        // Returns the input unchanged when it is null, empty or already within len, or when len is
        // not positive.
        return (isnotblank(in) && in.length() > len && len > 0) ? in
                .substring(0, len) : in;

    }

    public static boolean isIDNumber(String in) {
        // Expects a six-digit prefix, an eight-digit yyyyMMdd date with day ranges checked per
        // month, three digits, and an optional final digit or X.
        return isnotblank(in)
                && in
                .matches("^[1-9][0-7]\\d{4}(([1-9]\\d{3}(0[13-9]|1[012])(0[1-9]|[12]\\d|30))|([1-9]\\d{3}(0[13578]|1[02])31)|([1-9]\\d{3}02(0[1-9]|1\\d|2[0-8]))|(19([13579][26]|[2468][048]|0[48])0229))\\d{3}(\\d|X|x)?$");
    }

    public static SpannableStringBuilder setStringColor(String data, int foregroundColor, int fontSize, int begin, int end) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(data);
        // SPAN_EXCLUSIVE_INCLUSIVE extends color and size to text later inserted at end but not at
        // begin; AbsoluteSizeSpan(int) takes pixels, and begin or end outside the text throws
        // IndexOutOfBoundsException.
        ssb.setSpan(new ForegroundColorSpan(foregroundColor), begin, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        ssb.setSpan(new AbsoluteSizeSpan(fontSize), begin, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return ssb;
    }

    public static SpannableStringBuilder setStringColor(SpannableStringBuilder data, int foregroundColor, int fontSize, int begin, int end) {
        // This overload styles the given builder in place and returns the same object, so several
        // ranges can be styled by chaining calls.
        data.setSpan(new ForegroundColorSpan(foregroundColor), begin, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        data.setSpan(new AbsoluteSizeSpan(fontSize), begin, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return data;
    }

    public static int daysBetween(String beginDate, String endDate) {
        Date date1 = StringUtil.parseDateyyyyMMdd(beginDate);
        Date date2 = StringUtil.parseDateyyyyMMdd(endDate);
        if (date1 == null || date2 == null) {
            return 0;
        }
        long between_days = 0;
        Calendar cal = Calendar.getInstance();
        cal.setTime(date1);
        long time1 = cal.getTimeInMillis();
        cal.setTime(date2);
        long time2 = cal.getTimeInMillis();
        // Integer division truncates, so only whole 24-hour spans count; an end before the begin
        // gives a negative count, and unparsable input gives 0.
        between_days = (time2 - time1) / (1000 * 3600 * 24);

        return Integer.parseInt(String.valueOf(between_days));
    }

    public static String getWeek(String date) {
        Date date1 = StringUtil.parseDateyyyyMMdd(date);
        if (date1 == null) {
            return "";
        }
        Calendar c = Calendar.getInstance();
        c.setTime(date1);
        return toweek(c.get(Calendar.DAY_OF_WEEK));
    }

    public static String getWeekOfDate(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        int dayForWeek = c.get(Calendar.DAY_OF_WEEK);
        return toweek(dayForWeek);
    }

    public static String toMutiLineOutPut(String fullurl) {
        StringBuffer bu = new StringBuffer();
        // Each &-separated piece is followed by a newline, including the last one.
        String[] temp = fullurl.split("&");
        for (int i = 0; i < temp.length; i++) {
            bu.append(temp[i]);
            bu.append("\n");
        }
        return bu.toString();
    }

    public static String getUrlParValue(String strURL, String parName) {
        // Returns null when the URL has no query or lacks the parameter, and "" for a key given
        // without a value.
        String par = parseUrlPar(strURL);
        Map<String, String> result = URLRequest(par);
        return result.get(parName);
    }

    /**
     * 解析出url请求的参数
     *
     * @param url 网址
     * @return url请求的参数
     */
    public static String parseUrlPar(String url) {

        String par = null;
        String s = url.trim();
        // Splits on every '?', so only the text between the first and second '?' is kept;
        // "page?a=1" gives "a=1", and a URL without '?' gives null.
        String[] parArr = s.split("[?]");
        if (s.length() > 1 && parArr.length > 1) {
            if (parArr[1] != null) {
                par = parArr[1];
            }
        }
        return par;
    }

    public static Map<String, String> URLRequest(String parPart) {
        Map<String, String> mapRequest = new HashMap<String, String>();

        String strUrlParam = parPart;
        if (strUrlParam == null) {
            return mapRequest;
        }
        // 每个键值为一组
        String[] arrSplit = strUrlParam.split("[&]");
        for (String strSplit : arrSplit) {
            // Values are cut at the next '=': "a=1&b&c=2=3" maps a to "1", b to "" and c to "2"; a
            // repeated key keeps its last value, and empty pieces are skipped.
            String[] arrSplitEqual = strSplit.split("[=]");

            // 解析出键值
            if (arrSplitEqual.length > 1) {
                // 正确解析
                mapRequest.put(arrSplitEqual[0], arrSplitEqual[1]);

            } else {
                if (!arrSplitEqual[0].isEmpty()) {
                    // 只有参数没有值，值记为空
                    mapRequest.put(arrSplitEqual[0], "");
                }
            }
        }
        return mapRequest;
    }

    public static String getArtIDFormUrl(String url) {
        String re = "/\\d+/";
        Pattern pattern = Pattern.compile(re);
        Matcher matcher = pattern.matcher(url);
        String result = "";
        if (matcher.matches() && matcher.groupCount() == 1) {
            result = matcher.group(1);
            result = result.substring(1, result.length() - 1);
        } else {
            // Takes the second-to-last path segment, so ".../123/detail.html" yields "123".
            String[] arrSplit = url.split("/");
            result = arrSplit[arrSplit.length - 2];
        }
        return result;
    }

    public static String getRecName(String url) {
        // The query is cut off first, so "a/b/c.html?x=1" yields "c.html"; a URL of only slashes
        // splits to no elements and returns "".
        int index = url.indexOf('?');
        if (index != -1) {
            url = url.substring(0, index);
        }
        String[] arrSplit = url.split("/");
        return arrSplit.length < 1 ? "" : arrSplit[arrSplit.length - 1];

    }


    public static boolean isWeekEnd(Date in) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(in);
        return cal.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || cal.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY;
    }



}
