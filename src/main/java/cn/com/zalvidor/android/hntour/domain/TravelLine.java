/*
 * Holds one travel line as an ORMLite row in TB_TRAVELLINE, read and written through
 * TravelLineDaoImpl, and as a Serializable bean that fastjson can fill from JSON. Every field
 * annotated with DatabaseField becomes a column. The HotspotDayline list has no such annotation,
 * so it lives only in memory and never reaches the table. All numeric fields use wrapper types, so
 * any of them can be null when a column or JSON key is absent. The getters and setters only copy
 * values; no method checks or derives anything.
 */
package cn.com.zalvidor.android.hntour.domain;

import cn.com.zalvidor.android.hntour.daoimpl.TravelLineDaoImpl;

import com.alibaba.fastjson.annotation.JSONField;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.List;

/**
 * 旅游线路实体类
 */
@DatabaseTable(tableName="TB_TRAVELLINE",daoClass = TravelLineDaoImpl.class)
public class TravelLine implements Serializable {

	/**
	 * Fixed value, so instances serialized by one build still deserialize in another as long as
	 * the field layout stays compatible.
	 */
	private static final long serialVersionUID = 111L;

	@DatabaseField
	private Long cityId;
	
	@DatabaseField
	private String districtId;
	
	@DatabaseField
	private Long memberId;
	
	@DatabaseField
	private String memberName;
	
	/**
	 * Primary key of the table: ORMLite lets the database assign it on insert, so a new object
	 * keeps it null until it is created.
	 */
	@DatabaseField(generatedId = true)
	private Integer auto_id;
	
	@DatabaseField
	private String pic;
	
	@DatabaseField
	private String thumbpic;// 线路缩略图
	
	/**
	 * Separate from auto_id and declared without a unique constraint, so the same line number can
	 * occur in more than one row.
	 */
	@DatabaseField
	private Long id;// 线路编号
	
	@DatabaseField
	private String valid;// 线路有效性
	
	@DatabaseField
	private String lineName;// 线路名称
	
	@DatabaseField
	private String engName;// 线路英文名称
	
	@DatabaseField
	private String travelService;
	
	@DatabaseField
	private String signupTel;
	
	@DatabaseField
	private String lineDes;
	
	@DatabaseField
	private String engDes;	
	
	@DatabaseField
	private String intro;// 线路说明
	
	@DatabaseField
	private String engIntro;// 线路英文说明
	
	@DatabaseField
	private Integer imgCount;// 图片数目
	
	@DatabaseField
	private String isPublish;
	
	@DatabaseField
	private Integer engPublish;
		
	@DatabaseField
	private Integer star;// 线路等级
	
	@DatabaseField
	private Integer staMonth;// 线路开始旅游月份
	
	@DatabaseField
	private Integer endMonth;// 线路结束旅游月份
		
	@DatabaseField
	private String type;
	
	@DatabaseField
	private Integer days;
	
	@DatabaseField
	private Long bid;
	
	/**
	 * Kept as text, not a number, so no arithmetic or sorting by price happens at this level.
	 */
	@DatabaseField
	private String linePrice;
	
	@DatabaseField
	private String attention;
	
	@DatabaseField
	private Integer lineType;
	
	/**
	 * Not a column: a line loaded from the database comes back with this list null unless code
	 * sets it afterwards.
	 */
	private List<HotspotDayline> hotspotDaylineList;
	
	@DatabaseField
	private Long clickCount;

	public String getThumbpic() {
		return thumbpic;
	}

	public void setThumbpic(String thumbpic) {
		this.thumbpic = thumbpic;
	}
		
	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public Long getClickCount() {
		return clickCount;
	}

	public void setClickCount(Long clickCount) {
		this.clickCount = clickCount;
	}

	public Long getCityId() {
		return cityId;
	}

	public void setCityId(Long cityId) {
		this.cityId = cityId;
	}

	/**
	 * Static accessor for the constant above; it returns 111 for every instance.
	 */
	public static long getSerialVersionUID() {
		return serialVersionUID;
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

	public String getLineName() {
		return lineName;
	}

	public void setLineName(String lineName) {
		this.lineName = lineName;
	}

	public String getEngName() {
		return engName;
	}

	public void setEngName(String engName) {
		this.engName = engName;
	}

	public String getTravelService() {
		return travelService;
	}

	public void setTravelService(String travelService) {
		this.travelService = travelService;
	}

	public String getSignupTel() {
		return signupTel;
	}

	public void setSignupTel(String signupTel) {
		this.signupTel = signupTel;
	}

	public String getLineDes() {
		return lineDes;
	}

	public void setLineDes(String lineDes) {
		this.lineDes = lineDes;
	}

	public String getEngDes() {
		return engDes;
	}

	public void setEngDes(String engDes) {
		this.engDes = engDes;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public Integer getImgCount() {
		return imgCount;
	}

	public void setImgCount(Integer imgCount) {
		this.imgCount = imgCount;
	}
	
	public String getIsPublish() {
		return isPublish;
	}

	public void setIsPublish(String isPublish) {
		this.isPublish = isPublish;
	}


	public String getEngIntro() {
		return engIntro;
	}

	public void setEngIntro(String engIntro) {
		this.engIntro = engIntro;
	}
	
	public void setEngPublish(Integer engPublish){
		this.engPublish = engPublish;
	}
	
	public Integer getEngPublish(){
		return engPublish;
	}

	public Integer getStar() {
		return star;
	}

	public void setStar(Integer star) {
		this.star = star;
	}

	public Integer getStaMonth() {
		return staMonth;
	}

	public void setStaMonth(Integer staMonth) {
		this.staMonth = staMonth;
	}

	public Integer getEndMonth() {
		return endMonth;
	}

	public void setEndMonth(Integer endMonth) {
		this.endMonth = endMonth;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public Integer getDays() {
		return days;
	}

	public void setDays(Integer days) {
		this.days = days;
	}

	public String getLinePrice() {
		return linePrice;
	}

	public void setLinePrice(String linePrice) {
		this.linePrice = linePrice;
	}

	public String getAttention() {
		return attention;
	}

	public void setAttention(String attention) {
		this.attention = attention;
	}

	public void setDistrictId(String districtId) {
		this.districtId = districtId;
	}

	public String getDistrictId() {
		return districtId;
	}
	
	public void setMemberId(Long memberId){
		this.memberId = memberId;
	}
	
	public Long getMemberId(){
		return memberId;
	}
	
	public void setLineType(Integer lineType){
		this.lineType = lineType;
	}
	
	public Integer getLineType(){
		return lineType;
	}

	public List<HotspotDayline> getHotspotDaylineList() {
		return hotspotDaylineList;
	}

	/**
	 * Because fastjson skips this setter, a TravelLine parsed from JSON keeps the list null even
	 * when the JSON holds day entries; code that needs them must call this setter itself.
	 */
	@JSONField(deserialize=false)// 反序列化时忽略该字段
	public void setHotspotDaylineList(List<HotspotDayline> hotspotDaylineList) {
		this.hotspotDaylineList = hotspotDaylineList;
	}

	public void setMemberName(String memberName) {
		this.memberName = memberName;
	}

	public String getMemberName() {
		return memberName;
	}

	public void setBid(Long bid) {
		this.bid = bid;
	}

	public Long getBid() {
		return bid;
	}

	/**
	 * After a create through the DAO, ORMLite writes the generated key back through this field;
	 * set it yourself only to address an existing row.
	 */
	public void setAuto_id(Integer auto_id) {
		this.auto_id = auto_id;
	}

	public Integer getAuto_id() {
		return auto_id;
	}
}
