package cn.com.zalvidor.android.hntour.domain;

import cn.com.zalvidor.android.hntour.daoimpl.CommentDaoImpl;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 评论
 */
@DatabaseTable(daoClass = CommentDaoImpl.class, tableName = "TB_COMMENT")
public class Comment {
	/**
	 * 主键ID
	 */
	@DatabaseField(id = true)
	private Long id;
	/**
	 * 是否有效
	 */
	@DatabaseField
	private String valid;
	/**
	 * 对应的景点名称
	 */
	@DatabaseField
	private String hostpotName;
	/**
	 * 用户真实姓名
	 */
	@DatabaseField
	private String name;
	/**
	 * 评论内容
	 */
	@DatabaseField
	private String content;
	/**
	 * 评论等级
	 */
	@DatabaseField
	private Integer evaLevel;
	/**
	 * 对应的景点Id
	 */
	@DatabaseField
	private Long hotspotId;
	/**
	 * 手机端发布是否需要审核
	 */
	@DatabaseField
	private Integer isAudit;
	/**
	 * 发布地点类型
	 */
	@DatabaseField
	private Integer phoneType;
	/**
	 * 发布会员ID
	 */
	@DatabaseField
	private Long memberId;
	/**
	 * 评论人图片
	 */
	@DatabaseField
	private String memberPhoto;
	/**
	 * 数据同步时间
	 */
	@DatabaseField
	private String sycDate;
	/**
	 * 手机端发布允许评论的用户ID
	 */
	@DatabaseField
	private Long allowMemberId;
	/**
	 * 会员手机号码
	 */
	@DatabaseField
	private String memberPhone;
	/**
	 * createDate and sycDate are kept as plain strings. No format is parsed or checked here.
	 */
	@DatabaseField
	private String createDate;
	
	/**
	 * @return the id
	 */
	public Long getId() {
		return id;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * @return the valid
	 */
	public String getValid() {
		return valid;
	}

	/**
	 * @param valid
	 *            the valid to set
	 */
	public void setValid(String valid) {
		this.valid = valid;
	}

	/**
	 * @return the hostpotName
	 */
	public String getHostpotName() {
		return hostpotName;
	}

	/**
	 * @param hostpotName
	 *            the hostpotName to set
	 */
	public void setHostpotName(String hostpotName) {
		this.hostpotName = hostpotName;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name
	 *            the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the content
	 */
	public String getContent() {
		return content;
	}

	/**
	 * @param content
	 *            the content to set
	 */
	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * @return the evaLevel
	 */
	public Integer getEvaLevel() {
		return evaLevel;
	}

	/**
	 * @param evaLevel
	 *            the evaLevel to set
	 */
	public void setEvaLevel(Integer evaLevel) {
		this.evaLevel = evaLevel;
	}

	/**
	 * @return the hotspotId
	 */
	public Long getHotspotId() {
		return hotspotId;
	}

	/**
	 * @param hotspotId
	 *            the hotspotId to set
	 */
	public void setHotspotId(Long hotspotId) {
		this.hotspotId = hotspotId;
	}

	public void setIsAudit(Integer isAudit) {
		this.isAudit = isAudit;
	}

	public Integer getIsAudit() {
		return isAudit;
	}

	public void setPhoneType(Integer phoneType) {
		this.phoneType = phoneType;
	}

	public Integer getPhoneType() {
		return phoneType;
	}

	public void setMemberId(Long memberId) {
		this.memberId = memberId;
	}

	public Long getMemberId() {
		return memberId;
	}

	public void setMemberPhoto(String memberPhoto) {
		this.memberPhoto = memberPhoto;
	}

	public String getMemberPhoto() {
		return memberPhoto;
	}

	public void setSycDate(String sycDate) {
		this.sycDate = sycDate;
	}

	public String getSycDate() {
		return sycDate;
	}

	public void setAllowMemberId(Long allowMemberId) {
		this.allowMemberId = allowMemberId;
	}

	public Long getAllowMemberId() {
		return allowMemberId;
	}

	public void setMemberPhone(String memberPhone) {
		this.memberPhone = memberPhone;
	}

	public String getMemberPhone() {
		return memberPhone;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

}
