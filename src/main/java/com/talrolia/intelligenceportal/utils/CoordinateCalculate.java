/*
 * Computes distances in metres with the Baidu map DistanceUtil, either between two points or from
 * one point to the nearest of a set of bike stations. The overloads that take numbers build each
 * LatLng with the first number as latitude and the second as longitude.
 */
package com.talrolia.intelligenceportal.utils;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.talrolia.intelligenceportal.model.city.bike.BikeStationEntity;
import com.talrolia.intelligenceportal.model.city.bike.BikeStationList;

import java.util.Date;
import java.util.List;

public class CoordinateCalculate {
  //计算两点之间的距离(单位是米)
  public double getDis(LatLng lastPos,LatLng CurrentPos) {
		 double smallDis = DistanceUtil.getDistance(lastPos, CurrentPos);
		 return smallDis;
	}
// 计算两点之间距离
	 public double getDis(double x1, double y1, double x2,double y2) {
		 LatLng start = new LatLng(x1,y1);
		 LatLng end = new LatLng(x2,y2);
		 double smallDis = DistanceUtil.getDistance(start, end);
		 return smallDis;
	 }

	// 计算某个点到给定坐标的距离
	public double getDis(LatLng lastPos, double x2, double y2) {
		LatLng current_center = new LatLng(x2,y2);
		double smallDis = DistanceUtil.getDistance(lastPos, current_center);
		return smallDis;
	}
//遍历一组站点，返回到当前点的最小距离
	public double getdis(LatLng current_center, BikeStationList bikelist) {
		// -1 marks that no station has been measured yet, so an empty list returns -1; otherwise
		// the smallest distance wins. Example: distances 120, 80 and 95 give 80. Each station's
		// latitude and longitude strings must parse as numbers.
		double smallDis = -1.0;
		long timer1 = new Date().getTime();
		System.out.println("curtime");
		List<BikeStationEntity> bikes = bikelist.getBicycleEntities();

		for (int i = 0; i < bikes.size(); i++) {
			LatLng cl;
			double Dis_to_bx;
			BikeStationEntity bs = bikes.get(i);
			double x1 = Double.parseDouble(bs.getLatitude());
			double y1 = Double.parseDouble(bs.getLongitude());
			cl = new LatLng(x1, y1);
			Dis_to_bx = getDis(current_center, cl);
             if((smallDis==-1)||Dis_to_bx<smallDis){
            	 smallDis = Dis_to_bx;
             }

		}
		long timer2 = new Date().getTime();
		// Prints the result and the elapsed milliseconds taken by the loop.
		System.out.println("smallDis = " + smallDis + "      disTime = "
				+ (timer2 - timer1));
		return smallDis;

	}

}
