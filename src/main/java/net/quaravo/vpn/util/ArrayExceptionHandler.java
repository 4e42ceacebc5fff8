/*
 * Records crashes and packages logs so they can be sent by mail. uncaughtException writes the
 * stack trace to crash.log and then hands the crash to the handler that was the default when
 * initialize ran. createLog dumps logcat into array.log and zips both logs into arraylog.zip,
 * which SendCrashErrorMail attaches. All three files live in the app's external files directory
 * under Log, so nothing is written when external storage is not mounted. The single instance and
 * its Context are shared through the static gInstance, which is null until initialize is called.
 */
package net.quaravo.vpn.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.ArrayList;

import net.quaravo.demo.R;

public class ArrayExceptionHandler implements Thread.UncaughtExceptionHandler {
    private static final String ArrayLog = "array.log";
    private static final String ZipLog = "arraylog.zip";
    private static final String CrashLog = "crash.log";
    private static ArrayExceptionHandler gInstance = null;
    protected static final String LOG_DIR = "/Log/";
    /**
     * Captured at construction; every crash is forwarded to it after logging.
     */
    private Thread.UncaughtExceptionHandler defaultUEH;
    private final String Tag = "ArrayExceptionHandler";
    private Context mContext = null;

    private ArrayExceptionHandler(Context ctx) {
        super();
        this.defaultUEH = Thread.getDefaultUncaughtExceptionHandler();
        this.mContext = ctx;
    }

    /**
     * Each call replaces the instance and captures the current default handler again. It does not
     * install this object as the handler.
     */
    public static void initialize(Context ctx) {
        gInstance = new ArrayExceptionHandler(ctx);
    }

    public static ArrayExceptionHandler getInstance() {
        return gInstance;
    }


    @Override
    public void uncaughtException(Thread t, Throwable e) {
        LogUtils.e(mContext, Tag, "uncaughtException");
        PackageInfo version = null;
        try {
            // The version name is logged only when this package lookup succeeds.
            version = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), PackageManager.GET_CONFIGURATIONS);
        } catch (PackageManager.NameNotFoundException e1) {
            LogUtils.i(mContext, Tag, "Cannot found version name.");
        }
        if (null != version) {
            LogUtils.e(mContext, Tag, "uncaughtException " + version.versionName);
        }
        e.printStackTrace();
        // Written before the Toast and the forwarding, so the trace is on disk even if the default
        // handler ends the process.
        writeExceptionToFile(e, CrashLog);
        // The Toast runs on the crashing thread; without a Looper there it throws and is skipped,
        // so the default handler is still called afterwards.
        try {
            Toast.makeText(mContext, Log.getStackTraceString(e), Toast.LENGTH_SHORT).show();
        } catch (RuntimeException toastFailed) {
            Log.e(Tag, "Cannot show the crash Toast: " + toastFailed.getMessage());
        }
        defaultUEH.uncaughtException(t, e);
    }


    private File getLogDir() {
        File file = null;
        // Only mounted external storage is used. If a plain file already sits where the directory
        // should be, it is deleted so that mkdirs can create the directory.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            file = mContext.getExternalFilesDir(LOG_DIR);
        } else {
            return null;
        }
        if (null == file) return null;
        if (!file.isDirectory()) {
            file.delete();
            LogUtils.i(mContext, Tag, "log delete file that has same name of log directory!");
        }
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }


    private String writeLogcatToFile(String fileName) {
        String fullPath = null;

        try {
            File logPath = getLogDir();
            if (logPath == null) {
                return "";
            }
            if (!logPath.exists()) {
                logPath.mkdir();
            }

            fullPath = logPath.getAbsolutePath() + File.separatorChar + fileName;
            File output = new File(fullPath);
            if (output.exists()) {
                output.delete();
            }

            // logcat -d dumps the current buffer and exits, and -f writes it straight to fullPath,
            // whose old file was deleted above.
            String cmds = "logcat -d -f " + fullPath;
            Process process = Runtime.getRuntime().exec(cmds);

            // Opened in append mode so the error section follows the logcat output. The heading
            // line is written even when logcat prints nothing on stderr.
            FileOutputStream out = new FileOutputStream(fullPath, true);
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getErrorStream()));
            String line = "";
            try {
                out.write("\r\nExecute Logcat error".getBytes());
                while ((line = bufferedReader.readLine()) != null) {
                    out.write("\r\n".getBytes());
                    out.write(line.getBytes());
                }
                out.flush();
            } finally {
                bufferedReader.close();
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Returns "" when there is no log directory, null if an exception came before the path was
        // built, and the path otherwise; createLog ignores this value.
        return fullPath;
    }


    private void writeExceptionToFile(Throwable e, String fileName) {
        File logPath = getLogDir();
        if (logPath == null) {
            return;
        }

        try {
            // A PrintStream opened on a path truncates the file, so crash.log holds only the
            // latest crash.
            PrintStream printStream = new PrintStream(logPath.getAbsolutePath() + File.separatorChar + fileName);
            e.printStackTrace(printStream);
        } catch (FileNotFoundException e1) {
            Log.e(Tag, e1.getMessage() + "");
        }
    }

    private File getLogFilePath(String fileName) {

        File logPath = getLogDir();
        if (logPath == null) {
            return null;
        }
        File log = new File(logPath.getAbsolutePath() + "/" + fileName);
        // Returns null both when storage is unavailable and when the file does not exist, so
        // callers treat the two cases alike.
        if (log.exists()) {
            return log;
        }
        return null;
    }

    public void SendCrashErrorMail(Context sendContext, String address) {
        final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND_MULTIPLE);
        emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{address});
        // The subject is the mail_log_subject string followed by the version name, or by nothing
        // when getVersionName returns "".
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
                mContext.getString(R.string.mail_log_subject) + getVersionName());
        ArrayList<Uri> uris = new ArrayList<Uri>();
        File crashLog = getLogFilePath(ArrayExceptionHandler.ZipLog);
        if (null != crashLog) {
            // Only the zip is attached, and only if it exists. The FileProvider authority is the
            // package name plus ".fileprovider", which must match the provider declared for the
            // app.
            Uri zipuri = FileProvider.getUriForFile(sendContext, mContext.getPackageName() + ".fileprovider", crashLog);
            uris.add(zipuri);
        }
        emailIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        emailIntent.setType("text/plain");
        sendContext.startActivity(Intent.createChooser(emailIntent, sendContext.getString(R.string.sendmail)));
    }

    /**
     * Order matters: logcat must be dumped to array.log before compressLog reads it.
     */
    public void createLog() {
        writeLogcatToFile(ArrayExceptionHandler.ArrayLog);
        compressLog();
    }

    public void compressLog() {
        String[] logList = new String[]{ArrayLog, CrashLog};
        String files[] = new String[logList.length];
        int count = 0;
        // count advances for every entry, so a missing log leaves null in its slot. files always
        // has two slots, for example [null, path of crash.log] when only the crash log exists.
        for (String file : logList) {
            File log = getLogFilePath(file);
            if (null != log) {
                files[count] = log.getAbsolutePath();
            }
            count++;
        }
        // A null stream means there is no log directory or the zip could not be opened; in that
        // case nothing is compressed.
        FileOutputStream outputStream = getZipFileOutputStream();
        if (null != outputStream) {
            CompressZip cp = new CompressZip(files, outputStream);
            cp.zip();
        } else {
            LogUtils.e(mContext, Tag, "Failed to compress log file");
        }
    }


    private FileOutputStream getZipFileOutputStream() {
        File logDir = getLogDir();
        if (null == logDir) {
            return null;
        }
        FileOutputStream outputStream = null;
        // Opening without append truncates any previous arraylog.zip.
        File file = new File(logDir.getAbsolutePath() + "/" + ZipLog);
        try {
            outputStream = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return outputStream;
    }

    private String getVersionName() {
        PackageInfo version = null;
        try {
            version = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            return version.versionName;
        } catch (PackageManager.NameNotFoundException e1) {
            LogUtils.i(mContext, Tag, "Cannot found version name.");
            e1.printStackTrace();
        }
        return "";
    }
}
