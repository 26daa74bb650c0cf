package com.calbebex.exi.adapter;

import android.content.Context;
import android.view.View;

import com.calbebex.exi.bean.MessageListBean;
import com.calbebex.exi.utils.JsonFileUtils;
import com.calbebex.exi.utils.SaveFileType;
import com.calbebex.yijia.R;
import com.galrario.struct.parserjson.GsonJsonParser;

import java.util.ArrayList;

/**
 * Message rows whose data comes from the cached MESSAGE JSON file, not from the caller. The list
 * is read once in the constructor and read again on every notifyDataSetChanged.
 */
public class MessageListAdapter extends BeanAdapter<MessageListBean.MessageVO> {
	public MessageListAdapter(Context context) {
		super(context, null, R.layout.item_message);
		load();
	}

	void load() {
		list = null;
		try {
			// Any failure while reading or parsing, such as no cache file, falls through with list
			// still null.
			list = ((MessageListBean) GsonJsonParser.parseStringToObject(JsonFileUtils.readJsonData(SaveFileType.MESSAGE), MessageListBean.class)).messageVOList;
		} catch (Exception e) {
		}
		// An empty list stands in when nothing usable was read, so getCount never sees null.
		if (list == null)
			list = new ArrayList<>();
	}

	public void notifyDataSetChanged() {
		// Reloads before notifying, so writing the cache file and then notifying is enough to
		// refresh.
		load();
		super.notifyDataSetChanged();
	}

	void bind(View view, MessageListBean.MessageVO message, int position) {
		text(view, R.id.item_message_title, message.title);
		text(view, R.id.item_message_time, message.createTime);
		text(view, R.id.item_message_content, message.content);
	}
}
