package cn.com.zalvidor.android.hntour.dao;

import cn.com.zalvidor.android.hntour.domain.Hotspot;

import java.sql.SQLException;
import java.util.List;

/**
 * Hotspot DAO keyed by Long. It adds type paging, name search, and a queryList overload that takes
 * a keyword matched against name.
 */
public interface HotspotDao extends BaseDao<Hotspot, Long> {
	/**
	 * 按类型分页查询Hotspot信息
	 */
	public List<Hotspot> queryLimtHotspotByHotspotByType(String type,Integer startRow,Integer rows,String sortColumn);
	public List<Hotspot> queryHotspotsByName(String name)throws SQLException;


	/**
	 * 根据Hotspot的实例信息获取列表
	 * @param t
	 * @param startIndex
	 * @param size
	 * @param orderBy
	 * @return
	 * @throws SQLException
	 */
	public List<Hotspot> queryList(Hotspot t, int startIndex, int size,
			String orderBy, String keyword) throws SQLException;

}
