/*
 * Shows a dialog of date-time wheels and writes the confirmed value into a caller's TextView.
 * buildDialogAndShow seeds the wheels and enables the confirm button only while compareDate
 * accepts the current wheel value. On confirm it copies the wheel fields back into this object.
 * Those fields persist on the instance, so each later dialog reopens at the last confirmed value.
 */
package cn.velrerix.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.velrerix.R;
import cn.velrerix.views.datetimepicker.ScreenInfo;
import cn.velrerix.views.datetimepicker.WheelMain;

import java.util.Calendar;

public class MyDatePickerDialog {

	private WheelMain wheelMain;
	private String selectedTime = "";
	private Context context;
	private Activity activity;
	private int year;
	private int month;
	private int day;
	private int hour;
	private int min;
	private int curYear;
	private int curMon;
	private int curDay;
	private int curHour;
	private int curMin;
	public MyDatePickerDialog(Context context){
		this.context = context;
		// Throws ClassCastException when the context is not an Activity, since ScreenInfo below is
		// built from this cast.
		activity = (Activity)context;
	}
	
	public void buildDialogAndShow(final TextView textView){
		final View view = LayoutInflater.from(context).inflate(R.layout.timepicker, null);
		
		
		
		ScreenInfo screenInfo = new ScreenInfo(activity);

		wheelMain = new WheelMain(view, true);
		wheelMain.screenheight = screenInfo.getHeight();
		// selectedTime stays empty until the first confirm. So only the first call seeds year
		// through min from a clock moved forward two hours, and later calls reuse what the last
		// confirm stored.
		if ("".equals(selectedTime)) {
			Calendar calendar = Calendar.getInstance();
			calendar.add(Calendar.HOUR_OF_DAY, 2);
			year = calendar.get(Calendar.YEAR);
			month = calendar.get(Calendar.MONTH);
			day = calendar.get(Calendar.DATE);
			hour = calendar.get(Calendar.HOUR_OF_DAY);
			min = calendar.get(Calendar.MINUTE);

		} 
		wheelMain.initDateTimePicker(year, month, day, hour, min);
		final Button btn = (Button) view.findViewById(R.id.selected_time_ensure_btn);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(context); 
		final Dialog dialog  = builder.setView(view)
			 .create();
		
		wheelMain.addDateChangedListener(new WheelMain.OnDateChangedListener(){

			@Override
			public void OnDataChangedListner(int year, int mon, int day,
					int hours, int min) {
				Log.i("..........", year+" "+mon+" "+day+" "+hours+" "+min);
				Boolean b = compareDate(year,mon,day,hours,min);
				if(b){
					Log.i(">>>>>", "ok");
					btn.setEnabled(true);
				}else{
					btn.setEnabled(false);
				}
			}
		});
		
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.i(">>>>>>>>>", "selected time = "+wheelMain.getTime());
				textView.setText(wheelMain.getTime());
				selectedTime = wheelMain.getTime();
				year = wheelMain.getYear();
				month = wheelMain.getMon();
				day = wheelMain.getDay();
				hour = wheelMain.getHour();
				min = wheelMain
						.getMin();
				dialog.dismiss();
			}
		});// 时间选择后隐藏Picker

		dialog.show();
		
	}
	
	/**
	 * Compares the five fields in order against a reference taken from a clock two hours ahead,
	 * with its day of month reduced by one. The first field that differs decides, and if year
	 * through hour all match, a minute equal to or above the reference passes. For example, with a
	 * reference of month 5, day 9, hour 14, minute 30 in the same year, a value of 5 9 14 30
	 * passes, 5 9 14 29 fails, and day 10 passes at any hour.
	 */
	private Boolean compareDate(int year,int mon,int day,int hours,int min){
		Boolean flag = false;
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.HOUR_OF_DAY, 2);
		
		Log.i(">>>>>>>>>>>>>>>>>>>当前的时间==",""+calendar.get(Calendar.YEAR)+" "+calendar.get(Calendar.MONTH)+" "+calendar.get(Calendar.DATE)+" "+calendar.get(Calendar.HOUR_OF_DAY)+" "+calendar.get(Calendar.MINUTE));
		
		curYear = calendar.get(Calendar.YEAR);
		curMon = calendar.get(Calendar.MONTH);
		curDay = calendar.get(Calendar.DATE) - 1;
		curHour = calendar.get(Calendar.HOUR_OF_DAY);
		curMin = calendar.get(Calendar.MINUTE);
		
		if(year>curYear){
			flag = true;
		}else if(year < curYear){
			flag = false;
		}else{
			Log.i(">>>>>>>>", mon+"");
			if(mon>curMon){
				flag = true;
			}else if(mon<curMon){
				flag = false;
			}else{
				if(day>curDay){
					flag = true;
				}else if(day<curDay){
					flag = false;
				}else{
					if(hours>curHour){
						flag = true;
					}else if(hours < curHour){
						flag = false;
					}else{
						if(min<curMin){
							flag = false;
						}else{
							flag = true;
						}
					}
				}
			}
		}
		return flag;
	}
	
}
