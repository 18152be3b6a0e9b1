/*
 * DAO contract for SysCode rows with Long ids, adding nothing to BaseDao.
 */
package cn.com.zalvidor.android.hntour.dao;

import cn.com.zalvidor.android.hntour.domain.SysCode;

public interface SysCodeDao extends BaseDao<SysCode, Long> {

}
