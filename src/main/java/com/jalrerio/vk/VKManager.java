/*
 * Starts the VK login for Lua through one shared instance. login hands the app's activity and a
 * LoginReporter, which holds the Lua command id, to VKAuth.login, and the outcome reaches Lua
 * through that reporter.
 */
package com.jalrerio.vk;

import app.AppContext;

import callbacks.LoginReporter;

import vendor.vk.VKAuth;

/**
 * VK login for Lua. The answer goes to the callback id: 1 with token and uid for success, -1 for
 * cancel and -2 with msg for an error.
 */
public class VKManager {

    private static volatile VKManager instance;

    private VKManager() {

    }

    public static VKManager getInstance() {
        if (instance == null) {
            synchronized (VKManager.class) {
                // Checked again under the lock, so two threads that both saw null still create
                // only one instance; volatile makes the finished object visible to every thread.
                if (instance == null) {
                    instance = new VKManager();
                }
            }
        }
        return instance;
    }

    public void login(int cmd) {
        VKAuth.login(AppContext.getInstance().getActivity(), new LoginReporter(cmd));
    }
}
