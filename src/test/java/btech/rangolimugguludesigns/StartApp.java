/*
 * Finds the launcher activity through the package manager, as a device launcher would, rather than
 * naming a class. It waits for the thumbnail tasks, then renders the whole window into a bitmap.
 * The Toolbar lookup assumes the launched activity has the grid layout.
 */
package btech.rangolimugguludesigns;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app in its host, Robolectric: launches the manifest's MAIN/LAUNCHER activity, lets the
 * thumbnails load, saves what the screen shows to target/screen.png and prints the toolbar title and
 * the number of thumbnails shown. Not a test: mvn test -Dtest=StartApp runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp
{
  @Test
  public void start() throws Exception
  {
    Application application = RuntimeEnvironment.getApplication();
    Intent launchIntent = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
    // asSubclass throws ClassCastException if the manifest's launcher class is not an Activity.
    Class<? extends Activity> launcher = Class.forName(launchIntent.getComponent().getClassName()).asSubclass(Activity.class);
    Activity activity = Robolectric.buildActivity(launcher, launchIntent).setup().get();

    RecyclerView recycler = activity.findViewById(R.id.recycler);
    // Waits until every laid-out cell has a drawable. After the idleUntil cap it goes on and saves
    // whatever is shown.
    Gallery96859Test.idleUntil(() -> thumbnailsShown(recycler) == recycler.getChildCount());

    View screen = activity.getWindow().getDecorView();
    // Bitmap.createBitmap throws if the decor view has not been laid out to a nonzero size.
    Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
    screen.draw(new Canvas(bitmap));
    // The path is relative to the working directory, so target/ must already exist there.
    try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
      // PNG is lossless, so the quality argument has no effect.
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("Title: " + ((Toolbar)activity.findViewById(R.id.toolbar)).getTitle());
    System.out.println("Thumbnails shown: " + thumbnailsShown(recycler));
  }

  private static int thumbnailsShown(RecyclerView recycler)
  {
    int shown = 0;
    for (int i = 0; i < recycler.getChildCount(); i++) {
      // A cell counts as shown once its thumbnail view has any drawable, whether it came from the
      // cache or a finished task.
      if (((ImageView)recycler.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable() != null) {
        shown++;
      }
    }
    return shown;
  }
}
