/*
 * Complaint form with text, up to six images and a public flag. The image list is the shared
 * Bimp.tempSelectBitmap, also changed by AlbumActivity and GalleryActivity. It is cleared on
 * entry, on back and after a successful submit, and onRestart refreshes the grid from it. Images
 * come from AlbumActivity or from the camera followed by the system crop screen. Submit uploads
 * each image on a background thread through UploadUtil. The listener gathers the returned
 * addresses under a lock, and when one callback per image has arrived it joins them and calls
 * addTousu, whose success message 1 sets result 3 and closes the screen.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.velrerix.BaseActivity;
import cn.velrerix.R;
import cn.velrerix.bean.ResBean;
import cn.velrerix.bean.UserInfoBean;
import cn.velrerix.engine.impl.AddTousuEngineImpl;
import cn.velrerix.tools.FastJsonUtils;
import cn.velrerix.tools.NetUtils;
import cn.velrerix.tools.UploadUtil;
import cn.velrerix.util.Bimp;
import cn.velrerix.util.FileUtils;
import cn.velrerix.util.ImageItem;
import cn.velrerix.views.ProgressDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 我要投诉：投诉内容、图片（最多 6 张）、是否公开
 * 
 * 图片逐张上传到 img/upload.ph，全部返回地址后提交 tousu/add.ph，成功 setResult(3)
 */
@SuppressLint("HandlerLeak")
public class TousuActivity extends BaseActivity implements OnClickListener {
	private ImageButton mImgBtnBack;
	private TextView submit;
	private EditText mEdtContent;
	private GridView noScrollgridview;
	private CheckBox mPublicTousu;
	private GridAdapter adapter;
	/**
	 * Bottom sheet offering album, camera or cancel; it is rebuilt on every tap of the add cell.
	 */
	private Dialog dialog;
	private ProgressDialog dia;
	/**
	 * Set in cropImage and read back in onActivityResult to rebuild the path of the cropped file,
	 * so the two must see the same value.
	 */
	private String uploadFileName;
	/**
	 * Camera output file temp.jpg, which is also the input handed to the crop screen.
	 */
	private Uri mUri;
	/**
	 * Request codes that onActivityResult uses to tell the camera result from the crop result.
	 */
	private static final int TAKE_PICTURE = 1;
	private static final int CAPTURE_PICTURE = 2;

	/**
	 * 已上传图片的地址和已结束的上传数
	 */
	private List<String> fileList;
	/**
	 * Counts upload callbacks whether or not they carried an address, and is compared with the
	 * image count to detect the last one.
	 */
	private int uploadDone;

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_tousu_creat);
	}

	@Override
	protected void initID() {
		// 新投诉从空的图片列表开始
		Bimp.clear();
		mImgBtnBack = (ImageButton) findViewById(R.id.tousu_creat_imgbtn_back);
		mImgBtnBack.setOnClickListener(this);
		submit = (TextView) findViewById(R.id.tousu_creat_txt_submit);
		submit.setOnClickListener(this);
		mEdtContent = (EditText) findViewById(R.id.tousu_creat_tousuContent);
		mPublicTousu = (CheckBox) findViewById(R.id.tousu_creat_publicTousu);

		noScrollgridview = (GridView) findViewById(R.id.tousu_creat_gridview);
		noScrollgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		adapter = new GridAdapter(this);
		noScrollgridview.setAdapter(adapter);
		noScrollgridview.setOnItemClickListener(new OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 最后一格是添加按钮，其他格打开预览
				if (position == Bimp.tempSelectBitmap.size()) {
					showDialog();
				} else {
					Intent intent = new Intent(TousuActivity.this,
							GalleryActivity.class);
					intent.putExtra("position", "1");
					// GalleryActivity opens at the page index it reads from "ID".
					intent.putExtra("ID", position);
					startActivity(intent);
				}
			}
		});
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void onRestart() {
		// 从相册或预览回来时刷新图片
		adapter.notifyDataSetChanged();
		super.onRestart();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tousu_creat_imgbtn_back:
			Bimp.clear();
			finish();
			break;
		case R.id.tousu_creat_txt_submit:
			submit();
			break;
		default:
			break;
		}
	}

	private void submit() {
		if (!NetUtils.isNetworkConnected(getApplicationContext())) {
			showToast("TousuActivity", "网络不给力……");
		} else if ("".equals(mEdtContent.getText().toString().trim())) {
			showToast("TousuActivity", "请填写投诉内容");
		} else {
			dia = getLoadingDialog();
			dia.setCanceledOnTouchOutside(false);
			dia.show();
			// Reset on every submit so that a retry after a failure starts counting from zero.
			fileList = new ArrayList<String>();
			uploadDone = 0;
			// Without images the complaint is submitted directly with an empty image string.
			if (Bimp.tempSelectBitmap.size() == 0) {
				addTousu("");
			} else {
				new Thread(new Runnable() {
					@Override
					public void run() {
						UploadUtil uploadUtil = UploadUtil.getInstance();
						uploadUtil.setOnUploadProcessListener(new onUploadProcessListener());
						// One uploadFile call per image, in list order. Each response comes back
						// through the listener registered above.
						for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
							File f = new File(Bimp.tempSelectBitmap.get(i).getImagePath());
							uploadUtil.uploadFile(f, "upload",
									"http://203.0.113.10/img/upload.ph", null);
						}
					}
				}).start();
			}
		}
	}

	public class onUploadProcessListener implements
			UploadUtil.OnUploadProcessListener {
		@Override
		public void onUploadDone(int responseCode, String message) {
			String tsImg = null;
			// The lock on the activity keeps fileList and uploadDone consistent when callbacks
			// come from the upload thread.
			synchronized (TousuActivity.this) {
				ResBean resBean = FastJsonUtils.parseObject(message, ResBean.class);
				if (resBean != null && resBean.getResobj() != null) {
					fileList.add(resBean.getResobj());
				}
				uploadDone++;
				// Example: with 3 images, the first two callbacks return here and only the third
				// goes on to build the result.
				if (uploadDone < Bimp.tempSelectBitmap.size()) {
					return;
				}
				// 地址用逗号连起来，如 "a,b"
				if (fileList.size() == Bimp.tempSelectBitmap.size()) {
					tsImg = "";
					for (String img : fileList) {
						tsImg += (img + ",");
					}
					// Drops the trailing comma, e.g. "a,b," becomes "a,b".
					tsImg = tsImg.substring(0, tsImg.length() - 1);
				}
			}
			// Runs outside the lock so that the network submit does not hold the activity monitor.
			if (tsImg != null) {
				addTousu(tsImg);
			} else {
				showToast("TousuActivity", "图片上传失败,请重试");
				dismissDialog();
			}
		}

		@Override
		public void initUpload(int fileSize) {
		}

		@Override
		public void onUploadProcess(int uploadSize) {
		}
	}

	/**
	 * 提交投诉，ispublic 1 不公开、2 公开
	 */
	private void addTousu(final String tsImg) {
		final String tsinfo = mEdtContent.getText().toString();
		final Integer ispublic = mPublicTousu.isChecked() ? 2 : 1;
		new Thread() {
			@Override
			public void run() {
				try {
					AddTousuEngineImpl aei = new AddTousuEngineImpl();
					// The user ID and the sqid from the user info bean are sent along with the
					// text, the image string and the public flag.
					ResBean bean = aei.addTouSu(getUserID(), UserInfoBean
							.getUserInfoBean().getSqid(), tsinfo, tsImg,
							ispublic);
					// Only code 40000 counts as success; it is handed to the main-thread handler
					// as message 1.
					if ("40000".equals(bean.getCode())) {
						handler.sendEmptyMessage(1);
					} else {
						showToast("TousuActivity", "数据提交失败,请重试");
						dismissDialog();
					}
				} catch (Exception e) {
					e.printStackTrace();
					showToast("TousuActivity", "网络不给力...");
					dismissDialog();
				}
			}
		}.start();
	}

	/**
	 * Posts to the UI thread because it is called from the upload listener and from the submit
	 * thread.
	 */
	private void dismissDialog() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				dia.dismiss();
			}
		});
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// Clears the shared list so the next complaint starts empty. Result code 3 tells
				// the caller that a complaint was added.
				Bimp.clear();
				dia.dismiss();
				showToast("TousuActivity", "投诉提交成功");
				setResult(3);
				finish();
				break;
			}
		}
	};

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
		// The window's y offset is set to the full display height, and the width fills the screen.
		wl.y = getWindowManager().getDefaultDisplay().getHeight();
		wl.width = ViewGroup.LayoutParams.FILL_PARENT;
		wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		dialog.onWindowAttributesChanged(wl);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	/**
	 * photo_choose_dialog 的按钮（android:onClick="on_click"）
	 */
	public void on_click(View v) {
		switch (v.getId()) {
		case R.id.openPhotos:// 来自相册
			Intent intent = new Intent(TousuActivity.this, AlbumActivity.class);
			startActivity(intent);
			dialog.cancel();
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

	public void photo() {
		// The camera writes the full-size photo to temp.jpg in the external storage root, and mUri
		// keeps that location for the crop step.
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

	/**
	 * 截图
	 */
	private void cropImage() {
		// 调用Android系统自带的一个图片剪裁页面,
		Intent intent = new Intent("com.android.camera.action.CROP");
		// Example: with 3 images already selected, the name is the current milliseconds followed
		// by "3".
		uploadFileName = String.valueOf(System.currentTimeMillis())
				+ Bimp.tempSelectBitmap.size();
		File out = new File(FileUtils.SDPATH, uploadFileName + ".JPEG");
		Uri uri = Uri.fromFile(out);
		intent.setDataAndType(mUri, "image/*");
		intent.putExtra("crop", "true");
		// Crops to a 1:1 square and scales it to 600x600. The result goes to a file under
		// FileUtils.SDPATH instead of being returned as data.
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("circleCrop", false);
		intent.putExtra("outputX", 600);
		intent.putExtra("outputY", 600);
		intent.putExtra("scale", true);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		intent.putExtra("return-data", false);
		startActivityForResult(intent, CAPTURE_PICTURE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// 拍照
		case TAKE_PICTURE:
			// The six-image limit is checked again on return, and a cancelled camera does not
			// start the crop.
			if (Bimp.tempSelectBitmap.size() < 6 && resultCode == RESULT_OK) {
				cropImage();
			}
			break;
		// 剪取
		case CAPTURE_PICTURE:
			if (Bimp.tempSelectBitmap.size() < 6 && resultCode == RESULT_OK) {
				ImageItem takePhoto = new ImageItem();
				// Rebuilds the same path that cropImage wrote to, using the uploadFileName it set.
				takePhoto.setImagePath(FileUtils.SDPATH + uploadFileName + ".JPEG");
				Bimp.tempSelectBitmap.add(takePhoto);
				// The camera's temp.jpg is removed once the crop has produced its own file.
				FileUtils.delFile("temp.jpg");
				adapter.notifyDataSetChanged();
			}
			break;
		}
	}

	public class GridAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		public GridAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		public int getCount() {
			// 不满 6 张时多一格添加按钮
			return (Bimp.tempSelectBitmap.size() == 6) ? 6 : Bimp.tempSelectBitmap.size() + 1;
		}

		public Object getItem(int arg0) {
			return null;
		}

		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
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

			// The add cell decodes its icon from resources again on every bind.
			if (position == Bimp.tempSelectBitmap.size()) {
				holder.image.setImageBitmap(BitmapFactory.decodeResource(
						getResources(), R.drawable.icon_addpic_unfocused));
			} else {
				// Each image cell takes its bitmap from the shared list on every bind.
				holder.image.setImageBitmap(Bimp.tempSelectBitmap.get(position).getBitmap());
			}
			return convertView;
		}

		public class ViewHolder {
			public ImageView image;
		}
	}
}
