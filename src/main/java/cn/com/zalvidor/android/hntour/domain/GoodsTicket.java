/*
 * Holds one ticket product as a code, a display name and a price. The price stays a String, so any
 * arithmetic needs parsing first, and a non-numeric value fails at that point.
 */
package cn.com.zalvidor.android.hntour.domain;

/**
 * 门票商品
 */
public class GoodsTicket {

	private String goodsCode;	// 商品编码
	private String goodsName;	// 商品名称
	private String price;	// 价格

	public String getGoodsCode() {
		return goodsCode;
	}

	public void setGoodsCode(String goodsCode) {
		this.goodsCode = goodsCode;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

}
