/*
 * DAO contract for Pack rows with Long ids, adding nothing to BaseDao.
 */
package cn.com.zalvidor.android.hntour.dao;

import cn.com.zalvidor.android.hntour.domain.Pack;

public interface PackDao extends BaseDao<Pack, Long> {

}
