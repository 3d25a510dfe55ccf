/*
 * Converts design-space sizes to screen pixels. Every call reads fresh metrics from the default
 * display and orders them so width is the longer side. Values are scaled against a 1280-wide or
 * 720-high design, rounding half away from zero.
 */
package app.device;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import app.AppContext;

import java.util.HashMap;
import java.util.Map;

public class ScreenUtils {

	private static int scaleByHeight(int value, int standard){
		int result;
		if (value >= 0){
			// For example, with screen height 1080, standard 720 and value 10: 1080/720*10 = 15.0,
			// and adding 0.5 then truncating gives 15. Negative values are scaled as positives and
			// negated, so -10 gives -15 and rounding is symmetric.
			result = (int)(getScreenHeight() / (float)standard * value + 0.5);
		} else {
			result = -(int)(getScreenHeight() / (float)standard * -value + 0.5);
		}
		return result;
	}

	private static int scaleByWidth(int value, int standard){
		int result;
		if (value >= 0){
			result = (int)(getScreenWidth() / (float)standard * value + 0.5);
		} else {
			result = -(int)(getScreenWidth() / (float)standard * -value + 0.5);
		}
		return result;
	}

	public static int scaleToWidth(int value){
		return  scaleByWidth(value, 1280);
	}

	public static int scaleTo720(int value){
		return  scaleByHeight(value, 720);
	}

	private static Map getScreenMetrics() {
		Display display = ((WindowManager)
				AppContext.getInstance().getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);
		int width = dm.widthPixels;
		int height = dm.heightPixels;
		// The sides are swapped when needed so width is the longer one, which makes results
		// identical in portrait and landscape.
		if (width < height) {
			int t = width;
			width = height;
			height = t;
		}

		Map metrics = new HashMap();
		metrics.put("width", width);
		metrics.put("height", height);

		return metrics;
	}

	public static int getScreenWidth() {
		return (int)getScreenMetrics().get("width");
	}

	public static int getScreenHeight() {
		return (int)getScreenMetrics().get("height");
	}

	public static int toDesignWidth(int value){
		return scaleToWidth(value);
	}

	public static int toHeightUnit(int value){
		return scaleTo720(value);
	}
}
