/*
 * DAO contract for City rows with Long ids, adding nothing to BaseDao.
 */
package cn.com.zalvidor.android.hntour.dao;

import cn.com.zalvidor.android.hntour.domain.City;

public interface CityDao extends BaseDao<City, Long> {

}
