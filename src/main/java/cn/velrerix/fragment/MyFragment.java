/*
 * Shows the signed-in user's profile on the "my" tab and routes its menu rows to their screens. On
 * each start it loads the avatar, first from a local thumbnail file and otherwise from the
 * network, caching the result to that file. It also fills in gender, name, points and signature
 * from the UserInfoBean singleton. onResume swaps between the logged-out label and the avatar
 * block. Every row click goes to the login screen while no user is logged in.
 */
package cn.velrerix.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.velrerix.HomeActivity;
import cn.velrerix.R;
import cn.velrerix.activity.LoginActivity;
import cn.velrerix.activity.PingttzActivity;
import cn.velrerix.activity.SubscriptionActivity;
import cn.velrerix.activity2.MyAboutOursActivity;
import cn.velrerix.activity2.MyBillActivity;
import cn.velrerix.activity2.MyFeedBackActivity;
import cn.velrerix.activity2.MyRecommendFriendsActivity;
import cn.velrerix.activity2.MySettingsActivity;
import cn.velrerix.activity2.UpdatePersonalInfoActivity;
import cn.velrerix.bean.UserInfoBean;
import cn.velrerix.util.FileUtils;
import cn.velrerix.views2.widgets.RoundImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

@SuppressLint("ValidFragment")
public class MyFragment extends BaseFragment implements View.OnClickListener {
	private static final String TAG = "MyFragment";
	private RelativeLayout mGeRenXinXi;// 个人信息
	private LinearLayout mSheZhi, mDingDan, mZhangDan, mYaoQing, mNews, mJianyi,
			mAbout, mTouXiang;
	private TextView nameView, integralView, signNameView, unlogin;
	private RoundImageView headerImage;// 头像
	/**
	 * Holds the avatar read from the local thumbnail file; null when that file is missing or
	 * cannot be decoded.
	 */
	private Bitmap headerBitmap;
	private ImageView sexView;// 性别
	private HomeActivity activity;
	private ImageLoader imageLoader;

	@Override
	public void onStart() {
		super.onStart();
		// 设置我的个人信息
		Log.d(TAG,"start....");
		// Runs on every start, so the latest stored user info is shown each time the tab becomes
		// visible.
		setHeaderImage();
		setMyInfo();		
	}
	
	/**
	 * The no-argument constructor below is the one the framework uses to re-create the fragment,
	 * and there activity stays null.
	 */
	public MyFragment(HomeActivity activity) {
		super();
		this.activity = activity;
	}

	public MyFragment() {
		super();
	}

	@Override
	protected void initData() {
	}

	@Override
	public void onResume() {
		super.onResume();
		// Decides visibility only; text and images are set in onStart through setMyInfo and
		// setHeaderImage.
		if (UserInfoBean.getUserInfoBean() != null) {
			unlogin.setVisibility(View.GONE);
			mTouXiang.setVisibility(View.VISIBLE);
		} else {
			unlogin.setVisibility(View.VISIBLE);
			mTouXiang.setVisibility(View.GONE);
		}
	}

	private void setMyInfo() {
		if (UserInfoBean.getUserInfoBean() != null) {
			unlogin.setVisibility(View.GONE);
			mTouXiang.setVisibility(View.VISIBLE);

			if (UserInfoBean.getUserInfoBean().getSex() != null) {
				String sex = UserInfoBean.getUserInfoBean().getSex();
				// Gender codes: "1" shows the male icon, "2" the female icon, anything else hides
				// the view without freeing its space.
				if ("1".equals(sex)) {
					sexView.setImageResource(R.drawable.gender_man);
				} else if ("2".equals(sex)) {
					sexView.setImageResource(R.drawable.gender_woman);
				} else {
					sexView.setVisibility(View.INVISIBLE);
				}
			} else {
				sexView.setVisibility(View.INVISIBLE);
			}
			if (UserInfoBean.getUserInfoBean().getSheqname() != null) {
				nameView.setText(UserInfoBean.getUserInfoBean().getSheqname());
			}
			// Null or empty points both show as 0.
			if (UserInfoBean.getUserInfoBean().getIntegral() != null&&!"".equals(UserInfoBean.getUserInfoBean().getIntegral())) {
				integralView.setText("积分："
						+ UserInfoBean.getUserInfoBean().getIntegral());
			} else {
				integralView.setText("积分：0");
			}
			if (UserInfoBean.getUserInfoBean().getSignature() != null) {
				signNameView.setText(UserInfoBean.getUserInfoBean()
						.getSignature());
			}

		} else {
			// Logged out, only the gender icon is hidden; name, points and signature keep whatever
			// text they last had.
			sexView.setVisibility(View.INVISIBLE);
		}

	}

	private void setHeaderImage() {
		if (UserInfoBean.getUserInfoBean() != null
				&& UserInfoBean.getUserInfoBean().getUrl() != null) {
			final String headerUrl = UserInfoBean.getUserInfoBean().getUrl();
			// A logged-in user with an empty URL reaches neither branch, so the avatar keeps its
			// current image.
			if (headerUrl != null && !"".equals(headerUrl)) {
				// The thumbnail path is derived from the URL, so a new avatar URL misses the old
				// file and is fetched again.
				headerBitmap = BitmapFactory.decodeFile(FileUtils
						.getHeaderThumpPath(headerUrl));
				if (headerBitmap != null) {
					
					headerImage.setImageBitmap(headerBitmap);
				} else {					
					// Async fetch; failures and cancels are ignored and leave the current avatar.
					imageLoader = ImageLoader.getInstance();
					imageLoader.loadImage(headerUrl,
							new ImageLoadingListener() {

								@Override
								public void onLoadingStarted(String imageUri,
										View view) {
								}

								@Override
								public void onLoadingFailed(String imageUri,
										View view, FailReason failReason) {
								}

								@Override
								public void onLoadingComplete(String imageUri,
										View view, Bitmap loadedImage) {
									Log.d(TAG,loadedImage.getWidth() + " "
									+ loadedImage.getHeight() + " size=="
									+ loadedImage.getRowBytes()
									* loadedImage.getHeight());
									headerImage.setImageBitmap(loadedImage);
									// Saves to the same derived path, so the next start finds the
									// file and skips the network.
									FileUtils.saveBitmapByPath(loadedImage,
											FileUtils
													.getHeaderThumpPath(headerUrl));

								}

								@Override
								public void onLoadingCancelled(String imageUri,
										View view) {
								}
							});

				}
			}

		} else {
			// No user or no avatar URL shows the default icon.
			headerImage.setImageResource(R.drawable.icon_default);
		}

	}

	@Override
	protected void initID() {
		mGeRenXinXi = (RelativeLayout) view
				.findViewById(R.id.fragment_home_me_rl_updatePersonalInfo);
		mGeRenXinXi.setOnClickListener(this);

		mSheZhi = (LinearLayout) view
				.findViewById(R.id.fragment_home_me_lin_settings);
		mSheZhi.setOnClickListener(this);

		mDingDan = (LinearLayout) view
				.findViewById(R.id.fragment_home_me_lin_myOrder);
		mDingDan.setOnClickListener(this);

		mZhangDan = (LinearLayout) view
				.findViewById(R.id.fragment_home_me_lin_myBill);
		mZhangDan.setOnClickListener(this);

		mYaoQing = (LinearLayout) view
				.findViewById(R.id.fragment_home_me_lin_inviteFriend);
		mYaoQing.setOnClickListener(this);

		mNews = (LinearLayout) view
				.findViewById(R.id.fragment_home_me_lin_newsCenter);
		mNews.setOnClickListener(this);

		mJianyi = (LinearLayout) view
				.findViewById(R.id.fragment_home_me_lin_suggestFeedback);
		mJianyi.setOnClickListener(this);

		mAbout = (LinearLayout) view
				.findViewById(R.id.fragment_home_me_lin_aboutOur);
		mAbout.setOnClickListener(this);

		headerImage = (RoundImageView) view
				.findViewById(R.id.fragment_home_me_imgv_touxiang);
		nameView = (TextView) view.findViewById(R.id.fragment_home_me_txt_name);

		integralView = (TextView) view
				.findViewById(R.id.fragment_home_me_txt_jifen);
		signNameView = (TextView) view
				.findViewById(R.id.fragment_home_me_txt_personalSign);
		sexView = (ImageView) view
				.findViewById(R.id.fragment_home_me_imgv_gender);
		unlogin = (TextView) view
				.findViewById(R.id.fragment_home_me_txt_unlogin);
		// Avatar block shown in place of the logged-out label; it gets no click listener.
		mTouXiang = (LinearLayout) view
				.findViewById(R.id.fragment_home_me_ll_touxiang);
	}

	@Override
	public int setContentView() {
		return R.layout.fragment_home_my;
	}

	@Override
	public void onClick(View v) {
		// Login gate for all rows: with no user, any click opens LoginActivity whatever the row.
		if (UserInfoBean.getUserInfoBean() == null) {
			Intent intent = new Intent(getActivity(), LoginActivity.class);
			startActivity(intent);
		} else {
			switch (v.getId()) {
			case R.id.fragment_home_me_rl_updatePersonalInfo:
				goActivity(UpdatePersonalInfoActivity.class);
				break;
			case R.id.fragment_home_me_lin_settings:
				goActivity(MySettingsActivity.class);
				break;

			case R.id.fragment_home_me_lin_myOrder:
				goActivity(SubscriptionActivity.class);
				break;
			case R.id.fragment_home_me_lin_myBill:
				goActivity(MyBillActivity.class);
				break;
			case R.id.fragment_home_me_lin_inviteFriend:
				goActivity(MyRecommendFriendsActivity.class);
				break;
			case R.id.fragment_home_me_lin_newsCenter:
				goActivity(PingttzActivity.class);
				break;
			case R.id.fragment_home_me_lin_suggestFeedback:
				goActivity(MyFeedBackActivity.class);
				break;
			case R.id.fragment_home_me_lin_aboutOur:
				goActivity(MyAboutOursActivity.class);
				break;
			}
		}
	}

	private void goActivity(Class clazz) {
		Intent intent = new Intent(getActivity(), clazz);
		startActivity(intent);
	}

}
