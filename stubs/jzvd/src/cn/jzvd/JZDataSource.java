// Stands in for JZDataSource of the JiaoZi video player library (cn.jzvd), which no registry
// serves: what one player plays, with the objects its host hands along with it.
package cn.jzvd;

public class JZDataSource {
    public String url;
    public String title;
    // Extra values the host keeps with the source and reads back in its callbacks.
    public Object[] objects;
    public boolean looping;

    public JZDataSource(String url) {
        this(url, "");
    }

    public JZDataSource(String url, String title) {
        this.url = url;
        this.title = title;
    }

    public Object getCurrentUrl() {
        return url;
    }
}
