// Stand-in for the AudioWave library (rm.com.audiowave, not served by any registry):
// called when AudioWaveView has turned raw data into bars.
package rm.com.audiowave;

public interface OnSamplingListener {

    void onComplete();
}
