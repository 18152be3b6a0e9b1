/*
 * Holds one place record that ORMLite maps to table TB_HOTSPOT through HotspotDaoImpl, and that
 * fastjson reads and writes through the getters and setters. Two constructors build an instance
 * from a Businesses or a MyHotspot object and convert their coordinates to BigDecimal. Everything
 * else is plain property access with no logic. Most fields are columns, but the few without
 * DatabaseField exist only in memory and come back at their defaults after a load from the
 * database.
 */
package cn.com.zalvidor.android.hntour.domain;

import cn.com.zalvidor.android.hntour.common.HenanConstant;
import cn.com.zalvidor.android.hntour.daoimpl.HotspotDaoImpl;

import com.alibaba.fastjson.annotation.JSONField;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.math.BigDecimal;
import java.util.List;

/**
 * The id field is the key with id = true and is not generated, so the value supplied by code or
 * JSON becomes the row key. The daoClass attribute makes ORMLite's DaoManager hand out a
 * HotspotDaoImpl for this class.
 */
@DatabaseTable(daoClass = HotspotDaoImpl.class, tableName = "TB_HOTSPOT")
public class Hotspot {

    /**
     * Not a column. Every new instance starts at 1.0E9 rather than null, including each one
     * ORMLite builds from a row through the no-arg constructor. It keeps that value until
     * setDistance stores another, so getDistance returns null only if null was set explicitly.
     */
    private Double distance = 1000000000d;
    /**
     * Key column. The value comes from the source data, for example the MyHotspot constructor
     * copies getHotspotId, and is not assigned by the database.
     */
    @DatabaseField(id = true)
    private Long id;
    @DatabaseField
    private String name;
    @DatabaseField
    private String intro;
    @DatabaseField
    private Integer lev;
    @DatabaseField
    private String thumbPic;
    @DatabaseField
    private String tags;
    @DatabaseField
    private String address;
    /**
     * Each position is kept twice, as a plain pair (lng, lag) and an offset pair (lngoff, lagoff).
     * The Businesses constructor fills both pairs with the same numbers, while the MyHotspot
     * constructor fills each from its own source field.
     */
    @DatabaseField
    private BigDecimal lng;
    @DatabaseField
    private BigDecimal lag;
    @DatabaseField
    private BigDecimal lngoff;
    @DatabaseField
    private BigDecimal lagoff;
    @DatabaseField
    private String audio;
    @DatabaseField
    private String trafficGuide;
    @DatabaseField
    private String driverGuide;
    @DatabaseField
    private String linkTel;
    @DatabaseField
    private Integer pub;
    @DatabaseField
    private Integer isSpot;
    @DatabaseField
    private String valid;
    @DatabaseField
    private String districtCode;
    @DatabaseField
    private String districtName;
    @DatabaseField
    private String openTime;
    @DatabaseField
    private String closeTime;
    /**
     * DOUBLE_OBJ stores the boxed Double, so a missing price is written and read back as null
     * instead of 0.
     */
    @DatabaseField(dataType = DataType.DOUBLE_OBJ)
    private Double price;
    @DatabaseField
    private String playtime;
    @DatabaseField
    private Long parentId;
    @DatabaseField
    private String type;
    @DatabaseField
    private Integer recommendIndex;
    @DatabaseField
    private Integer orderId;
    @DatabaseField
    private Integer limit;
    @DatabaseField
    private Long signCount;
    @DatabaseField
    private Integer isMust;
    @DatabaseField
    private String updateLaLntNotice;
    @DatabaseField
    private Long dis;
    @DatabaseField
    private Long memberId;
    @DatabaseField
    private Long cityId;
    /**
     * Primitive int, so it defaults to 0 and the column never holds null. Because setIsFav is
     * excluded from fastjson deserialization, JSON input leaves it at 0; only code or a database
     * load changes it.
     */
    @DatabaseField
    private int isFav;

    /**
     * Not a column, and setImgs is excluded from fastjson deserialization, so the list stays null
     * until code assigns it. It is also null on every instance loaded from the table.
     */
    private List<Img> imgs;

    /**
     * 荐
     */
    @JSONField(name = "isRecommend")
    @DatabaseField
    private Integer recommend;

    /**
     * ORMLite and fastjson use this no-arg constructor to create instances before they fill the
     * fields.
     */
    public Hotspot() {
        super();
    }

    /**
     * Converts a Businesses entry into a Hotspot with only position, name and type set; every
     * other field keeps its default. getLatitude and getLongitude must not be null, since
     * doubleValue is called on them directly.
     */
    public Hotspot(Businesses businesses) {
        super();
        // BigDecimal.valueOf goes through Double.toString, so a latitude of 34.76 becomes exactly
        // 34.76 and not the long binary expansion that new BigDecimal(double) would give. The same
        // latitude fills both lagoff and lag, and the same longitude fills lngoff and lng, so the
        // plain and offset pairs are equal for a Businesses source.
        setLagoff(BigDecimal.valueOf(businesses.getLatitude().doubleValue()));
        setLngoff(BigDecimal.valueOf(businesses.getLongitude().doubleValue()));
        setLag(BigDecimal.valueOf(businesses.getLatitude().doubleValue()));
        setLng(BigDecimal.valueOf(businesses.getLongitude().doubleValue()));
        setName(businesses.getName());
        // The Businesses type is used as a key into HenanConstant.typeMap, and the looked-up
        // value, not the raw type, becomes this hotspot's type.
        setType(HenanConstant.typeMap.get(businesses.getType()));
    }

    /**
     * Rebuilds a Hotspot from a saved MyHotspot by copying id, name, type, intro and audio, and
     * parsing each of the four coordinate strings only when it is present. getHotspotId must not
     * be null, because longValue is called on it.
     */
    public Hotspot(MyHotspot myHotspot) {
        super();
        setId(myHotspot.getHotspotId().longValue());
        setName(myHotspot.getHotspotName());
        setType(myHotspot.getHotspotType());
        // Each coordinate is checked on its own, so a missing one leaves only that field null. A
        // present but non-numeric string makes Double.valueOf throw NumberFormatException. Parsing
        // goes string to Double to BigDecimal, so "34.7600" ends as 34.76 with the trailing zeros
        // dropped.
        if (myHotspot.getLat() != null) {
            setLag(BigDecimal.valueOf(Double.valueOf(myHotspot.getLat())));
        }
        if (myHotspot.getLatOff() != null) {
            setLagoff(BigDecimal.valueOf(Double.valueOf(myHotspot.getLatOff())));
        }
        if (myHotspot.getLon() != null) {
            setLng(BigDecimal.valueOf(Double.valueOf(myHotspot.getLon())));

        }
        if (myHotspot.getLonOff() != null) {
            setLngoff(BigDecimal.valueOf(Double.valueOf(myHotspot.getLonOff())));
        }
        setIntro(myHotspot.getHotspotIntro());
        setAudio(myHotspot.getHotspotAudio());

    }

    public int getIsFav() {
        return isFav;
    }

    @JSONField(deserialize = false)
    public void setIsFav(int isCollected) {
        this.isFav = isCollected;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public Integer getLev() {
        return lev;
    }

    public void setLev(Integer lev) {
        this.lev = lev;
    }

    public String getThumbPic() {
        return thumbPic;
    }

    public void setThumbPic(String thumbPic) {
        this.thumbPic = thumbPic;
    }

    public String getLinkTel() {
        return linkTel;
    }

    public void setLinkTel(String linkTel) {
        this.linkTel = linkTel;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getTrafficGuide() {
        return trafficGuide;
    }

    public void setTrafficGuide(String trafficGuide) {
        this.trafficGuide = trafficGuide;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public BigDecimal getLng() {
        return lng;
    }

    public void setLng(BigDecimal lng) {
        this.lng = lng;
    }

    public BigDecimal getLag() {
        return lag;
    }

    public void setLag(BigDecimal lag) {
        this.lag = lag;
    }

    public BigDecimal getLngoff() {
        return lngoff;
    }

    public void setLngoff(BigDecimal lngoff) {
        this.lngoff = lngoff;
    }

    public BigDecimal getLagoff() {
        return lagoff;
    }

    public void setLagoff(BigDecimal lagoff) {
        this.lagoff = lagoff;
    }

    public String getAudio() {
        return audio;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public Integer getPub() {
        return pub;
    }

    public void setPub(Integer pub) {
        this.pub = pub;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    public String getDistrictName() {
        return districtName;
    }

    public String getOpenTime() {
        return openTime;
    }

    public void setOpenTime(String openTime) {
        this.openTime = openTime;
    }

    public String getCloseTime() {
        return closeTime;
    }

    public void setCloseTime(String closeTime) {
        this.closeTime = closeTime;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public String getPlaytime() {
        return playtime;
    }

    public void setPlaytime(String playtime) {
        this.playtime = playtime;
    }

    public Long getParentId() {
        return parentId;
    }

    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }

    public Integer getIsSpot() {
        return isSpot;
    }

    public void setIsSpot(Integer isSpot) {
        this.isSpot = isSpot;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Annotated fields declared between the methods below still map to columns of TB_HOTSPOT;
     * ORMLite finds them wherever they sit in the class body.
     */
    @DatabaseField
    private String aid;

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    @DatabaseField
    private String material;

    public String getMaterial() {
        return material;
    }

    public void setMaterial(String material) {
        this.material = material;
    }

    @DatabaseField
    private String flavor;

    public String getFlavor() {
        return flavor;
    }

    public void setFlavor(String flavor) {
        this.flavor = flavor;
    }

    /**
     * ORMLite takes column names from field names, and fastjson takes property names from the
     * accessor names, so these snake_case fields appear as parking_num and so on in both the table
     * and JSON.
     */
    @DatabaseField
    private String parking_num;

    public String getParking_num() {
        return parking_num;
    }

    public void setParking_num(String parking_num) {
        this.parking_num = parking_num;
    }

    @DatabaseField
    private String shopping_range;

    public String getShopping_range() {
        return shopping_range;
    }

    public void setShopping_range(String shopping_range) {
        this.shopping_range = shopping_range;
    }

    @DatabaseField
    private String hold_time_start;

    public String getHold_time_start() {
        return hold_time_start;
    }

    public void setHold_time_start(String hold_time_start) {
        this.hold_time_start = hold_time_start;
    }

    @DatabaseField
    private String hold_time_end;

    public String getHold_time_end() {
        return hold_time_end;
    }

    public void setHold_time_end(String hold_time_end) {
        this.hold_time_end = hold_time_end;
    }

    @DatabaseField
    private String hoster;

    public String getHoster() {
        return hoster;
    }

    public void setHoster(String hoster) {
        this.hoster = hoster;
    }

    @DatabaseField
    private String meals_num;

    public String getMeals_num() {
        return meals_num;
    }

    public void setMeals_num(String meals_num) {
        this.meals_num = meals_num;
    }

    @DatabaseField
    private String channelCode;

    /* 通道号 */
    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public String getChannelCode() {
        return channelCode;
    }

    @DatabaseField
    private String star;

    public void setStar(String star) {
        this.star = star;
    }

    public String getStar() {

        return star;
    }

    @DatabaseField
    private String positioning;

    /* 定位 */
    public void setPositioning(String positioning) {
        this.positioning = positioning;
    }

    public String getPositioning() {
        return positioning;
    }

    @DatabaseField
    private String theme;

    /* 主题 */
    public void setTheme(String theme) {
        this.theme = theme;
    }

    public String getTheme() {
        return theme;
    }

    @DatabaseField
    private String fax;

    /* 传真 */
    public void setFax(String fax) {
        this.fax = fax;
    }

    public String getFax() {
        return fax;
    }

    @DatabaseField
    private String csqq;

    /* 客服qq */
    public void setCsqq(String csqq) {
        this.csqq = csqq;
    }

    public String getCsqq() {
        return csqq;
    }

    @DatabaseField
    private String official_website;

    /* 官方网站 */
    public void setOfficial_website(String official_website) {
        this.official_website = official_website;
    }

    public String getOfficial_website() {
        return official_website;
    }

    @DatabaseField
    private String opened;

    /* 开业时间 */

    public void setOpened(String opened) {
        this.opened = opened;
    }

    public String getOpened() {
        return opened;
    }

    @DatabaseField
    private String rooms;

    /* 房间数量 */

    public void setRooms(String rooms) {
        this.rooms = rooms;
    }

    public String getRooms() {
        return rooms;
    }

    @DatabaseField
    private String breakfast_price;

    /* 早餐价格 */
    public void setBreakfast_price(String breakfast_price) {
        this.breakfast_price = breakfast_price;
    }

    public String getBreakfast_price() {
        return breakfast_price;
    }

    @DatabaseField
    private String businesss_facilities;

    /* 商务设施 */
    public void setBusinesss_facilities(String businesss_facilities) {
        this.businesss_facilities = businesss_facilities;
    }

    public String getBusinesss_facilities() {
        return businesss_facilities;
    }

    @DatabaseField
    private String leisure_facilities;

    /* 休闲设施 */
    public void setLeisure_facilities(String leisure_facilities) {
        this.leisure_facilities = leisure_facilities;
    }

    public String getLeisure_facilities() {
        return leisure_facilities;
    }

    @DatabaseField
    private String credit_card;

    /* 信用卡 */
    public void setCredit_card(String credit_card) {
        this.credit_card = credit_card;
    }

    public String getCredit_card() {
        return credit_card;
    }

    @DatabaseField
    private String cost_explain;

    /* 费用明细 */
    public void setCost_explain(String cost_explain) {
        this.cost_explain = cost_explain;
    }

    public String getCost_explain() {
        return cost_explain;
    }

    @DatabaseField
    private String room_facilities;

    /* 房间内设施 */
    public void setRoom_facilities(String room_facilities) {
        this.room_facilities = room_facilities;
    }

    public String getRoom_facilities() {
        return room_facilities;
    }

    /**
     * Unlike its neighbours, tips has no DatabaseField. The same holds for recommended_season,
     * booking_website, exchange_address and car_park below. These values are kept only in memory
     * and are null on any instance read from the database.
     */
    private String tips;

    /* 小提示 */
    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getTips() {
        return tips;
    }

    @DatabaseField
    private String content;

    /* 内容 */
    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    private String recommended_season;

    /* 推荐季节 */
    public void setRecommended_season(String recommended_season) {
        this.recommended_season = recommended_season;
    }

    public String getRecommended_season() {
        return recommended_season;
    }

    private String booking_website;

    /* 订房网站 */
    public void setBooking_website(String booking_website) {
        this.booking_website = booking_website;
    }

    public String getBooking_website() {
        return booking_website;
    }

    private String exchange_address;

    /* 兑换地点 */
    public void setExchange_address(String exchange_address) {
        this.exchange_address = exchange_address;
    }

    public String getExchange_address() {
        return exchange_address;
    }

    private String car_park;

    /* 停车场数量 */
    public void setCar_park(String car_park) {
        this.car_park = car_park;
    }

    public String getCar_park() {
        return car_park;
    }

    public void setDistrictCode(String districtCode) {
        this.districtCode = districtCode;
    }

    public String getDistrictCode() {
        return districtCode;
    }

    public void setRecommendIndex(Integer recommendIndex) {
        this.recommendIndex = recommendIndex;
    }

    public Integer getRecommendIndex() {
        return recommendIndex;
    }

    /**
     * A separate column from type. Neither constructor sets it, and nothing in this class links
     * the two.
     */
    @DatabaseField
    private String types;

    public void setTypes(String types) {
        this.types = types;
    }

    public String getTypes() {
        return types;
    }

    public void setOrderId(Integer orderId) {
        this.orderId = orderId;
    }

    public Integer getOrderId() {
        return orderId;
    }

    @DatabaseField
    private String goodsCode;

    public void setLimit(Integer limit) {
        this.limit = limit;
    }

    public Integer getLimit() {
        return limit;
    }

    public Long getSignCount() {
        return signCount;
    }

    public void setSignCount(Long signCount) {
        this.signCount = signCount;
    }

    public void setIsMust(Integer isMust) {
        this.isMust = isMust;
    }

    public Integer getIsMust() {
        return isMust;
    }

    public void setUpdateLaLntNotice(String updateLaLntNotice) {
        this.updateLaLntNotice = updateLaLntNotice;
    }

    public String getUpdateLaLntNotice() {
        return updateLaLntNotice;
    }

    public void setDriverGuide(String driverGuide) {
        this.driverGuide = driverGuide;
    }

    public String getDriverGuide() {
        return driverGuide;
    }

    /**
     * dis is a Long column, separate from the in-memory Double distance; nothing here copies one
     * into the other.
     */
    public void setDis(Long dis) {
        this.dis = dis;
    }

    public Long getDis() {
        return dis;
    }

    public void setMemberId(Long memberId) {
        this.memberId = memberId;
    }

    public Long getMemberId() {
        return memberId;
    }

    public void setCityId(Long cityId) {
        this.cityId = cityId;
    }

    public Long getCityId() {
        return cityId;
    }

    public Double getDistance() {
        return distance;
    }

    /**
     * Accepts null, which replaces the 1.0E9 default. The value is never written to the table.
     */
    public void setDistance(Double distance) {
        this.distance = distance;
    }

    public List<Img> getImgs() {
        return imgs;
    }

    @JSONField(deserialize = false)
    public void setImgs(List<Img> imgs) {
        this.imgs = imgs;
    }

    public Integer getRecommend() {
        return recommend;
    }

    public void setRecommend(Integer recommend) {
        this.recommend = recommend;
    }

    public String getGoodsCode() {
        return goodsCode;
    }

    /**
     * goodsCode is a column, so a value set here is stored with the row on the next create or
     * update.
     */
    public void setGoodsCode(String goodsCode) {
        this.goodsCode = goodsCode;
    }
}
