/*
 * Adds an optional user prefix to UI messages and passes them to a shared LogEx tagged with this
 * class's simple name. setUser rewrites the shared prefix buffer, and every level method reads it
 * at call time. So a later setUser changes all following messages, but not text already built.
 */
package com.huawei.hwm.logger.log;

/**
 * User log for log on UI.
 */
public final class LogUI
{
    public static final String TAG = "LogUI";
    
    public static final LogEx LOG = new LogEx(LogUI.class.getSimpleName());
    
    /**
     * Shared, mutable prefix. It is a StringBuffer so setUser can clear and refill it in place
     * while the field stays final; empty means no prefix.
     */
    public static final StringBuffer USER = new StringBuffer("");
    
    public static void e(String message)
    {
        String buffer = null;
        if (USER == null || 0 == USER.length())
        {
            buffer = message;
        }
        else
        {
            // With user "u1" and message "hi", the logged text is "[u1]hi", with no space after
            // the bracket.
            buffer = "[" + USER.toString() + "]" + message;
        }
        LOG.e(buffer);
    }
    
    /**
     * For JS APP
     */
    public static void j(String message)
    {
        String buffer = null;
        if (USER == null || 0 == USER.length())
        {
            buffer = message;
        }
        else
        {
            buffer = "[" + USER.toString() + "]" + message;
        }
        LOG.j(buffer);
    }
    
    public static void setUser(String user)
    {
        // Clearing first makes this a replace rather than an append. Passing null appends the text
        // "null", so the prefix becomes "[null]".
        USER.setLength(0);
        USER.append(user);
    }
    
    public static void w(String message)
    {
        String buffer = null;
        if (USER == null || 0 == USER.length())
        {
            buffer = message;
        }
        else
        {
            buffer = "[" + USER.toString() + "]" + message;
        }
        LOG.w(buffer);
    }
    
    public static void d(String message)
    {
        String buffer = null;
        if (USER == null || 0 == USER.length())
        {
            buffer = message;
        }
        else
        {
            buffer = "[" + USER.toString() + "]" + message;
        }
        LOG.d(buffer);
    }
    
    public static void i(String message)
    {
        String buffer = null;
        if (null == USER || 0 == USER.length())
        {
            buffer = message;
        }
        else
        {
            buffer = "[" + USER.toString() + "]" + message;
        }
        LOG.i(buffer);
    }
    
    public static void v(String message)
    {
        String buffer = null;
        if (null == USER || 0 == USER.length())
        {
            buffer = message;
        }
        else
        {
            buffer = "[" + USER.toString() + "]" + message;
        }
        LOG.v(buffer);
    }
}
