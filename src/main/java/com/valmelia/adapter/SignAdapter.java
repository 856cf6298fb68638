/*
 * Shows a seven-cell weekly check-in strip. Cells before the current day show as signed, and later
 * cells are gray. The current day shows the gold icon, with its signed marks only when signing is
 * true, as after setsign. The day index comes from the constructor or from init_sign.
 */
package com.valmelia.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valmelia.zanhuang.R;

//签到适配器
public class SignAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Controls whether today's cell shows the signed marks; after construction only setsign
	 * changes it, and only to true.
	 */
	boolean signing=false;
	int day;

	public SignAdapter(Context mContext, int day, boolean signing) {
		super();
		this.mContext = mContext;
		// The day is stored 0-based within its week, so day 3 (and day 10) marks cells 0 and 1 as
		// signed and cell 2 as today.
		this.day = (day - 1) % 7;
		this.signing = signing;
	}

	@Override
	public int getCount() {
		return str_text.length;
	}

	@Override
	public Object getItem(int position) {
		return str_text[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public String[] str_text = { "第一天", "第二天", "第三天", "第四天", "第五天", "第六天",
			"第七天" };
	public void setsign(){
		signing=true;
		Log.v("ceshi", "udate");
		this.notifyDataSetChanged();
	}
	/**
	 * Takes a 1-based day, the same as the constructor; days above 7 go on in the next week.
	 */
	public void init_sign(int day){
		// A day of 0 gives -1 in Java, so no cell counts as signed or as today and all seven are
		// gray.
		this.day = (day -1) % 7;
		this.notifyDataSetChanged();
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodel hodel=null;
		if(convertView==null){
			hodel=new ViewHodel();
			convertView=LayoutInflater.from(mContext).inflate(R.layout.sign_item, parent, false);
			hodel.img_sign = (ImageView) convertView.findViewById(R.id.img_sign);
			hodel.img_sign_ok = (ImageView) convertView.findViewById(R.id.img_sign_ok);
			hodel.txt_day = (TextView) convertView.findViewById(R.id.txt_day);
			hodel.txt_score = (TextView) convertView.findViewById(R.id.txt_score);
			hodel.text_singed=(TextView) convertView.findViewById(R.id.text_signed);
			convertView.setTag(hodel);
		}else{
			hodel= (ViewHodel) convertView.getTag();
		}
		hodel.txt_day.setText(str_text[position]);
		// Every branch sets the icon and both markers, so a recycled cell never keeps another
		// day's state.
		if(position<day){
			hodel.img_sign.setImageResource(R.drawable.sign_gold);
			hodel.text_singed.setVisibility(View.VISIBLE);
			hodel.img_sign_ok.setVisibility(View.VISIBLE);
		}
		else if(position==day){
			hodel.img_sign.setImageResource(R.drawable.sign_gold);
			if(!signing){
				hodel.text_singed.setVisibility(View.GONE);
				hodel.img_sign_ok.setVisibility(View.GONE);
			}
			else{
				hodel.text_singed.setVisibility(View.VISIBLE);
				hodel.img_sign_ok.setVisibility(View.VISIBLE);
			}
		}
		else{
			hodel.img_sign.setImageResource(R.drawable.sign_gold_gray);
			hodel.text_singed.setVisibility(View.GONE);
			hodel.img_sign_ok.setVisibility(View.GONE);
		}
		return convertView;
	}
  class ViewHodel{
	ImageView img_sign;
	ImageView img_sign_ok;
	TextView txt_day;
	TextView text_singed;
	TextView txt_score;
  }
}
