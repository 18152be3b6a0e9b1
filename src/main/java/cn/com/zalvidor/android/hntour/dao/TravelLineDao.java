package cn.com.zalvidor.android.hntour.dao;

import cn.com.zalvidor.android.hntour.domain.TravelLine;

import java.sql.SQLException;
import java.util.List;

/**
 * TravelLine DAO keyed by Integer, adding lookup by days and city.
 */
public interface TravelLineDao extends BaseDao<TravelLine, Integer> {
	/**
	 * 根据天数和城市获取线路列表
	 * @param days
	 * @param cityId
	 * @return
	 * @throws SQLException
	 */
	public List<TravelLine> getLineList(int days,Long cityId)throws SQLException;

}
