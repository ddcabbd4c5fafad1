/*
 * Exposes the package's C2D_MESSAGE permission name as a compile-time string constant.
 */
package com.pelnotra.mp3player.foldermusicplayernew;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.pelnotra.mp3player.foldermusicplayernew.permission.C2D_MESSAGE";
  }
}
