/*
 * Feeds a Gallery with image URLs in a seemingly endless loop. Every position is mapped onto the
 * list with position modulo its size. For each image, a local file at FileUtils.getAdPath(url) is
 * tried first. If that fails, ImageLoader fetches the image and the result is saved to that same
 * path, so later views read it from disk. While building a view, the adapter also tells the owning
 * fragment which index is showing, for four known fragment types.
 */
package cn.velrerix.adapter2;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import cn.velrerix.R;
import cn.velrerix.fragment.BaseFragment;
import cn.velrerix.fragment.InterestFragment;
import cn.velrerix.fragment.PropertyFragment;
import cn.velrerix.fragment.ServiceFragment;
import cn.velrerix.fragment.ShoppingFragment;
import cn.velrerix.util.FileUtils;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class ImageAdapter extends BaseAdapter{

	protected static final String TAG = "ImageAdapter";
	private List<String> imageUrls;
	private Context context;
	ImageView imageView;
	private ImageAdapter self;
	private BaseFragment fragment;
	private ImageLoader imageLoader;
	Intent intent;
	Uri uri;
	/**
	 * A message with what 0 refreshes the adapter through self; other values do nothing, and any
	 * exception here is swallowed.
	 */
	private Handler mHandler = new Handler(){
    	@Override
    	public void handleMessage(Message msg) {
    		try{
    			switch(msg.what){
    			case 0:
    				self.notifyDataSetChanged();
    				break;
    			}
    			super.handleMessage(msg);
    		}catch(Exception e){
    			
    		}
		}; 
    };
	/**
	 * The context is taken from the fragment's activity at construction, so the fragment must
	 * already be attached.
	 */
	public ImageAdapter(List<String> imageUrls, BaseFragment fragment){
		this.imageUrls = imageUrls;
		context = fragment.getActivity();
		self = this;
		this.fragment = fragment;

	}

	@Override
	public int getCount() {
		// 返回极大值以实现循环滚动
		return Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		// With three URLs, position 7 maps to 7 % 3 = 1, the second URL.
		return imageUrls.get(position%imageUrls.size());
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Inflation and the wrap-content Gallery layout params happen only for a new view;
		// recycled views keep both.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.switch_image_item, null);
			Gallery.LayoutParams params = new Gallery.LayoutParams(
					Gallery.LayoutParams.WRAP_CONTENT, Gallery.LayoutParams.WRAP_CONTENT);
			convertView.setLayoutParams(params);
		} 
		imageView = (ImageView) convertView
				.findViewById(R.id.gallery_image);
		// Resetting to default_pic first keeps a recycled view from briefly showing the previous
		// image while the new one loads.
		imageView.setImageResource(R.drawable.default_pic);
		Log.d(TAG, "position =====" + position);
		
		// With no URLs, the placeholder is shown and any click listener is removed.
		if (imageUrls.size() == 0) {
			imageView.setImageResource(R.drawable.default_pic);
			imageView.setOnClickListener(null);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		} else {
			loadImg(imageUrls.get(position%imageUrls.size()),imageView);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			// Only PropertyFragment, ServiceFragment, ShoppingFragment and InterestFragment
			// receive the wrapped index; other fragment types get no indicator update.
			if(fragment instanceof PropertyFragment){
				((PropertyFragment)fragment).changePointView(position%imageUrls.size());
			}
			if(fragment instanceof ServiceFragment){
				((ServiceFragment)fragment).changePointView(position%imageUrls.size());
			}
			if(fragment instanceof ShoppingFragment){
				((ShoppingFragment)fragment).changePointView(position%imageUrls.size());
			}
			if(fragment instanceof InterestFragment){
				((InterestFragment)fragment).changePointView(position%imageUrls.size());
			}
			
		}
		
		return convertView;
	}
	
	private void loadImg(final String url, final ImageView imageView) {
		imageLoader = ImageLoader.getInstance();
		// decodeFile yields null when the cached file is absent or cannot be decoded, which sends
		// the call down the network path.
		Bitmap bit = BitmapFactory.decodeFile(FileUtils.getAdPath(url));
		if (null != bit) {
			imageView.setImageBitmap(bit);
		} else {
			// The load is not bound to a view, so the callback sets the bitmap on the captured
			// ImageView itself. On failure or cancel that view keeps default_pic.
			imageLoader.loadImage(url, new ImageLoadingListener() {

				@Override
				public void onLoadingStarted(String imageUri, View view) {
				}

				@Override
				public void onLoadingFailed(String imageUri, View view,
						FailReason failReason) {
				}

				@Override
				public void onLoadingComplete(String imageUri, View view,
						Bitmap loadedImage) {
					Log.d(TAG,loadedImage.getWidth()+" "+loadedImage.getHeight()+" size=="+loadedImage.getRowBytes()*loadedImage.getHeight());
					imageView.setImageBitmap(loadedImage);
					String path = FileUtils.getAdPath(url);
					// Saving under the same derived path lets the next call for this URL take the
					// disk branch.
					FileUtils.saveBitmapByPath(loadedImage, path);
				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {

				}
			});
		}
	}

}
