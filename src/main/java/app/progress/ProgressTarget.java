package app.progress;

/**
 * Component that has meaningful progress feedback
 */
public interface ProgressTarget {

    /**
     * Sets max progress value
     * @param max max progress
     */
    void setMax(int max);

}
