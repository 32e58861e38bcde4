/*
 * Title bar built from the title_view layout with a centre title, an image left button and a right
 * slot that holds either an image or a text button. The constructor hides everything and registers
 * itself as the click listener of the left container and both right views. onClick routes by view
 * id to the stored left or right callback, and a null callback makes the click do nothing. Setters
 * show a view and store its callback. The remove methods clear the callback, while the hidden
 * methods only change visibility.
 */
package cn.velrerix.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velrerix.R;

public class TitleView extends FrameLayout implements View.OnClickListener{

	private TextView mTitle;
	private ImageView mLeftBtn;
	private LinearLayout mLeftBtnll;
	private ImageView mRightBtn;
	private TextView mRightBtnText;
	private OnLeftButtonClickListener mOnLeftButtonClickListener;
	private OnRightButtonClickListener mOnRightButtonClickListener;

	public void setLeftButton(int resId, OnLeftButtonClickListener l) {
		mLeftBtn.setImageResource(resId);
		mLeftBtn.setVisibility(VISIBLE);
		mOnLeftButtonClickListener = l;
	}

	public void removeLeftButton() {
		mLeftBtn.setVisibility(INVISIBLE);
		mOnLeftButtonClickListener = null;
	}
	/**
	 * Only the image goes invisible. Clicks land on the surrounding container, which stays
	 * clickable, so the stored callback can still fire.
	 */
	public void hiddenLeftButton() {
		mLeftBtn.setVisibility(INVISIBLE);
	}
	public void showLeftButton(){
		mLeftBtn.setVisibility(VISIBLE);
	}
	
	public void setRightButton(int resId, OnRightButtonClickListener l) {
		mRightBtn.setImageResource(resId);
		mRightBtn.setVisibility(VISIBLE);
		mRightBtnText.setVisibility(GONE);
		mOnRightButtonClickListener = l;
	}

	/**
	 * The text and image variants switch each other to GONE, so only one of them takes space in
	 * the right slot at a time.
	 */
	public void setRightButton(String btnName, OnRightButtonClickListener l) {
		mRightBtn.setVisibility(GONE);
		mRightBtnText.setVisibility(VISIBLE);
		mRightBtnText.setText(btnName);
		mOnRightButtonClickListener = l;
	}

	/**
	 * Only the image is hidden here and the text view's visibility is left as it is. The cleared
	 * callback silences both.
	 */
	public void removeRightButton() {
		mRightBtn.setVisibility(INVISIBLE);
		mOnRightButtonClickListener = null;
	}
	public void hiddenRightButton(){
		mRightBtn.setVisibility(INVISIBLE);
	}
	public void showRightButton(){
		mRightBtn.setVisibility(VISIBLE);
	}

	public TitleView(Context context) {
		this(context, null);
	}

	public TitleView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TitleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutInflater.inflate(R.layout.title_view, this, true);
		mLeftBtnll = (LinearLayout) findViewById(R.id.left_btn_ll);
		mLeftBtn = (ImageView) findViewById(R.id.left_btn);
		mLeftBtn.setVisibility(INVISIBLE);
		// The click is taken on the container, not on the image, which is why onClick matches
		// left_btn_ll.
		mLeftBtnll.setOnClickListener(this);
		mRightBtn = (ImageView) findViewById(R.id.right_btn);
		mRightBtn.setVisibility(INVISIBLE);
		mRightBtn.setOnClickListener(this);
		mRightBtnText = (TextView) findViewById(R.id.right_btn_text);
		mRightBtnText.setOnClickListener(this);
		mRightBtnText.setVisibility(GONE);
		mTitle = (TextView) findViewById(R.id.title_text);
		mTitle.setVisibility(INVISIBLE);
	}

	public void setTitle(String text) {
		mTitle.setVisibility(VISIBLE);
		mTitle.setText(text);
	}

	public void setTitle(int stringID) {
		mTitle.setVisibility(VISIBLE);
		mTitle.setText(stringID);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_btn_ll:     //标题左侧按钮点击事件
			if (mOnLeftButtonClickListener != null) {
				mOnLeftButtonClickListener.onClick(v);
			}
			break;
		case R.id.right_btn:
		case R.id.right_btn_text:  //标题右侧按钮点击事件
			if (mOnRightButtonClickListener != null) {
				mOnRightButtonClickListener.onClick(v);
			}
			break;
		}
	}

	public interface OnLeftButtonClickListener {
		public void onClick(View v);
	}

	public interface OnRightButtonClickListener {
		public void onClick(View v);
	}
}
