// Stand-in for the Baidu location SDK options: the stand-in client ignores them.
package com.baidu.location;

public class LocationClientOption {
	public enum LocationMode { Hight_Accuracy }

	public void setLocationMode(LocationMode m) { }
	public void setCoorType(String t) { }
	public void setScanSpan(int s) { }
	public void setIsNeedAddress(boolean b) { }
}
