/*
 * Describes one line of an order: product name, quantity, total price, and the dates it was placed
 * and is used.
 */
package cn.com.zalvidor.android.hntour.domain;

/**
 * 订单明细
 */
public class OrderDetail {

	private String goodsName;	// 商品名称
	/**
	 * Boxed Integer, so a missing quantity is null, and unboxing it into an int throws.
	 */
	private Integer count;	// 数量
	/**
	 * The total is text and is not computed from count here, so the two are stored independently
	 * and may disagree.
	 */
	private String totalPrice;	// 总价
	private String createDate;	// 下单时间
	private String orderDate;	// 出游时间

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public Integer getCount() {
		return count;
	}

	public void setCount(Integer count) {
		this.count = count;
	}

	public String getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getOrderDate() {
		return orderDate;
	}

	public void setOrderDate(String orderDate) {
		this.orderDate = orderDate;
	}

}
