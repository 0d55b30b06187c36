/*
 * Date helpers built on java.util.Calendar in the default time zone and locale: they snap a date
 * to 00:00:00.000 or 23:59:59.999, shift it by days or months, and convert between Date and
 * yyyy-MM-dd text. The week helpers chain together: getSundayEndTime picks a Sunday,
 * getThisWeekEndDate moves it forward when it has passed, and getThisWeekStartDate steps back six
 * days from that. The parse and format helpers log their input and report bad input through
 * KDBizException.
 */
package kd.scmc.msmob.common.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.exception.KDBizException;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;

public class DateUtils {

    private static final Log log = LogFactory.getLog(DateUtils.class);

    private static final String FORMAT_SHORT_DATE = "yyyy-MM-dd";

    public static Date getDayEndTime(Date date) {

      if (date == null) {
        return null;
      } else {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Keeps year, month and day and overwrites the time; this set call leaves milliseconds
        // untouched, so without the next line the result would keep the input's milliseconds.
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), 23, 59, 59);
        calendar.set(Calendar.MILLISECOND, 999);
        return calendar.getTime();
      }
    }

    public static Date getDayStartTime(Date date) {

      if (date == null) {
        return null;
      } else {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
      }
    }

    /**
     * Adding carries over month and year ends, and a negative amount goes back.
     */
    public static Date addDay(Date date, int amount) {
      Calendar calendar = Calendar.getInstance();
      calendar.setTime(date);
      calendar.add(Calendar.DAY_OF_MONTH, amount);
      return calendar.getTime();
    }

    public static Date getThisWeekStartDate() {

      Date thisWeekEndDate = getThisWeekEndDate();

      // The end is Sunday 23:59:59.999, so six days back is Monday, then snapped to midnight; the
      // pair spans Monday 00:00 to the end of Sunday.
      Date thisWeekStartDate = DateUtils.addDay(thisWeekEndDate, -6);

      return DateUtils.getDayStartTime(thisWeekStartDate);
    }

    public static Date getThisWeekEndDate() {

      Date currDate = new Date();

      Date sundayEndTime = getSundayEndTime();

      // In a Monday-first locale the chosen Sunday is still ahead and is returned; in a
      // Sunday-first locale it has usually passed, so seven days are added to reach the coming
      // Sunday, giving the Monday-to-Sunday week that contains today either way.
      if (currDate.before(sundayEndTime))
        return sundayEndTime;
      else {
        return DateUtils.addDay(sundayEndTime, 7);
      }

    }

    public static Date getSundayEndTime() {

      Calendar cal = Calendar.getInstance();

      // The Sunday chosen is the one in the current week as the default locale defines it.
      cal.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);

      Date date = cal.getTime();

      return DateUtils.getDayEndTime(date);
    }

    /******** 如果传入日期为7月8日，则返回同年4月8日 00:00:00 ********/
    public static Date getStartTimeOfPastThreeMonths(Date date) {
      if (date == null) {
        return null;
      } else {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // The time is cleared before the month shift so the result starts at midnight.
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // A day that does not exist in the target month is clamped, so the 31st may land on the
        // 30th or the last day of February.
        calendar.add(Calendar.MONTH, -3);
        return calendar.getTime();
      }
    }

    public static Date parseShortDate(String dateStr,boolean isThrowEx) {

      log.info("“DateUtils.parseShortDate”的入参“dateStr”：{}", dateStr);

      if (StringUtils.isEmpty(dateStr)) {
        if (isThrowEx) {
          String errMsg = ResManager.loadKDString("“DateUtils.parseShortDate”的入参“dateStr”不能为空，请检查并修改。",
              "DateUtils_2", "scmc-msmob-form", new Object[0]);
          throw new KDBizException(errMsg);
        } else {
          return null;
        }
      }


      // A new formatter is built per call because SimpleDateFormat is not thread-safe.
      SimpleDateFormat sd = new SimpleDateFormat(FORMAT_SHORT_DATE);

      try {

        // A parse failure throws even when isThrowEx is false; that flag only governs empty input.
        return sd.parse(dateStr);

      } catch (ParseException e) {

        log.warn("“DateUtils.parseDate”方法：日期转换错误，错误信息为：{}", e.getMessage());

        String errMsg = ResManager.loadKDString("日期转换错误，请联系管理员处理。", "DateUtils_0",
            "scmc-msmob-form", new Object[0]);
        throw new KDBizException(errMsg);
      }
    }

    public static String getDateToString(Date date,boolean isThrowEx) {

      log.info("“DateUtils.getDateToString”的入参“date”：{}", date);

      if (date == null) {
        if (isThrowEx) {
          String errMsg = ResManager.loadKDString("“DateUtils.getDateToString”的入参“date”不能为空，请检查并修改。",
              "DateUtils_1", "scmc-msmob-form", new Object[0]);
          throw new KDBizException(errMsg);
        } else {
          // An empty string, not null, is returned when the caller opts out of the exception.
          return "";
        }
      }

      SimpleDateFormat sd = new SimpleDateFormat(FORMAT_SHORT_DATE);

      return sd.format(date);
    }

}
