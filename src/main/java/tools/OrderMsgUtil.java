package tools;

/**
 * 订单信息: the same order as the app's com.telvalin.tools.OrderMsgUtil.
 */
public class OrderMsgUtil extends com.telvalin.tools.OrderMsgUtil {
}
