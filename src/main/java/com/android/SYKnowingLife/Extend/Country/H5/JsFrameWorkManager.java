/*
 * Keeps a local folder of JavaScript files that are run inside WebViews, and refreshes it from the
 * server. getInstance stores the context and seeds the folder from the bundled "jsFrameWork"
 * assets when it is missing or empty. checkVersionUpdate sends the stored version to
 * "H5ZipVersion/GetLastedVersion". If a zip path comes back, a DownLoadZipRunnable thread fetches
 * it and calls onZipFinished, which records the unpacked folder and new version in shared
 * preferences. isLoading blocks overlapping checks, and the OnJsFrameworkReady listener hears
 * whether the framework is ready. injectJsFramework then runs each file of the recorded folder in
 * a WebView.
 */
package com.android.SYKnowingLife.Extend.Country.H5;

import android.content.Context;
import android.content.res.AssetManager;
import android.webkit.WebView;

import com.android.SYKnowingLife.Base.Net.WebEntity.MciResult;
import com.android.SYKnowingLife.Base.Net.WebService.RequestHelper;
import com.android.SYKnowingLife.Base.Net.WebService.WebService;
import com.android.SYKnowingLife.Core.Utils.FileAccessor;
import com.android.SYKnowingLife.Core.Utils.FileService;
import com.android.SYKnowingLife.Core.Utils.LogUtil;
import com.android.SYKnowingLife.Core.Utils.SharedPreferencesUtil;
import com.android.SYKnowingLife.Core.Utils.StringUtils;
import com.android.SYKnowingLife.Extend.User.NewApiService.NewApiRequestHelper;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;

/**
 * Js框架版本管理类
 *
 */
public class JsFrameWorkManager implements DownLoadZipRunnable.OnZipFinished {
    private static final String TAG = "JsFrameWorkManager";
    private static final String jsFrameWorkPath = "jsFrameWork";
    //js框架版本号
    private static final String KEY_LASTSYNCTIME = "LASTSYNCTIME";
    //解压后JS路径
    private static final String KEY_JSFRAMEWORK = "JSFRAMEWORK";
    /**
     * Single shared instance, created on the first getInstance call.
     */
    private static JsFrameWorkManager mInstance;
    /**
     * Replaced on every getInstance call. It is used for asset access and by the WebService
     * created in checkVersionUpdate.
     */
    private static Context mContext;
    /**
     * True from the start of a version request until it ends without a download, fails, or
     * onZipFinished reports the unpack result.
     */
    private boolean isLoading = false;
    private WebService mWebService;
    private OnJsFrameworkReady onJsFrameworkReady;
    /**
     * Buffer size in bytes used by copy, both for reads and for the buffered output stream.
     */
    private int offset = 1024;
    /**
     * Version reported by the server for the zip being downloaded. onZipFinished stores it as the
     * last sync version only when unpacking succeeds.
     */
    private volatile String pendingZipVersion;

    public static JsFrameWorkManager getInstance(Context context) {
        // File access must be initialised before APPS_ROOT_DIR is used to build the folder path
        // below.
        FileAccessor.initFileAccess();
        mContext = context;
        if (mInstance == null) {
            mInstance = new JsFrameWorkManager();
        }
        //复制assets下的js文件出来
        mInstance.copyFromAssets(FileAccessor.APPS_ROOT_DIR + "/" + jsFrameWorkPath);
        return mInstance;
    }

    /**
     * 从assets复制文件
     *
     * @param parentPath
     */
    private void copyFromAssets(String parentPath) {
        // Copying happens only when the folder is missing or empty, so a folder holding some files
        // is never refilled from assets.
        if (!checkFileExsit(parentPath)) {
            File file = new File(parentPath);
            file.mkdirs();
            AssetManager mAssetManager = mContext.getResources().getAssets();

            try {
                // Each asset under "jsFrameWork" is written under the same name inside parentPath.
                String[] fileNames = mAssetManager.list(jsFrameWorkPath);
                for (String filename : fileNames) {
                    InputStream in = mAssetManager.open(jsFrameWorkPath + "/" + filename);
                    File mFile = new File(parentPath + "/" + filename);
                    OutputStream out = null;
                    try {
                        out = new FileOutputStream(mFile);
                    } finally {
                        if (out == null) {
                            in.close();
                        }
                    }
                    // copy returns -1 after an IOException, and the partly written file is deleted
                    // so it is not injected later.
                    if (copy(in, out) < 0) {
                        mFile.delete();
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 判断js文件夹是否存在
     *
     * @param parentPath js文件夹
     * @return 目录下是否有文件
     */
    public boolean checkFileExsit(String parentPath) {
        File file = new File(parentPath);
        File[] files = file.listFiles();
        // listFiles returns null when the path does not exist or is not a directory, so both cases
        // count as empty.
        if (files == null || files.length == 0) {
            return false;
        }
        return true;
    }


    /**
     * Does nothing while a check or download is already running.
     */
    public void checkVersionUpdate() {
        if (!isLoading) {
            String parentPath = FileAccessor.APPS_ROOT_DIR + "/" + jsFrameWorkPath;
            // With no local files, the stored version is reset to "0", so the request does not
            // report a version whose files are gone.
            if (!checkFileExsit(parentPath)) {
                SharedPreferencesUtil.setStringValueByKey(KEY_LASTSYNCTIME, "0");
            }

            LogUtil.e(TAG, "check version start.");
            // Set before the request is sent, so a second call made before the reply arrives is
            // ignored.
            isLoading = true;
            // The WebService and its listener are built once and reused for later checks.
            if (mWebService == null) {
                mWebService = new WebService(mContext, new WebService.NetListener() {
                    @Override
                    public void onSuccess(String mTag, MciResult response) {
                        // Only replies for this action are handled; other tags leave isLoading
                        // untouched.
                        if (mTag.equals("H5ZipVersion/GetLastedVersion")) {
                            Type mType=new TypeToken<BaseWebViewActivity.ZipVersion>(){}.getType();
                            RequestHelper.pharseZipResult(response,mType);
                            BaseWebViewActivity.ZipVersion zipVersion = (BaseWebViewActivity.ZipVersion) response.getContent();
                            // A reply without a zip path counts as up to date. The listener hears
                            // success and loading ends without a download.
                            if (zipVersion != null && !StringUtils.isEmpty(zipVersion.getZipPath())) {
                                String parentPath = FileAccessor.APPS_ROOT_DIR;
                                LogUtil.e(TAG, "Download zip Start:" + System.currentTimeMillis());
                                //下载压缩包
                                pendingZipVersion = zipVersion.getZipVersion();
                                new Thread(new DownLoadZipRunnable(zipVersion.getZipPath(), parentPath, JsFrameWorkManager.this)).start();
                            } else {
                                if (onJsFrameworkReady != null) {
                                    onJsFrameworkReady.onJsFrameworkReady(true);
                                }
                                isLoading = false;
                            }
                        }
                    }

                    @Override
                    public void onFailed(String mTag, String error) {
                        if (mTag.equals("H5ZipVersion/GetLastedVersion")) {
                            if (onJsFrameworkReady != null) {
                                onJsFrameworkReady.onJsFrameworkReady(false);
                            }
                            isLoading = false;
                        }
                    }
                });
            }
            String lastSyncTime = SharedPreferencesUtil.getStringValueByKey(KEY_LASTSYNCTIME, "0");
            // The values pair in order with the keys "appType" and "zipVersion" passed below.
            Object[] mobjects = {"CNXW", lastSyncTime};
            String url = RequestHelper.appendNewApiUrl("H5ZipVersion/GetLastedVersion");
            String authorization = SharedPreferencesUtil.getStringValueByKey("Token", "");
            String params= RequestHelper.getJsonParamByObject(new String[]{"appType","zipVersion"},mobjects);
            NewApiRequestHelper<MciResult> mRequest=new NewApiRequestHelper<MciResult>(url,params,
                    authorization,MciResult.class,mWebService,mWebService);
            mRequest.setActionName("H5ZipVersion/GetLastedVersion");
            mRequest.doRequest();
        }

    }

    public boolean isLoading() {
        return isLoading;
    }

    /**
     * Reads the folder saved by onZipFinished, or the asset copy when nothing has been saved yet.
     */
    public void injectJsFramework(WebView mWebView) {
        // Until a downloaded framework is unpacked, the copy of the bundled assets is injected.
        String folder = SharedPreferencesUtil.getStringValueByKey(KEY_JSFRAMEWORK, FileAccessor.APPS_ROOT_DIR + "/" + jsFrameWorkPath);
        if (!StringUtils.isEmpty(folder)) {
            File file = new File(folder);
            File[] files = file.listFiles();
            long timeStart = System.currentTimeMillis();
            if (files != null) {
                // Each file's whole text is run as a "javascript:" URL. The order follows
                // listFiles, which java.io.File does not define.
                for (File f : files) {
                    String inJs = FileService.readStringFromFile(f);
                    mWebView.loadUrl("javascript:" + inJs);
                }
            }
            // The page's injectFinish() is called only after at least one file was injected.
            if (!(files == null || files.length == 0)) {
                long now = System.currentTimeMillis();
                LogUtil.e(TAG, "onPageLoadFinished: inject finish " + (now - timeStart) + "ms");
                mWebView.loadUrl("javascript:injectFinish()");
            }
        }
    }

    /**
     * 解压压缩包完成
     *
     * @param isSuccess
     * @param extractPath
     */
    @Override
    public void onZipFinished(boolean isSuccess, String extractPath) {
        // On success, later injections use the unpacked folder, and the next check sends
        // pendingZipVersion as the current version. On failure, both stored values stay as they
        // were.
        if (isSuccess) {
            SharedPreferencesUtil.setStringValueByKey(KEY_JSFRAMEWORK, extractPath);
            SharedPreferencesUtil.setStringValueByKey(KEY_LASTSYNCTIME, pendingZipVersion);
            if (onJsFrameworkReady != null) {
                onJsFrameworkReady.onJsFrameworkReady(true);
            }
        } else {
            if (onJsFrameworkReady != null) {
                onJsFrameworkReady.onJsFrameworkReady(false);
            }
        }
        // Cleared on both outcomes so a later checkVersionUpdate can run.
        isLoading = false;
    }

    public void setOnJsFrameworkReady(OnJsFrameworkReady onJsFrameworkReady) {
        this.onJsFrameworkReady = onJsFrameworkReady;
    }

    /**
     * Receives true when the framework is current or newly unpacked, and false when the version
     * request or the unpack fails.
     */
    public interface OnJsFrameworkReady {
        void onJsFrameworkReady(boolean isSuccess);
    }

    /**
     * 安卓复制文件方法
     *
     * @param input
     * @param output
     * @return
     */
    private int copy(InputStream input, OutputStream output) {
        int count = 0;
        byte[] buffer = new byte[offset];
        BufferedOutputStream out = new BufferedOutputStream(output, offset);
        try {
            int n = 0;
            while (-1 != (n = input.read(buffer, 0, offset))) {
                out.write(buffer, 0, n);
                count += n;
            }
            // Flushes the buffered tail before close so the last partial buffer reaches the file.
            out.flush();
        } catch (IOException e) {
            count = -1;
            e.printStackTrace();
        } finally {
            try {
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                input.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return count;
    }
}
