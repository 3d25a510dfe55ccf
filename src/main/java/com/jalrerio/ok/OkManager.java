/*
 * Starts the OK login for Lua through one shared instance. login hands the app's activity and a
 * LoginReporter, which holds the Lua command id, to OKAuth.login, and the outcome reaches Lua
 * through that reporter.
 */
package com.jalrerio.ok;

import app.AppContext;

import callbacks.LoginReporter;

import vendor.ok.OKAuth;

/**
 * OK login for Lua. The answer goes to the callback id: 1 with token and uid for success, -1 for
 * cancel and -2 with msg for an error.
 */
public class OkManager {

    private static volatile OkManager instance;

    private OkManager() {

    }

    public static OkManager getInstance() {
        if (instance == null) {
            synchronized (OkManager.class) {
                // Checked again under the lock, so two threads that both saw null still create
                // only one instance; volatile makes the finished object visible to every thread.
                if (instance == null) {
                    instance = new OkManager();
                }
            }
        }
        return instance;
    }

    public void login(int cmd) {
        OKAuth.login(AppContext.getInstance().getActivity(), new LoginReporter(cmd));
    }
}
