/*
 * Liveness states that are passed to listener updates together with the face information.
 */
package sign;

public enum LivenessState {
    Wait,
    Live,
    NotLive,
    FaceBad,
    FlashBad,
}
