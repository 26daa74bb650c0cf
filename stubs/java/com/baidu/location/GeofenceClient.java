// Stand-in for the Baidu geofence client: unused beyond construction.
package com.baidu.location;

import android.content.Context;

public class GeofenceClient {
	public GeofenceClient(Context c) {}
}
