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

    /**
     * Sets the progress value and redraws
     * @param progress progress, from 0 to max
     */
    void setProgress(int progress);

}
