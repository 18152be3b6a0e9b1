/*
 * Holds one Dianping review as a plain bean, filled by fastjson JSON.toJavaObject in
 * NearbyDataApi.getDianpingComment. Field names mirror the snake_case keys of each review object,
 * which is how the conversion finds them. It is not persisted. Every field uses a wrapper type, so
 * a key missing from the response leaves that field null.
 */
package cn.com.zalvidor.android.hntour.domain;

public class DianpingComment {
	/**
	 * 评论ID
	 */
	private Integer review_id;
	/**
	 * 点评的用户昵称
	 */
	private String user_nickname;
	/**
	 * 创建时间
	 */
	private String created_time;
	/**
	 * 评论内容
	 */
	private String text_excerpt;
	/**
	 * 整体评分
	 */
	private Float review_rating;
	/**
	 * 评分图片URL
	 */
	private String rating_img_url;
	/**
	 * 小尺寸评分图片URL
	 */
	private String rating_s_img_url;
	/**
	 * 菜品评分
	 */
	private Integer product_rating;
	/**
	 * 环境评分
	 */
	private Integer decoration_rating;
	/**
	 * 服务评分
	 */
	private Integer service_rating;
	/**
	 * 点评详情页地址
	 */
	private String review_url;
	/**
	 * The accessors keep the underscore names of the JSON keys, and the conversion matches
	 * properties through these names, so renaming them changes which key fills which field.
	 */
	public Integer getReview_id() {
		return review_id;
	}
	public void setReview_id(Integer review_id) {
		this.review_id = review_id;
	}
	public String getUser_nickname() {
		return user_nickname;
	}
	public void setUser_nickname(String user_nickname) {
		this.user_nickname = user_nickname;
	}
	public String getCreated_time() {
		return created_time;
	}
	public void setCreated_time(String created_time) {
		this.created_time = created_time;
	}
	public String getText_excerpt() {
		return text_excerpt;
	}
	public void setText_excerpt(String text_excerpt) {
		this.text_excerpt = text_excerpt;
	}
	/**
	 * The overall rating is a Float, so it can hold fractional values, while the three detail
	 * ratings are Integers.
	 */
	public Float getReview_rating() {
		return review_rating;
	}
	public void setReview_rating(Float review_rating) {
		this.review_rating = review_rating;
	}
	public String getRating_img_url() {
		return rating_img_url;
	}
	public void setRating_img_url(String rating_img_url) {
		this.rating_img_url = rating_img_url;
	}
	public String getRating_s_img_url() {
		return rating_s_img_url;
	}
	public void setRating_s_img_url(String rating_s_img_url) {
		this.rating_s_img_url = rating_s_img_url;
	}
	public Integer getProduct_rating() {
		return product_rating;
	}
	public void setProduct_rating(Integer product_rating) {
		this.product_rating = product_rating;
	}
	public Integer getDecoration_rating() {
		return decoration_rating;
	}
	public void setDecoration_rating(Integer decoration_rating) {
		this.decoration_rating = decoration_rating;
	}
	public Integer getService_rating() {
		return service_rating;
	}
	public void setService_rating(Integer service_rating) {
		this.service_rating = service_rating;
	}
	public String getReview_url() {
		return review_url;
	}
	public void setReview_url(String review_url) {
		this.review_url = review_url;
	}
	
}
