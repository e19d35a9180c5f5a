/*
 * Formats and writes Android log messages through one process-wide instance, starting each with a
 * timestamp and, when it can be found, the caller's file and line plus the thread id. Each public
 * level method first checks the static threshold and the application's show-log flag. It then
 * builds the text through getInputString and createMessage and calls android.util.Log while
 * holding the instance lock. getFunctionName finds the caller by skipping stack frames that belong
 * to Thread, to this class or to native code, and setLevel changes the threshold that every caller
 * shares.
 */
package com.jallatix.creditpayment.Utils;

import android.util.Log;

import com.jallatix.push.JallatixApplication;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Single shared logger that writes every message under one fixed tag. Output happens only when the
 * call's level passes the static threshold and JallatixApplication.isShowLog is true.
 */
public class Logger
{
    private static Logger inst = null;
    /**
     * Threshold compared against android.util.Log priorities; a call is dropped when this value is
     * greater than its own level, so the default VERBOSE lets every level through.
     */
    private static int logLevel = Log.VERBOSE;

    private String tagName = "FchlLogger";

    /**
     * Serialises building and writing messages so that output from different threads does not
     * interleave; setLevel also takes it.
     */
    private Lock lock = new ReentrantLock();

    private Logger()
    {

    }

    /**
     * The class argument is not used; every caller receives the same lazily created instance, and
     * synchronized keeps two threads from each creating one.
     */
    public static synchronized Logger getLogger(Class<?> T)
    {

        if (null == inst)
        {
            inst = new Logger();
        }
        return inst;
    }

    private String getFunctionName()
    {
        StackTraceElement[] sts = Thread.currentThread().getStackTrace();


        if (sts == null)
        {
            return null;
        }

        // Frames run from the innermost call outward, so skipping native, Thread and Logger frames
        // leaves the frame of the code that called a logging method.
        for (StackTraceElement st : sts)
        {
            if (st.isNativeMethod())
            {
                continue;
            }

            if (st.getClassName().equals(Thread.class.getName()))
            {
                continue;
            }

            if (st.getClassName().equals(this.getClass().getName()))
            {
                continue;
            }

            // Yields text such as [Main.java:42]; if getFileName returns null, the word null
            // appears in its place.
            return "[" + st.getFileName() + ":" + st.getLineNumber() + "]";
        }

        return null;
    }

    private String createMessage(String msg)
    {

        String functionName = getFunctionName();
        long id = Thread.currentThread().getId();
        // A new formatter is made on each call because SimpleDateFormat holds mutable state and is
        // not safe to share between threads.
        SimpleDateFormat sDateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss:SSS");
        // Example: "<timestamp> - [Main.java:42] - 1 - paid"; when no caller frame is found, the
        // thread id is dropped too and only the timestamp and message remain.
        return sDateFormat.format(new Date())
                + " - "
                + (functionName == null ? msg : (functionName + " - " + id
                + " - " + msg));
    }

    public void i(String format, Object... object)
    {
        // With logLevel set to WARN (5), INFO (4) is lower, so this returns without logging.
        if (logLevel > Log.INFO)
        {
            return;
        }if (!JallatixApplication.isShowLog) {
            return;
        }

        lock.lock();

        try
        {
            String msg = createMessage(getInputString(format, object));
            Log.i(tagName, msg);
        } finally
        {
            lock.unlock();
        }
    }

    public void v(String format, Object... object)
    {
        if (logLevel > Log.VERBOSE)
        {
            return;
        }if (!JallatixApplication.isShowLog) {
            return;
        }

        lock.lock();

        try
        {
            String msg = createMessage(getInputString(format, object));
            Log.v(tagName, msg);
        } finally
        {
            lock.unlock();
        }
    }

    public void d(String format, Object... object)
    {
        if (logLevel > Log.DEBUG)
        {
            return;
        }if (!JallatixApplication.isShowLog) {
            return;
        }

        lock.lock();
        try
        {
            String msg = createMessage(getInputString(format, object));
            Log.d(tagName, msg);
        } finally
        {
            lock.unlock();
        }
    }

    public void e(String format, Object... object)
    {
        if (logLevel > Log.ERROR)
        {
            return;
        }if (!JallatixApplication.isShowLog) {
            return;
        }

        lock.lock();
        try
        {
            String msg = createMessage(getInputString(format, object));
            Log.e(tagName, msg);
        } finally
        {
            lock.unlock();
        }
    }

    private String getInputString(String format, Object... object)
    {
        if (format == null)
        {
            return "null log format";
        }
        // The arguments are applied as java.util.Formatter specifiers, so a literal percent sign
        // in format must be written as %% or formatting throws.
        return String.format(format, object);
    }

    /**
     * Logs at ERROR priority: the caller location and the exception's toString come first, then
     * one "[ File:line ]" line per frame of the exception's stack trace, all separated by CRLF.
     */
    public void error(Exception e)
    {
        if (logLevel > Log.ERROR)
        {
            return;
        }if (!JallatixApplication.isShowLog) {
            return;
        }

        StringBuffer sb = new StringBuffer();
        lock.lock();
        try
        {
            String f = getFunctionName();
            StackTraceElement[] lst = e.getStackTrace();
            if (f != null)
            {
                sb.append(f + " - " + e + "\r\n");
            } else
            {
                sb.append(e + "\r\n");
            }

            if ((lst != null) && (lst.length > 0))
            {
                for (StackTraceElement st : lst)
                {
                    if (st != null)
                    {
                        sb.append("[ " + st.getFileName() + ":"
                                + st.getLineNumber() + " ]" + "\r\n");

                    }
                }
            }

            Log.e(tagName, sb.toString());
        } finally
        {
            lock.unlock();
        }

    }

    public void w(String format, Object... object)
    {

        if (logLevel > Log.WARN)
        {
            return;
        }if (!JallatixApplication.isShowLog) {
            return;
        }

        lock.lock();
        try
        {
            String msg = createMessage(getInputString(format, object));
            Log.w(tagName, msg);

        } finally
        {
            lock.unlock();
        }
    }

    /**
     * Sets the static threshold, so it affects every user of the logger; pass an android.util.Log
     * priority such as Log.WARN.
     */
    public void setLevel(int level)
    {
        lock.lock();
        try
        {
            logLevel = level;
        } finally
        {
            lock.unlock();
        }

    }
}
