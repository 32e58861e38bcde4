/*
 * Lets the signed-in user edit their profile: head picture, nickname, signature, gender and
 * interests. initData fills the fields from the UserInfoBean singleton. Saving posts the fields to
 * user/updateUser.ph and, on success, writes them back into that bean. A new head picture goes
 * through a chain of activity results: camera or gallery, then crop, then a background upload,
 * then a handler message that triggers a head-only save. mUri is shared between the picture
 * sources and cropImage, and headUrl is written by the upload and read by both kinds of save.
 */
package cn.velrerix.activity2;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.velrerix.BaseActivity;
import cn.velrerix.R;
import cn.velrerix.bean.UserInfoBean;
import cn.velrerix.bean2.InterestBean;
import cn.velrerix.dao.AHttpClient;
import cn.velrerix.tools.UploadUtil;
import cn.velrerix.util.CommonTools;
import cn.velrerix.util.FileUtils;
import cn.velrerix.util.ImageItem;
import cn.velrerix.util.StringUtils;
import cn.velrerix.views2.GenMyInterestView;
import cn.velrerix.views2.MyView;
import cn.velrerix.views2.widgets.FixGridLayout;
import cn.velrerix.views2.widgets.RoundImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also acts as the click listener for the back button, save button, head row and gender row,
 * dispatching on the view id.
 */
public class UpdatePersonalInfoActivity extends BaseActivity implements OnClickListener {
	protected static final String TAG = "UpdatePersonalInfoActivity";
	/**
	 * Background colour of every interest chip drawn by addInterestView.
	 */
	private static final String SELECTEDCOLOR = "#F6BD6D";
	/**
	 * Request codes for startActivityForResult, matched in onActivityResult; they only need to
	 * differ from one another.
	 */
	private static final int TAKE_PICTURE = 291;
	private static final int CAPTURE_PICTURE = 292;
	private static final int SELECT_PICTURE = 293;
	private static final int CODE_ADD_INTE = 17;
	private ImageButton back;
	private RoundImageView mHead;
	private RelativeLayout mRlHead;
	private EditText mNickName;
	private EditText mPersonalSign;
	private TextView mGender;
	private Button mSave;
	private Dialog dialog;
	private String headerPath;
	private FixGridLayout myInterestLayout;
	private String myAllInterests;
	private List<InterestBean> selectedInterests = new ArrayList<InterestBean>();
	private MyView coverView;
	private ScrollView mainScroll;
	/**
	 * Starts as an empty array, so the loops in modifyMyInfo and addInterestView run zero times
	 * until interests are loaded or picked.
	 */
	private String[] myInterests = {};
	private Bitmap headerBitmap;
	private ImageLoader imageLoader;
	private LinearLayout sexLayout;
	/**
	 * Assigned only when the crop result arrives, just before uploadHeaderImg, which reads its
	 * path; handler case 0 reads its bitmap later.
	 */
	private ImageItem headerPhote;
	/**
	 * Filled from the upload response's fileUrl; stays null until an upload answers with that key.
	 */
	private String headUrl;
	/**
	 * Built as a field, so it is bound to the thread that creates the activity, and messages sent
	 * from the upload thread are handled there. 0 means the server accepted the picture, 1 means
	 * it rejected it, and 2 follows every finished upload.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				mHead.setImageBitmap(headerPhote.getBitmap());
				Log.d(TAG, headUrl);
				// Stores the new picture URL at once, without waiting for the user to press save.
				modifyMyInfo(true);
				break;
			case 1: {
				Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show();
				break;
			}
			case 2:
				// Sent after every completed upload, whether or not 0 or 1 was sent first, so the
				// progress cover is always hidden.
				coverView.setVisibility(View.INVISIBLE);
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_updatePersonalInfo_imgbtn_back:
			UpdatePersonalInfoActivity.this.finish();
			break;
		case R.id.my_updatePersonalInfo_btn_save:
			// Only the two gender labels pass; the placeholder text that initData shows when no
			// sex is stored blocks a full save.
			if (!"男".equals(mGender.getText().toString()) && !"女".equals(mGender.getText().toString())) {
				showToast(TAG, "请选择性别");
				return;
			} else {
				modifyMyInfo(false);
				showToast(TAG, "保存成功");
			}
			break;
		case R.id.my_updatePersonalInfo_rl_head:
			showDialog();
			break;
		case R.id.modify_sex_layout:
			showSexDialog();
			break;
		default:
			break;
		}
	}

	/**
	 * headOnly true sends only the uploaded head URL and leaves the screen open. False sends name,
	 * sex, signature and interests and finishes the activity on success. An unset gender returns
	 * before a full save is made; the head URL is sent without it.
	 */
	private void modifyMyInfo(final Boolean headOnly) {
		final String nick = mNickName.getText().toString();
		String sex = mGender.getText().toString();
		final String sexInt;
		// Maps the label to the server code: male gives "1", female gives "2". initData reads the
		// same codes back.
		if ("男".equals(sex)) {
			sexInt = "1";
		} else if ("女".equals(sex)) {
			sexInt = "2";
		} else if (headOnly) {
			sexInt = null;
		} else {
			return;
		}
		final String signName = mPersonalSign.getText().toString();
		// Joins the interests with a trailing comma, so {"a","b"} gives "a,b,". In initData,
		// split(",") drops the trailing empty piece and yields two entries again.
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < myInterests.length; i++) {
			sb.append(myInterests[i] + ",");
		}
		final String myInte = sb.toString();
		// The request's outcome arrives through the overridden success and failed callbacks.
		AHttpClient client = new AHttpClient(this, "user/updateUser.ph") {

			@Override
			public void success(String result) {
				if (headOnly) {
					UserInfoBean.getUserInfoBean().setUrl(headUrl);
				} else {
					// A full save also carries over a URL from an earlier head upload, if there
					// was one.
					if (StringUtils.isNotEmpty(headUrl))
						UserInfoBean.getUserInfoBean().setUrl(headUrl);
					UserInfoBean.getUserInfoBean().setSex(sexInt);
					UserInfoBean.getUserInfoBean().setSheqname(nick);
					UserInfoBean.getUserInfoBean().setSignature(signName);
					UserInfoBean.getUserInfoBean().setInterest(myInte);
					// The screen closes only after a full save succeeds; a head-only save leaves
					// it open.
					finish();
				}
			}

			@Override
			public void failed() {
				Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show();
			}
		};
		client.addParameter("uId", UserInfoBean.getUserInfoBean().getUid());
		if (headOnly) {
			client.addParameter("url", headUrl);
		} else {
			client.addParameter("name", nick);
			// sexInt is never null here, because a full save with no gender returned earlier.
			client.addParameter("sex", sexInt + "");
			client.addParameter("signature", signName);
			client.addParameter("interest", myInte);

		}
		client.post();

	}

	@Override
	protected void initData() {
		setHeaderImage();
		UserInfoBean user = UserInfoBean.getUserInfoBean();
		// Any sex value other than "1" or "2", including null or empty, shows the placeholder that
		// the save check rejects.
		if (user.getSex() == null || "".equals(user.getSex())) {
			mGender.setText("请选择性别");
		} else {
			if ("1".equals(user.getSex())) {
				mGender.setText("男");
			} else if ("2".equals(user.getSex())) {
				mGender.setText("女");
			} else {
				mGender.setText("请选择性别");
			}

		}
		if (user.getSheqname() != null) {
			mNickName.setText(user.getSheqname());
			// Puts the cursor after the loaded nickname.
			mNickName.setSelection(user.getSheqname().length());
		}
		if (user.getSignature() != null) {
			mPersonalSign.setText(user.getSignature());
		}

		// With no stored interests only the add button is shown. Otherwise the comma list is split
		// and the grid is built from it.
		if (user.getInterest() == null || "".equals(user.getInterest())) {
			ImageView addView = new ImageView(context);
			addView.setImageDrawable(getResources().getDrawable(
					R.drawable.interest_add));
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, CommonTools.dip2px(context, 25));
			addView.setLayoutParams(lp);
			myInterestLayout.addView(addView);
			addView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent i = new Intent(UpdatePersonalInfoActivity.this,
							SelectedMyInterestActivity.class);
					if (myInterests != null) {
						i.putExtra("ownerInte", myInterests);
					}
					// The picker's answer is handled in onActivityResult under CODE_ADD_INTE.
					startActivityForResult(i, CODE_ADD_INTE);
				}
			});
		} else {
			myInterests = user.getInterest().split(",");
			addInterestView();
		}
	}

	/**
	 * Rebuilds the whole grid from myInterests each time, so the add button always ends up last.
	 */
	private void addInterestView() {
		myInterestLayout.removeAllViews();
		for (int i = 0; i < myInterests.length; i++) {
			int color = Color.parseColor(SELECTEDCOLOR);
			GenMyInterestView gen = new GenMyInterestView(context, color,
					Color.WHITE);
			TextView interestView = gen.genMyInterestView(myInterests[i]);
			myInterestLayout.addView(interestView);
		}
		// The add button is appended after the chips and opens the same picker as the one in
		// initData.
		ImageView addView = new ImageView(context);
		addView.setImageDrawable(getResources().getDrawable(
				R.drawable.interest_add));
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, CommonTools.dip2px(context, 25));
		addView.setLayoutParams(lp);
		myInterestLayout.addView(addView);
		addView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(UpdatePersonalInfoActivity.this,
						SelectedMyInterestActivity.class);
				if (myInterests != null) {
					// Passes the current titles to the picker under "ownerInte".
					i.putExtra("ownerInte", myInterests);
				}
				startActivityForResult(i, CODE_ADD_INTE);
			}
		});

	}

	private void setHeaderImage() {
		// The default icon stays unless a cached thumbnail or a download replaces it.
		mHead.setImageResource(R.drawable.icon_default);
		final String headerUrl = UserInfoBean.getUserInfoBean().getUrl();
		if (headerUrl != null && !"".equals(headerUrl)) {
			// Tries the local thumbnail file derived from the URL first. decodeFile returns null
			// when that file is missing or unreadable, and only then is the network used.
			headerBitmap = BitmapFactory.decodeFile(FileUtils
					.getHeaderThumpPath(headerUrl));
			if (headerBitmap != null) {
				mHead.setImageBitmap(headerBitmap);
			} else {
				imageLoader = ImageLoader.getInstance();
				// The load runs asynchronously. Only onLoadingComplete acts, so a failed or
				// cancelled load keeps the default icon.
				imageLoader.loadImage(headerUrl, new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {

					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {

					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap bitmap) {
						// Logs the bitmap's byte size as rowBytes × height. For example, a 600 px
						// wide ARGB_8888 image has 2400-byte rows, so 600 rows give 1,440,000
						// bytes.
						Log.d(TAG, bitmap.getWidth() + " " + bitmap.getHeight()
								+ " size==" + bitmap.getRowBytes()
								* bitmap.getHeight());
						mHead.setImageBitmap(bitmap);
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {

					}
				});
			}
		}

	}

	@Override
	protected void initID() {
		// findViewById here relies on initView having already set the layout.
		mainScroll = (ScrollView) findViewById(R.id.update_scroll);
		back = (ImageButton) findViewById(R.id.my_updatePersonalInfo_imgbtn_back);
		back.setOnClickListener(this);
		mHead = (RoundImageView) findViewById(R.id.my_updatePersonalInfo_imgv_head);
		mRlHead = (RelativeLayout) findViewById(R.id.my_updatePersonalInfo_rl_head);
		mRlHead.setOnClickListener(this);
		mNickName = (EditText) findViewById(R.id.my_updatePersonalInfo_edt_nickname);
		mNickName.addTextChangedListener(mNickNameWatcher);
		mPersonalSign = (EditText) findViewById(R.id.my_updatePersonalInfo_edt_personalSign);
		mPersonalSign.addTextChangedListener(mPersonalSignWatcher);
		mGender = (TextView) findViewById(R.id.my_updatePersonalInfo_txt_gender);
		mSave = (Button) findViewById(R.id.my_updatePersonalInfo_btn_save);
		mSave.setOnClickListener(this);
		myInterestLayout = (FixGridLayout) findViewById(R.id.my_interests);
		coverView = (MyView) findViewById(R.id.header_cover_view);
		// The cover stays hidden until uploadHeaderImg shows it.
		coverView.setVisibility(View.INVISIBLE);
		sexLayout = (LinearLayout) findViewById(R.id.modify_sex_layout);
		sexLayout.setOnClickListener(this);
	}

	/**
	 * onTextChanged keeps the current text, and afterTextChanged trims it once it exceeds 10
	 * characters.
	 */
	TextWatcher mNickNameWatcher = new TextWatcher() {
		private CharSequence temp;
		private int editStart;
		private int editEnd;

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			temp = s;

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			editStart = mNickName.getSelectionStart();
			editEnd = mNickName.getSelectionEnd();
			if (temp.length() > 10) {
				showToast(TAG, "昵称输入长度不能超过10个字！");
				// Deletes from one before the cursor to the selection end, which for a plain
				// insert is the character just typed. setText then calls this watcher again, and
				// the shorter text passes the check.
				s.delete(editStart - 1, editEnd);
				int tempSelection = editStart;
				mNickName.setText(s);
				mNickName.setSelection(tempSelection);
			}
		}
	};
	/**
	 * Same trimming as the nickname watcher, with a limit of 20 characters.
	 */
	TextWatcher mPersonalSignWatcher = new TextWatcher() {
		private CharSequence temp;
		private int editStart;
		private int editEnd;

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			temp = s;

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			editStart = mPersonalSign.getSelectionStart();
			editEnd = mPersonalSign.getSelectionEnd();
			if (temp.length() > 20) {
				showToast(TAG, "签名输入长度不能超过20个字！");
				s.delete(editStart - 1, editEnd);
				int tempSelection = editStart;
				mPersonalSign.setText(s);
				mPersonalSign.setSelection(tempSelection);
			}
		}
	};

	@Override
	protected void initView(Bundle savedInstanceState) {
		// initID looks up views in this layout, so the layout must be set before initID runs.
		this.setContentView(R.layout.activity_my_update_personal_info);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Cancelled results are ignored, so backing out of the camera, gallery, crop or picker
		// changes nothing.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// The returned titles replace myInterests instead of adding to it, while
			// selectedInterests keeps growing with every pick.
			case CODE_ADD_INTE: {
				Log.d(TAG, "add inte");
				List<InterestBean> temp = (List<InterestBean>) data
						.getSerializableExtra("interest");
				Log.d(TAG, "add inte" + temp.size());
				selectedInterests.addAll(temp);
				String[] arrTemp = new String[temp.size()];
				for (int i = 0; i < temp.size(); i++) {
					arrTemp[i] = temp.get(i).getTitle();
				}
				myInterests = arrTemp;
				addInterestView();
				break;
			}
			case TAKE_PICTURE: {
				// The camera wrote to the file behind mUri, which cropImage uses as its source.
				cropImage();
				break;
			}
			case CAPTURE_PICTURE:
				// The crop result is read from the "crop" file named in cropImage, not from the
				// intent. headerPhote must be set before the upload starts, because the upload
				// reads its path.
				headerPhote = new ImageItem();
				headerPhote.setImagePath(FileUtils
						.getHeaderThumpPathLoc("crop"));
				uploadHeaderImg();
				mHead.setImageBitmap(headerPhote.getBitmap());
				break;
			// The picked image is copied into the "select" file so the crop gets a file Uri. The
			// path is taken from the provider's _data column.
			case SELECT_PICTURE:
				Uri uri = data.getData();
				Cursor cursor = getContentResolver().query(uri, null, null,
						null, null);
				cursor.moveToFirst();
				cursor.getString(0);
				// The file path comes from the provider's DATA column, which query must return for
				// this URI.
				String imgPath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
				cursor.getString(2);
				cursor.getString(3);
				cursor.close();
				ImageItem item = new ImageItem();
				item.setImagePath(imgPath);
				FileUtils.saveBitmapByPath(item.getBitmap(),
						FileUtils.getHeaderThumpPathLoc("select"));
				File out = new File(FileUtils.getHeaderThumpPathLoc("select"));
				mUri = Uri.fromFile(out);
				cropImage();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Shows the cover, then uploads on a new thread and reports back through the handler. In
	 * onUploadDone, a body such as {"code":"40000","fileUrl":"…"} stores headUrl and sends 0. Any
	 * other code, including an absent one (it stays 0), sends 1. A JSON error sends neither.
	 * Message 2 always follows.
	 */
	private void uploadHeaderImg() {
		final File file = new File(headerPhote.getImagePath());
		coverView.setVisibility(View.VISIBLE);
		new Thread(new Runnable() {
			public void run() {
				UploadUtil uploadUtil = UploadUtil.getInstance();
				uploadUtil.uploadFile(file, "upload",
						"http://203.0.113.10/img/upload.ph", null);
				uploadUtil
						.setOnUploadProcessListener(new UploadUtil.OnUploadProcessListener() {

							@Override
							public void onUploadProcess(int uploadSize) {
								Log.d(TAG, uploadSize + "<<<<<uploadSize====");
								// initUpload sets the cover's maximum to the file size, and each
								// progress call sets the uploaded byte count, so the cover shows
								// the fraction sent.
								coverView.setProgess(uploadSize);
							}

							@Override
							public void onUploadDone(int responseCode,
									String message) {

								Log.d(TAG, ">>>>>>>>>" + message
										+ "responseCode ==" + responseCode);
								if (responseCode == UploadUtil.UPLOAD_SUCCESS_CODE) {
									int code = 0;
									JSONObject json;
									try {
										json = new JSONObject(message);
										if (json.has("code")) {
											code = Integer.valueOf(json
													.getString("code"));
										}
										if (json.has("fileUrl")) {
											headUrl = json.getString("fileUrl");
										}

										if (code == 40000) {
											handler.sendEmptyMessage(0);
										} else {
											handler.sendEmptyMessage(1);
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}

								}
								handler.sendEmptyMessage(2);
							}

							@Override
							public void initUpload(int fileSize) {
								Log.d(TAG, fileSize + "<<<<<fileSize====");
								coverView.setMaxProgess(fileSize);
							}
						});
			}
		}).start();
	}

	/**
	 * Choosing an option only sets the gender label; nothing is sent until save is pressed.
	 */
	private void showSexDialog() {
		try {
			View view = LayoutInflater.from(context).inflate(
					R.layout.select_sex_view, null);
			Button male = (Button) view.findViewById(R.id.sex_male);
			Button female = (Button) view.findViewById(R.id.sex_female);
			Button cancel = (Button) view.findViewById(R.id.cancel);
			male.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					mGender.setText("男");
					dialog.dismiss();
				}
			});
			female.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					mGender.setText("女");
					dialog.dismiss();
				}

			});
			cancel.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.cancel();
				}
			});
			// Both dialogs share the dialog field, and the button listeners read that field when
			// clicked, so they close whichever dialog was built last.
			dialog = new Dialog(context, R.style.transparentFrameWindowStyle);
			dialog.setContentView(view, new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			Window window = dialog.getWindow();
			window.setWindowAnimations(R.style.main_menu_animstyle);
			WindowManager.LayoutParams wl = window.getAttributes();
			wl.x = 0;
			// A y offset of the full display height pushes the full-width sheet to the bottom of
			// the screen.
			wl.y = getWindowManager().getDefaultDisplay().getHeight();
			wl.width = LayoutParams.MATCH_PARENT;
			wl.height = LayoutParams.WRAP_CONTENT;
			dialog.onWindowAttributesChanged(wl);
			dialog.setCanceledOnTouchOutside(true);
			dialog.show();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Offers the camera (photo) or the gallery (SELECT_PICTURE); both paths end in cropImage.
	 */
	private void showDialog() {
		try {
			View view = LayoutInflater.from(context).inflate(
					R.layout.select_pic_dialog, null);
			Button tackPic = (Button) view.findViewById(R.id.take_picture);
			Button album = (Button) view.findViewById(R.id.album);
			Button cancel = (Button) view.findViewById(R.id.cancel);
			tackPic.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					photo();
					dialog.dismiss();
				}
			});
			album.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent i = new Intent(Intent.ACTION_PICK,
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					startActivityForResult(i, SELECT_PICTURE);
					dialog.dismiss();
				}

			});
			cancel.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.cancel();
				}
			});
			dialog = new Dialog(context, R.style.transparentFrameWindowStyle);
			dialog.setContentView(view, new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			Window window = dialog.getWindow();
			window.setWindowAnimations(R.style.main_menu_animstyle);
			WindowManager.LayoutParams wl = window.getAttributes();
			wl.x = 0;
			wl.y = getWindowManager().getDefaultDisplay().getHeight();
			wl.width = LayoutParams.MATCH_PARENT;
			wl.height = LayoutParams.WRAP_CONTENT;
			dialog.onWindowAttributesChanged(wl);
			dialog.setCanceledOnTouchOutside(true);
			dialog.show();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Crops mUri to a 600 × 600 square and writes the result to the "crop" file. Because
	 * return-data is false, the image arrives through that file, and the result returns as
	 * CAPTURE_PICTURE.
	 */
	private void cropImage() {
		final Intent intent = new Intent("com.android.camera.action.CROP");
		File out = new File(FileUtils.getHeaderThumpPathLoc("crop"));
		Uri uri = Uri.fromFile(out);
		intent.setDataAndType(mUri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("circleCrop", false);
		intent.putExtra("outputX", 600);
		intent.putExtra("outputY", 600);
		intent.putExtra("scale", true);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		intent.putExtra("return-data", false);
		intent.putExtra("scale", true);
		intent.putExtra("scaleUpIfNeeded", true);
		startActivityForResult(intent, CAPTURE_PICTURE);
	}

	/**
	 * Set by photo and by the SELECT_PICTURE branch, and read by cropImage, so one of them must
	 * run first.
	 */
	private Uri mUri;

	public void photo() {
		// The camera needs external storage. The header directory is created before the camera is
		// asked to write the "carmer" file into it.
		if (FileUtils.isHasSd()) {
			FileUtils.createHeader_Dir();
			Intent openCameraIntent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			File out = new File(FileUtils.getHeaderThumpPathLoc("carmer"));
			mUri = Uri.fromFile(out);
			openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, mUri);
			startActivityForResult(openCameraIntent, TAKE_PICTURE);
		} else {
			Toast.makeText(UpdatePersonalInfoActivity.this, "没有sdcard",
					Toast.LENGTH_SHORT).show();
		}

	}

}
