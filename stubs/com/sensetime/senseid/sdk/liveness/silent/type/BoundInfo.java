// Stand-in for the SenseID silent liveness SDK (com.sensetime.senseid, not served by any registry):
// the round viewfinder: centre and radius in screen pixels.
package com.sensetime.senseid.sdk.liveness.silent.type;

public class BoundInfo {
    private final int x;
    private final int y;
    private final int radius;

    public BoundInfo(int x, int y, int radius) {
        this.x = x;
        this.y = y;
        this.radius = radius;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getRadius() {
        return radius;
    }
}
