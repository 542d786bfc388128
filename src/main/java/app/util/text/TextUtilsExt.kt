package app.util.text

import android.content.Context
import android.text.SpannableString
import android.view.View
import app.photo.RoundTagSpan
import java.util.Date

// The Kotlin form of TextUtilsKt: the Kotlin files import its members as top-level and extension
// functions, which a Java class can't give them. Each hands on to the TextUtilsKt method of the
// same name, with the defaults that its $default form fills in.

fun SpannableString.setForegroundColorSpan(colorId: Int, foregroundColorString: String): SpannableString =
    TextUtilsKt.setForegroundColorSpan(this, colorId, foregroundColorString)

fun String.toColoredSpannable(color: Int, matchText: String): SpannableString =
    TextUtilsKt.toColoredSpannable(this, color, matchText)

/** The same, for the callers that pass the text first. */
@JvmName("toColoredSpannableOf")
fun toColoredSpannable(text: String, color: Int, matchText: String): SpannableString =
    TextUtilsKt.toColoredSpannable(text, color, matchText)

fun String.parseDateToMillis(format: String = "yyyy-MM-dd"): Long = TextUtilsKt.parseDateToMillis(this, format)

fun Long.formatTimestamp(format: String = "yyyy-MM-dd"): String = TextUtilsKt.formatTimestamp(this, format)

fun Date.formatDate(format: String = "yyyy-MM-dd"): String = TextUtilsKt.formatDate(this, format)

/** A timestamp as the date a date picker shows, so that a stored range reads back as picked. */
fun Long.formatDateTime(format: String = "yyyy-MM-dd"): String = TextUtilsKt.formatTimestamp(this, format)

fun String.parseYearToMillis(format: String = "yyyy"): Long = TextUtilsKt.parseYearToMillis(this, format)

fun Date.formatYear(format: String = "yyyy"): String = TextUtilsKt.formatYear(this, format)

fun String.toSmallSizeSpan(startIndex: Int, endIndex: Int): SpannableString =
    TextUtilsKt.toSmallSizeSpan(this, startIndex, endIndex)

fun String.encodeText(): String = TextUtilsKt.encodeText(this)

fun String.decodeText(): String = TextUtilsKt.decodeText(this)

fun buildProductLabel(context: Context, tagBgColor: Int, tagTextColor: Int, productName: String,
                      productStateStr: String): SpannableString =
    TextUtilsKt.buildProductLabel(context, tagBgColor, tagTextColor, productName, productStateStr)

fun createTagDrawable(context: Context, bgColor: Int, textColor: Int, text: String): RoundTagSpan =
    TextUtilsKt.createTagDrawable(context, bgColor, textColor, text)

fun extractBirthdate(text: String): String = TextUtilsKt.extractBirthdate(text)

fun Double.isWholeNumber(): Boolean = TextUtilsKt.isWholeNumber(this)

fun String.containsAltPattern(): Boolean = TextUtilsKt.containsAltPattern(this)

fun String.isValidFormatOne(): Boolean = TextUtilsKt.isValidFormatOne(this)

fun String.isValidFormatTwo(): Boolean = TextUtilsKt.isValidFormatTwo(this)

/** The same, for the callers that pass the text. */
@JvmName("isValidFormatTwoOf")
fun isValidFormatTwo(str: String): Boolean = TextUtilsKt.isValidFormatTwo(str)

fun String.isValidFormatThree(): Boolean = TextUtilsKt.isValidFormatThree(this)

fun String.isValidFormatFive(): Boolean = TextUtilsKt.isValidFormatFive(this)

/** The same, for the callers that pass the text. */
@JvmName("isValidFormatFiveOf")
fun isValidFormatFive(str: String): Boolean = TextUtilsKt.isValidFormatFive(str)

fun String.isValidFormatSix(): Boolean = TextUtilsKt.isValidFormatSix(this)

fun String.encodeBase64(): String = TextUtilsKt.encodeBase64(this)

fun String.toClickableColorSpan(strColor: Int, foregroundColorString: String, block: (View) -> Unit): SpannableString =
    TextUtilsKt.toClickableColorSpan(this, strColor, foregroundColorString, block)

/** The same, for the callers that pass the text first. */
@JvmName("toClickableColorSpanOf")
fun toClickableColorSpan(text: String, strColor: Int, foregroundColorString: String, block: (View) -> Unit): SpannableString =
    text.toClickableColorSpan(strColor, foregroundColorString, block)

fun SpannableString.setClickableSpan(strColor: Int, startIndex: Int, endIndex: Int,
                                     block: (View) -> Unit): SpannableString =
    TextUtilsKt.setClickableSpan(this, strColor, startIndex, endIndex, block)

fun String.buildTagSpan(context: Context, tagString: String, bgColor: Int, tagColor: Int,
                        tagHeight: Float): SpannableString =
    TextUtilsKt.buildTagSpan(this, context, tagString, bgColor, tagColor, tagHeight)

fun String.buildTagSpanWithSize(context: Context, tagString: String, bgColor: Int, tagColor: Int,
                                tagHeight: Float, tagWidth: Float): SpannableString =
    TextUtilsKt.buildTagSpanWithSize(this, context, tagString, bgColor, tagColor, tagHeight, tagWidth)

/** TextUtilsKt.formatDuration, for the callers that pass the seconds first. */
@JvmName("formatDurationOf")
fun formatDuration(seconds: Long): String = TextUtilsKt.formatDuration(seconds)
