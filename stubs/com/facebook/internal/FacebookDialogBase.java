package com.facebook.internal;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookDialog;
import com.facebook.FacebookException;

/**
 * Stand-in for the Facebook SDK's dialog type (share and game request). Showing starts the
 * Facebook screen for a result; that result comes back through the activity's onActivityResult and
 * the callback manager: RESULT_OK is a completed dialog (success), an "error" extra an error, any
 * other answer a cancel. With no Facebook app on the device (nothing resolves the screen's intent)
 * nobody can complete the dialog, and it ends in cancel at once.
 */
public abstract class FacebookDialogBase<CONTENT, RESULT> implements FacebookDialog<CONTENT, RESULT> {

    public static final String EXTRA_ERROR = "error";

    protected final Activity activity;
    private final int requestCode;
    private CallbackManager callbackManager;

    protected FacebookDialogBase(Activity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    /** The intent of the Facebook screen that shows the content. */
    protected abstract Intent request(CONTENT content);

    /** The dialog's result from the screen's answer. */
    protected abstract RESULT result(Intent data);

    @Override
    public void registerCallback(CallbackManager manager, FacebookCallback<RESULT> callback) {
        callbackManager = manager;
        manager.register(requestCode, (resultCode, data) -> {
            if (data != null && data.hasExtra(EXTRA_ERROR)) {
                callback.onError(new FacebookException(data.getStringExtra(EXTRA_ERROR)));
            } else if (resultCode == Activity.RESULT_OK && data != null) {
                callback.onSuccess(result(data));
            } else {
                callback.onCancel();
            }
        });
    }

    /** Can the content be shown; this one shows any content. */
    public boolean canShow(CONTENT content) {
        // Any content counts as showable in this stub, unlike the Facebook SDK, whose canShow
        // returns false when none of its ways of showing can handle that content.
        return true;
    }

    @Override
    public void show(CONTENT content) {
        start(activity, request(content), requestCode, callbackManager);
    }

    /** Starts a Facebook screen for its result, or answers cancel where no Facebook app is. */
    public static void start(Activity activity, Intent intent, int requestCode, CallbackManager manager) {
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivityForResult(intent, requestCode);
        } else if (manager != null) {
            manager.onActivityResult(requestCode, Activity.RESULT_CANCELED, null);
        }
    }
}
