package cn.com.zalvidor.android.hntour.dao;

import cn.com.zalvidor.android.hntour.domain.HotspotDayline;
import cn.com.zalvidor.android.hntour.domain.MyHotspot;

import java.util.List;

/**
 * Day-line DAO keyed by Integer: hotspots of a line by count or day range, and price totals.
 */
public interface HotspotDayLineDao extends BaseDao<HotspotDayline, Integer> {
	public List<MyHotspot> getMyhotspotList(Long lineId, int fetchcount);
    public List<MyHotspot> getMyhotspotList(Long lineId, int startday, int endday);
	public Float getTotalPriceByLineId(Long lineid,int day);

}
