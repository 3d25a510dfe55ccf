package analytics;

import listener.MeasurementEventListener;

import android.os.Bundle;

import com.google.android.gms.internal.measurement.MeasurementService;

/**
 * 对测量接口的简单封装，所有调用都转发给内部对象
 */
public class AnalyticsBridge {

    //被转发调用的测量对象
    private final MeasurementService delegate;

    /**
     * The delegate is stored without a null check, so a null delegate fails on the first forwarded
     * call.
     */
    public AnalyticsBridge(MeasurementService delegate) {
        this.delegate = delegate;
    }

    public final void setMeasurementEnabled(boolean enabled) {
        delegate.setMeasurementEnabled(enabled);
    }

    //==========================       api  开始          ==============================
    public void registerListener(EventListener listener) {
        // The listener is passed straight through; this class keeps no reference to it.
        delegate.registerOnMeasurementEventListener(listener);
    }

    /**
     * 设置用户属性
     *
     * @param origin 事件原点的字符串
     * @param name   事件名称的字符串
     * @param value  事件值的对象
     */
    public void setUserProperty(String origin, String name, Object value) {
        // The fourth argument is always true, so callers cannot choose it.
        delegate.setUserProperty(origin, name, value, true);
    }

    /**
     * 记录事件
     *
     * @param origin 事件原点的字符串
     * @param name   事件名称的字符串
     * @param bundle 事件参数的Bundle
     */
    public void logEvent(String origin, String name, Bundle bundle) {
        delegate.logEvent(origin, name, bundle);
    }

    //==========================       api  结束          ==============================



    /**
     * 通过 registerListener 注册的监听接口
     */
    public interface EventListener extends MeasurementEventListener {

    }
}
