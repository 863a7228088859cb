/*
 * Application-facing counterpart of LivenessListener with the same four methods. LivenessSession
 * forwards each listener event to it when a callback is supplied.
 */
package snake;

import sign.ActionType;
import sign.FaceAction;
import sign.FaceInfo;
import sign.LightType;
import sign.LivenessState;

public interface LivenessCallback {
    void update(FaceInfo fi, LivenessState state);

    void beginAction(FaceAction action);

    void endAction(FaceAction action, ActionType resultType);

    void readyLight(LightType lightType);
}
