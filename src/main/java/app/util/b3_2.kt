package app.util

import java.math.BigDecimal

/**
 * Score text of the exam list: a score as it is shown, without trailing zeros (60.50 reads 60.5,
 * 60.0 reads 60).
 */
object b3_2 {
    @JvmStatic
    fun p(score: Double): String = BigDecimal.valueOf(score).stripTrailingZeros().toPlainString()
}
