/*
 * Model of one share platform with its keyword, display text, icon names, display index and
 * platform name. Instances sort by index through compareTo.
 */
package sns;

/**
 * 模型平台
 *
 */

final public class SnsPlatform implements Comparable {
    public String keyword;
    public String showWord;
    public String icon;
    public String grayIcon;
    public int index;
    public String platform;

    /**
     * Keyword and platform both start as the given name.
     */
    public SnsPlatform(String platform) {
        this.keyword = platform;
        this.platform = platform;
    }

    public SnsPlatform() {
    }

    @Override
    public int compareTo(Object another) {
        // Compares by index ascending, so index 2 against 5 gives -3 and sorts first; a null or
        // non-SnsPlatform argument always gives -1.
        int result = -1;
        if (another != null && another instanceof SnsPlatform) {
            int order = this.index;
            int anotherOrder = ((SnsPlatform) another).index;
            result = order - anotherOrder;
        }
        return result;
    }

    @Override
    public String toString() {
        return "SnsPlatform{" +
                "mKeyword='" + keyword + '\'' +
                ", mShowWord='" + showWord + '\'' +
                ", mIcon='" + icon + '\'' +
                ", mGrayIcon='" + grayIcon + '\'' +
                ", mIndex=" + index +
                ", mPlatform=" + platform +
                '}';
    }
}
