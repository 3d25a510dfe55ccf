package com.google.firebase.installations;

import local.PersistedInstallationEntry;

import app.tasks.TaskCompletionSource;

class Pj4lwn_2 implements wU_2 {
    private final LB_2 hSsYqFu7;
    private final TaskCompletionSource<dNjYCsCf_2> Rxv0n;

    public Pj4lwn_2(LB_2 store, TaskCompletionSource<dNjYCsCf_2> completer) {
        this.hSsYqFu7 = store;
        this.Rxv0n = completer;
    }

    /**
     * Completes the task only for a registered entry that hSsYqFu7.dNjYCsCf rejects. True means
     * this listener is done, and false leaves the task pending for a later entry.
     */
    @Override
    public boolean hSsYqFu7(PersistedInstallationEntry entry) {
        if (entry.isRegistered() && !hSsYqFu7.dNjYCsCf(entry)) {
            Rxv0n.setResult(dNjYCsCf_2.hSsYqFu7()
                    .Rxv0n(entry.getAuthToken())
                    .Pj4lwn(entry.getFid())
                    .YRTQ7(entry.getExpiresInSecs())
                    .hSsYqFu7());
            return true;
        }
        return false;
    }

    @Override
    public boolean Rxv0n(Exception exc) {
        Rxv0n.trySetException(exc);
        return true;
    }
}
