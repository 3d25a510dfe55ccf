/*
 * A one-shot state listener that completes a token task. Each state change delivers a persisted
 * installation entry. The first registered entry whose token is still valid resolves the task with
 * an InstallationTokenResult, and any exception fails it. The boolean return tells the caller
 * whether this listener is finished.
 */
package com.google.firebase.installations;

import com.google.firebase.installations.local.PersistedInstallationEntry;

import app.tasks.TaskCompletionSource;

class GetAuthTokenListener implements StateListener {
    private final Utils utils;
    private final TaskCompletionSource<InstallationTokenResult> resultTaskCompletionSource;

    public GetAuthTokenListener(Utils utils,
            TaskCompletionSource<InstallationTokenResult> resultTaskCompletionSource) {
        this.utils = utils;
        this.resultTaskCompletionSource = resultTaskCompletionSource;
    }

    /**
     * Completes the task only for a registered entry whose token utils.isAuthTokenExpired does not
     * find expired. True means this listener is done, and false leaves the task pending for a later
     * entry.
     */
    @Override
    public boolean onStateReached(PersistedInstallationEntry entry) {
        if (entry.isRegistered() && !utils.isAuthTokenExpired(entry)) {
            // The result is built from the entry's auth token, fid and getExpiresInSecs value, the
            // last passed to setTokenExpirationTimestamp.
            resultTaskCompletionSource.setResult(InstallationTokenResult.builder()
                    .setToken(entry.getAuthToken())
                    .setFid(entry.getFid())
                    .setTokenExpirationTimestamp(entry.getExpiresInSecs())
                    .build());
            return true;
        }
        return false;
    }

    @Override
    public boolean onException(Exception exception) {
        // trySetException leaves an already completed task as it is. Returning true ends this
        // listener after any exception.
        resultTaskCompletionSource.trySetException(exception);
        return true;
    }
}
