/*
 * Feeds a Gallery with one ImageView per Img, sized from the first value returned by
 * AppMothod.getWindowPx at construction. Each Img's mid-size picture is requested through
 * AsyncImageLoader. The view is tagged with the Img id so the load callback can find it again
 * inside the gallery and set either the bitmap or a placeholder.
 */
package cn.com.zalvidor.android.hntour.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import cn.com.zalvidor.android.hntour.R;
import cn.com.zalvidor.android.hntour.common.AppMothod;
import cn.com.zalvidor.android.hntour.common.AsyncImageLoader;
import cn.com.zalvidor.android.hntour.domain.Img;

import java.util.List;

public class ImgGralleryAdapter extends BaseAdapter {
	private Activity context; 
	private  List<Img> imgs;
	private  Gallery gallery;
	private AsyncImageLoader asyncImageLoader;
	private    int[] displays;
	public ImgGralleryAdapter(Activity c,  List<Img> is,Gallery g)
    {         
		context=c; 
		imgs= is;
		gallery=g;
		asyncImageLoader = new AsyncImageLoader(c);
		displays=AppMothod.getWindowPx(c);
    } 


	@Override
	public int getCount() {
		return imgs.size();
	}

	@Override
	public Object getItem(int position) {
		return imgs.get(position);
	}

	@Override
	public long getItemId(int id) {
		 
		return id; 
	}

	@Override
	public View getView(int position, View v, ViewGroup p) {
		 ViewHolder viewHolder;  
	        if (v == null) {  
	            viewHolder = new ViewHolder();  
	            viewHolder.img = new ImageView(context); 
	            viewHolder.img.setLayoutParams(new Gallery.LayoutParams(
	            		Gallery.LayoutParams.FILL_PARENT,  Gallery.LayoutParams.FILL_PARENT));
	            viewHolder.img.setScaleType(ImageView.ScaleType.CENTER_CROP);  
	            viewHolder.img.setPadding(0, 1, 0, 1);  
	            // Passes displays[0] for one side and three quarters of it, by integer division,
	            // for the other, so 480 gives 480 and 360.
	            AppMothod.setLayoutHeightAndWidth(displays[0], displays[0]*3/4, viewHolder.img);
	            v = viewHolder.img;  
	            v.setTag(viewHolder);  
	        } else {  
	            // The view is the image itself, and its tag holds the shown Img's id (below).
	            viewHolder = new ViewHolder();  
	            viewHolder.img = (ImageView) v;  
	        }  
	        final Img img=  imgs.get(position);   
	        // This id tag replaces the ViewHolder tag set above and must be in place before
	        // loadDrawable, because the callback looks the view up by this id. A view reused for
	        // another Img stops matching and is left alone.
	        viewHolder.img.setTag(img.getId());
	        Bitmap bitmap = asyncImageLoader.loadDrawable("http://api.tour.example/api/"+img.getMidImg(), 
	        		new AsyncImageLoader.ImageCallback() { 
	            public void imageLoaded(Bitmap bm, String aUrl) {   
	            	 ImageView imageViewByTag = (ImageView) gallery.findViewWithTag(img.getId());
	            	 if(bm!=null&&imageViewByTag!=null){
		            		imageViewByTag.setImageBitmap(bm);
	            	 }else if(imageViewByTag!=null){
	                	 imageViewByTag.setImageResource(R.drawable.img_none);
	                 }
	            } 
	        });
	        // A bitmap returned at once is shown directly; otherwise the placeholder is shown for
	        // now.
	        if (bitmap != null){
	        	viewHolder.img.setImageBitmap(bitmap);
	        }else{
	        	viewHolder.img.setImageResource(R.drawable.img_none);
	        }     
	        return v;   
	        
	}
	
	static class ViewHolder { 
		ImageView img;
    }


	public void clearBitmap(){
		asyncImageLoader.clearBitmap();
	}
}
