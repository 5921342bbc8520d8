// Stand-in for the ad network, which is not part of this project: it shows no ad and leaves the
// ad slot empty.
package btech.rangolimugguludesigns;

import android.app.Activity;
import android.widget.LinearLayout;

public final class AdLoader
{
  private AdLoader()
  {
  }

  public static void loadAd(Activity activity, LinearLayout adLayout)
  {
  }
}
