package listener;

import android.os.Bundle;

/**
 * 测量事件的监听接口：测量服务每记录一个事件就回调一次
 */
public interface MeasurementEventListener {

    /**
     * @param origin    事件原点
     * @param name      事件名称
     * @param params    事件参数
     * @param timestamp 事件时间（毫秒）
     */
    void onEvent(String origin, String name, Bundle params, long timestamp);
}
