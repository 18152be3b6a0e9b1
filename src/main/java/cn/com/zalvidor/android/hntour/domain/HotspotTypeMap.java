/*
 * Pairs a display name and channel code with drawable resource ids for a hotspot type, kept only
 * in memory with no table mapping. Each constructor sets a different subset, and the rest keep
 * Java defaults: 0 for the int ids and null for the strings. parentId is also null until its
 * setter fills it, since no constructor sets it.
 */
package cn.com.zalvidor.android.hntour.domain;

/**
 * 热点种类图片关联类。
 *
 */
public class HotspotTypeMap {

	
	private int drawableId;	//drawable中选中或未选中状态的资源id
	private String name;	//名称
	private String channelCode;	//名称编号
	private Long parentId;	//所属父亲id
	private int mapDrawableId;	//地图标注的图标
	
	/**
	 * mapDrawableId and parentId are left at 0 and null here.
	 */
	public HotspotTypeMap(int dId, String n, String channelCode) {
		this.drawableId = dId;		
		this.name = n;
		this.channelCode = channelCode;
	}
	
	/**
	 * 用于地图标注的图标添加
	 * @param n
	 * @param code
	 * @param dId
	 * @param mdId
	 */
	public HotspotTypeMap(String n, String code , int dId, int mdId) {
		// The argument order differs from the other constructors, with the strings first and the
		// two ids last; swapping dId and mdId compiles silently since both are int.
		this.name = n;
		this.channelCode = code;
		this.mapDrawableId = mdId;
		this.drawableId = dId;
	}
	
	/**
	 * channelCode stays null and mapDrawableId stays 0.
	 */
	public HotspotTypeMap( int dId, String n) {
		this.drawableId = dId;		
		this.name = n;
		
	}
	public int getDrawableId() {
		return drawableId;
	}
	public void setDrawableId(int drawableId) {
		this.drawableId = drawableId;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setChannelCode(String channelCode) {
		this.channelCode = channelCode;
	}
	public String getChannelCode() {
		return channelCode;
	}
	public void setParentId(Long parentId) {
		this.parentId = parentId;
	}
	public Long getParentId() {
		return parentId;
	}

	public int getMapDrawableId() {
		return mapDrawableId;
	}

	public void setMapDrawableId(int mapDrawableId) {
		this.mapDrawableId = mapDrawableId;
	}

	
	
	
	
}
