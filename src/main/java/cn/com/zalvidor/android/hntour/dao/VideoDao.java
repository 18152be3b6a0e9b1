/*
 * DAO contract for Video rows with Long ids, adding nothing to BaseDao.
 */
package cn.com.zalvidor.android.hntour.dao;

import cn.com.zalvidor.android.hntour.domain.Video;

public interface VideoDao extends BaseDao<Video, Long> {

}
