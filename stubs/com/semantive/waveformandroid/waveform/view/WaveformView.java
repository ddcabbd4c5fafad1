// Stand-in for the Semantive waveform-android library (not served by any registry):
// the app only declares a field of this type, so the class is empty.
package com.semantive.waveformandroid.waveform.view;

public class WaveformView {
}
