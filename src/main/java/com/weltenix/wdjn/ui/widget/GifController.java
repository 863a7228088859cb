/*
 * Playback control for an animated GIF, with positions in seconds.
 */
package com.weltenix.wdjn.ui.widget;

public interface GifController {
  void start();

  void stop();

  boolean isRunning();

  void resume();

  double getCurrentTime();

  double getDuration();

  void seekTo(double seconds);
}
