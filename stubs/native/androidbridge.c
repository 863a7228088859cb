/*
 * Stand-in for strongSwan's libandroidbridge, which the VPN code loads before it starts charon; the
 * daemon itself stands in Java in stubs/org/strongswan/android/logic/Charon.java.
 */
