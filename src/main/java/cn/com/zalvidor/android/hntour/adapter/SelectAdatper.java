/*
 * Fills a GridView with SelectItem entries, each shown as a title and an icon whose source is
 * chosen by the item's image load type. The constructor passes the item count to
 * AppMothod.setGridviewBg and creates one AsyncImageLoader that every row shares. getView reuses
 * recycled rows through ViewHolder and tags each image view with its position. A remote image
 * callback later finds its view by that tag, so it only updates a view tagged with the same
 * position.
 */
package cn.com.zalvidor.android.hntour.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.zalvidor.android.hntour.R;
import cn.com.zalvidor.android.hntour.common.AppMothod;
import cn.com.zalvidor.android.hntour.common.AsyncImageLoader;
import cn.com.zalvidor.android.hntour.domain.SelectItem;

import java.util.List;

public class SelectAdatper extends BaseAdapter {
	private Activity context;
	private List<SelectItem> selectItems;
	private AsyncImageLoader asyncImageLoader;
	private GridView gridView;
	

	/**
	 * The list is held by reference, and its size is read once here for the grid background; the
	 * count reported by getCount follows later changes to the list.
	 */
	public SelectAdatper(Activity context,GridView gridView,List<SelectItem> selectItems) {
		this.selectItems=selectItems;
		this.context=context;
		this.gridView=gridView;
				
		asyncImageLoader= new AsyncImageLoader(context);
		AppMothod.setGridviewBg(gridView, selectItems.size());
		
	}
	@Override
	public int getCount() {
		 return selectItems.size();
	}

	@Override
	public Object getItem(int position) {
		   return null;
	}

	@Override
	public long getItemId(int position) {
		   return 0;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		  ViewHolder viewHolder;
		   // A new row is inflated and its two child views are looked up once; a recycled row
		   // carries them in its tag.
		   if (view == null) {
			    LayoutInflater factory = LayoutInflater.from(context);
			    view = factory.inflate(R.layout.district_item, null);
			    viewHolder = new ViewHolder();
			   
				viewHolder.titleTv=  (TextView)view.findViewById(R.id.ItemText);
				viewHolder.imgIv=	(ImageView)view.findViewById(R.id.ItemImage);
				view.setTag(viewHolder);
		   }
		    else {
			    viewHolder = (ViewHolder) view.getTag();
		    }
		   
		    final SelectItem item=selectItems.get(position);
		    if(item!=null){
		    	
				
				viewHolder.titleTv.setText(item.getName());
				// The position tag lets the callback below find this image view with
				// findViewWithTag once the bitmap arrives.
				viewHolder.imgIv.setTag(position);
				// Restored first because a recycled row may have been hidden by an earlier item of
				// type 0 or of an unknown type.
				viewHolder.imgIv.setVisibility(View.VISIBLE);
				// Type 0 hides the icon, 1 shows a packaged resource, 2 loads from the network,
				// and any other value hides it.
				if(item.getImgLoadType()==0){
					
					viewHolder.imgIv.setVisibility(View.GONE);
					
				}else if(item.getImgLoadType()==1){
					 
					viewHolder.imgIv.setImageResource(item.getResId());
				    
				}else if(item.getImgLoadType()==2){
					if(!AppMothod.isEmpty(item.getImgPath())){
					
					 // When the loader returns a bitmap here it is shown at once; otherwise the
					 // placeholder stays until the callback runs.
					 Bitmap bitmap= asyncImageLoader.loadDrawable("http://api.hntour.example/api/"+item.getImgPath(),new AsyncImageLoader.ImageCallback(){
		                    @Override
							public void imageLoaded(Bitmap imageBitmap, String imageUrl) {
		                        Log.w("icon",imageUrl+"\nbitmap:"+imageBitmap);
		                        // The lookup is by position, so if no view in the grid carries
		                        // that tag the image is dropped and only a log entry is written.
		                        ImageView image=(ImageView)gridView.findViewWithTag(position);
		                        
		                        if(imageBitmap!=null&&image!=null){
		                            image.setImageBitmap(imageBitmap);
		                            
		                        }else {
		                        	 if(image!=null)image.setImageResource(R.drawable.img_none);
		                        	 else {
		                        		 Log.w("imageview", image+"");
									}
		                        	 
		                        }
		                        	
		                    }
		                });
		                if(bitmap!=null)
		                	viewHolder.imgIv.setImageBitmap(bitmap); 
						else {
						    viewHolder.imgIv.setImageResource(R.drawable.img_none);
						}
					}else{
						
					
						// An item of type 2 with an empty path gets the launcher icon.
						viewHolder.imgIv.setImageResource(R.drawable.ic_launcher);
					}
					
				}else{
					
				
					viewHolder.imgIv.setVisibility(View.GONE);
				}
		    }
		   
		    
		    return view;
	}
	 static class ViewHolder {
        TextView  titleTv;
        ImageView imgIv;
	 }
}
