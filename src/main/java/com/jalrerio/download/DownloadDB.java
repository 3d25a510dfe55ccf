/*
 * Holds one lazily built Room database for download block records, stored in the file Download.db.
 */
package com.jalrerio.download;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import java.util.concurrent.TimeUnit;

import org.cocos2dx.lib.Cocos2dxActivity;

import app.download.DownloadDao;

public abstract class DownloadDB extends RoomDatabase{
    private volatile static DownloadDB instance = null;
    /**
     * Synchronized, so concurrent first calls build only one instance. The database auto-closes
     * after 5 idle seconds, and building it needs the Cocos2dx context to exist.
     */
    public synchronized static DownloadDB getInstance() {
        if (instance == null) {
            instance = Room.databaseBuilder(Cocos2dxActivity.getContext().getApplicationContext(),
                    DownloadDB.class,
                    "Download.db")
                    .setAutoCloseTimeout(5, TimeUnit.SECONDS)
                    .build();
        }

        return instance;
    }

    public abstract DownloadDao downloadDao();
}
