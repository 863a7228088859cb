package sign;

/**
 * Outcome of one action step: still waiting, passed, a conflicting movement, or out of time.
 */
public enum ActionType {
    ActionWait,
    ActionPass,
    ActionMutex,
    ActionTimeout
}
