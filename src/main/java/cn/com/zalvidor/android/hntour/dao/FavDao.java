/*
 * DAO contract for Fav rows with Integer ids, plus a query returning the Hotspot rows linked to a
 * member id through the fav table.
 */
package cn.com.zalvidor.android.hntour.dao;

import cn.com.zalvidor.android.hntour.domain.Fav;
import cn.com.zalvidor.android.hntour.domain.Hotspot;

import java.util.List;

public interface FavDao extends BaseDao<Fav, Integer> {
	/**
	 *根据用户查询Fav的列表,对应景点的列表
	 * @param mid 用户id
	 * @return
	 */
	public List<Hotspot> getListByMid(Long mid);

}
