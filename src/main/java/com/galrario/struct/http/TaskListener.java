/*
 * Callback base for HttpRequest. Subclasses must handle the body; failure handling and a name tag
 * are optional.
 */
package com.galrario.struct.http;

/**
 * 请求回调，在主线程调用
 */
public abstract class TaskListener {

	private String taskName;

	public void setTaskName(String taskName) {
		this.taskName = taskName;
	}

	public String getTaskName() {
		return taskName;
	}

	public abstract void onSuccess(String json);

	public void onFailure() {
	}
}
