/*
 * Wraps Logger's static entry points with a fixed tag. Each method opens a record at one level
 * under logTag, appends the message and ends it. Level filtering therefore happens in
 * Logger.begin, and a filtered message is never queued.
 */
package com.huawei.hwm.logger.log;

/**
 * Log extend class
 */
public final class LogEx
{
    public String logTag = null;
    
    public LogEx(String tag)
    {
        logTag = tag;
    }
    
    public void e(String message)
    {
        Logger.beginError(logTag).p(message).end();
    }
    
    public void w(String message)
    {
        Logger.beginWarn(logTag).p(message).end();
    }
    
    public void j(String message)
    {
        Logger.beginJs(logTag).p(message).end();
    }
    
    public void i(String message)
    {
        Logger.beginInfo(logTag).p(message).end();
    }
    
    public void d(String message)
    {
        Logger.beginDebug(logTag).p(message).end();
    }
    
    public void v(String message)
    {
        Logger.beginVerbose(logTag).p(message).end();
    }
}
