package cn.com.zalvidor.android.hntour.dao;

import cn.com.zalvidor.android.hntour.domain.TravelLine;

import java.sql.SQLException;
import java.util.List;

/**
 * TravelLine DAO keyed by Integer, adding lookup by line type and city.
 */
public interface TravelLineDao extends BaseDao<TravelLine, Integer> {
	/**
	 * 根据线路类型和城市获取线路列表
	 * @param type
	 * @param cityId
	 * @return
	 * @throws SQLException
	 */
	public List<TravelLine> getLineList(int type,Long cityId)throws SQLException;

}
