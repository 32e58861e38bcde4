/*
 * Lists every image on the device from MediaStore, newest first, in a grid where a tap toggles a
 * check mark on that row's ImageItem. On the OK button the checked items are appended to the
 * shared Bimp.tempSelectBitmap list and the screen closes. The back arrow closes without touching
 * that list. The limit of 6 counts the images already in Bimp.tempSelectBitmap plus those checked
 * here, and showCount shows the same sum on the OK button, so both must be updated after every
 * toggle.
 */
package cn.velrerix.activity;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.velrerix.BaseActivity;
import cn.velrerix.R;
import cn.velrerix.util.Bimp;
import cn.velrerix.util.ImageItem;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册：选择手机里的图片加入 Bimp.tempSelectBitmap（最多 6 张）
 */
public class AlbumActivity extends BaseActivity implements View.OnClickListener {
	private ImageView mBack;
	private GridView myGrid;
	private TextView myText;
	private Button okButton;
	/**
	 * Loaded once in initID and read by both the adapter and the click handlers. The selected flag
	 * on each item is the only record of what was picked on this screen.
	 */
	private List<ImageItem> dataList;
	private AlbumGridAdapter adapter;

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.plugin_camera_album);
	}

	@Override
	protected void initID() {
		mBack = (ImageView) findViewById(R.id.plugin_camera_album_back);
		mBack.setOnClickListener(this);
		okButton = (Button) findViewById(R.id.ok_button);
		okButton.setOnClickListener(this);
		myText = (TextView) findViewById(R.id.myText);
		myGrid = (GridView) findViewById(R.id.myGrid);

		// Must run before the adapter is created, because getCount reads dataList. The query runs
		// synchronously on the UI thread.
		dataList = loadImages();
		// 相册里没有图片时显示提示
		if (dataList.size() == 0) {
			myText.setVisibility(View.VISIBLE);
		} else {
			myText.setVisibility(View.GONE);
		}
		adapter = new AlbumGridAdapter(this);
		myGrid.setAdapter(adapter);
		myGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ImageItem item = dataList.get(position);
				// Unchecking is tested first, so it is allowed even when the limit is reached.
				if (item.isSelected()) {
					item.setSelected(false);
				} else if (Bimp.tempSelectBitmap.size() + selectedCount() >= 6) {
					showToast("AlbumActivity", "超出可选图片张数");
				} else {
					item.setSelected(true);
				}
				// Redraws the check marks from the items' flags, then refreshes the count on the
				// button.
				adapter.notifyDataSetChanged();
				showCount();
			}
		});
		// Shows the starting count, for example "完成(2/6)" when Bimp already holds two images and
		// nothing is checked yet.
		showCount();
	}

	@Override
	protected void initData() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.plugin_camera_album_back:
			finish();
			break;
		case R.id.ok_button:
			// 选中的加入待上传图片
			for (ImageItem item : dataList) {
				if (item.isSelected()) {
					Bimp.tempSelectBitmap.add(item);
				}
			}
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 手机里的图片，新的在前
	 */
	private List<ImageItem> loadImages() {
		List<ImageItem> list = new ArrayList<ImageItem>();
		Cursor cursor = getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null,
				MediaStore.Images.Media.DATE_ADDED + " DESC");
		if (cursor != null) {
			// The column index is looked up once for the whole cursor. A null cursor leaves the
			// list empty, so initID shows the no-images hint.
			int column = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
			while (cursor.moveToNext()) {
				ImageItem item = new ImageItem();
				item.setImagePath(cursor.getString(column));
				list.add(item);
			}
			cursor.close();
		}
		return list;
	}

	/**
	 * Scans the whole list on every call. Each tap calls it twice, once for the limit check and
	 * once in showCount.
	 */
	private int selectedCount() {
		int count = 0;
		for (ImageItem item : dataList) {
			if (item.isSelected()) {
				count++;
			}
		}
		return count;
	}

	private void showCount() {
		okButton.setText("完成(" + (Bimp.tempSelectBitmap.size() + selectedCount()) + "/6)");
	}

	/**
	 * Reads the outer dataList directly, so it has no list of its own to keep in sync.
	 */
	public class AlbumGridAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		public AlbumGridAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return dataList.size();
		}

		@Override
		public Object getItem(int position) {
			return dataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Inflates a cell only when there is no recycled view, and keeps the child views in a
			// ViewHolder tag so a reused cell skips findViewById.
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.plugin_camera_select_imageview, parent, false);
				holder = new ViewHolder();
				holder.image = (ImageView) convertView
						.findViewById(R.id.image_view);
				holder.choosed = (ImageView) convertView
						.findViewById(R.id.choosedbt);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			ImageItem item = dataList.get(position);
			ImageLoader.getInstance().displayImage(
					"file://" + item.getImagePath(), holder.image);
			// Visibility is set on every bind because a recycled cell may still show the check
			// mark of the row it last displayed.
			holder.choosed.setVisibility(item.isSelected() ? View.VISIBLE
					: View.GONE);
			return convertView;
		}

		public class ViewHolder {
			public ImageView image;
			public ImageView choosed;
		}
	}
}
