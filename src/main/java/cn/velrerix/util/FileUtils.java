package cn.velrerix.util;

import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;

/**
 * SD 卡上的文件：拍照裁剪的图片、头像和广告图片的本地缓存
 */
public class FileUtils {
	private static final String TAG = "FileUtils";

	/** 申请维修拍照裁剪后的图片目录，以 "/" 结尾 */
	public static String SDPATH = Environment.getExternalStorageDirectory()
			+ "/Photo_LJ/";

	/** 头像目录 */
	private static String getHeaderDir() {
		return Environment.getExternalStorageDirectory() + "/aiyj/header/";
	}

	/** 广告图片目录 */
	private static String getAdDir() {
		return Environment.getExternalStorageDirectory() + "/aiyj/ad/";
	}

	/**
	 * 是否有 SD 卡
	 */
	public static boolean isHasSd() {
		return Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState());
	}

	/**
	 * 创建拍照图片目录 SDPATH
	 */
	public static void createPhoto_LJDir() {
		File dir = new File(SDPATH);
		if (!dir.exists()) {
			dir.mkdirs();
		}
	}

	/**
	 * 创建头像目录
	 */
	public static void createHeader_Dir() {
		File dir = new File(getHeaderDir());
		if (!dir.exists()) {
			dir.mkdirs();
		}
	}

	/**
	 * 删除 SD 卡根目录下的文件，如相机写的 temp.jpg
	 */
	public static void delFile(String fileName) {
		File file = new File(Environment.getExternalStorageDirectory(), fileName);
		if (file.isFile()) {
			file.delete();
		}
	}

	/**
	 * 网络头像在本地的缓存路径
	 */
	public static String getHeaderThumpPath(String url) {
		return getHeaderDir() + toFileName(url);
	}

	/**
	 * 本地头像图片的路径，name 如 "crop"、"select"、"carmer"
	 */
	public static String getHeaderThumpPathLoc(String name) {
		return getHeaderDir() + name + ".jpg";
	}

	/**
	 * 广告图片在本地的缓存路径
	 */
	public static String getAdPath(String url) {
		return getAdDir() + toFileName(url);
	}

	/**
	 * 网址转成文件名：字母、数字、"."、"-" 以外的字符换成 "_"
	 */
	private static String toFileName(String url) {
		return url.replaceAll("[^A-Za-z0-9.\\-]", "_");
	}

	/**
	 * 把图片以 JPEG 保存到 path，目录不存在时先创建
	 */
	public static void saveBitmapByPath(Bitmap bitmap, String path) {
		try {
			File file = new File(path);
			file.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
			out.close();
		} catch (Exception e) {
			Log.e(TAG, "保存图片失败：" + path, e);
		}
	}
}
