/*
 * DAO contract for Img rows with Long ids, adding nothing to BaseDao.
 */
package cn.com.zalvidor.android.hntour.dao;

import cn.com.zalvidor.android.hntour.domain.Img;

public interface ImgDao extends BaseDao<Img, Long> {

}
