/*
 * DAO contract for District rows with Long ids, adding nothing to BaseDao.
 */
package cn.com.zalvidor.android.hntour.dao;

import cn.com.zalvidor.android.hntour.domain.District;

public interface Districtdao extends BaseDao<District, Long> {

}
