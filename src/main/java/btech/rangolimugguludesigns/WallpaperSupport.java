package btech.rangolimugguludesigns;

import android.app.Activity;
import android.content.Intent;

/**
 * How a photo becomes the wallpaper. The fallback, used when no app takes the ATTACH_DATA chooser,
 * is the system's own wallpaper picker; it is off unless switched on, and then the photo is set
 * directly from its asset instead.
 */
public final class WallpaperSupport
{
  private static boolean fallbackEnabled = false;

  private WallpaperSupport()
  {
  }

  /** ATTACH_DATA exists on every SDK that the app installs on (minSdk 14), so the chooser is always used. */
  public static boolean useChooser()
  {
    return true;
  }

  public static boolean hasFallback()
  {
    return fallbackEnabled;
  }

  public static void setFallbackEnabled(boolean enabled)
  {
    fallbackEnabled = enabled;
  }

  public static void launchFallback(Activity activity)
  {
    activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
  }
}
