/*
 * Shows the login state kept in the "user" preferences: the stored name or a prompt text, plus a
 * logout control only while an id is stored. Four fixed entries fill a grid, and each passes its
 * "callapp:" address to JumpInterfaceUtil when tapped. The name is refreshed on setup, on every
 * resume and whenever the page becomes visible, so a login done elsewhere shows on return.
 */
package com.valmelia.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.valmelia.activity.LoginActivity;
import com.valmelia.adapter.MyGridAdapter2;
import com.valmelia.bean.Mebean;
import com.valmelia.request.Myurl;
import com.valmelia.util.JumpInterfaceUtil;
import com.valmelia.zanhuang.R;

import java.util.ArrayList;

/**
 * "我的"页签：用户名（未登录为"立即登录"，点击登录），各项功能的入口，退出登录
 */
public class MineFragment extends BaseFragment implements View.OnClickListener {
	private TextView mine_name;
	private View mine_logout;
	private final ArrayList<Mebean> mine_array = new ArrayList<Mebean>();

	@Override
	public View initView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.mine_fragment, null);
	}

	@Override
	protected void initFindViewById(View view) {
		mine_name = (TextView) view.findViewById(R.id.mine_name);
		mine_name.setOnClickListener(this);
		mine_logout = view.findViewById(R.id.mine_logout);
		mine_logout.setOnClickListener(this);
		// Picture addresses are built from Myurl.fuwuqi_ip when the view is created.
		mine_array.add(new Mebean("个人资料", Myurl.fuwuqi_ip + "/img/mine_info.png", "callapp:userinfo"));
		mine_array.add(new Mebean("每日签到", Myurl.fuwuqi_ip + "/img/mine_sign.png", "callapp:sign"));
		mine_array.add(new Mebean("安全防盗", Myurl.fuwuqi_ip + "/img/mine_bycle.png", "callapp:bycle"));
		mine_array.add(new Mebean("我的余额", Myurl.fuwuqi_ip + "/img/mine_money.png", "callapp:MyMoney"));
		GridView grid = (GridView) view.findViewById(R.id.mine_grid);
		grid.setAdapter(new MyGridAdapter2(getActivity(), mine_array));
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				JumpInterfaceUtil.setData(getActivity(), mine_array.get(position).getUrl(), null);
			}
		});
	}

	@Override
	public void initData() {
		showUser();
	}

	@Override
	protected void lazyLoad() {
		// lazyLoad can run before the view exists, so it waits until mine_name has been found.
		if (mine_name != null) {
			showUser();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		showUser();
	}

	private SharedPreferences user() {
		return getActivity().getSharedPreferences("user", Context.MODE_PRIVATE);
	}

	private void showUser() {
		mine_name.setText(user().getString("name", "立即登录"));
		// A missing or empty id counts as logged out and hides the logout control.
		mine_logout.setVisibility(user().getString("id", "").length() > 0 ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.mine_logout) {
			SharedPreferences.Editor editor = user().edit();
			// Removes every key listed in LoginActivity.USER_KEYS; any other key in the file
			// stays.
			for (String key : LoginActivity.USER_KEYS) {
				editor.remove(key);
			}
			// commit writes to disk before returning; showUser then finds no id and hides logout.
			editor.commit();
			showUser();
		} else if (user().getString("id", "").length() == 0) {
			startActivity(new Intent(getActivity(), LoginActivity.class));
		}
	}
}
