/*
 * Receives liveness progress: face updates with a state, the start and end of each action with its
 * result, and light readiness.
 */
package sign;

public interface LivenessListener {
    void update(FaceInfo fi, LivenessState state);

    void beginAction(FaceAction action);

    void endAction(FaceAction action, ActionType resultType);

    void readyLight(LightType lightType);
}
