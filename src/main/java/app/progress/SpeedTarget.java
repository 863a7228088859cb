package app.progress;

/**
 * Component whose animation speed can be changed
 */
public interface SpeedTarget {

    /**
     * Sets the animation speed, 1 being normal
     * @param speed speed factor
     */
    void setSpeed(float speed);

}
