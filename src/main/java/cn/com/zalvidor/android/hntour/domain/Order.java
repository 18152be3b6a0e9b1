/*
 * Holds one order's buyer details (name, phone, identity card number) together with its line
 * items.
 */
package cn.com.zalvidor.android.hntour.domain;

import java.util.List;

/**
 * 订单
 */
public class Order {

	private Long id;
	private String name;	// 姓名
	private String phone;	// 手机号
	private String idCard;	// 身份证号
	/**
	 * setOdList stores the list reference without copying it. The list stays null until set, so
	 * callers that iterate it must check first.
	 */
	private List<OrderDetail> odList;	// 订单明细

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getIdCard() {
		return idCard;
	}

	public void setIdCard(String idCard) {
		this.idCard = idCard;
	}

	public List<OrderDetail> getOdList() {
		return odList;
	}

	public void setOdList(List<OrderDetail> odList) {
		this.odList = odList;
	}

}
