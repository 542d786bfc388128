package app.util.text

import java.util.regex.Pattern

// Checks of the enrolment form's typed fields.

private val NAME = Pattern.compile("^[\\u4e00-\\u9fa5A-Za-z·•. ]+$")
private val EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$")
private val ID_WEIGHTS = intArrayOf(7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2)
private const val ID_CHECK = "10X98765432"

/** A person's name: Chinese characters or letters, with the middle dot of transcribed names. */
fun isValidName(name: String): Boolean = NAME.matcher(name.trim()).matches()

/** An e-mail address: local part, @, domain with a top-level part of two letters or more. */
fun isValidEmail(mail: String): Boolean = EMAIL.matcher(mail.trim()).matches()

/**
 * A resident identity card number: 18 characters whose last is the check character of the first
 * 17 digits (GB 11643), or the older 15 digits.
 */
fun isValidIdCard(id: String): Boolean {
    val s = id.trim().uppercase()
    if (s.length == 15) {
        return s.all { it.isDigit() }
    }
    if (s.length != 18 || !s.substring(0, 17).all { it.isDigit() }) {
        return false
    }
    var sum = 0
    for (i in 0 until 17) {
        sum += (s[i] - '0') * ID_WEIGHTS[i]
    }
    return ID_CHECK[sum % 11] == s[17]
}
