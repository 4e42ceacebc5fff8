/*
 * Logs messages to logcat, mostly under the ums.park tag, and copies them to a daily file in the
 * app's LogData folder. Each level method checks its enabled flag, builds a thread-name:tag
 * prefix, writes to logcat, then calls writeLog, which opens the shared PrintStream lazily through
 * openLogStream and getLogFile. The enabled flags are derived from baseLevel by the field
 * initializers, by setDebugMode and again when the stream opens; fileLevel separately gates the
 * file copy. A failed stream clears streamOpen so the next record reopens it.
 */
package com.chinaums.face.sdk.util;

import android.os.Environment;
import android.util.Log;

import com.chinaums.face.sdk.UmsFaceSdk;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class UmsLogger
{
  static final String TAG = "e";
  private static final String LOG_TAG = "ums.park";
  /**
   * Higher numbers are more severe; a level is on when baseLevel is at or below it, so the
   * starting baseLevel of 2 enables debug, info, warn and error.
   */
  static final int LEVEL_ERROR = 0x10;
  static final int LEVEL_WARN = 0x08;
  static final int LEVEL_INFO = 0x04;
  static final int LEVEL_DEBUG = 0x02;
  static int baseLevel = LEVEL_DEBUG;
  /**
   * Starts at 0, which is at or below every level, so the file copy follows the enabled flags
   * alone unless this is raised.
   */
  static int fileLevel;
  public static boolean debugEnabled = true;
  public static boolean infoEnabled = baseLevel <= LEVEL_INFO;
  public static boolean warnEnabled = baseLevel <= LEVEL_WARN;
  public static boolean errorEnabled = baseLevel <= LEVEL_ERROR;

  public static final String ERROR_TAG = "E";
  public static final String DEBUG_TAG = "D";
  public static final String VERBOSE_TAG = "V";
  public static final String WARN_TAG = "W";
  public static final String INFO_TAG = "I";

  static final String LOG_FORMAT = "[%tF %tT.%tL][%s][%s]%s";

  private final static String EMPTY = "";
  private final static String SEPARATOR = ": ";
  private final static String COLON = ":";

  static boolean streamOpen = false;
  static PrintStream logStream;

  public static void setDebugMode(boolean enabled)
  {
    // true sets baseLevel to 0, enabling every level; false sets 100, above even error (16), so
    // all output including errors stops.
    if(enabled)
    {
      baseLevel = LEVEL_DEBUG - 2;
    }
    else
    {
      baseLevel = 100;
    }

    debugEnabled = baseLevel <= LEVEL_DEBUG;
    infoEnabled = baseLevel <= LEVEL_INFO;
    warnEnabled = baseLevel <= LEVEL_WARN;
    errorEnabled = baseLevel <= LEVEL_ERROR;
  }

  private void resetFileLevel()
  {
    fileLevel = LEVEL_DEBUG;
  }

  private static String getThreadName()
  {
    return Thread.currentThread().getName();
  }

  public static void verbose(String tag, String msg)
  {
    if(debugEnabled)
    {
      String thread = getThreadName() + COLON + tag;
      Log.v(LOG_TAG, thread + SEPARATOR + msg);
      // Verbose shares the debug flag and file threshold but is tagged V in the file.
      if(fileLevel <= LEVEL_DEBUG)
        writeLog(VERBOSE_TAG, thread, msg, null);
    }
  }

  public static void verbose(String tag, String msg, Throwable throwable)
  {
    if(debugEnabled)
    {
      String thread = getThreadName() + COLON + tag;
      Log.v(LOG_TAG, thread + SEPARATOR + msg, throwable);
      if(fileLevel <= LEVEL_DEBUG)
        writeLog(VERBOSE_TAG, thread, msg, throwable);
    }
  }

  public static void debug(String tag, String msg)
  {
    if(debugEnabled)
    {
      String thread = getThreadName() + COLON + tag;
      Log.d(LOG_TAG, thread + SEPARATOR + msg);
      if(fileLevel <= LEVEL_DEBUG)
        writeLog(DEBUG_TAG, thread, msg, null);
    }
  }

  public static void debug(String tag, String msg, Throwable throwable)
  {
    if(debugEnabled)
    {
      String thread = getThreadName() + COLON + tag;
      Log.d(LOG_TAG, thread + SEPARATOR + msg, throwable);
      if(fileLevel <= LEVEL_DEBUG)
        writeLog(DEBUG_TAG, thread, msg, throwable);
    }
  }

  public static void info(String tag, String msg)
  {
    if(infoEnabled)
    {
      String thread = getThreadName() + COLON + tag;
      Log.i(LOG_TAG, thread + SEPARATOR + msg);
      if(fileLevel <= LEVEL_INFO)
        writeLog(INFO_TAG, thread, msg, null);
    }
  }

  public static void info(String tag, String msg, Throwable throwable)
  {
    if(infoEnabled)
    {
      String thread = getThreadName() + COLON + tag;
      Log.i(LOG_TAG, tag + SEPARATOR + msg, throwable);
      if(fileLevel <= LEVEL_INFO)
        writeLog(INFO_TAG, thread, msg, throwable);
    }
  }
  /**
   * Sends to the caller's logcat tag instead of ums.park; the file record still uses the info tag
   * and threshold.
   */
  public static void info(String logTag, String tag, String msg) {
    if(infoEnabled) {
      String thread = getThreadName() + ":" + tag;
      Log.i(logTag, thread + ": " + msg);
      if (fileLevel <= 4) {
        writeLog("I", thread, msg, null);
      }
    }
  }


  public static void warn(String tag, String msg)
  {
    if(warnEnabled)
    {
      String thread = getThreadName() + COLON + tag;
      Log.w(LOG_TAG, thread + SEPARATOR + msg);
      if(fileLevel <= LEVEL_WARN)
        writeLog(WARN_TAG, thread, msg, null);
    }
  }

  public static void warn(String tag, String msg, Throwable throwable)
  {
    if(warnEnabled)
    {
      String thread = getThreadName() + COLON + tag;
      Log.w(LOG_TAG, thread + SEPARATOR + msg, throwable);
      if(fileLevel <= LEVEL_WARN)
        writeLog(WARN_TAG, thread, msg, throwable);
    }
  }

  public static void error(String tag, String msg)
  {
    if(errorEnabled)
    {
      String thread = getThreadName() + COLON + tag;
      Log.e(LOG_TAG, thread + SEPARATOR + msg);
      if(fileLevel <= LEVEL_ERROR)
        writeLog(ERROR_TAG, thread, msg, null);
    }
  }

  public static void error(String tag, String msg, Throwable throwable)
  {
    if(errorEnabled)
    {
      String thread = getThreadName() + COLON + tag;
      Log.e(LOG_TAG, thread + SEPARATOR + msg, throwable);
      if(fileLevel <= LEVEL_ERROR)
        writeLog(ERROR_TAG, thread, msg, throwable);
    }
  }

  public static void fatal(String tag, String msg)
  {
    if(errorEnabled)
    {
      String thread = getThreadName() + COLON + tag;
      // Same gating as error; the file record is tagged E, so file entries do not tell fatal apart
      // from error.
      Log.wtf(LOG_TAG, thread + SEPARATOR + msg);
      if(fileLevel <= LEVEL_ERROR)
        writeLog(ERROR_TAG, thread, msg, null);
    }
  }

  public static void fatal(String tag, String msg, Throwable throwable)
  {
    if(errorEnabled)
    {
      String thread = getThreadName() + COLON + tag;
      Log.wtf(LOG_TAG, thread + SEPARATOR + msg, throwable);
      if(fileLevel <= LEVEL_ERROR)
        writeLog(ERROR_TAG, thread, msg, throwable);
    }
  }
  public static boolean isExternalStorageMounted() {
    return Environment.getExternalStorageState().equals("mounted");
  }
  public static File getExternalDir() {
    // null when external storage is not mounted.
    return isExternalStorageMounted() ? Environment.getExternalStorageDirectory() : null;
  }
  public static File getLogDir() {
    // LogData sits beside the files directory, inside the app's private data directory of the
    // context UmsFaceSdk.getCxt() returns; it is not created here.
    File logDir = new File(UmsFaceSdk.getCxt().getFilesDir().getParent(), "LogData");

    return logDir;
  }

  /**
   * Synchronized because several threads reach this through writeLog. An open stream is kept as it
   * is, flags included.
   */
  public static synchronized void openLogStream()
  {
    if(streamOpen)
    {
      return;
    }

    //初始化输出等级，这些变量会影响所有的文件输出
    debugEnabled = baseLevel <= LEVEL_DEBUG;
    infoEnabled = baseLevel <= LEVEL_INFO;
    warnEnabled = baseLevel <= LEVEL_WARN;
    errorEnabled = baseLevel <= LEVEL_ERROR;

    try
    {
      File file = getLogFile();
      // Returning here leaves streamOpen false, so the next writeLog tries to open again.
      if(file == null)
      {
        Log.e(LOG_TAG, "getLogFile failed");
        return;
      }

      if(logStream != null)
      {
        // Closes a stream left behind by an earlier failure before replacing it.
        logStream.close();
      }

      // Appends rather than truncating, and autoflush pushes each println to the file at once.
      logStream = new PrintStream(new FileOutputStream(file, true), true);

      streamOpen = true;
    }
    catch(Exception e)
    {
      Log.e(LOG_TAG, "init log stream failed", e);
    }
  }

  public static synchronized File getLogFile()
  {
    try
    {
      File file = getLogDir();

      // The name is facesdk plus the day of this call as yyyyMMdd; an open stream keeps writing to
      // the file of the day it was opened until it is reopened.
      String time = new SimpleDateFormat("yyyyMMdd").format(new Date());

      if(!file.exists())
      {
        file.mkdirs();
      }

      file = new File(file, "facesdk" + time + ".log");

      if(!file.exists())
      {
        // Results of mkdirs and createNewFile are ignored; an exception from either path step
        // returns null below.
        file.createNewFile();
      }

      return file;
    }
    catch(Exception e)
    {
      e.printStackTrace();
      return null;
    }
  }

  public static synchronized File getTempLogFile()
  {
    try
    {
      File file = getLogDir();

      String time = new SimpleDateFormat("yyyyMMdd").format(new Date());

      if(!file.exists())
      {
        file.mkdirs();
      }

      file = new File(file, (time + "_temp.txt"));

      // Deleted and recreated so every call hands back an empty file named with the day as
      // yyyyMMdd_temp.txt.
      if(file.exists())
      {
        file.delete();
      }

      file.createNewFile();

      return file;
    }
    catch(Exception e)
    {
      e.printStackTrace();
      return null;
    }
  }

  private static void writeLog(String tag, String thread, String msg, Throwable e)
  {
    // Not synchronized itself; opening goes through the synchronized openLogStream, which returns
    // early if another thread has already opened the stream.
    if(!streamOpen)
    {
      openLogStream();
    }

    // checkError flushes and reports any earlier write failure; clearing streamOpen makes the next
    // record reopen, which closes this stream first.
    if(logStream == null || logStream.checkError())
    {
      streamOpen = false;
      return;
    }

    Date date = new Date();

    // The date is passed three times because %tF, %tT and %tL each consume one argument, giving
    // [yyyy-MM-dd HH:mm:ss.SSS][D][main:SignUtil_]: content for a debug call on thread main.
    logStream.printf(LOG_FORMAT, date, date, date, tag, thread, SEPARATOR + msg);
    logStream.println();

    if(e != null)
    {
      // The stack trace follows the record line, then an empty line separates it from the next
      // record.
      e.printStackTrace(logStream);
      logStream.println();
    }
  }

}
