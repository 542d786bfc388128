/*
 * Static helpers written as Kotlin-style extension functions, with the receiver passed as the
 * first parameter. They build SpannableStrings with color, size, bold, clickable and rounded-tag
 * spans, and convert between date strings, Date objects and millisecond timestamps using
 * SimpleDateFormat with Locale.CHINA. They also format second counts as hours, minutes and
 * seconds, truncate text and wrap two Base64 codecs. Each `$default` method fills in a default
 * pattern when bit 0 of its mask is set, then delegates. Methods that receive a SpannableString
 * add spans to it and return that same object, while those that receive a String build a new one.
 */
package app.util.text;

import kotlin.jvm.functions.Function1;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import cn.jzvd.R;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.util.ClickTimeKtKt;

import crypto.AesUtil;
import crypto.Base64Codec;

import app.util.EmojiFilter;
import com.huawei.hwmfoundation.utils.Base64Utils;

import kotlin.Unit;

import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.regex.Pattern;

import kotlin.text.Regex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.photo.RoundTagSpan;

import kotlin.text.Charsets;

/**
 * 文本相关的扩展函数（杂项工具）
 */
public final class TextUtilsKt {
  /**
   * 设置字体某一段颜色
   * @param colorId 要设置的颜色
   * @param foregroundColorString 要变色的字体
   */
  @NotNull
  public static final SpannableString setForegroundColorSpan(@NotNull SpannableString $this$setForegroundColorSpan, int colorId, @NotNull String foregroundColorString) {
    Intrinsics.checkNotNullParameter($this$setForegroundColorSpan, "<this>");
    Intrinsics.checkNotNullParameter(foregroundColorString, "foregroundColorString");
    // indexOf finds only the first occurrence, so later repeats stay uncolored; for "a-b-b" and
    // fragment "b", start is 2 and end is 3.
    int startIndex = $this$setForegroundColorSpan.toString().indexOf(foregroundColorString);
    int endIndex = startIndex + foregroundColorString.length();
    // A missing fragment gives startIndex -1, which makes endIndex meaningless, so no span is set
    // and the receiver comes back unchanged.
    if (startIndex >= 0) {
      $this$setForegroundColorSpan.setSpan(new ForegroundColorSpan(colorId), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
    return $this$setForegroundColorSpan;
  }

  /**
   * 将字符串中的指定片段设置成彩色 Span
   *
   * 说明：
   *  - 这是 {@link #setForegroundColorSpan(SpannableString, int, String)} 的“字符串接收者”版本，
   *    便于在 Java 侧以字符串直接调用而无需先构造 SpannableString。
   *  - 当匹配失败（子串找不到）时，原样返回、不变色。
   */
  @NotNull
  public static final SpannableString toColoredSpannable(@NotNull String $this$toForegroundColorSpan, int colorId, @NotNull String foregroundColorString) {
    Intrinsics.checkNotNullParameter($this$toForegroundColorSpan, "<this>");
    Intrinsics.checkNotNullParameter(foregroundColorString, "foregroundColorString");
    // The receiver's characters are copied into a fresh SpannableString, and the same first-match
    // coloring logic as setForegroundColorSpan is applied inline.
    SpannableString $this$setForegroundColorSpan$iv = new SpannableString($this$toForegroundColorSpan);
    int startIndex = $this$toForegroundColorSpan.toString().indexOf(foregroundColorString);
    int endIndex = startIndex + foregroundColorString.length();
    if (startIndex >= 0) {
      $this$setForegroundColorSpan$iv.setSpan(new ForegroundColorSpan(colorId), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
    return $this$setForegroundColorSpan$iv;
  }

  /**
   * 将格式化日期字符串转换为毫秒值
   * <p>
   * 使用注意：请确保传递的字符串匹配正确的格式，否则会抛出异常
   *
   * @param format 格式化字符
   */
  public static final long parseDateToMillis(@NotNull String $this$parseDateToMillis, @NotNull String format) {
    try {
      Intrinsics.checkNotNullParameter($this$parseDateToMillis, "<this>");
      Intrinsics.checkNotNullParameter(format, "pattern");
      // A new formatter is built on every call because SimpleDateFormat instances are not
      // thread-safe. Parsing uses the device's default time zone, since none is set.
      SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format, Locale.CHINA);
      // parse throws ParseException when the start of the text does not fit the pattern. It reads
      // from the beginning and can leave trailing characters unread.
      return simpleDateFormat.parse($this$parseDateToMillis).getTime();
    } catch (Throwable thrown) {
      // sneakyThrow always throws, and the outer throw only lets the method end without a return.
      // A checked ParseException therefore escapes without being declared.
      throw sneakyThrow(thrown);
    }
  }

  public static /* synthetic */ long parseDateToMillis$default(String str, String str2, int i, Object obj) {
    // Bit 0 of the mask marks the pattern as omitted, so "yyyy-MM-dd" is used; the last parameter
    // is never read.
    if ((i & 1) != 0) {
      str2 = "yyyy-MM-dd";
    }
    return parseDateToMillis(str, str2);
  }

  /**
   * 将毫秒时间值转换为格式化的年月日字符串
   * <p>
   * 使用注意：请确保传递字符串格式正确
   *
   * @param format 格式化字符
   */
  @NotNull
  public static final String formatTimestamp(long $this$toTimestamp, @NotNull String format) {
    Intrinsics.checkNotNullParameter(format, "pattern");

    // 非正的时间戳返回空字符串
    if ($this$toTimestamp < 0 || $this$toTimestamp == 0L) {
      return "";
    }
    // The output is in the device's default time zone, because the formatter has none set.
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format, Locale.CHINA);
    return String.format(simpleDateFormat.format(new Date($this$toTimestamp)), new Object[0]);
  }

  public static /* synthetic */ String formatTimestamp$default(long j, String str, int i, Object obj) {
    if ((i & 1) != 0) {
      str = "yyyy-MM-dd";
    }
    return formatTimestamp(j, str);
  }

  /**
   * 将日期对象转化为年月日字符串
   *
   * @param format 转换格式
   */
  @NotNull
  public static final String formatDate(@NotNull Date $this$format, @NotNull String format) {
    Intrinsics.checkNotNullParameter($this$format, "<this>");
    Intrinsics.checkNotNullParameter(format, "pattern");
    // Unlike formatTimestamp, this method has no guard, so every Date is formatted, including ones
    // at or before time zero.
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format, Locale.CHINA);
    return String.format(simpleDateFormat.format($this$format), new Object[0]);
  }

  public static /* synthetic */ String formatDate$default(Date date, String str, int i, Object obj) {
    if ((i & 1) != 0) {
      str = "yyyy-MM-dd";
    }
    return formatDate(date, str);
  }

  /**
   * 将格式化日期字符串转换为毫秒值
   * <p>
   * 使用注意：请确保传递的字符串匹配正确的格式，否则会抛出异常
   *
   * @param format 格式化字符
   */
  public static final long parseYearToMillis(@NotNull String $this$parseYearToMillis, @NotNull String format) {
    try {
      Intrinsics.checkNotNullParameter($this$parseYearToMillis, "<this>");
      Intrinsics.checkNotNullParameter(format, "pattern");
      SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format, Locale.CHINA);
      // This works the same way as parseDateToMillis. With the default "yyyy" pattern, a bare year
      // string parses to the first instant of that year in the default time zone.
      return simpleDateFormat.parse($this$parseYearToMillis).getTime();
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public static /* synthetic */ long parseYearToMillis$default(String str, String str2, int i, Object obj) {
    if ((i & 1) != 0) {
      // The default keeps only the year, so a Date round-tripped through formatYear and
      // parseYearToMillis loses its month, day and time.
      str2 = "yyyy";
    }
    return parseYearToMillis(str, str2);
  }

  /**
   * 将日期对象按格式转化为字符串（默认只取年份）
   *
   * @param format 转换格式
   */
  @NotNull
  public static final String formatYear(@NotNull Date $this$formatYear, @NotNull String format) {
    Intrinsics.checkNotNullParameter($this$formatYear, "<this>");
    Intrinsics.checkNotNullParameter(format, "pattern");
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format, Locale.CHINA);
    return String.format(simpleDateFormat.format($this$formatYear), new Object[0]);
  }

  public static /* synthetic */ String formatYear$default(Date date, String str, int i, Object obj) {
    if ((i & 1) != 0) {
      str = "yyyy";
    }
    return formatYear(date, str);
  }

  @NotNull
  public static final SpannableString toSmallSizeSpan(@NotNull String $this$toSmallSizeSpanAttr, int startIndex, int endIndex) {
    Intrinsics.checkNotNullParameter($this$toSmallSizeSpanAttr, "<this>");
    SpannableString $this$buildAttrSpan$iv = new SpannableString($this$toSmallSizeSpanAttr);
    // 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE. The range covers startIndex up to, but not
    // including, endIndex, and draws it at 0.75 of the text size, so 16sp shows as 12sp. An index
    // outside the text makes setSpan throw.
    $this$buildAttrSpan$iv.setSpan(new RelativeSizeSpan(0.75F), startIndex, endIndex, 33);
    return $this$buildAttrSpan$iv;
  }

  /**
   * 对一段字符进行编码
   */
  @NotNull
  public static final String encodeText(@NotNull String $this$encodeText) {
    Intrinsics.checkNotNullParameter($this$encodeText, "<this>");
    String strEncodeString = Base64Utils.encodeString($this$encodeText);
    // If the codec returns null, this check throws NullPointerException instead of passing null
    // on.
    Intrinsics.checkNotNullExpressionValue(strEncodeString, "encodeString(this)");
    return strEncodeString;
  }

  /**
   * 对一段字符进行解码
   */
  @NotNull
  public static final String decodeText(@NotNull String $this$decodeText) {
    Intrinsics.checkNotNullParameter($this$decodeText, "<this>");
    String strDecodeString = Base64Utils.decodeString($this$decodeText);
    // The decoded text is checked for null the same way before it is returned.
    Intrinsics.checkNotNullExpressionValue(strDecodeString, "decode");
    return strDecodeString;
  }

  @NotNull
  public static final SpannableString buildProductLabel(@NotNull Context context, int tagBgColor, int tagTextColor, @NotNull String productName, @NotNull String productStateStr) {
    Intrinsics.checkNotNullParameter(context, "context");
    Intrinsics.checkNotNullParameter(productName, "productName");
    Intrinsics.checkNotNullParameter(productStateStr, "productStateStr");
    // The leading "1" is a one-character placeholder that the tag span draws over. The product
    // name therefore starts at index 1 of the result, so any later offsets into productName shift
    // by one.
    String tempTitle = "1" + productName;
    SpannableString $this$buildProductTag$iv = new SpannableString(tempTitle);
    $this$buildProductTag$iv.setSpan(createTagDrawable(context, tagBgColor, tagTextColor, productStateStr), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    return $this$buildProductTag$iv;
  }

  @NotNull
  public static final RoundTagSpan createTagDrawable(@NotNull Context context, int bgColor, int textColor, @NotNull String text) {
    Intrinsics.checkNotNullParameter(context, "context");
    Intrinsics.checkNotNullParameter(text, "text");
    RoundTagSpan span = new RoundTagSpan(context, bgColor, textColor, text, 2);
    // The tag height comes from the dp_15 dimension resource, which getDimension converts to
    // pixels for the current display.
    span.setTagHeight(context.getResources().getDimension(R.dimen.dp_15));
    span.setVerticalPadding(5);
    return span;
  }

  /**
   * 从 18 位号码中截取第 7~14 位日期，格式化为 yyyy-MM-dd；不符合时返回空字符串
   */
  @NotNull
  public static final String extractBirthdate(@NotNull String text) {
    try {
      Intrinsics.checkNotNullParameter(text, "<this>");
      // Only 18-character input continues; any other length, empty included, returns an empty
      // string.
      if (text.length() == 0 || text.length() != 18) {
        return "";
      }
      if (!new Regex("").matches(text)) {
        return "";
      }
      SimpleDateFormat dateFormat = new SimpleDateFormat("");
      // substring(6, 14) takes the eight characters at indexes 6 through 13, which are the seventh
      // to fourteenth characters.
      Date date = dateFormat.parse(text.substring(6, 14));
      GregorianCalendar d = new GregorianCalendar();
      d.setTime(date);
      int y = d.get(Calendar.YEAR);
      // Calendar.MONTH is zero-based, hence the +1. Month and day are then zero-padded to two
      // digits, so month 3 becomes "03" while day 12 stays "12".
      int m = d.get(Calendar.MONTH) + 1;
      Object valueOf = String.valueOf(m);
      if (m < 10) {
        valueOf = "0" + m;
      }
      int day = d.get(Calendar.DAY_OF_MONTH);
      Object bir2 = String.valueOf(day);
      if (day < 10) {
        bir2 = "0" + day;
      }
      return y + "-" + valueOf + "-" + bir2;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public static final boolean isWholeNumber(double $this$isWholeNumber) {
      // The int cast truncates toward zero, so 3.0 returns true and 3.5 (cast to 3) returns false.
      // Values beyond the int range clamp, so 1e10 returns false even though it is whole. NaN
      // casts to 0 and also returns false.
      return Double.compare($this$isWholeNumber, (int) $this$isWholeNumber) == 0;
  }

  public static final boolean isMatchingFormat(@Nullable String str) {
      // Null or empty input returns false before any pattern runs. Otherwise the second pattern is
      // tried only when the first does not match.
      if (str == null || Intrinsics.areEqual("", str)) {
          return false;
      }
      boolean z = Pattern.compile("").matcher(str).matches();
      if (z) {
          return z;
      }
      return Pattern.compile("").matcher(str).matches();
  }

  public static final void main() throws Exception {
      System.out.println("youxiang---------------" + containsPattern(""));
      System.out.println("main: unionidEncrypt:" + AesUtil.encrypt("", ""));
  }

  public static final boolean containsPattern(@NotNull String str) {
      Intrinsics.checkNotNullParameter(str, "<this>");
      // find accepts a match anywhere in the text, unlike the isValidFormat methods, which use
      // matches and must cover the whole string.
      if (EmojiFilter.pattern.matcher(str).find()) {
          return true;
      }
      return false;
  }

  public static final boolean isValidFormatOne(@NotNull String str) {
      Intrinsics.checkNotNullParameter(str, "<this>");
      boolean zMatches = Pattern.compile("").matcher(str).matches();
      return zMatches;
  }

  public static final boolean containsAltPattern(@NotNull String str) {
      Intrinsics.checkNotNullParameter(str, "<this>");
      // This is the same anywhere-in-text test as containsPattern, run against the alternate
      // pattern.
      if (EmojiFilter.altPattern.matcher(str).find()) {
          return true;
      }
      return false;
  }

  public static final boolean isValidFormatTwo(@NotNull String str) {
      Intrinsics.checkNotNullParameter(str, "<this>");
      boolean zMatches = Pattern.compile("").matcher(str).matches();
      return zMatches;
  }

  public static final boolean isValidFormatThree(@NotNull String str) {
      Intrinsics.checkNotNullParameter(str, "<this>");
      boolean zMatches = Pattern.compile("").matcher(str).matches();
      return zMatches;
  }

  public static final boolean isValidFormatFour(@NotNull String str) {
      Intrinsics.checkNotNullParameter(str, "<this>");
      boolean zMatches = Pattern.compile("").matcher(str).matches();
      return zMatches;
  }

  public static final boolean isValidFormatFive(@NotNull String str) {
      Intrinsics.checkNotNullParameter(str, "<this>");
      boolean zMatches = Pattern.compile("").matcher(str).matches();
      return zMatches;
  }

  public static final boolean isValidFormatSix(@NotNull String str) {
      Intrinsics.checkNotNullParameter(str, "<this>");
      boolean zMatches = Pattern.compile("").matcher(str).matches();
      return zMatches;
  }

  @NotNull
  public static final String encodeBase64(@NotNull String str) {
      Intrinsics.checkNotNullParameter(str, "<this>");
      // The text is encoded as UTF-8 bytes, so a non-ASCII character such as "é" contributes two
      // bytes before Base64 encoding.
      byte[] bytes = str.getBytes(Charsets.UTF_8);
      Intrinsics.checkNotNullExpressionValue(bytes, "this as java.lang.String).getBytes(charset)");
      String encoded = Base64Codec.encode(bytes);
      Intrinsics.checkNotNullExpressionValue(encoded, "encode(toByteArray())");
      return encoded;
  }

  @NotNull
  public static final String decodeBase64(@NotNull String str) {
      Intrinsics.checkNotNullParameter(str, "<this>");
      byte[] decoded = Base64Codec.decode(str);
      Intrinsics.checkNotNullExpressionValue(decoded, "decode");
      Charset forName = Charsets.UTF_8;
      // The decoded bytes are read back as UTF-8, matching encodeBase64, so a round trip returns
      // the original text.
      return new String(decoded, forName);
  }

  /**
   * 将秒数转化为时分秒格式（转换格式为：00:00:00）
   */
  @NotNull
  public static final String formatDuration(long seconds) {
    String mHourStr;
    long mHour = 0;
    // This is the remainder after whole hours, and it is only read in the branch for an hour or
    // more.
    long mMinuteRemainder = seconds % 3600;
    String mMinuteStr;

    long secondsPerMinute = 60;
    // 是否满一小时
    long mSecond;
    long  mMinute;
    // Worked cases: 3725 gives 1 hour with remainder 125, which splits into 2 minutes and 5
    // seconds, so "01:02:05". 3600 has remainder 0, so "01:00:00". 3630 has remainder 30, under a
    // minute, so "01:00:30".
    if (seconds >= 3600) {
      //满一小时
      mHour = seconds / 3600;
      if(mMinuteRemainder != 0L) {
        if (mMinuteRemainder >= 60) {
          mMinute = mMinuteRemainder / secondsPerMinute;
          mSecond = mMinuteRemainder % secondsPerMinute;
          mSecond = mSecond == 0L ? 0L : mSecond;
        } else {
          mMinute = 0L;
          mSecond = mMinuteRemainder;
        }
      } else {
        mHour = seconds / 3600;
        mSecond = 0L;
        mMinute = 0L;
      }

    } else {
      // 少于一小时
      mMinute =  seconds / secondsPerMinute;
      mSecond = seconds % secondsPerMinute;
      mSecond = mSecond == 0L ? 0L : mSecond;
    }

    // Only single digits get a leading zero, and hours are not capped, so 360000 seconds gives
    // "100:00:00".
    if (mHour > 9){
      mHourStr = ""+mHour+"";
    } else{
      mHourStr = "0" + mHour + "";
    }

    if (mMinute > 9) {
      mMinuteStr = "" + mMinute + "";
    } else {
      mMinuteStr = "0" + mMinute + "";
    }

    String mSecondStr;
    if (mSecond > 9) {
      mSecondStr = "" + mSecond + "";
    } else{
      mSecondStr = "0" + mSecond + "";
    }

    return mHourStr + ":" + mMinuteStr + ":" + mSecondStr +"";
  }

  /**
   * 判断一个字符串是否大于指定数量的字符数量，大于时取长度index个字符拼接省略号
   *
   * @param maxLength 最大长度
   */
  @NotNull
  public static final String truncateWithEllipsis(@NotNull String $this$truncateWithEllipsis, int maxLength) {
    Intrinsics.checkNotNullParameter($this$truncateWithEllipsis, "<this>");
    String content = $this$truncateWithEllipsis;
    // "abcdef" with maxLength 4 gives "abcd...", and text exactly maxLength long is returned
    // unchanged. A negative maxLength makes substring throw.
    if (content.length() > maxLength) {
      String substring = content.substring(0, maxLength);
      Intrinsics.checkNotNullExpressionValue(substring, "this as java.lang.String\u2026ing(startIndex, endIndex)");
      content = substring + "...";
    }
    return content;
  }

  /*
   * 将字符串中指定字符位置设置粗体
   * */
  @NotNull
  public static final SpannableString toBoldSpan(@NotNull String $this$toBoldSpannableString,
                                                 int start, int end) {
    Intrinsics.checkNotNullParameter($this$toBoldSpannableString, "<this>");

    SpannableString $this$buildAttrSpan$iv = new SpannableString($this$toBoldSpannableString);
    // StyleSpan(1) is Typeface.BOLD. The bold range runs from start up to, but not including, end,
    // and an out-of-range index makes setSpan throw.
    $this$buildAttrSpan$iv.setSpan(new StyleSpan(1), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    return $this$buildAttrSpan$iv;
  }

  @NotNull
  public static final SpannableString toClickableColorSpan(
      @NotNull String $this$setForegroundDetailSpan, int strColor,
      @NotNull String foregroundColorString, @NotNull Function1<? super View, Unit> block) {
    Intrinsics.checkNotNullParameter($this$setForegroundDetailSpan, "<this>");
    Intrinsics.checkNotNullParameter(foregroundColorString, "foregroundColorString");
    Intrinsics.checkNotNullParameter(block, "block");
    
    SpannableString $this$buildAttrSpan$iv = new SpannableString($this$setForegroundDetailSpan);
    // A new span is created on every call and captures block, which runs only on a click that the
    // throttle lets through.
    ClickableSpan clickSpan = new ClickableSpan() {
      @Override
      @SensorsDataInstrumented
      public void onClick(@NotNull View widget) {
        Intrinsics.checkNotNullParameter(widget, "widget");
        long currentClickTime = System.currentTimeMillis();
        // The last click time is read and stored through ClickTimeKtKt, keyed by the widget, which
        // is the View showing the text.
        long lastClick = ClickTimeKtKt.getLastClickTime(widget);
    
        // 800 毫秒内的重复点击忽略
        if (currentClickTime - lastClick > 800) {
          ClickTimeKtKt.setLastClickTime(widget, currentClickTime);
          block.invoke(widget);
        }

        // The tracking call runs on every click, including ones the throttle ignores.
        SensorsDataAutoTrackHelper.trackViewOnClick(widget);
      }

      @Override
      public void updateDrawState(@NotNull TextPaint ds) {
        Intrinsics.checkNotNullParameter(ds, "");
        // Not calling super skips ClickableSpan's default link color and underline, so the text
        // color comes only from the ForegroundColorSpan set on the same range.
        ds.setUnderlineText(false);
      }
    };
    
    
    // Only the first occurrence of the fragment is made clickable. With no match, the text is
    // returned without any spans.
    int startIndex$iv = $this$setForegroundDetailSpan.toString().indexOf(foregroundColorString);
    int endIndex$iv = startIndex$iv + foregroundColorString.length();

    if(startIndex$iv >= 0) {
      // Both spans share one range. The TextView needs a movement method such as
      // LinkMovementMethod for onClick to fire.
      $this$buildAttrSpan$iv.setSpan(clickSpan, startIndex$iv, endIndex$iv, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      $this$buildAttrSpan$iv.setSpan(new ForegroundColorSpan(strColor), startIndex$iv, endIndex$iv, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    
    return $this$buildAttrSpan$iv;
  }
  
  @NotNull
  public static final SpannableString setClickableSpan(
      @NotNull SpannableString $this$setForegroundDetailSpan, int strColor,
      int startIndex, int endIndex, @NotNull Function1<? super View, Unit> block) {
    Intrinsics.checkNotNullParameter($this$setForegroundDetailSpan, "<this>");
    Intrinsics.checkNotNullParameter(block, "block");
    
    ClickableSpan clickSpan = new ClickableSpan() {
      @Override
      @SensorsDataInstrumented
      public void onClick(@NotNull View widget) {
        Intrinsics.checkNotNullParameter(widget, "widget");
        long currentClickTime = System.currentTimeMillis();
        long lastClick = ClickTimeKtKt.getLastClickTime(widget);
        // 800 毫秒内的重复点击忽略
        if (currentClickTime - lastClick > 800) {
          ClickTimeKtKt.setLastClickTime(widget, currentClickTime);
          block.invoke(widget);
        }
    
        SensorsDataAutoTrackHelper.trackViewOnClick(widget);
      }
  
      @Override
      public void updateDrawState(@NotNull TextPaint ds) {
        Intrinsics.checkNotNullParameter(ds, "");
        ds.setUnderlineText(false);
      }
    };
    
    // Only startIndex is checked. endIndex must lie inside the text and not before startIndex, or
    // setSpan throws.
    if(startIndex >= 0) {
      $this$setForegroundDetailSpan.setSpan(clickSpan, startIndex, endIndex,  Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      $this$setForegroundDetailSpan.setSpan(new ForegroundColorSpan(strColor), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
    return $this$setForegroundDetailSpan;
  }
  
  @NotNull
  public static final SpannableString buildTagSpan(
      @NotNull String $this$buildTagSpan, @NotNull Context mContext,
      @NotNull String tagString, int bgColor, int tagColor, float tagHeight) {

    Intrinsics.checkNotNullParameter($this$buildTagSpan, "<this>");
    Intrinsics.checkNotNullParameter(mContext, "mContext");
    Intrinsics.checkNotNullParameter(tagString, "tagString");

    // This uses the four-argument RoundTagSpan constructor, unlike createTagDrawable, and takes
    // its height from the caller instead of the dp_15 resource.
    RoundTagSpan span = new RoundTagSpan(mContext, bgColor, tagColor, tagString);
    span.setTagHeight(tagHeight);
    span.setVerticalPadding(5);

    // The same leading "1" placeholder is covered by the tag span at index 0, so the receiver text
    // starts at index 1.
    SpannableString spannableString = new SpannableString ("1" + $this$buildTagSpan);
    spannableString.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

    return spannableString;
  }

  @NotNull
  public static final SpannableString buildTagSpanWithSize(
      @NotNull String $this$buildTagSpan, @NotNull Context mContext,
      @NotNull String tagString, int bgColor, int tagColor, float tagHeight, float tagWidth) {

    Intrinsics.checkNotNullParameter($this$buildTagSpan, "<this>");
    Intrinsics.checkNotNullParameter(mContext, "mContext");
    Intrinsics.checkNotNullParameter(tagString, "tagString");

    RoundTagSpan span = new RoundTagSpan(mContext, bgColor, tagColor, tagString);
    span.setTagHeight(tagHeight);
    // This matches buildTagSpan except that an explicit tag width is also set before the span is
    // attached.
    span.setTagWidth(tagWidth);
    span.setVerticalPadding(5);

    SpannableString spannableString = new SpannableString ("1" + $this$buildTagSpan);
    spannableString.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

    return spannableString;
  }

  public static void main(String[] args) throws Exception {
      main();
  }

  /**
   * 以非受检方式重新抛出异常（包括受检异常）
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // Generic types are erased at run time, so the cast performs no check and the original
    // throwable, checked or not, is thrown as it is. The RuntimeException return type is never
    // produced; it only lets callers write `throw sneakyThrow(e)`.
    throw (T) thrown;
  }
}
