package cn.velrerix.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 一张图片：路径和按路径解码出的缩小图
 */
public class ImageItem {
	private static final int MAX_SIZE = 800;// 解码后长边不超过的像素数

	private String imagePath;// 图片路径
	private boolean isSelected = false;// 是否选中
	private Bitmap bitmap;

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
		this.bitmap = null;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	/**
	 * 按路径解码，长边缩到 MAX_SIZE 以内；文件不存在或不能解码时返回 null
	 */
	public Bitmap getBitmap() {
		if (bitmap == null) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(imagePath, options);
			int sample = 1;
			while (options.outWidth / sample > MAX_SIZE
					|| options.outHeight / sample > MAX_SIZE) {
				sample *= 2;
			}
			options.inJustDecodeBounds = false;
			options.inSampleSize = sample;
			bitmap = BitmapFactory.decodeFile(imagePath, options);
		}
		return bitmap;
	}
}
