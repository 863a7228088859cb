/*
 * Groups string constants for two add-on packages, four per package: package name, launcher class,
 * APK file name and a short tag. Each launcher name is fully qualified and begins with its
 * matching package name.
 */
package com.talrolia.intelligenceportal.model.city.plug;

public class PlugConstant {
	
	public final static String CITY_MEDICAL_PACKAGE="com.talrolia.intelligence.citymedicine";
	public final static String CITY_MEDICAL_LAUNCHER="com.talrolia.intelligence.citymedicine.MainActivity";
	public final static String CITY_MEDICAL_APPNAME="CityMedicine.apk";
	public final static String CITY_MEDICAL_TAG="cm";
	
	public final static String FAMILY_VIDEO_PACKAGE="com.talrolia.intelligence.video";
	public final static String FAMILY_VIDEO_LAUNCHER="com.talrolia.intelligence.video.FamilyVideoDeviceAdActivity";
	public final static String FAMILY_VIDEO_APPNAME="VideoMonitor.apk";
	public final static String FAMILY_VIDEO_TAG="vm";
	
}
