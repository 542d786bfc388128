/*
 * Labels whose text is the one-based index as a decimal string.
 */
package chart.label;

/**
 * 绘制数字
 */
public class PlainLabelDrawer extends AbstractLabelDrawer {
    @Override
    public String format(Integer value) {
        return String.valueOf(value);
    }

}
