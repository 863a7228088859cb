/*
 * Holds a license id and a license file name as reassignable static strings.
 */
package com.talrolia.intelligenceportal.constants;

public class UnitidFaceConfig {
	
	public static String licenseID = "YOUR_FACE_LICENSE_ID"; 
    public static String licenseFileName = "idl-license.face-android";
}
