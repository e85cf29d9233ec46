/*
 * Records any uncaught exception to an appended log file in the app's external files directory,
 * shows a toast, then kills the process. init must run first: it keeps the application context and
 * installs the singleton as the default handler for every thread. On a crash, uncaughtException
 * writes a header of time, app version, device model and OS release plus the stack traces, logs
 * the throwable, shows the toast on a helper thread and kills the process after a one-second
 * pause.
 */
package com.driver.station.boss.handler;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.os.Looper;

import com.driver.station.boss.utils.ToastUtil;
import com.driver.station.boss.utils.log.Logc;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AppCrashHandler implements Thread.UncaughtExceptionHandler {
    private static AppCrashHandler mInstance = new AppCrashHandler();
    private Context mContext;
    /**
     * The pattern ends with a space, so the time and the app version line up with one space
     * between them in the log header.
     */
    private DateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss ");

    private AppCrashHandler() {

    }

    public static AppCrashHandler getInstance() {
        return mInstance;
    }

    public void init(Context context) {
        // Keeping the application context rather than the given one means the long-lived singleton
        // does not hold on to an activity.
        mContext = context.getApplicationContext();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        saveExceptionToSDCard(e);
        Logc.e("AppCrashHandler",e);
        e.printStackTrace();
        // A toast needs a Looper on the thread that shows it, and the crashed thread may no longer
        // be running one, so a new thread prepares its own Looper and loops to show the message.
        new Thread() {
            @Override
            public void run() {
                Looper.prepare();
                ToastUtil.show(mContext, "很抱歉，程序异常退出，马上重启");
                Looper.loop();
            }
        }.start();

        try {
            // The pause gives the toast about one second to appear before killProcess ends the
            // app.
            Thread.sleep(1000);
        } catch (InterruptedException e1) {
            e1.printStackTrace();
        }
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    private void saveExceptionToSDCard(Throwable e) {
        StringBuilder builder = new StringBuilder();
        builder.append(getHandSetInfo());
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        e.printStackTrace(printWriter);
        Throwable cause = e.getCause();
        // The loop walks getCause until it returns null and appends each cause's own full trace
        // after the top-level trace.
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        printWriter.close();
        builder.append(writer.toString());
        try {
            File crashDir = mContext.getExternalFilesDir("crash_log");
            if (!crashDir.exists()) {
                crashDir.mkdirs();
            }
            File crashFile = new File(crashDir, "crash.log");
            // Append mode keeps earlier crashes, so crash.log grows by one entry per crash.
            FileOutputStream out = new FileOutputStream(crashFile,true);
            out.write(builder.toString().getBytes());
            out.flush();
            out.close();
            // The media scan makes the new file show up to other apps and to a connected computer
            // without a reboot.
            MediaScannerConnection.scanFile(mContext, new String[]{crashFile.toString()}, null, null);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Returns blank lines, then the crash time, then the version name if the package lookup
     * succeeds, then the model and OS release, and ends with a newline.
     */
    private String getHandSetInfo() {
        String sysTime = formatter.format(new Date());
        String handSetInfo = "手机型号:" + Build.MODEL + " 系统版本:" + Build.VERSION.RELEASE + "\n";
        StringBuilder sb = new StringBuilder();
        sb.append("\n \n crash time:" + sysTime);
        PackageManager pm = mContext.getPackageManager();

        try {
            PackageInfo pi = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                sb.append("app版本:" + pi.versionName + " ");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        sb.append(handSetInfo);
        return sb.toString();
    }

}
