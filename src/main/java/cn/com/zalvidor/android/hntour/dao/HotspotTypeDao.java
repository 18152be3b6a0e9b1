/*
 * DAO contract for HotspotType rows with Long ids, adding nothing to BaseDao.
 */
package cn.com.zalvidor.android.hntour.dao;

import cn.com.zalvidor.android.hntour.domain.HotspotType;

public interface HotspotTypeDao extends BaseDao<HotspotType, Long> {

}
