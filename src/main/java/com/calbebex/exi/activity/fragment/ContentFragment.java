/*
 * Home content panel with three entries. The pickup entry opens the address list when a session
 * exists and the login screen otherwise. The range and message entries open for everyone.
 */
package com.calbebex.exi.activity.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calbebex.exi.activity.AddressListActivity;
import com.calbebex.exi.activity.LoginActivity;
import com.calbebex.exi.activity.MessageActivity;
import com.calbebex.exi.activity.ServeRangeActivity;
import com.calbebex.exi.utils.Util;
import com.calbebex.yijia.R;
import com.galrario.struct.ProjectApplication;

public class ContentFragment extends Fragment implements View.OnClickListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_content, container, false);
		view.findViewById(R.id.content_take_tv).setOnClickListener(this);
		view.findViewById(R.id.content_range_tv).setOnClickListener(this);
		view.findViewById(R.id.content_message_tv).setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.content_take_tv:
			// isLogin rereads the stored session on every tap, so a login or logout made elsewhere
			// is seen at once.
			Util.openActivityR2L(getActivity(), ProjectApplication.save.isLogin(getActivity())
					? AddressListActivity.class : LoginActivity.class);
			break;
		case R.id.content_range_tv:
			Util.openActivityR2L(getActivity(), ServeRangeActivity.class);
			break;
		case R.id.content_message_tv:
			Util.openActivityR2L(getActivity(), MessageActivity.class);
			break;
		default:
			break;
		}
	}
}
