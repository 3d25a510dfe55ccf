package res;

import com.qczk.texasfbvn.R;

/**
 * 推送通知的图标
 */
public class Icons {
    // 状态栏小图标
    public static final int smallIcon = R.drawable.push_small;
    // 通知里的大图标
    public static final int largeIcon = R.drawable.push_large;
}
