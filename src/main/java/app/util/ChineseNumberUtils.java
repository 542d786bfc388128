/*
 * Converts a non-negative int to Chinese numerals. toChineseNumber splits it into four-digit
 * sections from the low end and renders each with toChineseSection. It then adds 万 or 亿 by section
 * position and inserts 零 between sections where a lower section has no thousands digit.
 * digitToChinese, getSectionUnit and getLargeUnit are fixed lookups. Negative input skips the loop
 * and yields an empty string.
 */
package app.util;

public class ChineseNumberUtils {
    /**
     * 四级 ： 十、百、千、万
     */
    public static String toChineseNumber(int num) {

        if (num == 0) {
            return "零";
        }

        boolean needZero = false; // 低位小节不足千位（且非零）时，高位小节之后需要补零
        String chineseStr = "";
        int unitPos = 0;
        while (num > 0) {
            int v = num % 10000;

            // needZero comes from the lower section just handled. For 10050, section 50 sets it,
            // then section 1 gives 一万 + 零 + 五十 = 一万零五十.
            if (needZero) {
                chineseStr = "零" + chineseStr;
            }

            String tempStr = toChineseSection(v);
            // A zero section gets no 万 or 亿, so 100000000 gives just 一亿.
            if ( v != 0) {
                tempStr += getLargeUnit(unitPos); // 小节+大单位
            }
            chineseStr = tempStr + chineseStr;

            needZero = (v < 1000 && v > 0);
            num = num / 10000;
            unitPos++;

        }

        // Drops the leading 一 in short forms: 一十 becomes 十, 一十五 becomes 十五, and 一十万 becomes 十万.
        if ((chineseStr.length() == 2 || chineseStr.length() == 3) && chineseStr.contains("一十")) {
            chineseStr = chineseStr.substring(1, chineseStr.length());
        }
        return chineseStr;
    }

    /**
     * 4位数以内的数转中文。逐个数字 转中文，然后加上单位
     */
    public static String toChineseSection(int num) {
        StringBuilder sb = new StringBuilder();
        int unitPos = 0;
        // zero starts true, so trailing zeros emit nothing and a run of zeros emits one 零: 1005
        // gives 一千零五, 100 gives 一百, and 0 gives an empty string.
        boolean zero = true;

        while (num > 0) {
            int v = num % 10;
            if (v == 0) {
                if (!zero) {
                    zero = true;
                    sb.insert(0, ChineseNumberUtils.digitToChinese(0));
                }
            } else {
                zero = false;
                // Both inserts go at the front, unit first, so the digit ends up before its unit,
                // as in 五十.
                sb.insert(0, getSectionUnit(unitPos)); // 拼接分节单位：十、百、千
                sb.insert(0, digitToChinese(v)); // 拼接数字
            }
            unitPos++;

            num = num / 10;
        }

        return sb.toString();
    }

    /**
     * 数字转中文
     */
    public static String digitToChinese(int num) {
        String str = "";
        switch (num) {
            case 0:
                str = "零";
                break;
            case 1:
                str = "一";
                break;
            case 2:
                str = "二";
                break;
            case 3:
                str = "三";
                break;
            case 4:
                str = "四";
                break;
            case 5:
                str = "五";
                break;
            case 6:
                str = "六";
                break;
            case 7:
                str = "七";
                break;
            case 8:
                str = "八";
                break;
            case 9:
                str = "九";
                break;
            default:
                str = "erro";
        }
        return str;
    }

    /**
     * 得到分节单位。一次只能处理4位数的中文，分节 只有 十、百、千
     */
    public static String getSectionUnit(int pos) {
        String unit = "";
        switch (pos) {
            case 1:
                unit = "十";
                break;

            case 2:
                unit = "百";
                break;

            case 3:
                unit = "千";
                break;
        }
        return unit;
    }

    /**
     * 得到大单位：万、亿
     */
    public static String getLargeUnit(int pos) {
        String unit = "";
        switch (pos) {
            case 1:
                unit = "万";
                break;

            case 2:
                unit = "亿";
                break;
        }
        return unit;
    }
}
