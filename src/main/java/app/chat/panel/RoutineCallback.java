/*
 * Contract for querying and switching audio-video modes, the shown page and single- or
 * double-stream layouts.
 */
package app.chat.panel;

public interface RoutineCallback {

    /**
     * Mode values used by getMode, setMode, isModeSupported and setModeEnabled.
     */
    public static final int MODE_SINGLE = 1;
    public static final int MODE_DOUBLE = 2;
    public static final int MODE_TRIPLE = 3;
    /**
     * Values for setLayout's type argument.
     */
    public static final int TYPE_SINGLE = 1;
    public static final int TYPE_DOUBLE = 2;

    /**
     * 取得当前视音频模式
     */
    int getMode();

    /**
     * 设置视音频模式
     */
    void setMode(int mode);

    /**
     * 视音频模式是否被支持
     */
    boolean isModeSupported(int mode);

    /**
     * 启用或禁用指定视音频模式
     */
    void setModeEnabled(int mode, boolean enable);

    /**
     * 设置当前显示类型
     */
    void setCurrentPage(int type);

    /**
     * 设置单双流布局，TYPE_SINGLE, TYPE_DOUBLE：单、双流类型
     */
    void setLayout(int page, int type);
}
