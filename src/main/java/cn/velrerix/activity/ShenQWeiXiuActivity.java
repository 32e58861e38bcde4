/*
 * Lets the user describe a repair request, attach up to six square-cropped photos from the camera
 * or an album, and submit it. The photos live in the shared Bimp.tempSelectBitmap list, which
 * GridAdapter draws with a trailing add tile; a camera shot goes through the system crop screen
 * before it is appended. Submitting starts a worker thread that uploads each image through
 * UploadUtil. The listener collects the returned URLs in fileList and, once their count matches
 * the image list, sends the record with the URLs joined by commas through AddWeiXiuEngineImpl. The
 * handler closes the screen on success (what 1) and redraws the grid (what 3).
 */
package cn.velrerix.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import cn.velrerix.BaseActivity;
import cn.velrerix.R;
import cn.velrerix.bean.ResBean;
import cn.velrerix.bean.UserInfoBean;
import cn.velrerix.engine.impl.AddWeiXiuEngineImpl;
import cn.velrerix.tools.FastJsonUtils;
import cn.velrerix.tools.NetUtils;
import cn.velrerix.tools.UploadUtil;
import cn.velrerix.util.Bimp;
import cn.velrerix.util.FileUtils;
import cn.velrerix.util.ImageItem;
import cn.velrerix.util.PublicWay;
import cn.velrerix.views.ProgressDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 申请维修界面
 * 
 * 
 */
public class ShenQWeiXiuActivity extends BaseActivity implements OnClickListener{
	private ImageButton mImgBtnBack;
	private EditText mEdtInfo;
	private GridView noScrollgridview;
	private ImageButton submit;
	private GridAdapter adapter;
	/**
	 * Base name of the cropped file, set in cropImage and read back when the crop result arrives,
	 * so both steps must belong to the same capture.
	 */
	private String uploadFileName;
	/**
	 * Request codes: TAKE_PICTURE marks the camera result and CAPTURE_PICTURE marks the crop
	 * result.
	 */
	private static final int TAKE_PICTURE = 1;
	private static final int CAPTURE_PICTURE = 2;
	
	@Override
	protected void onRestart() {
		// The image list is static and shared, so the grid is refreshed whenever this screen comes
		// back into view.
		adapter.update();
		super.onRestart();
	}

	private Dialog dialog;
	private ProgressDialog dia;
	
	
	/**
	 * Writes the camera output to temp.jpg in the external storage root and keeps its Uri in mUri,
	 * which cropImage then uses as its crop source. Without an SD card only a toast is shown.
	 */
	public void photo() {
		if (FileUtils.isHasSd()) {
			FileUtils.createPhoto_LJDir();
			Intent openCameraIntent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			File out = new File(Environment.getExternalStorageDirectory(),
					"temp.jpg");
			mUri = Uri.fromFile(out);
			openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, mUri);
			startActivityForResult(openCameraIntent, TAKE_PICTURE);

		} else {
			Toast.makeText(this, "没有sdcard", Toast.LENGTH_SHORT).show();
		}
	}

	private Uri mUri;

	/**
	 * 截图
	 */
	private void cropImage() {
		// 调用Android系统自带的一个图片剪裁页面,
		Intent intent = new Intent("com.android.camera.action.CROP");
		// The name is the current millis followed by the current list size; for example millis
		// 1234 with 2 images held gives "12342", stored as "12342.JPEG".
		uploadFileName = String.valueOf(System.currentTimeMillis())
				+ Bimp.tempSelectBitmap.size();
		File out = new File(FileUtils.SDPATH, uploadFileName+".JPEG");
		Uri uri = Uri.fromFile(out);
		// 进行修剪
		intent.setDataAndType(mUri, "image/*");
		// crop为true是设置在开启的intent中设置显示的view可以剪裁
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// 设置是否需要圆形的裁剪区域
		intent.putExtra("circleCrop", false);
		// 设置X方向输出大小
		intent.putExtra("outputX", 600);
		// 设置Y方向输出大小
		intent.putExtra("outputY", 600);
		intent.putExtra("scale", true);
		// With return-data false, the result Intent carries no bitmap, so the cropped image is
		// only reachable at this file path.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		// 设置是否返回数据
		intent.putExtra("return-data", false);
		startActivityForResult(intent, CAPTURE_PICTURE);
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// 拍照
		case TAKE_PICTURE:
			// Crop only when fewer than 6 images are held and the camera returned RESULT_OK (-1).
			// A cancelled shot or crop leaves the list unchanged.
			if (Bimp.tempSelectBitmap.size() < 6 && resultCode == RESULT_OK) {
				cropImage();
			}
			break;

		// 剪取
		case CAPTURE_PICTURE:
			if (Bimp.tempSelectBitmap.size() < 6 && resultCode == RESULT_OK) {
				ImageItem takePhoto = new ImageItem();
				// This path must be built the same way as the output file in cropImage (SDPATH +
				// uploadFileName + ".JPEG").
				takePhoto.setImagePath(FileUtils.SDPATH + uploadFileName + ".JPEG");
				Bimp.tempSelectBitmap.add(takePhoto);
				// The raw camera file is no longer needed once its cropped copy is in the list.
				FileUtils.delFile("temp.jpg");
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// Only the back button is wired here; it empties the shared selection so the next visit
		// starts with no images.
		Bimp.clear();
		this.finish();
		
	}
	@Override
	protected void initData() {
		// Refreshes the grid and empties any images left in the shared list from an earlier visit.
		adapter.update();
		Bimp.clear();
	}
	/**
	 * Builds the photo-source dialog from photo_choose_dialog as a full-width window placed
	 * through its window attributes; tapping outside dismisses it.
	 */
	private void showDialog() {
		View view = getLayoutInflater().inflate(R.layout.photo_choose_dialog,
				null);
		dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
		dialog.setContentView(view, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		Window window = dialog.getWindow();
		// 设置显示动画
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		wl.y = getWindowManager().getDefaultDisplay().getHeight();
		// 以下这两句是为了保证按钮可以水平满屏
		wl.width = ViewGroup.LayoutParams.FILL_PARENT;
		wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;

		// 设置显示位置
		dialog.onWindowAttributesChanged(wl);
		// 设置点击外围解散
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();

	}
	
	/**
	 * Handles the photo-source dialog's buttons; every named case closes the dialog, and the album
	 * case also opens AlbumActivity.
	 */
	public void on_click(View v) {
		switch (v.getId()) {
		case R.id.openPhotos:// 来自相册
			try {
				Intent intent = new Intent(ShenQWeiXiuActivity.this,
						AlbumActivity.class);
				startActivity(intent);
				dialog.cancel();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.takePicture:// 来自相机
			photo();
			dialog.cancel();
			break;
		case R.id.cancel:
			dialog.cancel();
			break;
		default:
			break;
		}
	}
	@Override
	protected void initID() {
		mImgBtnBack = (ImageButton) findViewById(R.id.weixiu_creat_imgbtn_back);
		mImgBtnBack.setOnClickListener(this);
		
		PublicWay.activityList.add(this);
		
		mEdtInfo = (EditText) findViewById(R.id.weixiu_creat_info);
		
		noScrollgridview = (GridView) findViewById(R.id.weixiu_creat_gridview);
		noScrollgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		fileList = new ArrayList<String>();
		adapter = new GridAdapter(this);
		adapter.update();
		noScrollgridview.setAdapter(adapter);
		noScrollgridview.setOnItemClickListener(new OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position equal to the list size is the add tile, because getCount adds one cell
				// after the images. Other positions open GalleryActivity on that image's index.
				// With six images there is no add tile.
				if (position == Bimp.tempSelectBitmap.size()) {
					Log.i("ddddddd", "----------");
					showDialog();
				} else {
					Intent intent = new Intent(ShenQWeiXiuActivity.this,
							GalleryActivity.class);
					intent.putExtra("position", "1");
					intent.putExtra("ID", position);
					startActivity(intent);
				}
			}
		});
		
		submit = (ImageButton) findViewById(R.id.weixiu_creat_txt_submit);
		submit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				 // The loading dialog is shown before validation, so each failed check must
				 // dismiss it. On success only handler case 1 dismisses it; a failed upload or
				 // submit dismisses it too.
				 dia = getLoadingDialog();
	             dia.setCanceledOnTouchOutside(false);
	             dia.show();
	             if (!NetUtils.isNetworkConnected(getApplicationContext())) {
					showToast("ShenQWeiXiuActivity", "网络不给力……");
					dia.dismiss();
				} else if ("".equals(mEdtInfo.getText().toString().trim())) {
					showToast("ShenQWeiXiuActivity", "请填写维修内容");
					dia.dismiss();
				} else {
					// Each submit collects its own URLs, so a retry after a failure can match the count.
					fileList = new ArrayList<String>();
					new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								// Each image once (index i - 1); with none, one pass sends no file and
								// its answer submits the record without images.
								for (int i = Bimp.tempSelectBitmap.size(); i >= (Bimp.tempSelectBitmap.isEmpty() ? 0 : 1); i--) {
									File f = null;
									if (Bimp.tempSelectBitmap.size() > 0) {
										ImageItem img = Bimp.tempSelectBitmap
												.get(i - 1);
										f = new File(img.getImagePath());
									}
									UploadUtil uploadUtil = UploadUtil
											.getInstance();
									// A new listener is set on the UploadUtil instance on each
									// pass of the loop.
									uploadUtil
											.setOnUploadProcessListener(new onUploadProcessListener());
									uploadUtil
											.uploadFile(
													f,
													"upload",
													"http://203.0.113.10/img/upload.ph",
													null);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}

						}
					}).start();
				}
			}
		});
	}
	
	/**
	 * Receives the answer to each upload; the body is parsed as a ResBean whose getResobj value is
	 * taken as the uploaded image's URL.
	 */
	public class onUploadProcessListener implements
			UploadUtil.OnUploadProcessListener {
		@Override
		public void onUploadDone(int responseCode, String message) {
			// The uploads answer on their own threads: one at a time, so that each URL is counted
			// and the record is submitted once.
			synchronized (ShenQWeiXiuActivity.this) {
				String wxImg = "";
				if (!"".equals(message)) {
					ResBean resBean = FastJsonUtils.parseObject(message, ResBean.class);
					if (resBean != null) {
						String fileUrl = resBean.getResobj();
						fileList.add(fileUrl);
						// The whole list is rejoined on every answer, so wxImg always holds every
						// URL collected so far.
						for (String img : fileList) {
							wxImg += (img + ",");
						}
						if(wxImg.length()>0){
							// Drops the trailing comma: ["a", "b"] becomes "a,b," and then "a,b".
							wxImg = wxImg.substring(0, wxImg.length()-1);
						}
					} else if (Bimp.tempSelectBitmap.size() > 0) {
						// An image that did not upload: the count can no longer match, so the wait ends
						showToast("ShenQWeiXiuActivity", "图片上传失败,请重试");
						dia.dismiss();
					}
				}
				// Submits once the URLs match the images. With two images, the first answer leaves
				// 1 ≠ 2 and nothing happens; the second makes 2 == 2 and sends "a,b".
				if (fileList.size() == Bimp.tempSelectBitmap.size()) {
					updateData(wxImg);
				}
			}

		}

		@Override
		public void initUpload(int fileSize) {
		}

		@Override
		public void onUploadProcess(int uploadSize) {
		}

		/**
		 * Sends the user id, community id, typed text and joined URLs on a new thread. A code of
		 * "40000" posts what 1 to the handler; any other code, or an exception, shows a toast and
		 * dismisses the loading dialog from this thread.
		 */
		private void updateData(final String wxImg) {
			new Thread() {
				@Override
				public void run() {
					try {
						AddWeiXiuEngineImpl aei = new AddWeiXiuEngineImpl();
						ResBean bean = aei.addWeiXiu(
								getUserID(),
								UserInfoBean.getUserInfoBean().getSqid(),
								mEdtInfo.getText().toString(), wxImg);
						Message msg = Message.obtain();
						if ("40000".equals(bean.getCode())) {
							msg.what = 1;
							handler.sendMessage(msg);
						} else {
							showToast("ShenQWeiXiuActivity", "数据提交失败,请重试");
							dia.dismiss();
						}
					} catch (Exception e) {
						e.printStackTrace();
						showToast("ShenQWeiXiuActivity", "网络不给力...");
						dia.dismiss();
					}
				}
			}.start();
		}
	}
	
	/**
	 * Created as a field of the activity, so its messages run on the thread that built the
	 * activity. Case 1 empties the shared list, closes the loading dialog and returns result code
	 * 3. Case 3 redraws the grid.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				Bimp.clear();
				dia.dismiss();
				Intent aintent = new Intent(ShenQWeiXiuActivity.this, GongCwxActivity.class);
				setResult(3,aintent);
				finish();
				break;
			case 3:
				adapter.notifyDataSetChanged();
				break;
			}
		}
	};
	
	/**
	 * Shared by the submit click, which replaces it on each submit, and the upload listener, which
	 * appends to it.
	 */
	private List<String> fileList;

	@SuppressLint("HandlerLeak")
	public class GridAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private int selectedPosition = -1;

		private boolean shape;

		public boolean isShape() {
			return shape;
		}

		public void setShape(boolean shape) {
			this.shape = shape;
		}

		public GridAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		public void update() {
			loading();
		}

		public int getCount() {
			// One cell per image plus an add tile, capped at six: 3 images give 4 cells, 5 give 6,
			// and 6 give 6 with no add tile.
			return (Bimp.tempSelectBitmap.size()==6)?6:Bimp.tempSelectBitmap.size() + 1;
		}

		public Object getItem(int arg0) {
			return null;
		}

		public long getItemId(int arg0) {
			return 0;
		}

		public void setSelectedPosition(int position) {
			selectedPosition = position;
		}

		public int getSelectedPosition() {
			return selectedPosition;
		}

		@Override
		public View getView(int position, View convertView, final ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {

				convertView = inflater.inflate(R.layout.item_published_grida,
						parent, false);
				holder = new ViewHolder();
				holder.image = (ImageView) convertView
						.findViewById(R.id.item_grida_image);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			if (position == Bimp.tempSelectBitmap.size()) {
				holder.image.setImageBitmap(BitmapFactory.decodeResource(
						getResources(), R.drawable.icon_addpic_unfocused));
				if (position == 6) {
					holder.image.setVisibility(View.GONE);
				}
			} else {
				holder.image.setImageBitmap(Bimp.tempSelectBitmap.get(position).getBitmap());
			}

			return convertView;
		}

		public class ViewHolder {
			public ImageView image;
		}

		/**
		 * Steps Bimp.max up by one toward the list size, posting a redraw (what 3) on each step
		 * and once more when they are equal. For example, max 0 with 2 images posts three
		 * messages.
		 */
		public void loading() {
			new Thread(new Runnable() {
				public void run() {
					while (true) {
						if (Bimp.max == Bimp.tempSelectBitmap.size()) {
							Message message = new Message();
							message.what = 3;
							handler.sendMessage(message);
							break;
						} else {
							Bimp.max += 1;
							Message message = new Message();
							message.what = 3;
							handler.sendMessage(message);
						}
					}
				}
			}).start();
		}
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_weixiu_creat);
	}
}
