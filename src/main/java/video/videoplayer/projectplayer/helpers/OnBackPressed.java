/*
 * Declares one callback that reports a back press through a boolean result.
 */
package video.videoplayer.projectplayer.helpers;

public interface OnBackPressed {
    boolean onBackPressed();
}
