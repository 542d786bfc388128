package app.event;

/**
 * What the room has told about its praise and medal entries: whether each is shown and enabled,
 * the reward step and the current user. RtLiveRoom keeps it up to date from the room's settings.
 */
public class HongbaoTracker {

    public int count;
    public String user = "";
    public boolean praiseVisible;
    public boolean praiseByHost;
    public boolean medalVisible;
    public boolean medalEnabled;
    public int refreshCount;

    public void setCount(int count) {
        this.count = count;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public void showPraise(boolean visible, boolean byHost) {
        this.praiseVisible = visible;
        this.praiseByHost = byHost;
    }

    public void showMedal() {
        this.medalVisible = true;
    }

    public void enableMedal() {
        this.medalEnabled = true;
    }

    /** The room's users or settings changed: the entries are read again. */
    public void refresh() {
        refreshCount++;
    }

    public void onUserChanged() {
        refresh();
    }

    public void hide() {
        praiseVisible = false;
        medalVisible = false;
        medalEnabled = false;
    }
}
