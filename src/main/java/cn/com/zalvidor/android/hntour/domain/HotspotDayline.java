/*
 * Maps one row of TB_HOTSPOTDAYLINE through ORMLite, with HotspotDayLineDaoImpl as its DAO. Each
 * row is a day entry of a travel line, with its day order, hot order, title, intro and line ids.
 * It also holds an in-memory list of HotspotDayDetail children that is not a column. auto_id is
 * the database-generated key, while id is a separate ordinary column. The MyHotspot constructor
 * copies a flattened MyHotspot back into this shape, mirroring MyHotspot(HotspotDayline), so the
 * shared fields can make a round trip.
 */
package cn.com.zalvidor.android.hntour.domain;

import cn.com.zalvidor.android.hntour.daoimpl.HotspotDayLineDaoImpl;

import com.alibaba.fastjson.annotation.JSONField;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.List;

/**
 * 一日游的热点内容类
 *
 */
@DatabaseTable(daoClass = HotspotDayLineDaoImpl.class, tableName = "TB_HOTSPOTDAYLINE")
public class HotspotDayline {

	//在内存中自动增长
	@DatabaseField(generatedId = true)
	private Integer auto_id;
	@DatabaseField
	private Long id;
	@DatabaseField
	private String valid;
	@DatabaseField
	private Long hotOrder;
	@DatabaseField
	private Long orderNum;
	@DatabaseField
	private Long newOrder;
	@DatabaseField
	private Integer dayOrder;
	@DatabaseField
	private String intro;
	@DatabaseField
	private String title;
	@DatabaseField
	private Long bid;
	@DatabaseField
	private Long travelLineId;
	@DatabaseField
	private int inType;
	
	
	
	private List<HotspotDayDetail> hotspotDayDetails;
	
	
	/**
	 * ORMLite builds rows read from the table with this no-arg constructor before filling the
	 * fields.
	 */
	public HotspotDayline() {

	}

	/**
	 * lineSpot must not be null. Its day order is a String and is parsed here, so "3" becomes 3,
	 * while any non-numeric text throws NumberFormatException and a null day order leaves dayOrder
	 * null. valid, orderNum, newOrder, bid and inType are not copied and keep their defaults.
	 */
	public HotspotDayline(MyHotspot lineSpot){
		if (lineSpot.getDayOrder() != null) {
			this.dayOrder = Integer.valueOf(lineSpot.getDayOrder());
		}
		this.hotOrder = lineSpot.getHotOrder();
		this.intro = lineSpot.getIntro();
		this.id = lineSpot.getHotspotDaylineId();
		this.travelLineId = lineSpot.getLineId();
		this.title = lineSpot.getTitle();
		// dayline_rid holds the auto_id that MyHotspot took from a HotspotDayline, so the rebuilt
		// object carries that same generated key.
		this.auto_id = lineSpot.getDayline_rid();
	}
	
	
	public int getType() {
		return inType;
	}

	/**
	 * fastjson skips this setter when parsing, so inType stays 0 after deserialization unless code
	 * sets it.
	 */
	@JSONField(deserialize = false)
	public void setType(int type) {
		this.inType = type;
	}
	
	public Integer getAuto_id() {
		return auto_id;
	}

	public void setAuto_id(Integer auto_id) {
		this.auto_id = auto_id;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getValid() {
		return valid;
	}

	public void setValid(String valid) {
		this.valid = valid;
	}

	public Long getHotOrder() {
		return hotOrder;
	}

	public void setHotOrder(Long hotOrder) {
		this.hotOrder = hotOrder;
	}

	public Long getOrderNum() {
		return orderNum;
	}

	public void setOrderNum(Long orderNum) {
		this.orderNum = orderNum;
	}

	public Long getNewOrder() {
		return newOrder;
	}

	public void setNewOrder(Long newOrder) {
		this.newOrder = newOrder;
	}

	public void setDayOrder(Integer dayoder) {
		this.dayOrder = dayoder;
	}

	public Integer getDayOrder() {
		return dayOrder;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public String getIntro() {
		return intro;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}
	
	
	/**
	 * Also hidden from fastjson parsing, so the detail list is never filled from JSON and must be
	 * attached by code.
	 */
	@JSONField(deserialize = false)
	public void setHotspotDayDetails(List<HotspotDayDetail> hotspotDayDetails) {
		this.hotspotDayDetails = hotspotDayDetails;
	}

	public List<HotspotDayDetail> getHotspotDayDetails() {
		return hotspotDayDetails;
	}

	public void setBid(Long bid) {
		this.bid = bid;
	}

	public Long getBid() {
		return bid;
	}

	public void setTravelLineId(Long travelLineId) {
		this.travelLineId = travelLineId;
	}

	public Long getTravelLineId() {
		return travelLineId;
	}

}
