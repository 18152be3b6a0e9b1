/*
 * Flattens a HotspotDayline and one of its HotspotDayDetail entries into a single object by
 * extending HotspotDayDetail and adding the line-level fields. Each constructor copies from
 * whichever source is non-null, so a null argument just leaves those fields at their defaults.
 * HotspotDayline's MyHotspot constructor reads these values back, parsing dayOrder and taking
 * dayline_rid as its auto_id. Price is held in this class's own field through the overridden
 * accessors.
 */
package cn.com.zalvidor.android.hntour.domain;

/**
 * 处理热点详情时，新创建的类
 * 
 */
public class MyHotspot extends HotspotDayDetail {

	private Long lineId;
	/**
	 * Stored as text: the constructors build it with + "", so day order 2 becomes "2" and a null
	 * day order becomes the string "null".
	 */
	private String dayOrder;

	private String title;
	private Long hotOrder;
	private String intro;
	private String price;	//价格

	/**
	 * The HotspotDayline's generated auto_id, kept apart from the inherited auto_id, which the
	 * constructors fill from the HotspotDayDetail.
	 */
	private Integer dayline_rid;

	/**
	 * No constructor sets this, so it is 0.0 until setDistance is called.
	 */
	private double distance; //距离

	
	/**
	 * Unlike the single-line constructor, this does not copy the line's intro, and from the detail
	 * it copies no coordinates, price, audio or level.
	 */
	public MyHotspot(HotspotDayline lineSpot, HotspotDayDetail dayDetail) {
		if (lineSpot != null) {
			this.setDayOrder(lineSpot.getDayOrder()+ "");
			this.setHotOrder(lineSpot.getHotOrder());
			this.setTitle(lineSpot.getTitle());
			this.setLineId(lineSpot.getTravelLineId());
			this.setHotspotDaylineId(lineSpot.getId());
			this.setDayline_rid(lineSpot.getAuto_id());
		}
		if (dayDetail != null) {
			this.setAuto_id(dayDetail.getAuto_id());
			this.setHotspotId(dayDetail.getHotspotId());
			this.setHotspotThumbImg(dayDetail.getHotspotThumbImg());
			// Runs after the line block, so when both arguments are present the detail's day-line
			// id replaces the one taken from lineSpot.
			this.setHotspotDaylineId(dayDetail.getHotspotDaylineId());
			this.setHotspotIntro(dayDetail.getHotspotIntro());
			this.setHotspotName(dayDetail.getHotspotName());
			this.setOrderId(dayDetail.getOrderId());
			this.setId(dayDetail.getId());
			this.setEndTime(dayDetail.getEndTime());
			this.setStartTime(dayDetail.getStartTime());
			this.setType(dayDetail.getType());
		}
	}

	public MyHotspot(HotspotDayline lineSpot) {
		if (lineSpot != null) {
			this.setDayOrder(lineSpot.getDayOrder() + "");
			this.setHotOrder(lineSpot.getHotOrder());
			// Appending "" turns a null title into "null", whereas the two-argument constructor
			// passes null through.
			this.setTitle(lineSpot.getTitle() + "");
			this.setIntro(lineSpot.getIntro());
			this.setLineId(lineSpot.getTravelLineId());
			this.setHotspotDaylineId(lineSpot.getId());
			this.setDayline_rid(lineSpot.getAuto_id());
		}
	}

	/**
	 * Copies coordinates, price, hotspot type, audio and level that the two-argument constructor
	 * skips, but not the type set there through setType.
	 */
	public MyHotspot(HotspotDayDetail spotDayDetail) {
		if (spotDayDetail != null ) {
			this.setAuto_id(spotDayDetail.getAuto_id());
			this.setHotspotId(spotDayDetail.getHotspotId());
			this.setHotspotThumbImg(spotDayDetail.getHotspotThumbImg());
			this.setHotspotDaylineId(spotDayDetail.getHotspotDaylineId());
			this.setHotspotIntro(spotDayDetail.getHotspotIntro());
			this.setHotspotName(spotDayDetail.getHotspotName());
			this.setOrderId(spotDayDetail.getOrderId());
			this.setId(spotDayDetail.getId());
			this.setEndTime(spotDayDetail.getEndTime());
			this.setStartTime(spotDayDetail.getStartTime());
			this.setLon(spotDayDetail.getLon());
			this.setLonOff(spotDayDetail.getLonOff());
			this.setLat(spotDayDetail.getLat());
			this.setLatOff(spotDayDetail.getLatOff());
			this.setPrice(spotDayDetail.getPrice());
			this.setHotspotType(spotDayDetail.getHotspotType());
			this.setHotspotAudio(spotDayDetail.getHotspotAudio());
			this.setHotspotLev(spotDayDetail.getHotspotLev());
		}
	}



	public MyHotspot() {
	}

	

	public Integer getDayline_rid() {
		return dayline_rid;
	}

	public void setDayline_rid(Integer dayline_rid) {
		this.dayline_rid = dayline_rid;
	}

	public String getDayOrder() {
		return dayOrder;
	}

	public void setDayOrder(String dayOrder) {
		this.dayOrder = dayOrder;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public Long getHotOrder() {
		return hotOrder;
	}

	public void setHotOrder(Long hotOrder) {
		this.hotOrder = hotOrder;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public Long getLineId() {
		return lineId;
	}

	public void setLineId(Long lineId) {
		this.lineId = lineId;
	}

	@Override
	public String getPrice() {
		return price;
	}

	@Override
	public void setPrice(String price) {
		this.price = price;
	}

	public double getDistance() {
		return distance;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}


}
