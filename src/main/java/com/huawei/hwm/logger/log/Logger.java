/*
 * Builds log records and writes them on a background thread. A static begin call creates a record
 * with tag, level, time and thread, but gives it a text buffer only when the current LoggerBase
 * accepts that tag and level. p appends to the buffer, and end queues the record on the shared
 * LogThread, which prints it through a per-record or default LoggerBase. Static configuration
 * methods forward to the default LoggerBase in loggerImpl, which setLogger must install first.
 * close stops the thread and drains what remains with flush.
 */
package com.huawei.hwm.logger.log;

import com.huawei.hwm.logger.base.StringOutStream;
import com.huawei.hwm.logger.util.SimpleThread;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * With this interface, you can print or save the log to file,
 * and you can also send it to any place, or display it.
 */
public class Logger
{
    public static final String DEFAULT_TAG = "ECS";
    
    /**
     * Default sink for every record without a named logger. It is null until setLogger; while
     * null, every level counts as loggable and the writer loop only waits.
     */
    public static LoggerBase loggerImpl = null;
    
    /**
     * Named sinks filled by setLogger(String, LoggerBase); a record uses one only after
     * setLoggerName picks it.
     */
    public static Map<String, LoggerBase> loggerBaseMap = new HashMap<String, LoggerBase>();

    public static LogThread thread = new LogThread();

    public String tag_ = DEFAULT_TAG;
    
    public LogLevel level_ = null;
    
    public long time_ = 0;
    
    public long threadId_ = 0;
    
    public String threadName_ = null;
    
    /**
     * Null when begin filtered the record out; that null makes p and end do nothing and isEmpty
     * return true.
     */
    public StringBuilder buffer_ = null;
    
    public static String version = "3.4.42-00[20130712]";
    
    public static <T> Logger begin(T t)
    {
        return begin(null, LogLevel.OUT).p(t);
    }
    
    public static Logger begin()
    {
        return begin(null, LogLevel.OUT);
    }
    
    public static Logger beginDebug()
    {
        return begin(null, LogLevel.DEBUG);
    }
    
    public static Logger beginDebug(String tag)
    {
        return begin(tag, LogLevel.DEBUG);
    }
    
    public static Logger beginError()
    {
        return begin(null, LogLevel.ERROR);
    }
    
    public static Logger beginError(String tag)
    {
        return begin(tag, LogLevel.ERROR);
    }
    
    public static Logger beginInfo()
    {
        return begin(null, LogLevel.INFO);
    }
    
    public static Logger beginInfo(String tag)
    {
        return begin(tag, LogLevel.INFO);
    }
    
    public static Logger beginJs()
    {
        return begin(null, LogLevel.JS);
    }
    
    public static Logger beginJs(String tag)
    {
        return begin(tag, LogLevel.JS);
    }
    
    public static Logger beginOut()
    {
        return begin(null, LogLevel.OUT);
    }
    
    public static Logger beginOut(String tag)
    {
        return begin(tag, LogLevel.OUT);
    }
    
    public static Logger beginVerbose()
    {
        return begin(null, LogLevel.VERBOSE);
    }
    
    public static Logger beginVerbose(String tag)
    {
        return begin(tag, LogLevel.VERBOSE);
    }
    
    public static Logger beginWarn()
    {
        return begin(null, LogLevel.WARN);
    }
    
    public static Logger beginWarn(String tag)
    {
        return begin(tag, LogLevel.WARN);
    }
    
    /**
     * Guard for the configuration setters, which throw rather than quietly ignore a call made
     * before setLogger.
     */
    public static void checkLogger(LoggerBase impl)
    {
        if (impl == null)
        {
            throw new IllegalArgumentException("loggerImpl_ is null, should call setLogger() first.");
        }
    }
    
    /**
     * Stops the writer thread, then drains what is still queued on the calling thread.
     */
    public static void close()
    {
        thread.close();
        flush();
    }
    
    /**
     * With background false, the banner with the version comes first. Either way, the default
     * logger's file name and maximum size follow on new lines when one is installed, so setters
     * pass true to log only those settings.
     */
    public static synchronized String copyright(boolean background)
    {
        StringOutStream oss = StringOutStream.begin();
        
        if (!background)
        {
            oss.p("===============================================================================\n");
            oss.p("====                                                                       ====\n");
            oss.p("====                    Meeting Mobile SDK for Android                   ====\n");
            oss.p("====                     version ").p(version).p("                       ====\n");
            oss.p("====       MIP(Mobile Interface Protocol) with MTK(Mini Tool Kit)          ====\n");
            oss.p("====                 ECS(Enterprise Communication Suite)                   ====\n");
            oss.p("====        Copyright (c) 2018-2020 Example Mobile Software Inc.           ====\n");
            oss.p("====                         All rights reserved.                          ====\n");
            oss.p("====                                                                       ====\n");
            oss.p("===============================================================================");
        }
        if (loggerImpl != null)
        {
            oss.nl().p("logfile name = ").p(loggerImpl.getLogFile());
            oss.nl().p("logfile max size = ").p(Long.valueOf(loggerImpl.getMaxLogFileSize()));
        }
        return oss.end();
    }
    
    /**
     * Checks the level before building the record, and begin checks it again; the other wrapper
     * pairs below follow the same pattern for each level.
     */
    public static void debug(String t)
    {
        if (isDebugLoggable())
        {
            begin(null, LogLevel.DEBUG).p(t).end();
        }
    }

    public static void debug(String tag, String t)
    {
        if (isDebugLoggable(tag))
        {
            begin(tag, LogLevel.DEBUG).p(t).end();
        }
    }
    
    public static Logger empty()
    {
        return new Logger();
    }
    
    public static void error(String t)
    {
        if (isErrorLoggable())
        {
            begin(null, LogLevel.ERROR).p(t).end();
        }
    }

    public static void error(String tag, String t)
    {
        if (isErrorLoggable(tag))
        {
            begin(tag, LogLevel.ERROR).p(t).end();
        }
    }
    
    public static void flush()
    {
        if (thread != null)
        {
            thread.flush();
        }
    }
    
    public static String getPid()
    {
        return null;
    }
    
    public static synchronized LoggerBase getLogger()
    {
        return loggerImpl;
    }
    
    public static synchronized LoggerBase getLogger(String name)
    {
        return loggerBaseMap.get(name);
    }
    
    /**
     * Renders the full stack trace, causes included, into a string. A null throwable gives "", so
     * p(Throwable) then appends only the newline.
     */
    public static String getStackTraceString(Throwable tr)
    {
        if (tr == null)
        {
            return "";
        }
        
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        tr.printStackTrace(pw);
        return sw.toString();
    }
    
    public static void info(String t)
    {
        if (isInfoLoggable())
        {
            begin(null, LogLevel.INFO).p(t).end();
        }
    }

    public static void info(String tag, String t)
    {
        if (isInfoLoggable(tag))
        {
            begin(tag, LogLevel.INFO).p(t).end();
        }
    }
    
    public static boolean isDebugLoggable()
    {
        return isLoggable(null, LogLevel.DEBUG);
    }
    
    public static boolean isDebugLoggable(String tag)
    {
        return isLoggable(tag, LogLevel.DEBUG);
    }
    
    public static boolean isEmpty(Logger logger)
    {
        return (logger == null) || logger.isEmpty();
    }
    
    public static boolean isErrorLoggable()
    {
        return isLoggable(null, LogLevel.ERROR);
    }
    
    public static boolean isErrorLoggable(String tag)
    {
        return isLoggable(tag, LogLevel.ERROR);
    }
    
    public static boolean isInfoLoggable()
    {
        return isLoggable(null, LogLevel.INFO);
    }
    
    public static boolean isInfoLoggable(String tag)
    {
        return isLoggable(tag, LogLevel.INFO);
    }
    
    public static boolean isJsLoggable()
    {
        return isLoggable(null, LogLevel.JS);
    }
    
    public static boolean isJsLoggable(String tag)
    {
        return isLoggable(tag, LogLevel.JS);
    }
    
    /**
     * With no default logger every tag and level passes, so records made before setup are queued
     * rather than lost. A null tag is checked as ECS.
     */
    public static boolean isLoggable(String tag, LogLevel level)
    {
        LoggerBase impl = Logger.getLogger();
        if (null == impl)
        {
            return true;
        }
        String arg = (null == tag) ? DEFAULT_TAG : tag;
        return impl.isLoggable(arg, level);
    }
    
    public static boolean isOutLoggable()
    {
        return isLoggable(null, LogLevel.OUT);
    }
    
    public static boolean isOutLoggable(String tag)
    {
        return isLoggable(tag, LogLevel.OUT);
    }
    
    public static boolean isVerboseLoggable()
    {
        return isLoggable(null, LogLevel.VERBOSE);
    }
    
    public static boolean isVerboseLoggable(String tag)
    {
        return isLoggable(tag, LogLevel.VERBOSE);
    }
    
    public static boolean isWarnLoggable()
    {
        return isLoggable(null, LogLevel.WARN);
    }
    
    public static boolean isWarnLoggable(String tag)
    {
        return isLoggable(tag, LogLevel.WARN);
    }
    
    public static void js(String t)
    {
        if (isJsLoggable())
        {
            begin(null, LogLevel.JS).p(t).end();
        }
    }

    public static void js(String tag, String t)
    {
        if (isJsLoggable(tag))
        {
            begin(tag, LogLevel.JS).p(t).end();
        }
    }
    
    /**
     * Starts the writer thread only when it is not running, so repeated setLogger calls share one
     * thread.
     */
    public static void open()
    {
        if (!thread.isAlive())
        {
            thread.start();
        }
    }
    
    public static void out(String t)
    {
        if (isOutLoggable())
        {
            begin(null, LogLevel.OUT).p(t).end();
        }
    }

    public static void out(String tag, String t)
    {
        if (isOutLoggable(tag))
        {
            begin(tag, LogLevel.OUT).p(t).end();
        }
    }
    
    /**
     * Appends through StringBuilder.append(Object), so any value is added as its String.valueOf
     * text, "null" included.
     */
    private <T> Logger appendRaw(T t)
    {
        buffer_.append(t); // No need check isLoggable(buffer_).
        return this;
    }
    
    public static synchronized void setLogFile(String fileName)
    {
        LoggerBase impl = loggerImpl;
        checkLogger(impl);
        if (impl != null)
        {
            impl.setLogFile(fileName);
            beginInfo().nl().p(copyright(true)).end();
        }
    }
    
    /**
     * Returns what LoggerBase.setLogLevel returns for the tag; a null tag is mapped to ECS.
     */
    public static LogLevel setLogLevel(String tag, LogLevel level)
    {
        LoggerBase impl = getLogger();
        checkLogger(impl);
        if (impl != null)
        {
            String arg = (null == tag) ? DEFAULT_TAG : tag;
            return impl.setLogLevel(arg, level);
        }
        
        return null;
    }
    
    public static void setLogLevel(LogLevel level)
    {
        LoggerBase impl = getLogger();
        checkLogger(impl);
        if (impl != null)
        {
            impl.setLogLevel(level);
        }
    }
    
    /**
     * The thread is opened and loggerImpl assigned, so the waiting loop finds the logger on its
     * next pass and prints what was queued earlier. The full banner is then logged once.
     */
    public static synchronized void setLogger(LoggerBase loggerImpl_)
    {
        Logger.open();
        loggerImpl = loggerImpl_;
        Logger.beginInfo().nl().p(Logger.copyright(false)).end();
    }
    
    /**
     * Only registers the named sink and leaves loggerImpl alone, so the writer loop keeps waiting
     * until a default logger is set.
     */
    public static synchronized void setLogger(String name, LoggerBase loggerImpl)
    {
        loggerBaseMap.put(name, loggerImpl);
        Logger.open();
    }
    
    public static synchronized void setMaxLogBakFileNumber(int maxNumber)
    {
        LoggerBase impl = loggerImpl;
        checkLogger(impl);
        if (impl != null)
        {
            impl.setMaxLogBakFileNumber(maxNumber);
            beginInfo().nl().p(copyright(true)).end();
        }
    }
    
    public static synchronized void setMaxLogFileSize(long maxSize)
    {
        LoggerBase impl = loggerImpl;
        checkLogger(impl);
        if (impl != null)
        {
            impl.setMaxLogFileSize(maxSize);
            beginInfo().nl().p(copyright(true)).end();
        }
    }
    
    public static void setup(String dummy)
    {
        LoggerBase loggerBase = getLogger();
        if (loggerBase == null)
        {
            return;
        }
        
        loggerBase.setup(dummy);
    }
    
    public static void verbose(String t)
    {
        if (isVerboseLoggable())
        {
            begin(null, LogLevel.VERBOSE).p(t).end();
        }
    }

    public static void verbose(String tag, String t)
    {
        if (isVerboseLoggable(tag))
        {
            begin(tag, LogLevel.VERBOSE).p(t).end();
        }
    }
    
    public static void warn(String t)
    {
        if (isWarnLoggable())
        {
            begin(null, LogLevel.WARN).p(t).end();
        }
    }

    public static void warn(String tag, String t)
    {
        if (isWarnLoggable(tag))
        {
            begin(tag, LogLevel.WARN).p(t).end();
        }
    }
    
    /**
     * JS records get only the message. Others get the thread name, the thread id in braces, the
     * level's text between <<< and >>> for ASSERT, ERROR and WARN, then a space and the message.
     * For example, thread main with id 1 at INFO and text x gives "main{1} x".
     */
    public StringOutStream body(StringOutStream oss)
    {
        if (oss == null)
        {
            return null;
        }
        
        if (level_ == LogLevel.JS)
        {
            oss.p("").p(buffer_.toString());
            return oss;
        }

        String pid = getPid();
        if (pid != null && pid.length() > 0)
        {
            oss.p('[').p(pid).p(']');
        }

        oss.p(threadName_).p('{').p(Long.valueOf(threadId_)).p('}');
        if (LogLevel.ASSERT == level_ || LogLevel.ERROR == level_ || LogLevel.WARN == level_)
        {
            oss.p(" <<< ").p(level_).p(" >>>");
        }
        oss.p(' ').p(buffer_.toString());
        return oss;
    }
    
    public <T> void end(T t)
    {
        p(t).end();
    }
    
    /**
     * Formats the time as yyyy-MM-dd HH:mm:ss.SSS in the default time zone, then [tag][level]. JS
     * records get no head, so their toString is just the body.
     */
    public StringOutStream head(StringOutStream oss)
    {
        if (oss == null)
        {
            return null;
        }
        if (level_ == LogLevel.JS)
        {
            oss.p("");  // ECS does not need any head for js log.
        }
        else
        {
            // A new formatter per call, since SimpleDateFormat is not thread-safe and head can run
            // on the writer thread and on callers of flush.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
            oss.p(sdf.format(Long.valueOf(time_)));
            oss.p('[').p(tag_).p(']');
            oss.p('[').p(level_).p(']');
        }
        return oss;
    }
    
    public boolean isEmpty()
    {
        return (buffer_ == null);
    }
    
    private boolean isLoggable()
    {
        return isLoggable(tag_, level_);
    }
    
    /**
     * For move on new line without end().
     */
    public Logger nl()
    {
        return p((char)'\n');
    }
    
    /**
     * Per-record sink chosen by setLoggerName; null or an unknown name leaves println on the
     * default logger.
     */
    public LoggerBase loggerBase;
    
    public Logger setLoggerName(String loggerName)
    {
        loggerBase = getLogger(loggerName);
        return this;
    }
    
    /**
     * Runs on whichever thread drains the queue. If neither the chosen nor the default sink
     * exists, the record is dropped.
     */
    public void println()
    {
        LoggerBase impl = loggerBase;
        if (impl == null)
        {
            impl = Logger.getLogger();
        }
        if (impl != null)
        {
            impl.write(this);
        }
    }
    
    @Override
    public String toString()
    {
        StringOutStream oss = StringOutStream.begin();
        head(oss);
        body(oss);
        return oss.end();
    }
    
    public String head()
    {
        StringOutStream oss = StringOutStream.begin();
        head(oss);
        return oss.end();
    }
    
    public String body()
    {
        StringOutStream oss = StringOutStream.begin();
        body(oss);
        return oss.end();
    }
    
    public Logger()
    {
    }
    
    public Logger(String tag, LogLevel level)
    {
        tag_ = tag;
        level_ = level;
    }

    /**
     * Filtering happens here, once per record. When the level is not loggable, the record comes
     * back without time, thread or buffer, so the chained p and end calls do nothing and nothing
     * is queued.
     */
    public static Logger begin(String tag, LogLevel level)
    {
        String the_tag = (tag == null) ? DEFAULT_TAG : tag;
        
        Logger record = new Logger(the_tag, level);
        if (record.isLoggable())
        {
            // Time and thread are captured at begin, not when written, so the head shows where the
            // call started even though printing happens later on the writer thread.
            record.time_ = System.currentTimeMillis();

            Thread thread = Thread.currentThread();
            record.threadId_ = thread.getId();
            record.threadName_ = thread.getName();

            record.buffer_ = new StringBuilder(32);
        }
        
        return record;
    }
    
    /**
     * Important: this method returns itself for call chain.
     */
    public <T> Logger p(T t)
    {
        // Overload resolution picks p(Throwable) only when the argument's static type is a
        // Throwable. A throwable passed as Object is appended as its toString, without a stack
        // trace.
        if (buffer_ != null)
        {
            appendRaw(t);
        }
        return this;
    }
    
    public Logger p(Throwable t)
    {
        if (buffer_ != null)
        {
            // The stack trace goes on its own line after the text so far.
            appendRaw((char)'\n').appendRaw(Logger.getStackTraceString(t));
        }
        return this;
    }
    
    /**
     * Queues the record, so it must end the chain: later p calls would change a record the writer
     * thread may already be printing.
     */
    public void end()
    {
        if (buffer_ != null)
        {
            thread.add(this);
        }
    }    
    
    /**
     * Consumes queued records in onLoop; an empty record from empty() serves as the stop marker.
     */
    public static class LogThread extends SimpleThread
    {
        public BlockingQueue<Logger> records_ = new LinkedBlockingQueue<Logger>();
        
        public LogThread()
        {
            super("logger");
        }

        @Override
        public void onStop()
        {
            // Wakes a loop blocked in poll with an empty record, which onLoop answers by returning
            // false.
            records_.offer(empty());
        }

        @Override
        public boolean onBirth()
        {
            return true;
        }

        @Override
        public void onDeath()
        {
        }
        
        public void add(Logger record)
        {
            records_.offer(record);
        }

        /**
         * Drains on the caller's thread, skipping empty records, and returns once the queue is
         * seen empty, so records added meanwhile are left to the loop.
         */
        public void flush()
        {
            while (!records_.isEmpty())
            {
                Logger record = records_.poll();
                if (!isEmpty(record))
                {
                    record.println();
                }
            }
        }

        @Override
        public boolean onLoop()
        {
            try
            {
                // With no default logger the queue is left untouched and the loop sleeps up to a
                // second before checking again, so early records wait instead of being dropped.
                if (getLogger() == null)
                {
                    synchronized (this)
                    {
                        wait(1000);
                    }
                }
                else
                {
                    // On an idle queue the three-second poll returns null. Null counts as empty
                    // but not as a stop, so the loop just goes round again.
                    Logger record = records_.poll(3, TimeUnit.SECONDS);
                    if (!isEmpty(record))
                    {
                        record.println();
                    }
                    else if (record != null) // an empty record stops the loop
                    {
                        return false;
                    }
                }
            }
            catch (InterruptedException e)
            {
            }
            
            // An interrupted wait or poll is ignored, and the loop keeps running.
            return true;
        }
    }
}
