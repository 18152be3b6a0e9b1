/*
 * Maps one image row of tb_img through ORMLite, with ImgDaoImpl as its DAO. A row holds its id,
 * title, type, owning object id, three size variants of the image and further descriptive columns,
 * all as plain getters and setters. id uses id = true, so it is not generated and must be set by
 * the caller. The constructors cover an empty row for ORMLite, a row known only by id, and a row
 * described by type and objId.
 */
package cn.com.zalvidor.android.hntour.domain;

import cn.com.zalvidor.android.hntour.daoimpl.ImgDaoImpl;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 图片的实体类
 * 
 */
@DatabaseTable(daoClass = ImgDaoImpl.class, tableName = "tb_img")
public class Img {
	/**
	 * A value for the type column; since type is an Integer, comparing getType() to this constant
	 * with == unboxes it and throws NullPointerException when type is null.
	 */
	public static final int HOTSPOT_IMG_TYPE =1;
	// 图片id
	@DatabaseField(id = true)
	private Long id;

	// 是否有效
	@DatabaseField
	private String valid;

	@DatabaseField
	private String title;
	@DatabaseField
	private Integer type;
	@DatabaseField
	private Long objId;
	@DatabaseField
	private String bigImg;
	@DatabaseField
	private String midImg;
	@DatabaseField
	private String smaImg;
	/**
	 * ids is a single String column; this class does no splitting or parsing of it.
	 */
	@DatabaseField
	private String ids;
	@DatabaseField
	private String typeName;
	@DatabaseField
	private String src;
	@DatabaseField
	private String intro;
	@DatabaseField
	private String channelCode;
	@DatabaseField
	private Integer orderId;
	@DatabaseField
	private String ico;

	
	
	/**
	 * ORMLite builds rows read from the table with this no-arg constructor.
	 */
	public Img(){
		
	}
	public Img(Long id){
		setId(id);
	}	
	
	/**
	 * Sets only objId and type, leaving id and every other column null.
	 */
	public Img(Integer type, Long objId){
		this.objId =objId;
		this.type = type;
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

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public Long getObjId() {
		return objId;
	}

	public void setObjId(Long objId) {
		this.objId = objId;
	}

	public String getBigImg() {
		return bigImg;
	}

	public void setBigImg(String bigImg) {
		this.bigImg = bigImg;
	}

	public String getMidImg() {
		return midImg;
	}

	public void setMidImg(String midImg) {
		this.midImg = midImg;
	}

	public String getSmaImg() {
		return smaImg;
	}

	public void setSmaImg(String smaImg) {
		this.smaImg = smaImg;
	}

	public void setIds(String ids) {
		this.ids = ids;
	}

	public String getIds() {
		return ids;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setSrc(String src) {
		this.src = src;
	}

	public String getSrc() {
		return src;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public String getIntro() {
		return intro;
	}

	public void setChannelCode(String channelCode) {
		this.channelCode = channelCode;
	}

	public String getChannelCode() {
		return channelCode;
	}

	public void setOrderId(Integer orderId) {
		this.orderId = orderId;
	}

	public Integer getOrderId() {
		return orderId;
	}

	public void setIco(String ico) {
		this.ico = ico;
	}

	public String getIco() {
		return ico;
	}
	
	
}
