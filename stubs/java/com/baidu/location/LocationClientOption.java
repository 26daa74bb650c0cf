// Stand-in for the Baidu location SDK options: only stored, the stand-in client ignores them.
package com.baidu.location;

public class LocationClientOption {
	public enum LocationMode { Hight_Accuracy }

	LocationMode mode;
	String coorType;
	int scanSpan;
	boolean needAddress;

	public void setLocationMode(LocationMode m) { mode = m; }
	public void setCoorType(String t) { coorType = t; }
	public void setScanSpan(int s) { scanSpan = s; }
	public void setIsNeedAddress(boolean b) { needAddress = b; }
}
