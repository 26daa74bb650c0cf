/*
 * "Mine" tab. On each resume it shows a login prompt or the stored user's name, phone and avatar.
 * All menu rows share one click handler. Settings and about open for anyone. Address, trade,
 * record and message open only with a session and lead to login otherwise.
 */
package com.calbebex.exi.activity.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calbebex.exi.activity.AboutOurActivity;
import com.calbebex.exi.activity.AddressCommonListActivity;
import com.calbebex.exi.activity.LoginActivity;
import com.calbebex.exi.activity.MineMessageActivity;
import com.calbebex.exi.activity.SetingAvtivity;
import com.calbebex.exi.activity.TradeActivity;
import com.calbebex.exi.activity.TradeListActivity;
import com.calbebex.exi.utils.Save;
import com.calbebex.exi.utils.Util;
import com.calbebex.exi.view.RoundImageView;
import com.calbebex.yijia.R;
import com.galrario.struct.ProjectApplication;
import com.galrario.struct.image.ImageDisplay;

public class UserInfoFragment extends Fragment implements View.OnClickListener {
	/**
	 * Every id here gets this fragment as click listener; user_login_tv has no case of its own and
	 * falls to default.
	 */
	private static final int[] IDS = { R.id.user_login_tv, R.id.user_address_tv, R.id.user_trade_tv,
			R.id.user_record_tv, R.id.user_message_tv, R.id.user_setting_tv, R.id.user_about_tv };
	private View login_tv, info_rl;
	private TextView name_tv, tel_tv;
	private RoundImageView head_img;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_user_info, container, false);
		login_tv = view.findViewById(R.id.user_login_tv);
		info_rl = view.findViewById(R.id.user_info_rl);
		name_tv = (TextView) view.findViewById(R.id.user_name_tv);
		tel_tv = (TextView) view.findViewById(R.id.user_tel_tv);
		head_img = (RoundImageView) view.findViewById(R.id.user_head_img);
		for (int id : IDS) {
			view.findViewById(id).setOnClickListener(this);
		}
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		Save save = ProjectApplication.save;
		boolean login = save.isLogin(getActivity());
		// The prompt and the info block are opposites, so exactly one is visible.
		login_tv.setVisibility(login ? View.GONE : View.VISIBLE);
		info_rl.setVisibility(login ? View.VISIBLE : View.GONE);
		if (login) {
			name_tv.setText(save.userName);
			tel_tv.setText(save.tel);
			// With no stored photo URL the default head image is set, so a recycled view never
			// keeps an old picture. Otherwise ImageDisplay loads the URL, caches it under
			// DIR_CACHE_IMG and shows the same default meanwhile.
			if (Util.isNullOfString(save.photoUrl)) {
				head_img.setImageResource(R.drawable.logistics_head_img_new);
			} else {
				ImageDisplay.display(head_img, save.photoUrl, ProjectApplication.DIR_CACHE_IMG,
						R.drawable.logistics_head_img_new);
			}
		}
	}

	@Override
	public void onClick(View v) {
		Class<?> c;
		switch (v.getId()) {
		case R.id.user_setting_tv:
			Util.openActivityR2L(getActivity(), SetingAvtivity.class);
			// Returns early because these two screens skip the login check below.
			return;
		case R.id.user_about_tv:
			Util.openActivityR2L(getActivity(), AboutOurActivity.class);
			return;
		case R.id.user_address_tv:
			c = AddressCommonListActivity.class;
			break;
		case R.id.user_trade_tv:
			c = TradeActivity.class;
			break;
		case R.id.user_record_tv:
			c = TradeListActivity.class;
			break;
		case R.id.user_message_tv:
			c = MineMessageActivity.class;
			break;
		default:
			// Reached by the login text; it ends at LoginActivity whether or not a session exists.
			c = LoginActivity.class;
			break;
		}
		// Example: tapping the trade row without a session picks TradeActivity as c, but this line
		// opens LoginActivity instead.
		Util.openActivityR2L(getActivity(), ProjectApplication.save.isLogin(getActivity()) ? c : LoginActivity.class);
	}
}
