package com.bribetor.util;

public class MapUtil {
    /**
     * 腾讯坐标转百度坐标
     * @return "纬度,经度"
     */
    public static String map_tx2bd(double wgLat,double wgLon){
        // This constant is pi * 3000 / 180, so the small sine and cosine terms vary with the coordinate
        // in degrees scaled by 3000 and taken as radians.
        double x_pi = 3.141592653589793 * 3000.0 / 180.0;
        double x = wgLon, y = wgLat;
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * x_pi);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * x_pi);
        double bd_lng = z * Math.cos(theta) + 0.0065;
        double bd_lat = z * Math.sin(theta) + 0.006;
        return bd_lat+","+bd_lng;
    }
    /**
	 * 百度转腾讯
	 * @return "纬度,经度"
	 */
	public static String map_bd2tx(double wgLat,double wgLon){
		double x_pi = 3.141592653589793 * 3000.0 / 180.0;
		// Inverse of map_tx2bd: the offsets are removed first and the small corrections are
		// subtracted, so the round trip is close but not exact.
		double x = wgLon- 0.0065, y = wgLat- 0.006;
		double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * x_pi);
		double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * x_pi);
		double gg_lng = z * Math.cos(theta);
		double gg_lat = z * Math.sin(theta);
		return gg_lat+","+gg_lng;
	}
}
