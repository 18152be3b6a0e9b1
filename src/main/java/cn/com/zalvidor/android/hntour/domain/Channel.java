/*
 * Defines the persisted channel record stored in TB_CHANNEL, with ChannelDaoImpl as its DAO class.
 * Every field annotated with DatabaseField is a column that ORMLite reads and writes through the
 * no-argument constructor and the fields. The class is Serializable, so whole channel objects,
 * including imgList, can be passed through Java serialization. imgList is the one unannotated
 * field: it lives only in memory and must be filled by the caller after loading.
 */
package cn.com.zalvidor.android.hntour.domain;

import cn.com.zalvidor.android.hntour.daoimpl.ChannelDaoImpl;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.List;

/**
 * 频道
 */
@DatabaseTable(daoClass = ChannelDaoImpl.class, tableName = "TB_CHANNEL")
public class Channel implements Serializable {

	/**
	 * Fixing the serial version keeps serialized channels readable across builds as long as this
	 * value is unchanged.
	 */
	private static final long serialVersionUID = 1121L;

	/**
	 * With id = true the key is not generated, so the caller must set it before create, and two
	 * channels with the same id refer to one row.
	 */
	@DatabaseField(id = true)
	private Long id;
	@DatabaseField
	private String channelCode;
	@DatabaseField
	private String parentChannelCode;
	@DatabaseField
	private String valid;
	@DatabaseField
	private String channelName;
	@DatabaseField
	private String engName;
	@DatabaseField
	private String clientIcon;
	@DatabaseField
	private String clientSelIcon;
	@DatabaseField
	private String content;
	@DatabaseField
	private String engContent;
	/**
	 * Numeric columns use wrapper types, so a NULL column loads as null rather than 0, and
	 * unboxing such a getter's result to int throws NullPointerException.
	 */
	@DatabaseField
	private Integer channelType;
	@DatabaseField
	private Integer isPub;
	@DatabaseField
	private Integer imgCount;
	@DatabaseField
	private Long parentId;
	@DatabaseField
	private Integer orderId;
	@DatabaseField
	private Integer type;
	@DatabaseField
	private Integer childCount;
	@DatabaseField
	private Integer checkChannel;
	@DatabaseField
	private Integer engPublish;
	@DatabaseField
	private String engClientIcon;
	@DatabaseField
	private String engClientSelIcon;
	@DatabaseField
	private String videoUrl;
	@DatabaseField
	private Long videoSize;
	@DatabaseField
	private Long cityId;
	
	/**
	 * ORMLite needs this no-argument constructor to build an instance for each row it loads.
	 */
	public Channel() {
		super();
	}

	/**
	 * Sets only the parent channel code; every other field, including the id, stays null.
	 */
	public Channel(String parentChannelCode) {
		super();
		this.parentChannelCode = parentChannelCode;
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

	public String getChannelName() {
		return channelName;
	}

	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}

	public String getEngName() {
		return engName;
	}

	public void setEngName(String engName) {
		this.engName = engName;
	}

	public String getChannelCode() {
		return channelCode;
	}

	public void setChannelCode(String channelCode) {
		this.channelCode = channelCode;
	}

	public String getClientIcon() {
		return clientIcon;
	}

	public void setClientIcon(String clientIcon) {
		this.clientIcon = clientIcon;
	}

	public String getClientSelIcon() {
		return clientSelIcon;
	}

	public void setClientSelIcon(String clientSelIcon) {
		this.clientSelIcon = clientSelIcon;
	}

	public Integer getChannelType() {
		return channelType;
	}

	public void setChannelType(Integer channelType) {
		this.channelType = channelType;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getEngContent() {
		return engContent;
	}

	public void setEngContent(String engContent) {
		this.engContent = engContent;
	}

	public Integer getImgCount() {
		return imgCount;
	}

	public void setImgCount(Integer imgCount) {
		this.imgCount = imgCount;
	}

	public Long getParentId() {
		return parentId;
	}

	public void setParentId(Long parentId) {
		this.parentId = parentId;
	}

	public Integer getOrderId() {
		return orderId;
	}

	public void setOrderId(Integer orderId) {
		this.orderId = orderId;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public void setChildCount(Integer childCount) {
		this.childCount = childCount;
	}

	public Integer getChildCount() {
		return childCount;
	}

	public void setCheckChannel(Integer checkChannel) {
		this.checkChannel = checkChannel;
	}

	public Integer getCheckChannel() {
		return checkChannel;
	}

	public void setEngPublish(Integer engPublish) {
		this.engPublish = engPublish;
	}

	public Integer getEngPublish() {
		return engPublish;
	}

	public void setEngClientIcon(String engClientIcon) {
		this.engClientIcon = engClientIcon;
	}

	public String getEngClientIcon() {
		return engClientIcon;
	}

	public void setEngClientSelIcon(String engClientSelIcon) {
		this.engClientSelIcon = engClientSelIcon;
	}

	public String getEngClientSelIcon() {
		return engClientSelIcon;
	}

	public void setIsPub(Integer isPub) {
		this.isPub = isPub;
	}

	public Integer getIsPub() {
		return isPub;
	}

	public void setParentChannelCode(String parentChannelCode) {
		this.parentChannelCode = parentChannelCode;
	}

	public String getParentChannelCode() {
		return parentChannelCode;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public void setVideoSize(Long videoSize) {
		this.videoSize = videoSize;
	}

	public Long getVideoSize() {
		return videoSize;
	}

	public void setCityId(Long cityId) {
		this.cityId = cityId;
	}

	public Long getCityId() {
		return cityId;
	}
	/**
	 * Because it lacks DatabaseField, this list is neither stored nor loaded and stays null on
	 * queried channels until setImgList is called. Being non-transient, it is serialized with the
	 * channel, which requires its elements to be serializable.
	 */
	private List<Img>imgList;

	public List<Img> getImgList() {
		return imgList;
	}

	/**
	 * Keeps the given list reference as is, so later changes to that list show through getImgList.
	 */
	public void setImgList(List<Img> imgList) {
		this.imgList = imgList;
	}

}
