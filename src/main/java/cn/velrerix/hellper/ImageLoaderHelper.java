package cn.velrerix.hellper;

import android.content.Context;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * ImageLoader 全局配置
 */
public class ImageLoaderHelper {

	/**
	 * 初始化 ImageLoader：默认图片缓存在内存和磁盘上
	 */
	public static void initImageLoader(Context context) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)// 缓存在内存中
				.cacheOnDisk(true)// 缓存在磁盘上
				.build();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.defaultDisplayImageOptions(options)
				.build();
		ImageLoader.getInstance().init(config);
	}
}
