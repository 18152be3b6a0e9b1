/*
 * Stores one stop of a route day as a row of TB_HOTSPOTDAYDETAIL through HotspotDayDetailDaoImpl.
 * hotspotDaylineId links the row to its day line, and the hotspot's name, picture, coordinates,
 * price and audio are copied in. Instances come from the no-arg constructor used by ORMLite and
 * fastjson, from a nine-value constructor for the basic fields, or from a MyHotspot copied field
 * by field. Coordinates and price are kept as strings here, unlike the BigDecimal and Double used
 * by Hotspot.
 */
package cn.com.zalvidor.android.hntour.domain;

import cn.com.zalvidor.android.hntour.daoimpl.HotspotDayDetailDaoImpl;

import com.alibaba.fastjson.annotation.JSONField;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 行程路线
 */
@DatabaseTable(daoClass = HotspotDayDetailDaoImpl.class, tableName = "TB_HOTSPOTDAYDETAIL")
public class HotspotDayDetail {

    /**
     * Neither constructor sets bid, so it stays null until setBid is called.
     */
    @DatabaseField
    private Long bid;
    /**
     * Plain column, not the key: auto_id is the generated key. The table does not require id
     * values to be unique, and as a primitive id reads 0 when unset.
     */
    @DatabaseField
    private long id;
    @DatabaseField
    private Long hotspotDaylineId;
    /** 序号 */
    @DatabaseField
    private Integer orderId;
    /** 开始时间 */
    @DatabaseField
    private String startTime;
    /** 结束时间 */
    @DatabaseField
    private String endTime;
    /** 景点名称 */
    @DatabaseField
    private String hotspotName;
    /** 景点ID */
    @DatabaseField
    private Long hotspotId;
    /** 缩略图 */
    @DatabaseField
    private String hotspotThumbImg;
    /** 描述 */
    @DatabaseField
    private String hotspotIntro;
    @DatabaseField
    private String lon;
    @DatabaseField
    private String lonOff;
    @DatabaseField
    private String lat;
    /**
     * Generated key. The database assigns it on create and ORMLite writes the new value back into
     * this field. ORMLite uses it to find the row for updates and deletes.
     */
    @DatabaseField(generatedId = true)
    private Integer auto_id;
    @DatabaseField
    private String latOff;
    @DatabaseField
    private String price;
    /** 景点等级 */
    @DatabaseField
    private String hotspotLev;

    /** 语音地址 */
    @DatabaseField
    private String hotspotAudio;

    /** 景点类型 */
    @DatabaseField
    private String hotspotType;

    /** 是否有效 */
    @DatabaseField
    private String valid;

    /** 类型 */
    @DatabaseField
    private int inType;

    public HotspotDayDetail() {
        super();
    }

    /**
     * Sets identity, day line, order, time window, name, picture and intro only. Coordinates,
     * price, level, audio, type, valid, bid and auto_id stay null, and inType stays 0.
     */
    public HotspotDayDetail(long id, Long hotspotDaylineId, Integer orderId,
            String startTime, String endTime, String hotspotName,
            Long hotspotId, String hotspotThumbImg, String hotspotIntro) {
        super();
        this.id = id;
        this.hotspotDaylineId = hotspotDaylineId;
        this.orderId = orderId;
        this.startTime = startTime;
        this.endTime = endTime;
        this.hotspotName = hotspotName;
        this.hotspotId = hotspotId;
        this.hotspotThumbImg = hotspotThumbImg;
        this.hotspotIntro = hotspotIntro;
    }

    /**
     * Exposes inType under the bean name type, so fastjson writes it as type. setType is excluded
     * from deserialization, so incoming JSON never sets inType; it stays 0 unless code sets it,
     * MyHotspot supplies it, or a table load fills it.
     */
    public int getType() {
        return inType;
    }

    /**
     * Copies every matching field from MyHotspot, including its auto_id, so the new object carries
     * that key value as well. bid is not copied and stays null.
     */
    public HotspotDayDetail(MyHotspot myHotspot) {
        super();
        this.auto_id = myHotspot.getAuto_id();
        this.hotspotDaylineId = myHotspot.getHotspotDaylineId();
        this.hotspotId = myHotspot.getHotspotId();
        this.hotspotIntro = myHotspot.getHotspotIntro();
        this.hotspotName = myHotspot.getHotspotName();
        this.hotspotThumbImg = myHotspot.getHotspotThumbImg();
        this.price = myHotspot.getPrice();
        this.lon = myHotspot.getLon();
        this.lonOff = myHotspot.getLonOff();
        this.lat = myHotspot.getLat();
        this.latOff = myHotspot.getLatOff();
        this.hotspotLev = myHotspot.getHotspotLev();
        this.hotspotAudio = myHotspot.getHotspotAudio();
        this.hotspotType = myHotspot.getHotspotType();
        this.endTime = myHotspot.getEndTime();
        this.startTime = myHotspot.getStartTime();
        this.orderId = myHotspot.getOrderId();
        this.inType = myHotspot.getType();
        this.valid = myHotspot.getValid();
        this.id = myHotspot.getId();
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public String getLatOff() {
        return latOff;
    }

    public void setLatOff(String latOff) {
        this.latOff = latOff;
    }

    public String getLonOff() {
        return lonOff;
    }

    public void setLonOff(String lonOff) {
        this.lonOff = lonOff;
    }

    public String getHotspotType() {
        return hotspotType;
    }

    public void setHotspotType(String hotspotType) {
        this.hotspotType = hotspotType;
    }

    public String getHotspotLev() {
        return hotspotLev;
    }

    public void setHotspotLev(String hotspotLev) {
        this.hotspotLev = hotspotLev;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getHotspotAudio() {
        return hotspotAudio;
    }

    public void setHotspotAudio(String hotspotAudio) {
        this.hotspotAudio = hotspotAudio;
    }

    @JSONField(deserialize = false)
    public void setType(int type) {
        this.inType = type;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getValid() {
        return valid;
    }

    public void setValid(String valid) {
        this.valid = valid;
    }

    public Integer getOrderId() {
        return orderId;
    }

    public void setOrderId(Integer orderId) {
        this.orderId = orderId;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getHotspotName() {
        return hotspotName;
    }

    public void setHotspotName(String hotspotName) {
        this.hotspotName = hotspotName;
    }

    public Long getHotspotId() {
        return hotspotId;
    }

    public void setHotspotId(Long hotspotId) {
        this.hotspotId = hotspotId;
    }

    public String getHotspotThumbImg() {
        return hotspotThumbImg;
    }

    public void setHotspotThumbImg(String hotspotThumbImg) {
        this.hotspotThumbImg = hotspotThumbImg;
    }

    public String getHotspotIntro() {
        return hotspotIntro;
    }

    public void setHotspotIntro(String hotspotIntro) {
        this.hotspotIntro = hotspotIntro;
    }

    public void setHotspotDaylineId(Long hotspotDaylineId) {
        this.hotspotDaylineId = hotspotDaylineId;
    }

    public Long getHotspotDaylineId() {
        return hotspotDaylineId;
    }

    public void setBid(Long bid) {
        this.bid = bid;
    }

    public Long getBid() {
        return bid;
    }

    /**
     * Changing auto_id changes which row ORMLite updates or deletes for this object, since it is
     * the generated key.
     */
    public void setAuto_id(Integer auto_id) {
        this.auto_id = auto_id;
    }

    public Integer getAuto_id() {
        return auto_id;
    }
}
