package com.valdarix.treasure;

import android.app.Application;

import com.blankj.utilcode.util.Utils;
import com.liulishuo.filedownloader.FileDownloader;

/**
 * Application: the set-up the libraries need before any screen starts.
 */
public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Utils.init(this);
        FileDownloader.setup(this);
    }
}
