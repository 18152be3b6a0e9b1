/*
 * Serializable holder for one merchant's data, with snake_case field names and plain getters and
 * setters. Most fields are wrapper types and stay null until set. has_deal is a primitive and
 * defaults to 0. categories can be set but is read back only as one joined string through
 * getCategoryString.
 */
package cn.com.zalvidor.android.hntour.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 大众点评商户
 */
public class Businesses implements Serializable {

	/**
	 * A fixed id keeps serialized instances readable by this class as long as the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;

	private Integer business_id;	// 商户id
	private String name;	// 商户名
	private String address;	// 地址
	private String telephone;	// 电话
	/**
	 * Coordinates are Double wrappers, so they are null when unset and must be checked before
	 * unboxing.
	 */
	private Double latitude;	// 纬度
	private Double longitude;	// 经度
	private Double avg_rating;	// 星级评分
	private Integer product_grade;	// 产品评价
	private Integer decoration_grade;	// 环境评价
	private Integer service_grade;	// 服务评价
	/**
	 * Besides -1, this is also null when the field was never set.
	 */
	private Integer avg_price;	// 人均价格，-1表示没有
	private Integer distance;	// 距离（米），-1表示没有
	/**
	 * As a primitive this is 0 when never set, which reads the same as "no deal".
	 */
	private int has_deal;	// 是否有团购，1为有
	private String coupon_description;	// 优惠券描述
	private String photo_url;	// 照片
	private List<String> categories;	// 所属分类
	private String type;	// 本地分类名称

	public Integer getBusiness_id() {
		return business_id;
	}

	public void setBusiness_id(Integer business_id) {
		this.business_id = business_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public Double getLatitude() {
		return latitude;
	}

	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}

	public Double getLongitude() {
		return longitude;
	}

	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}

	public Double getAvg_rating() {
		return avg_rating;
	}

	public void setAvg_rating(Double avg_rating) {
		this.avg_rating = avg_rating;
	}

	public Integer getProduct_grade() {
		return product_grade;
	}

	public void setProduct_grade(Integer product_grade) {
		this.product_grade = product_grade;
	}

	public Integer getDecoration_grade() {
		return decoration_grade;
	}

	public void setDecoration_grade(Integer decoration_grade) {
		this.decoration_grade = decoration_grade;
	}

	public Integer getService_grade() {
		return service_grade;
	}

	public void setService_grade(Integer service_grade) {
		this.service_grade = service_grade;
	}

	public Integer getAvg_price() {
		return avg_price;
	}

	public void setAvg_price(Integer avg_price) {
		this.avg_price = avg_price;
	}

	public Integer getDistance() {
		return distance;
	}

	public void setDistance(Integer distance) {
		this.distance = distance;
	}

	public int getHas_deal() {
		return has_deal;
	}

	public void setHas_deal(int has_deal) {
		this.has_deal = has_deal;
	}

	public String getCoupon_description() {
		return coupon_description;
	}

	public void setCoupon_description(String coupon_description) {
		this.coupon_description = coupon_description;
	}

	public String getPhoto_url() {
		return photo_url;
	}

	public void setPhoto_url(String photo_url) {
		this.photo_url = photo_url;
	}

	public void setCategories(List<String> categories) {
		this.categories = categories;
	}

	/**
	 * 分类名称以空格连接，没有分类时返回null
	 */
	public String getCategoryString() {
		// A null or empty list gives null rather than "".
		if (categories == null || categories.isEmpty()) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		for (String category : categories) {
			// A space goes before every item except the first, so ["food", "hotpot"] becomes "food
			// hotpot".
			if (sb.length() > 0) {
				sb.append(" ");
			}
			sb.append(category);
		}
		return sb.toString();
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

}
