/*
 * DAO contract for Channel rows with Long ids, adding nothing to BaseDao.
 */
package cn.com.zalvidor.android.hntour.dao;

import cn.com.zalvidor.android.hntour.domain.Channel;

public interface ChannelDao extends BaseDao<Channel, Long> {

}
