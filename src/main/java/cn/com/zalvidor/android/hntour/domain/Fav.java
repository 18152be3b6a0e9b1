/*
 * Maps one favorite link between a member and a scenic spot in TB_FAV through FavDaoImpl.
 */
package cn.com.zalvidor.android.hntour.domain;

import cn.com.zalvidor.android.hntour.daoimpl.FavDaoImpl;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 收藏
 */
@DatabaseTable(daoClass = FavDaoImpl.class, tableName = "TB_FAV")
public class Fav {

	/**
	 * generatedId = true lets the database assign the key on insert, so a new Fav is created with
	 * id left null. No unique constraint is declared on the member and spot pair.
	 */
	@DatabaseField(generatedId = true)
	private Integer id;
	@DatabaseField
	private Long hotspotId;	// 景点id
	@DatabaseField
	private Long memberId;	// 会员id

	public void setHotspotId(Long hotspotId) {
		this.hotspotId = hotspotId;
	}

	public void setMemberId(Long memberId) {
		this.memberId = memberId;
	}

}
