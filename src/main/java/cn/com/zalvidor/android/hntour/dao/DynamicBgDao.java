/*
 * DAO contract for DynamicBg rows with Long ids, adding nothing to BaseDao.
 */
package cn.com.zalvidor.android.hntour.dao;

import cn.com.zalvidor.android.hntour.domain.DynamicBg;

public interface DynamicBgDao extends BaseDao<DynamicBg, Long> {
}
