/*
 * Holds one equalizer state: preset index, five band positions, bass and reverb values.
 */
package com.pelnotra.mp3player.foldermusicplayernew.Equalizer;

public class EqualizerSettings
{
    public int presetPos;
    public int[] seekbarpos = new int[5];
    public short bassStrength;
    public short reverbPreset;

    public EqualizerSettings()
    {
    }
}
