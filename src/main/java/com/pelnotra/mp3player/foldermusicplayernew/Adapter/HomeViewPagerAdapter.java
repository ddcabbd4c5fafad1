package com.pelnotra.mp3player.foldermusicplayernew.Adapter;

/**
 * Declared as a field of HomeFragment, which switches its tabs by fragment transactions instead,
 * so nothing creates or calls it.
 */
public class HomeViewPagerAdapter
{
}
