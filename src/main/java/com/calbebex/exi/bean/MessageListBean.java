/*
 * Message list reply; MessageListAdapter parses the cached MESSAGE file into it.
 */
package com.calbebex.exi.bean;

import java.io.Serializable;
import java.util.List;

public class MessageListBean extends BaseBean {
	public List<MessageVO> messageVOList;

	public static class MessageVO implements Serializable {
		public String title, content, createTime;
	}
}
