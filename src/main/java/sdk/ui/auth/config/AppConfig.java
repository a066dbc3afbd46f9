package sdk.ui.auth.config;

import com.chuanglan.shanyan_sdk.listener.AuthPageActionListener;
import com.chuanglan.shanyan_sdk.listener.OnClickPrivacyListener;
import com.chuanglan.shanyan_sdk.listener.PricacyOnClickListener;

/**
 * Settings of the carrier one-key login: the privacy listeners the host registers, the current
 * operator's number and protocol, and two switches. Every field is static and shared.
 */
public class AppConfig {
    /**
     * <p>协议点击回调</p>
     */
    public static OnClickPrivacyListener onClickPrivacyListener;

    /**
     * <p>授权页事件回调</p>
     */
    public static AuthPageActionListener authPageActionListener;

    /**
     * <p>协议点击回调（名称与地址）</p>
     */
    public static PricacyOnClickListener pricacyOnClickListener;

    /**
     * <p>脱敏手机号</p>
     */
    public static String number;

    /**
     * <p>运营商</p>
     */
    public static String telecom;

    /**
     * <p>运营商协议名称</p>
     */
    public static String protocolName;

    /**
     * <p>运营商协议地址</p>
     */
    public static String protocolUrl;

    /**
     * <p>是否读取本机IP</p>
     */
    public static boolean localIpEnabled = true;

    /**
     * <p>是否只在主进程运行</p>
     */
    public static boolean checkProcessEnabled = true;
}
