package util

/**
 * Reads what an 18-character resident ID number carries: the birth date (characters 7-14) and
 * the sex (character 17, odd for a man).
 */
object IdCardUtils {

    /** The birth date as yyyy-MM-dd, like the date rows of the forms; "" for a shorter number. */
    @JvmStatic
    fun getBirthDate(idCard: String): String {
        if (idCard.length < 14) return ""
        return idCard.substring(6, 10) + "-" + idCard.substring(10, 12) + "-" + idCard.substring(12, 14)
    }

    /** "男" or "女"; "" when the 17th character is missing or no digit. */
    @JvmStatic
    fun getGender(idCard: String): String {
        val digit = idCard.getOrNull(16)?.digitToIntOrNull() ?: return ""
        return if (digit % 2 == 1) "男" else "女"
    }
}
