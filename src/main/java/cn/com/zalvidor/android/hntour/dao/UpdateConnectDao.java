/*
 * DAO contract for UpdateConnect rows with Long ids, adding nothing to BaseDao.
 */
package cn.com.zalvidor.android.hntour.dao;

import cn.com.zalvidor.android.hntour.domain.UpdateConnect;

public interface UpdateConnectDao extends BaseDao<UpdateConnect,Long>{
}
