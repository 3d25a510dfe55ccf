package analytics;

import listener.BaseListener;

import android.os.Bundle;

import com.google.android.gms.internal.measurement.X2tzn9L_2;

/**
 * 对测量接口的简单封装，所有调用都转发给内部对象
 */
public class AnalyticsBridge {

    //被转发调用的测量对象
    private final X2tzn9L_2 delegate;

    /**
     * The delegate is stored without a null check, so a null delegate fails on the first forwarded
     * call.
     */
    public AnalyticsBridge(X2tzn9L_2 delegate) {
        this.delegate = delegate;
    }

    public final void setMeasurementEnabled(boolean enabled) {
        delegate.CpDTlQTe(enabled);
    }

    //==========================       api  开始          ==============================
    public void registerListener(EventListener listener) {
        // The listener is passed straight through; this class keeps no reference to it.
        delegate.Rxv0n(listener);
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
        delegate.wU(origin, name, value, true);
    }

    /**
     * 记录事件
     *
     * @param origin 事件原点的字符串
     * @param name   事件名称的字符串
     * @param bundle 事件参数的Bundle
     */
    public void logEvent(String origin, String name, Bundle bundle) {
        delegate.Fr(origin, name, bundle);
    }

    //==========================       api  结束          ==============================



    /**
     * 通过 registerListener 注册的监听接口
     */
    public interface EventListener extends BaseListener {

    }
}
