/*
 * Checks a server for a newer app version, asks the user, downloads the APK to shared storage and
 * hands it to the system installer. checkUpdateVerson runs the lookup on a pool thread and posts
 * the result to handler. A newer version opens the notice dialog, whose confirm button opens the
 * download dialog and starts a download thread. That thread reports progress, completion or
 * failure to mHandler, which updates the bar, closes the dialog and, on completion, calls
 * installApk. Both handlers bind to the Looper of the thread that builds the object, so it must be
 * built on a thread with a Looper, normally the main thread, for dialogs and toasts to run there.
 */
package com.jalvania.exam.net;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.privara.wisdom.R;
import com.jalvania.exam.model.UpdateInfo;
import com.jalvania.exam.utils.MyUtil;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;

public class UpdateManager {
    
    
    public static final String TAG = "UpdateManager";
    
    /**
     * Percentage from 0 to 100, written by the download thread and read by mHandler on
     * DOWN_UPDATE; it keeps its last value while the content length is unknown.
     */
    private int progress;
    
    /**
     * what codes for handler carrying the version-check result, kept apart from the download codes
     * that go to mHandler.
     */
    private static final int NO_NEW_VERSION = 102;
    private static final int UPDATE_NEW_VERSION = 101;
    
    // 下载中
    private static final int DOWN_UPDATE = 111;
    // 下载结束
    private static final int DOWN_OVER = 112;
    // 下载失败
    private static final int DOWN_ERROR = 113;

    /**
     * Text of the notice dialog; the version check replaces it with the server prompt before it
     * posts UPDATE_NEW_VERSION.
     */
    private String updateMsg = "\u68c0\u6d4b\u5230\u65b0\u7248\u672c\uff0c\u65b0\u7248\u672c\u4fee\u590d\u4e86\u7a0b\u5e8f\u4e00\u4e9b\u5f02\u5e38\u95ee\u9898\u53ca\u5bf9\u754c\u9762\u663e\u793a\u8fdb\u884c\u4e86\u4f18\u5316";
    
    private Dialog noticeDialog; 
    
    private Dialog downloadDialog; 
    /* 下载包安装路径 */ 
    private static final String savePath = Environment.getExternalStorageDirectory().getPath() + "/zhiziexam/";
    /**
     * Static, so every instance shares it and each constructor rewrites it from the installed
     * version name; a version name of 2.1 gives savePath + "AndroidApp2.1.apk".
     */
    private static String saveFileName = ""; 
    
    /* 下载进度条 */ 
    public ProgressBar mProgress; 
    
    
    /**
     * Used for dialogs, toasts, the package manager and the installer intent; checkUpdateVerson
     * replaces it with the context it receives.
     */
    private Context mContext; 
    
    private String apkUrl = ""; 
    /**
     * Both handler cases dismiss it, so it must exist first; checkUpdateVerson creates it before
     * starting the lookup task.
     */
    private ProgressDialog     pd = null; 
    
    /**
     * Set by the cancel button on the main thread and polled by the download loop; volatile makes
     * that write visible to the download thread without locking.
     */
    private volatile boolean interceptFlag = false;
    
    /**
     * Fixes the target APK path for the running version; the download URL comes later from
     * updateInfo.
     */
    public UpdateManager(Context context,Handler handler) { 
        this.mContext = context; 
        saveFileName = savePath + "AndroidApp" + MyUtil.getVersionName(context) + ".apk"; 
    } 
    
    /**
     * Same path setup as the other constructor, and the given URL is kept in apkUrl.
     */
    public UpdateManager(Context context, String update_apk_url) { 
        this.mContext = context; 
        saveFileName = savePath + "AndroidApp"+MyUtil.getVersionName(context)+".apk"; 
        this.apkUrl = update_apk_url; 
    } 

    /**
     * Shows the update prompt at once, with no version check; handler calls it when a newer
     * version is found.
     */
    public void checkUpdateInfo(){ 
            showNoticeDialog(); 
    } 

    
    /**
     * DOWN_UPDATE copies the shared progress field into the bar (arg1 carries the same number),
     * DOWN_OVER closes the dialog and then installs, and DOWN_ERROR closes it and shows a toast.
     */
    private Handler mHandler = new Handler(){ 
        public void handleMessage(Message msg) { 
            switch (msg.what) { 
            case DOWN_UPDATE: 
                mProgress.setProgress(progress); 
                break; 
            case DOWN_OVER: 
                downloadDialog.dismiss(); 
                installApk(); 
                break; 
            case DOWN_ERROR:
                downloadDialog.dismiss();
                Toast.makeText(mContext, "\u4e0b\u8f7d\u5931\u8d25", Toast.LENGTH_SHORT).show();
                break;
            default: 
                break; 
            } 
        }; 
    };
    
    private Handler handler = new Handler() {
        
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case UPDATE_NEW_VERSION:
                pd.dismiss();
                checkUpdateInfo();
                break;

            case NO_NEW_VERSION:
                pd.dismiss();
                // msg.obj carries isFirst, so the up-to-date toast appears only for a check the
                // user asked for, the same case in which the spinner was shown.
                if (!(Boolean)msg.obj) {
                    Toast.makeText(mContext, "\u60a8\u5f53\u524d\u7248\u672c\u5df2\u662f\u6700\u65b0\uff0c\u65e0\u9700\u5347\u7ea7", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
            }
        }
    };
    
    /** 
     * 显示更新程序对话框
     */ 
    private void showNoticeDialog(){ 
        // fou_button leads on to the download, while go_login only closes the prompt.
        noticeDialog = new Dialog(mContext,R.style.CommonMyDialog);
        View mView = LayoutInflater.from(mContext).inflate(R.layout.dialog_common_shengji, null);
        TextView message = (TextView) mView.findViewById(R.id.top_title);
        message.setText(updateMsg);
        Button mButton = (Button) mView.findViewById(R.id.fou_button);
        mButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View arg0) {
                // The prompt closes before the download dialog opens, so only one dialog is on
                // screen.
                noticeDialog.dismiss();
                showDownloadDialog();
            }
        });
        mButton.setText("\u7acb\u5373\u5347\u7ea7");
        Button mmButton = (Button) mView.findViewById(R.id.go_login);
        mmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                noticeDialog.dismiss();
            }
        });
        mmButton.setText("\u4e0b\u6b21\u518d\u8bf4");
        noticeDialog.setContentView(mView);
        noticeDialog.show();
    }

    /** 
     * 显示下载对话框
     */ 
    private void showDownloadDialog(){ 
        downloadDialog = new Dialog(mContext,R.style.CommonMyDialog);
        View mView = LayoutInflater.from(mContext).inflate(R.layout.dialog_common_neterror_load, null);
        // mHandler writes progress into this bar, so it must be bound before the download thread
        // starts below.
        mProgress = (ProgressBar) mView.findViewById(R.id.progress);
        Button mButton = (Button) mView.findViewById(R.id.net_error_button);
        mButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View arg0) {
                downloadDialog.dismiss();
                // Only raises the flag; the download thread sees it after its current write and
                // leaves the loop without sending DOWN_OVER, so the installer never starts.
                interceptFlag = true;
            }
        });
        mButton.setText("\u53d6\u6d88\u66f4\u65b0");
        downloadDialog.setContentView(mView);
        // Back and outside taps do nothing, so the cancel button is the only way to stop the
        // download from here.
        downloadDialog.setCancelable(false);
        downloadDialog.show();
        downloadApk(); 
    } 

    /**
     * Streams the APK from updateInfo's download URL into saveFileName in 1 KB chunks, posting
     * progress after each read; updateInfo must already have been set by checkUpdateVerson.
     */
    private Runnable mdownApkRunnable = new Runnable() { 
        @Override
        public void run() { 
            HttpURLConnection conn = null;
            InputStream is = null;
            FileOutputStream fos = null;
            try { 
                // Clears an earlier cancel so a new download does not stop at once.
                interceptFlag = false;
                URL url = new URL(updateInfo.getDownloadApkUrl());
                conn = (HttpURLConnection)url.openConnection(); 
                // -1 when the server sends no length; progress is then left as it was.
                int length = conn.getContentLength(); 
                is = conn.getInputStream(); 

                File file = new File(savePath); 
                if(!file.exists()){ 
                    // mkdir creates only the last directory, so the external storage directory
                    // above it must already exist.
                    file.mkdir(); 
                } 
                String apkFile = saveFileName; 
                File ApkFile = new File(apkFile); 
                fos = new FileOutputStream(ApkFile); 
                int count = 0; 
                byte buf[] = new byte[1024]; 
                do{ 
                    int numread = is.read(buf); 
                    if(numread > 0){
                        count += numread; 
                    }
                    if(length > 0){
                        // Float division keeps the fraction: 500,000 read of 2,000,000 gives 0.25
                        // × 100 = 25.
                        progress =(int)(((float)count / length) * 100); 
                    }
                    //更新进度 
                    Message message = new Message();
                    message.what = DOWN_UPDATE;
                    message.arg1 = progress;
                    mHandler.sendMessage(message);
                    // read returns -1 at end of stream; the final progress goes out first, then
                    // DOWN_OVER, and the loop ends without a write.
                    if(numread <= 0){    
                        //下载完成通知安装 
                        mHandler.sendEmptyMessage(DOWN_OVER); 
                        break; 
                    } 
                    fos.write(buf,0,numread);
                } while(!interceptFlag); //点击取消就停止下载. 

                // closeQuietly in finally covers the paths where an exception skipped these
                // closes.
                fos.close(); 
                is.close(); 
            } catch(MalformedURLException e){ 
                mHandler.sendEmptyMessage(DOWN_ERROR);
                
            } catch(IOException e){ 
                // An IOException after the user cancelled is not reported, since the dialog is
                // already gone.
                if(!interceptFlag){
                    mHandler.sendEmptyMessage(DOWN_ERROR);
                }
            } finally {
                closeQuietly(fos);
                closeQuietly(is);
                // Releases the connection whether the download finished, failed or was cancelled.
                if(conn != null){
                    conn.disconnect();
                }
            } 

        } 
    };

    /** 
     * 下载apk 
     */ 

    private void downloadApk(){ 
        // Each call starts a new thread on the same runnable, reusing the shared progress and flag
        // fields.
        downLoadThread = new Thread(mdownApkRunnable); 
        downLoadThread.start(); 
    } 

    private Thread downLoadThread; 

    /**
     * Null-safe close that swallows IOException, so cleanup in finally cannot throw over the
     * outcome already reported.
     */
    private static void closeQuietly(Closeable c){
        if(c == null){
            return;
        }
        try {
            c.close();
        } catch(IOException e){
        }
    }

    /** 
     * 安装apk 
     */ 
    public void installApk(){ 
        // Called from mHandler after DOWN_OVER; returns silently when the file is missing or fails
        // the checks below.
        File apkfile = new File(saveFileName); 
        if (!apkfile.exists()) { 
            return; 
        } 
        // The file lies on shared storage, so it goes to the installer only while it is still a
        // package of this app signed with this app's key.
        PackageManager pm = mContext.getPackageManager();
        // Parses the APK on disk without installing it; yields null when the file is not a
        // readable package.
        PackageInfo archive = pm.getPackageArchiveInfo(apkfile.getPath(), PackageManager.GET_SIGNATURES);
        try {
            // Arrays.equals compares the signature arrays element by element in order, so count,
            // order and content must all match the installed app.
            if (archive == null || !mContext.getPackageName().equals(archive.packageName)
                    || !Arrays.equals(archive.signatures, pm.getPackageInfo(mContext.getPackageName(),
                            PackageManager.GET_SIGNATURES).signatures)) {
                return;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // If this app's own package cannot be looked up, nothing is installed.
            return;
        }
        Intent i = new Intent(Intent.ACTION_VIEW); 
        // Starting an activity from a context that may not be an Activity requires a new task.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A file URI with the APK MIME type, which the package installer opens.
        i.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");
        mContext.startActivity(i);
    } 
    
    
    
    /**
     * Written by the version-check task and read by the download thread for its URL; null until a
     * lookup returns data.
     */
    UpdateInfo updateInfo = null;
    
    
    /**
     * isFirst true makes the check silent: no spinner and no up-to-date toast, only the prompt
     * when an update exists.
     */
    public void checkUpdateVerson(final boolean isFirst,final Context context,final String url_update) {
        this.mContext = context;
        pd = new ProgressDialog(context);
        pd.setTitle("\u63d0\u793a");
        pd.setMessage("\u68c0\u67e5\u66f4\u65b0\u4e2d...");
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        if (!isFirst) {
            pd.show();
        }
        
        // The network lookup runs off the calling thread; its result comes back through handler.
        ThreadPoolWrap.getThreadPool().executeTask(new Runnable() {
            
            @Override
            public void run() {
                updateInfo = MyUtil.getServerVerCode(context,url_update);

                if (null != updateInfo) {
                    // Only a strictly greater server code counts as new: 12 against an installed
                    // 12 goes to NO_NEW_VERSION.
                    double serverVersionCode = updateInfo.getVerCode();
                    double nativeVersionCode = MyUtil.getVersionCode(context);
                    
                    if (serverVersionCode > nativeVersionCode) {
                        updateMsg = updateInfo.getPrompt();
                        handler.sendEmptyMessage(UPDATE_NEW_VERSION);
                    }else{
                        Message msg = new Message();
                        msg.obj = isFirst;
                        msg.what = NO_NEW_VERSION;
                        handler.sendMessage(msg);
                    }
                    
                }else{
                    // A null lookup result is handled the same as having no newer version.
                    Message msg = new Message();
                    msg.obj = isFirst;
                    msg.what = NO_NEW_VERSION;
                    handler.sendMessage(msg);
                }
            
            }
        });
    }
    
    
}
