/*
 * Defines the app's string keys for content categories and nearby-service types, plus static
 * lookup maps that turn those keys into display labels and drawable resources. The static block
 * fills every map when the class is first loaded, so they are already populated on first access.
 * fMap and hotMap are keyed by the same category strings. typeMap converts in both directions
 * between keys and Chinese labels. bgMap and cityBg choose background images by index and by city
 * name.
 */
package cn.com.zalvidor.android.hntour.common;

import cn.com.zalvidor.android.hntour.R;
import cn.com.zalvidor.android.hntour.domain.FirstIcon;
import cn.com.zalvidor.android.hntour.domain.HotspotTypeMap;

import java.util.HashMap;
import java.util.Map;

public class HenanConstant extends BaseAppConstant {
	
	/**
	 * These keys are used as map keys below, and the string value, not the field name, is what
	 * gets stored and compared. For example, JINGDIAN holds "JINGQU", TUIJIANXIANLU holds "XIANLU"
	 * and YINGHANG holds "YINHANG".
	 */
	public static final String GAIKUANG = "GAIKUANG";
	public static final String MEISHI = "MEISHI";
	public static final String JINGDIAN = "JINGQU";
	public static final String JIAOTONG = "JIAOTONG";
	public static final String GOUWU = "GOUWU";
	public static final String YULE = "YULE";
	public static final String ZHUSU = "ZHUSU";
	public static final String TUIJIANXIANLU = "XIANLU";
	public static final String SHEZHI = "SHEZHI";
	public static final String MEMBER = "MEMBER";
	public static final String ZIXUN = "ZIXUN";
	public static final String PAIZHAO = "PAIZHAO";
	public static final String SOUSUO = "SOUSUO";
	public static final String GONGLU = "GONGLU";

	public static final String MEITU = "MEITU";
	public static final String ZIXUNDIAN = "ZIXUNDIAN";
	public static final String YOUJI = "YOUJI";

	public static final String ZHOUBIAN = "ZHOUBIAN";
	public static final String CESUO ="CESUO";
	public static final String JIAYOUZHAN ="JIAYOUZHAN";
	public static final String YIYUAN ="YIYUAN";
	public static final String TINGCHECHANG ="TINGCHECHANG";
	public static final String YINGHANG ="YINHANG";
	
	public static final String LVYOUXIAOTIESHI="LVYOUXIAOTIESHI";
	
	public static final String OIL_ADD="OIL_ADD";
	public static final String QIUZHU="QIUZHU";

	public static final String SELECT_HOTSPOT = "selelct_hotspot";// 选择景点
	public final static Long HENAN_ID_LONG = 19L;

	/**
	 * Maps a city name to a background drawable. Only the four names added in the static block
	 * have entries; get returns null for any other name.
	 */
	public static final Map<String, Integer> cityBg = new HashMap<String, Integer>();
	/**
	 * Maps an index from 0 to 4 to a loading background. Indices 1 and 4 both give load_bg_5, and
	 * any other index returns null.
	 */
	public final static Map<Integer, Integer> bgMap = new HashMap<Integer, Integer>();
	/**
	 * Distinct int codes 1 to 4, one for each of these constants.
	 */
	public final static int SINA_WEIBO_TYPE = 1;
	public final static int TENCENT_WEIBO_TYPE = 2;
	public final static int QQ_TYPE = 3;
	public final static int RENREN_TYPE = 4;
	// 分类map
	public static Map<String, HotspotTypeMap> hotMap = new HashMap<String, HotspotTypeMap>();

	/**
	 * Maps a category key to a FirstIcon holding its label, drawable and the same key, with
	 * thirteen entries. Because it is a HashMap, iterating over it does not follow the order the
	 * entries were added.
	 */
	public static Map<String, FirstIcon> fMap = new HashMap<String, FirstIcon>();

	/**
	 * Serves both directions in one map. A key gives a label, as JINGDIAN gives "推荐景区", and a
	 * label gives a key, as "景点" gives "JINGQU". Keys are Latin and labels Chinese, so the current
	 * entries do not collide.
	 */
	public static Map<String, String> typeMap = new HashMap<String, String>();
	static {
		fMap.put(MEISHI, new FirstIcon("美食", R.drawable.meishi, MEISHI));
		fMap.put(JINGDIAN, new FirstIcon("景区游玩", R.drawable.jingqu, JINGDIAN));
		fMap.put(JIAOTONG, new FirstIcon("怎么去？", R.drawable.jiaotong,
				JIAOTONG));
		fMap.put(GOUWU,
				new FirstIcon("购物", R.drawable.gouwu, GOUWU));
		fMap.put(YULE, new FirstIcon("休闲娱乐", R.drawable.yule, YULE));
		fMap.put(ZHUSU,
				new FirstIcon("酒店", R.drawable.jiudian, ZHUSU));
		fMap.put(TUIJIANXIANLU, new FirstIcon("热门线路", R.drawable.xianlu,
				TUIJIANXIANLU));
		fMap.put(GAIKUANG, new FirstIcon("概况", R.drawable.kaikuang, GAIKUANG));
		fMap.put(MEITU, new FirstIcon("美图", R.drawable.meitu_f, MEITU));
		fMap.put(LVYOUXIAOTIESHI, new FirstIcon("旅游小贴士", R.drawable.travel_tips_img, LVYOUXIAOTIESHI));
		fMap.put(ZHOUBIAN, new FirstIcon("周边", R.drawable.zhoubian,
				ZHOUBIAN));
		fMap.put(YOUJI, new FirstIcon("游记", R.drawable.travel_note_f, YOUJI));
		fMap.put(ZIXUN, new FirstIcon("旅游资讯", R.drawable.trends_icon_f, ZIXUN));
		// hotMap has ten keys, each with a label and two drawables. JIAOTONG, TUIJIANXIANLU and
		// the other fMap-only keys have no entry here, so a lookup for them returns null.
		hotMap.put(ZHUSU, new HotspotTypeMap("住宿", ZHUSU, R.drawable.hotel_t,
				R.drawable.zhushu_icon));
		hotMap.put(YULE, new HotspotTypeMap("娱乐", YULE, R.drawable.ent_t,
				R.drawable.yule_icon));
		hotMap.put(MEISHI, new HotspotTypeMap("美食", MEISHI, R.drawable.food_t,
				R.drawable.meishi_icon));
		hotMap.put(JINGDIAN, new HotspotTypeMap("景点", JINGDIAN,
				R.drawable.tree_t, R.drawable.jingdian_icon));
		hotMap.put(GOUWU, new HotspotTypeMap("购物", GOUWU, R.drawable.buy_t,
				R.drawable.gouwu_icon));
		hotMap.put(JIAYOUZHAN, new HotspotTypeMap("加油站", JIAYOUZHAN, R.drawable.oil_t, R.drawable.oil_add_icon));
		hotMap.put(YINGHANG, new HotspotTypeMap("银行", YINGHANG, R.drawable.bank3, R.drawable.yinhan_icon));
		hotMap.put(YIYUAN, new HotspotTypeMap("医院", YIYUAN, R.drawable.hospital3, R.drawable.yiyuan_icon));
		hotMap.put(TINGCHECHANG, new HotspotTypeMap("停车场", TINGCHECHANG, R.drawable.car_park_t, R.drawable.car_park_icon));
		hotMap.put(CESUO, new HotspotTypeMap("厕所", CESUO, R.drawable.wc3, R.drawable.wc_icon));

		typeMap.put(JINGDIAN, "推荐景区");
		typeMap.put(MEISHI, "美食");
		typeMap.put(GOUWU, "购物");
		typeMap.put(ZHUSU, "住宿");
		typeMap.put(YULE, "娱乐");
		// Reverse entries, from label to key. "休闲娱乐" and "酒店" match the fMap labels for YULE and
		// ZHUSU, and "景点" matches the hotMap label for JINGDIAN, so those labels map back to their
		// keys.
		typeMap.put("景点", JINGDIAN);
		typeMap.put("美食", MEISHI);
		typeMap.put("休闲娱乐", YULE);
		typeMap.put("购物", GOUWU);
		typeMap.put("厕所", CESUO);
		typeMap.put("加油站",JIAYOUZHAN);
		typeMap.put("医院", YIYUAN);
		typeMap.put("酒店", ZHUSU);
		typeMap.put("停车场", TINGCHECHANG);
		typeMap.put("银行", YINGHANG);

		bgMap.put(0, R.drawable.load_bg_1);
		bgMap.put(1, R.drawable.load_bg_5);
		bgMap.put(2, R.drawable.load_bg_3);
		bgMap.put(3, R.drawable.load_bg_4);
		bgMap.put(4, R.drawable.load_bg_5);

		cityBg.put("河南", R.drawable.henan_bg);
		cityBg.put("开封", R.drawable.kaifeng_bg);
		cityBg.put("洛阳", R.drawable.luoyang_bg);
		cityBg.put("郑州", R.drawable.zhenzhou_bg);
	}

}
