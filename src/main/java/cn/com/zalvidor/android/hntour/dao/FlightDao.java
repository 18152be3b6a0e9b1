/*
 * DAO contract for Flight rows with Integer ids, adding nothing to BaseDao.
 */
package cn.com.zalvidor.android.hntour.dao;

import cn.com.zalvidor.android.hntour.domain.Flight;

public interface FlightDao extends BaseDao<Flight, Integer> {

}
