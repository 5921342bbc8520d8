package btech.rangolimugguludesigns;

/** Switches for optional features; each feature is on unless it is switched off here. */
public final class FeatureFlags
{
  private static boolean wallpaperDisabled = false;

  private FeatureFlags()
  {
  }

  public static boolean isWallpaperDisabled()
  {
    return wallpaperDisabled;
  }

  public static void setWallpaperDisabled(boolean disabled)
  {
    wallpaperDisabled = disabled;
  }
}
