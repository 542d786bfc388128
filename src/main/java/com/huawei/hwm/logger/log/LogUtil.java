/*
 * Sets up the loggers Logger writes through. It makes sure the root directory exists, installs a
 * default AndroidLogger once and registers a named logger for the given file once. It then points
 * the default logger at a file and sets its level from the debug flag. Both initECSLog overloads
 * log the path and delegate to initLogcatEcs; the four-argument one fixes the backup count at 2.
 * Repeated calls keep existing loggers but still reset the default logger's file and level.
 */
package com.huawei.hwm.logger.log;

import android.text.TextUtils;

import java.io.File;

/**
 * Log sdk for init SDK log.
 */
public final class LogUtil
{
    public static final String ECS_LOG_FILENAME = "/meeting.txt";
    
    public static void initECSLog(boolean debug, String logPath, String logFileName, int logFileSize)
    {
        LogUI.i("start initECSLog. path: " + logPath);
        initLogcatEcs(debug, logPath, logFileName, logFileSize, 2);
    }
    
    public static void initLogcatEcs(boolean debug, String fileRoot, String logFileName, int logFileSize,
            int logFileCount)
    {
        // Without a root or file name nothing is installed, so Logger keeps holding queued records
        // until a logger is set elsewhere.
        if (TextUtils.isEmpty(fileRoot) || TextUtils.isEmpty(logFileName))
        {
            return;
        }
        File fileDir = new File(fileRoot);
        
        // The subdirectory name is appended directly, so fileRoot needs a trailing separator for
        // it to land inside the root.
        boolean isdirOK = new File(fileRoot + "fr_exception/").mkdirs();
        if (!isdirOK)
        {
            LogUI.e("make fr_exception failed.");
        }
        
        boolean hasDirOrExp = true;
        if (!fileDir.isDirectory())
        {
            try
            {
                hasDirOrExp = fileDir.mkdirs();
            }
            catch (SecurityException e)
            {
                LogUI.e("logcat ecs error.");
                return;
            }
        }
        
        if (!hasDirOrExp)
        {
            return;
        }
        
        // The default logger must exist before the two size setters, which throw
        // IllegalArgumentException through checkLogger when none is set.
        LoggerBase loggerBase = Logger.getLogger();
        if (loggerBase == null)
        {
            loggerBase = new AndroidLogger(debug);
            Logger.setLogger(loggerBase);
            Logger.setMaxLogFileSize(logFileSize);
            Logger.setMaxLogBakFileNumber(logFileCount);
        }
        if (null != logFileName)
        {
            LoggerBase loggerECS = Logger.getLogger(logFileName);
            if (loggerECS == null)
            {
                loggerECS = new AndroidLogger(debug);
                loggerECS.setLogFile(fileRoot + "/" + logFileName);
                loggerECS.setMaxLogFileSize(logFileSize);
                loggerECS.setMaxLogBakFileNumber(logFileCount);
                Logger.setLogger(logFileName, loggerECS);
                
            }
        }
        // Debug writes the default logger to the given file name at DEBUG. Otherwise it writes to
        // meeting.txt under the root at INFO, and only the named logger keeps the given file.
        if (debug)
        {
            Logger.setLogFile(fileRoot + "/" + logFileName);
            Logger.setLogLevel(LogLevel.DEBUG);
            LogUI.i("set Logcat ECS DEBUG");
        }
        else
        {
            Logger.setLogFile(fileRoot + ECS_LOG_FILENAME);
            Logger.setLogLevel(LogLevel.INFO);
            LogUI.i("set Logcat ECS ERROR");
        }
        
    }
    
    public static void initECSLog(boolean isDebug, String path, String fileName, int logFileSize, int logFileCount)
    {
        LogUI.i("start initECSLog. path: " + path + " name:" + fileName);
        initLogcatEcs(isDebug, path, fileName, logFileSize, logFileCount);
    }
}
