package com.soltedor.mystat.model;

/**
 * User behaviours the statistics record, with the numbers they are reported under ("dub"). -1 is
 * no behaviour; 11 is the stay on a content page, whose duration is written when the app comes
 * back.
 */
public enum JSBCUserBehavior {
    JSBCUserBehaviorNone(-1),
    JSBCUserBehaviorHeartBeat(0),
    JSBCUserBehaviorContentDetailStay(11),
    JSBCUserBehaviorContentDetailInteract(12),
    JSBCUserBehaviorAudioListClick(30);

    private final int value;

    JSBCUserBehavior(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
