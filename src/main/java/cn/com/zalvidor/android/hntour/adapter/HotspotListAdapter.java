/*
 * Binds a list of Hotspot records to rows of the scenic_item layout for a ListView, reusing each
 * row's views through a ViewHolder kept in the row's tag. Each getView fills in the intro text,
 * booking badge, thumbnail, distance, price, A-level, pinyin header and must-visit mark from the
 * hotspot at that position. Thumbnails come from a local cache file when one exists, and otherwise
 * from AsyncImageLoader, whose callback finds the row again through a tag holding the hotspot id.
 * The type field, set through notifyDataSetChanged(int), decides whether rows show distance (1) or
 * pinyin (2). It starts at 0, so neither shows until that call.
 */
package cn.com.zalvidor.android.hntour.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.zalvidor.android.hntour.R;
import cn.com.zalvidor.android.hntour.common.AppMothod;
import cn.com.zalvidor.android.hntour.common.AsyncImageLoader;
import cn.com.zalvidor.android.hntour.common.FileUtil;
import cn.com.zalvidor.android.hntour.domain.Hotspot;

import java.io.File;
import java.text.DecimalFormat;
import java.util.List;

public class HotspotListAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<Hotspot> hotspots;
	private Context context;
	/**
	 * Used by the image callback to find the row that currently shows a given hotspot.
	 */
	private ListView listView;
	private AsyncImageLoader asyncImageLoader;
	/**
	 * Shared by all adapters; the "0.0" pattern keeps one decimal, so 3.456 becomes "3.5".
	 */
	private static DecimalFormat decimalFormat = new DecimalFormat("0.0");
	/**
	 * The "0" pattern drops the decimals, so 35.6 is rounded to "36".
	 */
	private static DecimalFormat priceDecimalFormat = new DecimalFormat("0");

	/* 显示模式：1 时显示距离，2 时显示拼音 */
	private int type;
	private List<String> pinyinList;

	private int index;

	public HotspotListAdapter(Activity context, List<Hotspot> hotspots,
			ListView listView, List<String> pinyinList) {
		this.hotspots = hotspots;
		this.context = context;
		this.listView = listView;
		// pinyinList is read by row position, so when type is 2 it needs at least as many entries as
		// hotspots.
		this.pinyinList = pinyinList;
		asyncImageLoader = new AsyncImageLoader(context);
	}

	public HotspotListAdapter(Activity context, List<Hotspot> hotspots,
			ListView listView) {
		// Leaves pinyinList null, so adapters built this way never show pinyin.
		this.hotspots = hotspots;
		this.context = context;
		this.listView = listView;
		asyncImageLoader = new AsyncImageLoader(context);
	}

	@Override
	public int getCount() {
		Log.w("tListq", hotspots.size() + "--");
		return hotspots.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Hotspot hotspot = hotspots.get(position);
		ViewHolder holder;
		if (convertView == null) {
			mInflater = LayoutInflater.from(context);
			convertView = mInflater.inflate(R.layout.scenic_item, null);
			holder = new ViewHolder();
			holder.title = (TextView) convertView
					.findViewById(R.id.text_titleName_id);
			holder.icon = (ImageView) convertView.findViewById(R.id.ItemImage);
			holder.introTv = (TextView) convertView
					.findViewById(R.id.text_content_id);
			holder.distanceTv = (TextView) convertView
					.findViewById(R.id.distanceId);

			// Hotspots of type GOUWU write their distance into the distanceId2 view instead.
			if (hotspot != null && hotspot.getType() != null
					&& hotspot.getType().equals("GOUWU")) {
				holder.distanceTv = (TextView) convertView
						.findViewById(R.id.distanceId2);
			}

			holder.rlView = convertView.findViewById(R.id.rl);

			holder.pinyinTv = (TextView) convertView.findViewById(R.id.pinyin);

			/** 价格等级 */
			holder.levelTv = (TextView) convertView.findViewById(R.id.level);
			holder.mustIv = (ImageView) convertView
					.findViewById(R.id.must_travel);
			holder.dingTv = (TextView) convertView.findViewById(R.id.ding_id);

			holder.aLevelTv = (TextView) convertView
					.findViewById(R.id.a_level);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Empty content shows the placeholder text. Otherwise the content is trimmed and every
		// full-width space is removed.
		if(AppMothod.isEmpty(hotspot.getContent())){
			holder.introTv.setText("暂无信息");
		}else{
			holder.introTv.setText(hotspot.getContent().trim().replace("　", ""));
			
		}

		// The booking label appears only for hotspots that have a goods code.
		if (!AppMothod.isEmpty(hotspot.getGoodsCode())) {
			holder.dingTv.setVisibility(View.VISIBLE);
		} else {
			holder.dingTv.setVisibility(View.GONE);
		}
		// Resetting to the placeholder first keeps a recycled row from showing the previous
		// hotspot's image.
		holder.icon.setImageResource(R.drawable.img_none);

		// The tag must be set before loading starts. The callback finds this ImageView by hotspot
		// id, so a row recycled for another hotspot no longer matches and does not receive this
		// image.
		holder.icon.setTag(hotspot.getId());
		if (!AppMothod.isEmpty(hotspot.getThumbPic())) {
			Log.w("null", "http://api.tour.example/api/" + hotspot.getThumbPic());
			// The cache file name is thumbPic without its first 15 characters. A shorter thumbPic
			// throws StringIndexOutOfBoundsException here, outside the try below.
			String path = hotspot.getThumbPic().substring(15);
			
			Bitmap bitmap = null;
			try {
				// Any failure while checking or reading the cache is swallowed, which leaves
				// bitmap null so the network path runs.
				String picpath = FileUtil.getAppRootPath() +"img"+File.separator+ path
						+ ".zalvidor";

				if (FileUtil.IsExists(picpath)) {
					Log.w("null", path + "---获取本地图片");
					bitmap = FileUtil.getBitmap(picpath);
				}
			} catch (Exception e) {

			}

			if (bitmap == null) {
				Log.w("null", "---获取网络图片");
				// A non-null return is shown right away below. The callback sets the bitmap, or
				// the placeholder when bm is null, on whichever view still carries this hotspot's
				// id.
				bitmap = asyncImageLoader.loadDrawable("http://api.tour.example/api/"
						+ hotspot.getThumbPic(), new AsyncImageLoader.ImageCallback() {
					public void imageLoaded(Bitmap bm, String aUrl) {
						ImageView imageViewByTag = (ImageView) listView
								.findViewWithTag(hotspot.getId());
						Log.w("hotspotId", hotspot.getId() + "--");
						if (bm != null && imageViewByTag != null) {
							imageViewByTag.setImageBitmap(bm);
						} else if (imageViewByTag != null) {
							Log.w("listview", "null" + hotspot.getId());
							imageViewByTag.setImageResource(R.drawable.img_none);
						}
					}
				});
			}

			if (bitmap != null && holder.icon != null) {
				holder.icon.setImageBitmap(bitmap);
			} else {
				Log.w("listview", "bitamp" + bitmap + "-holder.icon"
						+ holder.icon);
				holder.icon.setImageResource(R.drawable.img_none);
			}
			holder.rlView.setVisibility(View.VISIBLE);
		} else {
			Log.w("tupian", "图片字段为null");
			holder.icon.setImageResource(R.drawable.img_none);
		}

		Double hotspotDistance = hotspot.getDistance();
		// Distance shows only in mode 1 and only when it is non-null and non-zero. Otherwise the
		// text is cleared so a recycled row shows nothing.
		if (hotspotDistance != null && hotspotDistance != 0.00
				&& this.type == 1) {

			// Values below 1 are scaled by 1000 with an m suffix, so 0.35 gives "350.0m". Values
			// above 20 are capped as ">20km". Anything else, such as 3.456, gives "3.5km".
			if (hotspotDistance < 1.00d) {
				String dis = decimalFormat.format(hotspot.getDistance()
						.doubleValue() * 1000);
				holder.distanceTv.setText(dis + "m");

			} else {
				if (hotspotDistance > 20d) {
					holder.distanceTv.setText(">20km");
				} else {
					String dis = decimalFormat.format(hotspot.getDistance());
					holder.distanceTv.setText(dis + "km");

				}
			}

		} else {
			Log.w("distance", hotspot.getDistance() + "----");
			holder.distanceTv.setText("");
		}

		// No price hides the label and a zero price shows the free label. Otherwise JINGQU
		// hotspots show a ticket price and all other types show a per-person cost.
		if (hotspot.getPrice() == null) {
			holder.levelTv.setVisibility(View.GONE);
		} else {
			holder.levelTv.setVisibility(View.VISIBLE);
			if (hotspot.getPrice().equals(0.0)) {
				holder.levelTv.setText("免费");
			} else {

				if ("JINGQU".equals(hotspot.getType())) {

					holder.levelTv.setText("门票价格："
							+ priceDecimalFormat.format(hotspot.getPrice())
							+ "元");
				} else {
					holder.levelTv.setText("人均消费："
							+ priceDecimalFormat.format(hotspot.getPrice())
							+ "元");
				}
			}
		}
		if (hotspot.getType() != null
				&& hotspot.getType().equals("JINGQU")
				&& !AppMothod.isEmpty(hotspot.getStar())) {
			// Star must parse as an integer or valueOf throws NumberFormatException. Only values
			// above 2 are shown, so "4" becomes "4A".
			if (Integer.valueOf(hotspot.getStar()) > 2) {
				holder.aLevelTv.setVisibility(View.VISIBLE);
				holder.aLevelTv.setText(hotspot.getStar() + "A");
			} else {
				holder.aLevelTv.setVisibility(View.GONE);
			}
		} else {
			holder.aLevelTv.setVisibility(View.GONE);
		}

		holder.title.setText(hotspot.getName());
		if (this.pinyinList != null && this.pinyinList.size() > 0
				&& this.type == 2) {

			// The list is indexed by row position, so pinyinList must line up one-to-one with
			// hotspots. An empty entry hides the header.
			String pinyin = this.pinyinList.get(position);

			if (pinyin != null && pinyin.length() > 0) {
				holder.pinyinTv.setText(pinyin);
				holder.pinyinTv.setVisibility(View.VISIBLE);
			} else {
				holder.pinyinTv.setVisibility(View.GONE);
			}
		} else {
			holder.pinyinTv.setVisibility(View.GONE);
		}

		// The must-visit mark shows only when isMust equals 1.
		if (hotspot.getIsMust() != null && hotspot.getIsMust().equals(1)) {
			holder.mustIv.setVisibility(View.VISIBLE);
		} else {
			holder.mustIv.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * 通知界面去更新数据
	 * 
	 * @param type
	 */
	public void notifyDataSetChanged(int type) {
		// The mode is stored before the refresh so that the getView calls it triggers already use
		// it.
		this.type = type;
		notifyDataSetChanged();
	}

	static class ViewHolder {
		TextView title;
		ImageView icon;
		TextView introTv;
		TextView distanceTv;
		TextView distanceTv2;
		/**
		 * 包装背景
		 */
		View rlView;
		/**
		 * 拼音
		 */
		TextView pinyinTv;

		// 价格
		TextView levelTv;

		ImageView mustIv;

		TextView dingTv;

		//A级
		TextView aLevelTv;
	}

	public void clearBitmap() {
		if (asyncImageLoader != null) {
			asyncImageLoader.clearBitmap();
		}
	}
}
