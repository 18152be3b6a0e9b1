/*
 * DAO contract for HotspotDayDetail rows with Integer ids, plus a query for a single detail by
 * line id.
 */
package cn.com.zalvidor.android.hntour.dao;

import cn.com.zalvidor.android.hntour.domain.HotspotDayDetail;

public interface HotspotDayDetailDao extends BaseDao<HotspotDayDetail, Integer> {

	//根据线路id获取第一天的路线信息
	HotspotDayDetail getFirstDayDetailByLineId(Long lineId);

}
