/*
 * Labels whose text is the one-based index passed through SequenceUtils.format.
 */
package chart.label;

import chart.util.SequenceUtils;

/**
 * 绘制格式化后的数字
 */
public class FormattedLabelDrawer extends AbstractLabelDrawer {

    @Override
    public String format(Integer value) {
        return SequenceUtils.format(value);
    }

}
