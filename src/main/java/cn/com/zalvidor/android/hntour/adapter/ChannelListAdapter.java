/*
 * Binds channels to list rows showing the channel name and, when the channel has a client icon
 * path, an icon loaded through AsyncImageLoader. Rows are recycled through a ViewHolder stored in
 * the row's tag. Each image view is tagged with the channel id. The load callback looks the row up
 * by that tag in the ListView before it draws, so recycled rows are not painted with another
 * channel's icon. Callers can swap in a new list and refresh in one call through the list-taking
 * notifyDataSetChanged.
 */
package cn.com.zalvidor.android.hntour.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.zalvidor.android.hntour.R;
import cn.com.zalvidor.android.hntour.common.AsyncImageLoader;
import cn.com.zalvidor.android.hntour.domain.Channel;

import java.util.List;

public class ChannelListAdapter extends BaseAdapter {
	private List<Channel> list;

	private Activity context;
	private ListView listView;
	private AsyncImageLoader asyncImageLoader;
	
	
	private boolean isShowImg;

	public ChannelListAdapter(Activity context, List<Channel> list,
			ListView listView,boolean isShowImg) {
		super();
		this.context = context;
		this.list = list;
		this.listView = listView;
		this.asyncImageLoader = new AsyncImageLoader(context);
		this.isShowImg = isShowImg;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Replaced by the stored holder whenever a recycled row is passed in.
		ViewHolder holder = new ViewHolder();
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_notelist, null);
			holder.titleName = (TextView) convertView
					.findViewById(R.id.txt_channel_title);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.ItemImage);
			holder.rlView=convertView.findViewById(R.id.rl);
			holder.pBar=(ProgressBar) convertView.findViewById(R.id.pb_load_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		final ProgressBar pBar=holder.pBar;
		final Channel channel = list.get(position);
		if (holder.titleName != null) {
			holder.titleName.setText(channel.getChannelName());
		}
		
		// A channel with no icon path hides the whole rl block, image and progress bar together.
		if(channel.getClientIcon()==null||channel.getClientIcon().equals("")){
			
				holder.rlView.setVisibility(View.GONE);			
			
		}else{
			holder.rlView.setVisibility(View.VISIBLE);
			pBar.setVisibility(View.VISIBLE);
			// Clears any icon a recycled row still shows before the new load starts.
			holder.imageView.setImageDrawable(context.getResources().getDrawable(
					R.color.black));
			holder.imageView.setTag(channel.getId());
				// The URL is the fixed API base followed by the icon path exactly as the channel
				// holds it.
				Bitmap bitmap = asyncImageLoader
						.loadDrawable("http://api.travel.example/api/"
								+ channel.getClientIcon(),
								new AsyncImageLoader.ImageCallback() {
									@Override
									public void imageLoaded(Bitmap bitmap, String imageUrl) {
										// The lookup fails once the row has been rebound to a
										// different channel id, and nothing is drawn then.
										ImageView imageViewByTag = (ImageView) listView
												.findViewWithTag(channel.getId());
										
										if (bitmap != null
												&& imageViewByTag != null) {
											imageViewByTag.setImageBitmap(bitmap);
											
											pBar.setVisibility(View.GONE);						
										} else {
											if(imageViewByTag != null){
												pBar.setVisibility(View.GONE);
												Log.w("listview", "null"+ channel.getId());
												imageViewByTag
														.setImageResource(R.drawable.img_none);
											}

										}
									}
								});
				if (bitmap != null && holder.imageView != null) {
					holder.imageView.setImageBitmap(bitmap);
					pBar.setVisibility(View.GONE);
				}else{
					pBar.setVisibility(View.VISIBLE);
					holder.imageView.setImageResource(R.drawable.img_none);
				}
			
		}
	
		return convertView;
	}
	static class ViewHolder {
		TextView titleName;
		ImageView imageView;
		View rlView;
		ProgressBar pBar;
	}
	
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
	/**
	 * Replaces the list reference first, so the redraw that follows reads the new data.
	 */
	public void notifyDataSetChanged(List<Channel> list) {
		this.list = list;
		super.notifyDataSetChanged();
	}
}
