/*
 * DAO contract for Train rows with Integer ids, adding nothing to BaseDao.
 */
package cn.com.zalvidor.android.hntour.dao;

import cn.com.zalvidor.android.hntour.domain.Train;

public interface TrainDao extends BaseDao<Train, Integer> {

}
