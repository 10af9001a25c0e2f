/*
 * Starts single-file downloads through the FileDownloader library and forwards progress,
 * completion and errors to a callback the caller supplies. getInstance creates the shared instance
 * on its first call and returns that same instance afterwards.
 */
package com.valdarix.treasure.common;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;

public class FileDownloadUtils {
    public static FileDownloadUtils instance;

    public static FileDownloadUtils getInstance() {
        if (instance == null) {
            instance = new FileDownloadUtils();
        }
        return instance;
    }

    ///////////////////////////////////////////////////////////////////////////
    // 下载文件
    ///////////////////////////////////////////////////////////////////////////
    public void startDownLoadFileSingle(String url, String localPath, FileDownLoaderCallBack callBack) {
        // Downloads url to localPath; callBack may be null, in which case the listener does
        // nothing.
        FileDownloader.getImpl().create(url)
                .setPath(localPath)
                .setListener(fileDownloadListener(callBack))
                .start();
    }

    /**
     * Only progress, completed and error are forwarded; pending, paused and warn events are
     * ignored.
     */
    private FileDownloadListener fileDownloadListener(final FileDownLoaderCallBack callBack) {
        return new FileDownloadListener() {
            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

            }

            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                // soFarBytes and totalBytes are passed through unchanged as count and total.
                if (callBack != null) {
                    callBack.downLoadProgress(task, soFarBytes, totalBytes);
                }
            }

            @Override
            protected void completed(BaseDownloadTask task) {
                if (callBack != null) {
                    callBack.downLoadCompleted(task);
                }
            }

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

            }

            // Errors reach the callback together with the Throwable from the library.
            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                if (callBack != null) {
                    callBack.downLoadError(task, e);
                }
            }

            @Override
            protected void warn(BaseDownloadTask task) {

            }
        };
    }

    /**
     * Implemented by callers of startDownLoadFileSingle; each method gets the task, so a caller
     * can tell which download reported.
     */
    public interface FileDownLoaderCallBack {
        void downLoadProgress(BaseDownloadTask task, int count, int total);

        void downLoadCompleted(BaseDownloadTask task);

        void downLoadError(BaseDownloadTask task, Throwable e);
    }
}
