package app.format

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** yyyy-MM-dd of a time in milliseconds; blank for an unset time (0 or less). */
fun formatDateString(millis: Long): String =
    if (millis <= 0) "" else SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Date(millis))

/** yyyy-MM-dd of a date picked on a wheel. */
fun formatDate(date: Date): String = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date)
