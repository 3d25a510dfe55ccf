/*
 * Finds where the display cutout sits on Android P and later, and passes its side, size and center
 * to Lua. refresh is the entry point: when enabled, it calls updateSide. updateSide measures the
 * cutout rectangles from the current activity's root window insets and stores the results in the
 * singleton's fields. It calls reportToLua only when the side code differs from the previous one.
 * The getters read those fields, so they keep their defaults until a refresh finds a cutout.
 */
package cutout;

import android.graphics.Rect;
import android.os.Build;
import android.view.Display;
import android.view.DisplayCutout;
import android.view.WindowInsets;

import com.jalrerio.entity.luaManager.LuaCallManager;

import app.AppContext;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * Describe:刘海适配回调帮助类
 */
public class CutoutHelper {
    /**
     * volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed object.
     */
    private static volatile CutoutHelper instance;
    private int side = 3; //3：左 4：右 5：左上 6：左下 7：右上 8：右下,//刘海方位  默认3:左边
    private boolean enabled = true;//是否检测刘海
    private int cutoutWidth;//刘海宽度
    private int cutoutHeight;//刘海高度

    private int centerX;//刘海中心点X
    private int centerY;//刘海中心点Y

    private CutoutHelper() {

    }

    private void updateSide() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {//9.0以下不处理
            return;
        }
        // The display and insets come from the activity held by AppContext. getRootWindowInsets
        // returns null while the decor view is not attached, and then no field changes.
        Display display = AppContext.getInstance().getActivity().getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        WindowInsets windowInsets = AppContext.getInstance().getActivity().getWindow().getDecorView().getRootWindowInsets();
        if (windowInsets == null) {
            return;
        }
        DisplayCutout displayCutout = windowInsets.getDisplayCutout();
        if (displayCutout == null) {
            return;
        }
        List<Rect> boundingRects = displayCutout.getBoundingRects();
        // Width and height become the largest values over all rectangles, but the center and side
        // come from the last rectangle in the list. Example: on a 1080x2340 display, one rect from
        // (500,0) to (580,80) gives center (540,40). 40 is below 1170, and 540 is not below 540,
        // so side becomes 7.
        int oldSide = side;
        cutoutWidth = 0;
        cutoutHeight = 0;
        for (Rect item : boundingRects) {
            cutoutWidth = Math.max(Math.abs(item.right - item.left), cutoutWidth);
            cutoutHeight = Math.max(Math.abs(item.bottom - item.top), cutoutHeight);
            getStatusBarHeight();
            centerX = Math.abs(item.right - item.left) / 2 + item.left;
            centerY = Math.abs(item.bottom - item.top) / 2 + item.top;

            if (centerY < height / 2) {//劉海更靠近上面
                if (centerX < width / 2){
                    side = 5;
                } else{
                    side = 7;
                }
            } else if (centerY > height / 2) {//更靠近下面
                if (centerX < width / 2){
                    side = 6;
                } else{
                    side = 8;
                }
            } else {//居中的话，需要判斷左右
                if (item.left > cutoutWidth){
                    side = 4;
                } else{
                    side = 3;
                }
            }
        }
        // A change in width, height or center alone sends no report, so Lua only hears about new
        // sides.
        if (oldSide != side) {
            reportToLua();
        }
    }

    private int getStatusBarHeight() {
        int resourceId = AppContext.getInstance().getContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = 0;
        if (resourceId > 0) {
            height = AppContext.getInstance().getContext().getResources().getDimensionPixelSize(resourceId);
        }
        return height;
    }

    public static CutoutHelper getInstance() {
        if (instance == null) {
            synchronized (CutoutHelper.class) {
                if (instance == null) {
                    instance = new CutoutHelper();
                }
            }
        }
        return instance;
    }

    private void reportToLua(){
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("FRINGE_SIDE",side);//3：左 4：右 5：左上 6：左下 7：右上 8：右下,//刘海方位  默认3:左边
            jsonObj.put("FRINGE_MARGIN",cutoutWidth);//刘海宽度
            jsonObj.put("FRINGE_HEIGHT",cutoutHeight);//刘海高度
            jsonObj.put("FRINGE_CENTER_X",centerX);//刘海中心点X
            jsonObj.put("FRINGE_CENTER_Y",centerY);//刘海中心点Y
            LuaCallManager.callLua(-11,jsonObj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void refresh() {
        // When enabled is false, nothing is measured or reported, and the fields keep their last
        // values.
        if (enabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            updateSide();
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getCutoutWidth() {
        return cutoutWidth;
    }

    public int getSide() {
        return side;
    }
}
