/*
 * Filters log messages per tag against configured levels and appends them to a single log file,
 * rotating it by size. Levels come from a PML configuration and from setLogLevel calls. The
 * configuration is applied at construction when the ECS_LOG_CFG environment variable is set, or
 * later through setup. getLogLevel falls back to the class-wide default_level for any tag that has
 * no entry of its own. writeLogFile(tag, level, msg) checks isFileLoggable and then calls
 * writeLogFile(msg), which rotates backups before it appends.
 */
package com.huawei.hwm.logger.log;

import com.huawei.hwm.logger.base.FileOutStream;
import com.huawei.hwm.logger.base.StringOutStream;
import com.huawei.hwm.logger.pml.PmlInStream;
import com.huawei.hwm.logger.pml.PmlOutStream;
import com.huawei.hwm.logger.pml.ntv.Unit;
import com.huawei.hwm.logger.util.Util;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class LoggerBase
{
    /**
     * Per-tag thresholds; every method of this class that reads or changes the map holds
     * lockLogLevel while doing so.
     */
    public final Map<String, LogLevel> tags_ = new HashMap<String, LogLevel>();
    public String  logfile_;
    /**
     * Rotation threshold, compared with the current file length plus the message length; a value
     * of 0 or less turns rotation off.
     */
    public long    maxSize_;
    public int maxBakFileNumber = 2;       //日志文件保留个数（含当前文件），默认为2
    public static int count = 0;           //日志写文件次数的计数器

    public LoggerBase()
    { this(null); }

    public LoggerBase(final String logfile)
    { this(logfile, 0); }

    public LoggerBase(final String logfile, final long maxSize)
    {
        logfile_ = logfile;
        maxSize_ = maxSize;

        // A non-empty ECS_LOG_CFG names a PML config that is applied immediately; without it the
        // map starts empty and every tag uses default_level.
        String logcfg = System.getenv("ECS_LOG_CFG");
        if (logcfg != null && logcfg.length() > 0)
        { setup(logcfg); }
    }

    public abstract void write(Logger logger);
    public abstract boolean isLoggable(String tag, LogLevel level);

    public void writeLogFile(String msg)
    {
        synchronized (lock)
        {
            if (null == logfile_)
            {
                return;
            }
            boolean bBakFile = false;
            boolean bSetFile = false;
            String newfile = null;
            // Rotation happens only when a limit is set, the message would push the file past it
            // (message length counted in chars, not bytes), and more than one file is kept.
            long size = getMaxLogFileSize();
            if ((size > 0) && ((new File(logfile_).length() + msg.length()) > size) && (maxBakFileNumber > 1))
            {
                // The text from the last dot of the file name on is used as the extension (empty if
                // none), e.g. "app.log" gives ".log", so the first backup is "app_1.log".
                int dot = logfile_.lastIndexOf('.');
                // A dot at or before the last path separator belongs to a directory name, so the
                // extension is treated as empty; e.g. "logs.d/app" gives base "logs.d/app" and
                // suffix "".
                if (dot <= Math.max(logfile_.lastIndexOf('/'), logfile_.lastIndexOf(File.separatorChar)))
                { dot = logfile_.length(); }
                String suffix = logfile_.substring(dot);
                String[] names = { logfile_.substring(0, dot) };
                if (names.length > 0)
                {
                    newfile = names[0] + "_1" + suffix;
                    bSetFile = isRenameSuccess(bSetFile, suffix, names);
                }
                bBakFile = true;
            }

            // The file is opened for appending after any rename, so a rotated log starts afresh
            // under the original name.
            FileOutStream fos = new FileOutStream(logfile_, true);
            if (bBakFile)
            {
                String mesg = bSetFile ? "success" : "failure";
                StringOutStream osb = StringOutStream.begin();
                osb.p("rename to ").p(newfile).p(" ").p(mesg);
                if (count > 0)
                {
                    osb.nl().p(Logger.copyright(false));
                }
                fos.println(Logger.beginInfo().p(osb).toString());
            }
            fos.println(msg);
            fos.close();
            ++count;
        }
    }

    /**
     * Shifts backups up, starting from the oldest; with maxBakFileNumber 3 and "app.log", it
     * deletes app_2.log, renames app_1.log to app_2.log, then renames app.log to app_1.log. The
     * returned flag is the result of the last rename actually attempted, normally the current file
     * to _1; if no source file exists, the incoming bSetFile is returned unchanged.
     */
    private boolean isRenameSuccess(boolean bSetFile, String suffix, String[] names)
    {
        int index = maxBakFileNumber - 1;
        while (index > 0)
        {
            String src_file = 1 == index ? logfile_ : (names[0] + "_" + String.valueOf(index - 1) + suffix);
            String dst_file = names[0] + "_" + String.valueOf(index) + suffix;
            File newFile = new File(dst_file);
            File srcFile = new File(src_file);
            // Only the oldest slot is cleared beforehand; each lower slot has already been moved
            // up by the previous iteration.
            if (newFile.exists() && index == maxBakFileNumber - 1)
            {
                if (!newFile.delete())
                {
                    Logger.beginError().p("newfile.delete error.").end();
                }
            }
            if (srcFile.exists())
            {
                bSetFile = srcFile.renameTo(newFile);
            }
            --index;
        }
        return bSetFile;
    }

    public synchronized void setLogFile(String logfile)
    { logfile_ = logfile; }

    public synchronized String getLogFile()
    { return logfile_; }

    public void setMaxLogFileSize(long maxSize)
    { maxSize_ = maxSize; }

    public long getMaxLogFileSize()
    { return maxSize_; }

    public void setMaxLogBakFileNumber(int maxNumber)
    {
        maxBakFileNumber = maxNumber;
    }

    public void writeLogFile(String tag, LogLevel level, String msg)
    {
        if (isFileLoggable(tag, level))
        { writeLogFile(msg); }
    }

    public final void setup(String logcfg)
    {
        PmlInStream is = null;
        try
        { is = new PmlInStream(logcfg); }
        catch (final Exception e)
        { Logger.beginError().p("invalid file.").end(); }
        if (null != is)
        {
            Logger.beginInfo().p("logcfg = ").p(logcfg).end();
            setup(is);
        }
    }

    /**
     * Applies a PML config in three passes: "all" overwrites every tag already present plus the
     * default, "default" then overrides only the default, and every other child becomes a per-tag
     * level. Entries whose value is missing or empty are skipped and leave earlier settings as
     * they were. Because default_level is static, applying a config to one instance changes the
     * fallback for all instances.
     */
    public void setup(PmlInStream is)
    {
        synchronized (lockLogLevel)
        {
            if (null == is)
            { return; }
            LogLevel value = getLevel(is.get("all"));
            if (null != value)
            {
                for (final String tag: tags_.keySet())
                { tags_.put(tag, value); }
                default_level = value;
            }
            value = getLevel(is.get("default"));
            if (null != value)
            { default_level = value; }
            final List<Unit> units = is.children();
            if (null != units)
            {
                for (final Unit unit: units)
                {
                    if (unit.name().equals("all") || unit.name().equals("default"))
                    { continue; }
                    value = getLevel(unit);
                    if (null != value)
                    { tags_.put(unit.name(), value); }
                }
            }
        }
    }

    /**
     * Returns the tag's previous level, or null if it had none.
     */
    public LogLevel setLogLevel(String tag, LogLevel level)
    {
        Logger.beginInfo().p(tag).p(" = ").p(level).end();
        synchronized (lockLogLevel)
        { return tags_.put(tag, level); }
    }

    /**
     * Changes the default and every existing tag; tags added afterwards keep whatever value they
     * are given.
     */
    public void setLogLevel(LogLevel level)
    {
        Logger.beginInfo().p("all = ").p(level).end();
        synchronized (lockLogLevel)
        {
            default_level = level;
            for (final Map.Entry<String, LogLevel> entry: tags_.entrySet())
            { entry.setValue(level); }
        }
    }

    public LogLevel getLogLevel(String lev)
    {
        synchronized (lockLogLevel)
        {
            LogLevel ll = tags_.get(lev);
            if (ll == null)
            {
                ll = default_level;
            }
            return ll;
        }
    }
    
    public boolean isFileLoggable(String tag, LogLevel level)
    {
        if (null == level)
        {
            return false;
        }
        // A message passes when its level's value is at or above the value of the tag's threshold;
        // a null level is never logged.
        return (level.value() >= (getLogLevel(tag)).value());
    }

    public String toString()
    {
        synchronized (lockLogLevel)
        {
            final PmlOutStream os = new PmlOutStream();
            os.write("default", default_level);
            for (final Map.Entry<String, LogLevel> entry: tags_.entrySet())
            { os.write(entry.getKey(), entry.getValue()); }
            return os.toPml();
        }
    }

    /**
     * Returns null for a missing, null-valued or empty unit so callers keep their current setting;
     * otherwise LogLevel.get interprets the text.
     */
    public static LogLevel getLevel(final Unit unit)
    {
        if (null != unit && !unit.is_null())
        {
            final String value = unit.valueString();
            if (!Util.empty(value))
            { return LogLevel.get(value); }
        }
        return null;
    }

    /**
     * Both locks are static: the first serializes file writes and rotation across all instances,
     * and the second guards tags_ and default_level.
     */
    public static final Object lock = new Object();
    public static final Object lockLogLevel = new Object();
    public static LogLevel default_level = LogLevel.INFO;
}
