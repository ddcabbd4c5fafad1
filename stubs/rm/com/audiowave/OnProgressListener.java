// Stand-in for the AudioWave library (rm.com.audiowave, not served by any registry):
// progress callbacks of AudioWaveView, progress in percent (0..100).
package rm.com.audiowave;

public interface OnProgressListener {

    void onStartTracking(float progress);

    void onStopTracking(float progress);

    void onProgressChanged(float progress, boolean fromUser);
}
