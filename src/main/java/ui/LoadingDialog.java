/*
 * A full-screen dialog that shows only a progress spinner and cannot be cancelled by the user.
 * notifyEvent ends it in a fixed order: the dialog is dismissed, then the optional listener runs,
 * and then the event type reaches Lua with an empty payload.
 */
package ui;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;

import com.jalrerio.entity.luaManager.LuaCallManager;

/**
 * The loading dialog shown from start until Lua dismisses it. While it exists every Lua event
 * goes through notifyEvent, which dismisses it and then passes the event on to Lua.
 */
public class LoadingDialog extends Dialog {
    public interface OnDismissListener {
        void onDismiss();
    }

    private OnDismissListener onDismissListener;

    public LoadingDialog(Context context) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        // Window features must be requested before content is set, so this call stays ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);
        setContentView(new ProgressBar(context), new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setOnDismissListener(OnDismissListener listener) {
        this.onDismissListener = listener;
    }

    public void notifyEvent(int type) {
        dismiss();
        if (onDismissListener != null) {
            onDismissListener.onDismiss();
        }
        LuaCallManager.callLua(type, "");
    }
}
