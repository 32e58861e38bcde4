package cn.velrerix.views.datetimepicker;

import android.view.View;

import cn.velrerix.R;

import java.util.Calendar;

/**
 * 年、月、日、时、分五个滚轮组成的日期时间选择器，控件取自 timepicker 布局。
 * 月份与 Calendar.MONTH 一样从 0 起；日从 1 起。
 */
public class WheelMain {

	private static final int START_YEAR = 1990;
	private static final int END_YEAR = 2100;

	private View view;
	private WheelView wv_year;
	private WheelView wv_month;
	private WheelView wv_day;
	private WheelView wv_hours;
	private WheelView wv_mins;
	private boolean hasTime;
	private OnDateChangedListener dateChangedListener;

	/**
	 * 屏幕高度，像素，用来定滚轮文字的大小
	 */
	public int screenheight;

	public WheelMain(View view, boolean hasTime) {
		this.view = view;
		this.hasTime = hasTime;
	}

	/**
	 * @param year  年
	 * @param month 月，从 0 起（Calendar.MONTH）
	 * @param day   日，从 1 起（Calendar.DATE）
	 * @param h     时
	 * @param m     分
	 */
	public void initDateTimePicker(int year, int month, int day, int h, int m) {
		wv_year = (WheelView) view.findViewById(R.id.year);
		wv_year.setAdapter(new NumericWheelAdapter(START_YEAR, END_YEAR));
		wv_year.setLabel("年");
		wv_year.setCurrentItem(year - START_YEAR);

		wv_month = (WheelView) view.findViewById(R.id.month);
		wv_month.setAdapter(new NumericWheelAdapter(1, 12));
		wv_month.setCyclic(true);
		wv_month.setLabel("月");
		wv_month.setCurrentItem(month);

		wv_day = (WheelView) view.findViewById(R.id.day);
		wv_day.setAdapter(new NumericWheelAdapter(1, getDaysOfMonth(year, month)));
		wv_day.setCyclic(true);
		wv_day.setLabel("日");
		wv_day.setCurrentItem(day - 1);

		wv_hours = (WheelView) view.findViewById(R.id.hour);
		wv_hours.setAdapter(new NumericWheelAdapter(0, 23, "%02d"));
		wv_hours.setCyclic(true);
		wv_hours.setLabel("时");
		wv_hours.setCurrentItem(h);

		wv_mins = (WheelView) view.findViewById(R.id.min);
		wv_mins.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));
		wv_mins.setCyclic(true);
		wv_mins.setLabel("分");
		wv_mins.setCurrentItem(m);

		if (!hasTime) {
			wv_hours.setVisibility(View.GONE);
			wv_mins.setVisibility(View.GONE);
		}

		// 文字大小随屏幕高度
		int textSize = screenheight * 3 / 100;
		wv_year.setTextSize(textSize);
		wv_month.setTextSize(textSize);
		wv_day.setTextSize(textSize);
		wv_hours.setTextSize(textSize);
		wv_mins.setTextSize(textSize);

		// A new year or month changes the number of days; the day is kept if the month has it,
		// otherwise it becomes the last day.
		OnWheelChangedListener monthListener = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				int days = getDaysOfMonth(getYear(), getMon());
				int dayIndex = Math.min(wv_day.getCurrentItem(), days - 1);
				wv_day.setAdapter(new NumericWheelAdapter(1, days));
				wv_day.setCurrentItem(dayIndex);
				dateChanged();
			}
		};
		OnWheelChangedListener timeListener = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				dateChanged();
			}
		};
		wv_year.addChangingListener(monthListener);
		wv_month.addChangingListener(monthListener);
		wv_day.addChangingListener(timeListener);
		wv_hours.addChangingListener(timeListener);
		wv_mins.addChangingListener(timeListener);
	}

	private int getDaysOfMonth(int year, int month) {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(year, month, 1);
		return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	/**
	 * The listener gets the month from 0 and the day from 0 (the day wheel's index), the form
	 * MyDatePickerDialog.compareDate compares with.
	 */
	private void dateChanged() {
		if (dateChangedListener != null) {
			dateChangedListener.OnDataChangedListner(getYear(), getMon(), wv_day.getCurrentItem(),
					getHour(), getMin());
		}
	}

	public void addDateChangedListener(OnDateChangedListener listener) {
		dateChangedListener = listener;
	}

	/**
	 * @return 选中的时间，如 "2015-06-01 09:30"；不带时间时只有日期
	 */
	public String getTime() {
		String date = String.format("%d-%02d-%02d", getYear(), getMon() + 1, getDay());
		if (!hasTime) {
			return date;
		}
		return date + String.format(" %02d:%02d", getHour(), getMin());
	}

	public int getYear() {
		return wv_year.getCurrentItem() + START_YEAR;
	}

	/**
	 * @return 月，从 0 起
	 */
	public int getMon() {
		return wv_month.getCurrentItem();
	}

	/**
	 * @return 日，从 1 起
	 */
	public int getDay() {
		return wv_day.getCurrentItem() + 1;
	}

	public int getHour() {
		return wv_hours.getCurrentItem();
	}

	public int getMin() {
		return wv_mins.getCurrentItem();
	}

	/**
	 * 滚轮上的日期时间变化时回调
	 */
	public interface OnDateChangedListener {
		/**
		 * @param year  年
		 * @param mon   月，从 0 起
		 * @param day   日，从 0 起
		 * @param hours 时
		 * @param min   分
		 */
		void OnDataChangedListner(int year, int mon, int day, int hours, int min);
	}
}
