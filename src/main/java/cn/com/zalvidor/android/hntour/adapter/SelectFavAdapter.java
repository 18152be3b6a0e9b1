/*
 * Lists Hotspot entries in a ListView with intro text, thumbnail, distance, price, recommendation
 * stars and a selection checkbox. Checkbox changes are mirrored into two shared lists: the static
 * AppCache.selectIds of ids as strings, and the caller's insertData of Hotspot objects.
 * ItemCheckedListener adds to both on check and removes from both on uncheck, and isExist reads
 * selectIds so a row is shown ticked when its id was picked before. notifyDataSetChanged(boolean)
 * switches select-all mode and redraws.
 */
package cn.com.zalvidor.android.hntour.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.zalvidor.android.hntour.R;
import cn.com.zalvidor.android.hntour.common.AppCache;
import cn.com.zalvidor.android.hntour.common.AppMothod;
import cn.com.zalvidor.android.hntour.common.AsyncImageLoader;
import cn.com.zalvidor.android.hntour.domain.Hotspot;

import java.text.DecimalFormat;
import java.util.List;

public class SelectFavAdapter extends BaseAdapter {
	private AsyncImageLoader asyncImageLoader;
	private Activity context;
	private List<Hotspot>hotspots;
	private boolean selectAll;
	/**
	 * Shared by all instances and formats with one decimal, e.g. 3.456 becomes "3.5".
	 */
	private static DecimalFormat decimalFormat=new DecimalFormat("0.0");
	private ListView listView;
	
	/**
	 * Owned by the caller and changed in place here, kept in step with AppCache.selectIds.
	 */
	private  List<Hotspot>insertData;
    private LayoutInflater mInflater; 
	public SelectFavAdapter(Activity context,List<Hotspot> hotspots,ListView listView,List<Hotspot>insertData,boolean selectAll) {	
		this.hotspots=hotspots;
		this.context=context;
		this.listView=listView;
		this.selectAll=selectAll;
		this.insertData=insertData;
		asyncImageLoader=new AsyncImageLoader(context);
	}
	   @Override
	   public int getCount() {
		   Log.w("tListq", hotspots.size()+"--");
		return hotspots.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the Hotspot, the same value as getItemId.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
    public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
        if (convertView == null) {
     	
            mInflater = LayoutInflater.from(context);
            convertView = mInflater.inflate(R.layout.select_fav_item,  null);
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.text_titleName_id);
            holder.icon = (ImageView) convertView.findViewById(R.id.ItemImage);
            holder.introTv=(TextView) convertView.findViewById(R.id.text_content_id);
            holder.distanceTv=(TextView) convertView.findViewById(R.id. distanceId);
            holder.rlView=  convertView.findViewById(R.id. rl);
            holder.pinyinTv=(TextView)convertView.findViewById(R.id. pinyin);
            holder.priceTv=(TextView) convertView.findViewById(R.id. right_img_id);
            holder.levelTv=(TextView) convertView.findViewById(R.id. level);
            holder.mustIv=(ImageView) convertView.findViewById(R.id. must_travel);
            holder.cb=(CheckBox) convertView.findViewById(R.id.item_checked);
            
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        
        final Hotspot hotspot=hotspots.get(position);
       
        // Intro precedence: a scenic-area intro rendered as HTML, then the address behind a label,
        // then any intro as HTML, then a placeholder text.
        if(hotspot.getIntro()!=null&&"JINGQU".equals(hotspot.getType())){
        	holder.introTv.setText(Html.fromHtml(hotspot.getIntro()));
        }else if(hotspot.getAddress()!=null){
        	holder.introTv.setText("地址:"+hotspot.getAddress());
        }else if(hotspot.getIntro()!=null){
        	holder.introTv.setText(Html.fromHtml(hotspot.getIntro()));
         }else holder.introTv.setText("暂无信息");
        // Reset first so a recycled row never shows the previous hotspot's thumbnail while the new
        // one loads.
        holder.icon.setImageResource(R.drawable.img_none);
		// Tagged by hotspot id, not position, so the callback updates the row still showing this
		// hotspot.
		holder.icon.setTag(hotspot.getId());
		if(!AppMothod.isEmpty(hotspot.getThumbPic())){
			Log.w("null", "http://api.hntour.example/api/"+hotspot.getThumbPic());
			Bitmap bitmap=asyncImageLoader.loadDrawable("http://api.hntour.example/api/"+hotspot.getThumbPic(), new AsyncImageLoader.ImageCallback() {
			
				@Override
				public void imageLoaded(Bitmap imageBitmap, String imageUrl) {
				   
					// The Long tag is matched with equals, so a row now bound to another hotspot
					// is not found and is left untouched.
					ImageView image=(ImageView)listView.findViewWithTag(hotspot.getId());	
					
					Log.w("hotspotId", hotspot.getId()+"--");
					if(imageBitmap!=null&&image!=null){
						
					    image.setImageBitmap(imageBitmap);
					    
					}else {
						if(image!=null){
							   Log.w("listview", "null"+hotspot.getId());
						 
                             image.setImageResource(R.drawable.img_none);
						}
					}
				}
			});
			
			if(bitmap!=null&&holder.icon!=null)holder.icon.setImageBitmap(bitmap); 
			else {
				  Log.w("listview", "bitamp"+bitmap+"-holder.icon"+holder.icon);
				
				holder.icon.setImageResource(R.drawable.img_none);
			}
			// The container is only made visible here; a row without a thumbnail keeps whatever
			// visibility its view already had.
			holder.rlView.setVisibility(View.VISIBLE);
		}else{
			Log.w("tupian", "图片字段为null");
			holder.icon.setImageResource(R.drawable.img_none);
			
		}
		Double hotspotDistance=hotspot.getDistance();
        // Null or zero distance leaves the text blank. Below 1 km it is shown in metres, e.g. 0.35
        // gives "350.0m"; above 20 it shows ">20km"; otherwise e.g. 3.456 gives "3.5km".
        if(hotspotDistance!=null&&hotspotDistance!=0.0){
        	if(hotspotDistance<1){
        		String dis=decimalFormat.format(hotspot.getDistance()*1000);
        		holder.distanceTv.setText(dis+"m");
        	}else if(hotspotDistance>20.0){
        		holder.distanceTv.setText(">20km");
        	}else {
        	        String dis=decimalFormat.format(hotspot.getDistance());
        		holder.distanceTv.setText(dis+"km");
        	}
		}else{
			Log.w("distance", hotspot.getDistance()+"----");
			holder.distanceTv.setText("");
		}
        
        // A null price hides the field; exactly 0.0 shows the free label; otherwise the value
        // follows the currency sign, e.g. 30.0 gives "¥30.0".
        if(hotspot.getPrice()==null)holder.priceTv.setVisibility(View.GONE);
        else{
        	 holder.priceTv.setVisibility(View.VISIBLE);
        	 if(hotspot.getPrice().equals(0.0))holder.priceTv.setText("免费");
        	 else holder.priceTv.setText("¥"+hotspot.getPrice());
         }
        if(hotspot.getType()!=null&&hotspot.getType().equals("JINGQU")){
        	 if(AppMothod.isEmpty(hotspot.getStar())){
        		 holder.title.setText(hotspot.getName());
        	 }else holder.title.setText(hotspot.getName());
         
         }else{
        
        
        	 holder.title.setText(hotspot.getName());
         }
		
		if(AppMothod.isEmpty(hotspot.getLev()+"")){
			holder.levelTv.setText("暂无信息");
		}else if(hotspot.getLev()!=null&&hotspot.getLev()>0){
			int level=hotspot.getLev();
			switch (level) {
			case 1:
				holder.levelTv.setText(Html.fromHtml("<font color='#000000'>推荐指数："+"</font>★ ")); 
				break;
			case 2:
				holder.levelTv.setText(Html.fromHtml("<font color='#000000'>推荐指数："+"</font>★★ ")); 
				break;
			case 3:
				holder.levelTv.setText(Html.fromHtml("<font color='#000000'>推荐指数："+"</font>★★★ "));
				break;
			case 4:
				holder.levelTv.setText(Html.fromHtml("<font color='#000000'>推荐指数："+"</font>★★★★ "));
				break;
            case 5:
            	holder.levelTv.setText(Html.fromHtml("<font color='#000000'>推荐指数："+"</font>★★★★★ "));
				break;
			default:
				holder.levelTv.setText(Html.fromHtml("<font color='#000000'>推荐指数："+"</font>暂无 "));
				break;
			}	
		}else{
			holder.levelTv.setText(Html.fromHtml("<font color='#000000'>推荐指数："+"</font>暂无 "));
		}
		
		// A box left ticked by the row's previous hotspot is cleared, with no listener, for a
		// hotspot that is not selected. Then the listener left from the row's previous position is
		// replaced, so toggles report the current position. It is attached before the setChecked
		// calls below, so they go through it whenever the state changes.
		holder.cb.setOnCheckedChangeListener(null);
		if(!isExist(hotspot.getId()))holder.cb.setChecked(false);
		holder.cb.setOnCheckedChangeListener(new ItemCheckedListener( position ));	
		// In select-all mode every bound row is ticked; through the listener an unticked box adds
		// its id and hotspot, while a box already ticked fires nothing and adds no copy.
		if(selectAll){
			holder.cb.setVisibility(View.VISIBLE);
			holder.cb.setChecked(true);
		}
		
		// The checkbox is made visible for every row, whether or not select-all is on.
		holder.cb.setVisibility(View.VISIBLE);
		// Covers a selected hotspot in a box that is unticked, such as a newly inflated one or one
		// left unticked by the row's previous hotspot.
		if(isExist(hotspot.getId())&&!holder.cb.isChecked()){
			holder.cb.setChecked(true);
			// setChecked fires the listener, which adds the id and hotspot once more; these
			// removes take out one copy of each, since List.remove drops only the first match.
			AppCache.selectIds.remove(hotspot.getId()+"");
			insertData.remove(hotspots.get(position));
			
		}
		//   设置文本被选中，具有滚动效果
		if(listView.isItemChecked(position)){
			holder.introTv.setSelected(true);
			holder.title.setSelected(true);
		}else{
			// Cleared for unchecked rows so a recycled row does not keep the previous row's
			// scrolling text.
			holder.introTv.setSelected(false);
			holder.title.setSelected(false);
		}
		return convertView;
    }
	/**
	 * Compares the id's string form with each stored string, e.g. id 42 matches "42"; a null or
	 * empty list gives false, and any number of matches gives true.
	 */
	private boolean isExist(Long hotspotId){
		boolean flag=false;
		List<String> selectId=AppCache.selectIds;
		if(selectId==null||selectId.isEmpty()){
			
		}else{
			int matchCount=0;
			for(String str:AppCache.selectIds){
				if(str.equals(hotspotId+"")){
					matchCount+=1;
				}
			}
			
			if(matchCount>0){
				flag=true;
			}
		}
		return flag;
	}
	/**
	 * Holds the position from bind time and reads the hotspot from the list only when the box is
	 * toggled.
	 */
	class ItemCheckedListener implements CompoundButton.OnCheckedChangeListener{
		private int position;
		public ItemCheckedListener(int position){
			this.position =position;
		}
		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			Hotspot hotspot=hotspots.get(position);
			if(isChecked){
				
				// No check is made for an entry already present, so each check event adds one more
				// copy to both lists.
				AppCache.selectIds.add(hotspot.getId()+"");
				insertData.add(hotspot);
			}else{
				// Each list drops only its first matching entry, the Hotspot being matched by its
				// equals method.
				AppCache.selectIds.remove(hotspot.getId()+"");
				insertData.remove(hotspot);
			}
		}
		
	}
	/**
	 * Passing false stops the forced ticks but leaves ids already recorded, so those rows still
	 * show ticked through isExist.
	 */
	public void notifyDataSetChanged(boolean selectAll) {
		this.selectAll=selectAll;
		notifyDataSetChanged();
	}
    static class ViewHolder {
        TextView title;  //标题
        TextView introTv; //内容
        ImageView icon;
        TextView distanceTv; //距离
        
        View   rlView;
        TextView pinyinTv;//拼音
        TextView priceTv;// 价格
        TextView levelTv;//等级
        ImageView mustIv;
        CheckBox cb;
    }
    
   
}
