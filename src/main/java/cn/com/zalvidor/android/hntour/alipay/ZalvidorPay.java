/*
 * Builds the unsigned order string passed to Alipay from fixed partner, seller and notify-URL
 * constants plus the caller's subject, order number and amount.
 */
package cn.com.zalvidor.android.hntour.alipay;

/**
 * 支付宝订单信息。商户号和收款账号要换成签约后的值；这里不生成签名。
 */
public class ZalvidorPay {

	public static final String PARTNER = "YOUR_ALIPAY_PARTNER";

	public static final String SELLER = "YOUR_ALIPAY_SELLER";

	public static final String NOTIFY_URL = "http://api.tour.example/api/order/notify";

	/**
	 * @param subject 商品名称，也用作商品描述
	 * @param outTradeNo 订单号
	 * @param totalFee 总金额（元）
	 * @return 支付宝订单信息串
	 */
	public static String getNewOrderInfo(String subject, String outTradeNo, String totalFee) {
		// Each append starts with the closing quote of the previous value, which gives key="value"
		// pairs joined by &, with the last quote added in the final append. Values are inserted
		// without escaping.
		StringBuilder sb = new StringBuilder();
		sb.append("partner=\"").append(PARTNER);
		sb.append("\"&seller=\"").append(SELLER);
		sb.append("\"&out_trade_no=\"").append(outTradeNo);
		sb.append("\"&subject=\"").append(subject);
		// The subject is sent both as the subject and as the body.
		sb.append("\"&body=\"").append(subject);
		sb.append("\"&total_fee=\"").append(totalFee);
		sb.append("\"&notify_url=\"").append(NOTIFY_URL);
		sb.append("\"&service=\"mobile.securitypay.pay");
		sb.append("\"&_input_charset=\"UTF-8\"");
		return sb.toString();
	}
}
