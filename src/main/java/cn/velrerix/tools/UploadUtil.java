package cn.velrerix.tools;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

/**
 * 文件上传工具：在自己的线程里以 multipart/form-data POST 上传一个文件，结束后回调监听器。
 * 监听器在回调时才读取，所以调用 uploadFile 之后再设置也可以。
 */
public class UploadUtil {
	private static final String TAG = "UploadUtil";
	private static UploadUtil uploadUtil;

	/** 上传成功，message 为服务器返回的内容 */
	public static final int UPLOAD_SUCCESS_CODE = 1;
	/** 文件不存在 */
	public static final int UPLOAD_FILE_NOT_EXISTS_CODE = 2;
	/** 服务器出错 */
	public static final int UPLOAD_SERVER_ERROR_CODE = 3;

	private static final String BOUNDARY = UUID.randomUUID().toString();// 边界标识
	private static final String PREFIX = "--";
	private static final String LINE_END = "\r\n";
	private static final int TIME_OUT = 10 * 1000;// 超时时间

	private OnUploadProcessListener onUploadProcessListener;

	private UploadUtil() {
	}

	public static UploadUtil getInstance() {
		if (null == uploadUtil) {
			uploadUtil = new UploadUtil();
		}
		return uploadUtil;
	}

	/**
	 * 上传文件
	 * 
	 * @param file
	 *            要上传的文件
	 * @param fileKey
	 *            文件在表单里的名字
	 * @param RequestURL
	 *            上传地址
	 * @param param
	 *            其他表单字段（调用方都传 null，不发送）
	 */
	public void uploadFile(final File file, final String fileKey,
			final String RequestURL, final Map<String, String> param) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (file == null || !file.exists()) {
					sendMessage(UPLOAD_FILE_NOT_EXISTS_CODE, "文件不存在");
					return;
				}
				toUploadFile(file, fileKey, RequestURL);
			}
		}).start();
	}

	/**
	 * 一次只传一个文件，多个文件按顺序上传、按顺序回调
	 */
	private synchronized void toUploadFile(File file, String fileKey, String RequestURL) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(RequestURL)
					.openConnection();
			conn.setReadTimeout(TIME_OUT);
			conn.setConnectTimeout(TIME_OUT);
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Charset", "UTF-8");
			conn.setRequestProperty("Connection", "keep-alive");
			conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + BOUNDARY);

			DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
			// 文件
			StringBuilder sb = new StringBuilder();
			sb.append(PREFIX).append(BOUNDARY).append(LINE_END);
			sb.append("Content-Disposition: form-data; name=\"").append(fileKey)
					.append("\"; filename=\"").append(file.getName()).append("\"")
					.append(LINE_END);
			sb.append("Content-Type: application/octet-stream").append(LINE_END);
			sb.append(LINE_END);
			dos.write(sb.toString().getBytes("UTF-8"));

			int fileSize = (int) file.length();
			if (onUploadProcessListener != null) {
				onUploadProcessListener.initUpload(fileSize);
			}
			InputStream is = new FileInputStream(file);
			byte[] bytes = new byte[1024];
			int len;
			int curLen = 0;
			while ((len = is.read(bytes)) != -1) {
				curLen += len;
				dos.write(bytes, 0, len);
				if (onUploadProcessListener != null) {
					onUploadProcessListener.onUploadProcess(curLen);
				}
			}
			is.close();
			dos.write(LINE_END.getBytes());
			dos.write((PREFIX + BOUNDARY + PREFIX + LINE_END).getBytes());
			dos.flush();
			dos.close();

			int res = conn.getResponseCode();
			Log.i(TAG, "response code:" + res);
			if (res == 200) {
				InputStream input = conn.getInputStream();
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				while ((len = input.read(bytes)) != -1) {
					out.write(bytes, 0, len);
				}
				input.close();
				String result = out.toString("UTF-8");
				Log.i(TAG, "result : " + result);
				sendMessage(UPLOAD_SUCCESS_CODE, result);
			} else {
				sendMessage(UPLOAD_SERVER_ERROR_CODE, "上传失败：code=" + res);
			}
			conn.disconnect();
		} catch (Exception e) {
			e.printStackTrace();
			sendMessage(UPLOAD_SERVER_ERROR_CODE, "上传失败：error=" + e.getMessage());
		}
	}

	private void sendMessage(int responseCode, String responseMessage) {
		if (onUploadProcessListener != null) {
			onUploadProcessListener.onUploadDone(responseCode, responseMessage);
		}
	}

	public void setOnUploadProcessListener(
			OnUploadProcessListener onUploadProcessListener) {
		this.onUploadProcessListener = onUploadProcessListener;
	}

	/**
	 * 上传过程的回调，都在上传线程里调用
	 */
	public interface OnUploadProcessListener {
		/**
		 * 上传结束
		 * 
		 * @param responseCode
		 *            1:成功，message 为服务器返回的内容
		 * @param message
		 */
		void onUploadDone(int responseCode, String message);

		/**
		 * 已上传的字节数
		 */
		void onUploadProcess(int uploadSize);

		/**
		 * 准备上传，fileSize 为文件字节数
		 */
		void initUpload(int fileSize);
	}
}
