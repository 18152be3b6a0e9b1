/*
 * DAO contract for AppStore rows with Integer ids, adding nothing to BaseDao.
 */
package cn.com.zalvidor.android.hntour.dao;

import cn.com.zalvidor.android.hntour.domain.AppStore;

public interface AppStoreDao extends BaseDao<AppStore, Integer> {
}
