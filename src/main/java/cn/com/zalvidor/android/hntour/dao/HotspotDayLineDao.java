package cn.com.zalvidor.android.hntour.dao;

import cn.com.zalvidor.android.hntour.domain.HotspotDayline;
import cn.com.zalvidor.android.hntour.domain.MyHotspot;

import java.util.List;

/**
 * Day-line DAO keyed by Integer: hotspots of a line for all days or one day, and price totals.
 */
public interface HotspotDayLineDao extends BaseDao<HotspotDayline, Integer> {
	public List<MyHotspot> getMyhotspotList(Long lineId, int type);
    public List<MyHotspot> getMyhotspotList(Long lineId, int type, int dayOrder);
	public Float getTotalPriceByLineId(Long lineId,int type);

}
