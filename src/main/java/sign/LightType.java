package sign;

/**
 * The screen colour shown for one step of the flash (light) liveness check.
 */
public enum LightType {
    LightNone,
    LightWhite,
    LightRed,
    LightGreen,
    LightBlue,
    LightPurple
}
