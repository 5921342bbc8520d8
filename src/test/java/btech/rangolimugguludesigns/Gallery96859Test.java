/*
 * Drives the launched gallery through Robolectric, checking the toolbar title, thumbnails, the
 * thumbnail cache and the recycled-view guard. It also covers a tap leading to the full photo with
 * Up, the long-press menu, and sharing through FileAssetProvider. Its helpers for launching,
 * waiting, finding menus and comparing pixels are reused by WallpaperTest and StartApp.
 */
package btech.rangolimugguludesigns;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.Window;
import android.widget.ImageView;

import com.android.internal.view.menu.ContextMenuBuilder;

import java.util.function.BooleanSupplier;
import java.util.stream.IntStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;

/** What the gallery does: opening, a tap, the long-press menu and sharing, each from the launched app. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Gallery96859Test
{
  /**
   * Cache keys and the content screen's asset paths both start with this prefix. It must match
   * them for cache lookups and pixel comparisons to line up.
   */
  static final String FOLDER = "Gallery96859/gallery_642175_333508_96859/";

  /**
   * The flag is static and outlives a single test, so it is reset after every test to keep later
   * launches showing the wallpaper item.
   */
  @After
  public void enableWallpaper()
  {
    FeatureFlags.setWallpaperDisabled(false);
  }

  static Gallery96859 launch()
  {
    Gallery96859 activity = Robolectric.buildActivity(Gallery96859.class).setup().get();
    // Runs any work posted to the main thread during setup, such as layout, so that view holders
    // exist before tests use them.
    shadowOf(Looper.getMainLooper()).idle();
    return activity;
  }

  /** Runs the main looper until done holds, giving the load tasks' threads time to finish. */
  static void idleUntil(BooleanSupplier done) throws InterruptedException
  {
    // Waits at most 500 rounds of 10 ms, about five seconds. It returns quietly on timeout,
    // leaving the assertions that follow to fail.
    for (int i = 0; (i < 500) && !done.getAsBoolean(); i++) {
      Thread.sleep(10);
      shadowOf(Looper.getMainLooper()).idle();
    }
  }

  static ImageView thumbnail(RecyclerView recycler, int position)
  {
    // Returns null when the position has not been laid out, so the caller fails with a
    // NullPointerException rather than an assertion.
    return recycler.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.thumbnail);
  }

  /** The long-press menu of the thumbnail at position. */
  static ContextMenuBuilder contextMenu(Gallery96859 activity, int position)
  {
    ContextMenuBuilder menu = new ContextMenuBuilder(activity);
    ((RecyclerView)activity.findViewById(R.id.recycler)).findViewHolderForAdapterPosition(position).itemView.createContextMenu(menu);
    return menu;
  }

  static int assetPixel(String name) throws Exception
  {
    // Comparing only the top-left pixel is a cheap check that the right image was decoded, and it
    // avoids comparing whole bitmaps.
    return BitmapFactory.decodeStream(RuntimeEnvironment.getApplication().getAssets().open(FOLDER + name)).getPixel(0, 0);
  }

  static int shownPixel(ImageView view)
  {
    return ((BitmapDrawable)view.getDrawable()).getBitmap().getPixel(0, 0);
  }

  @Test
  public void galleryShowsTitleAndEachPhotoThumbnail() throws Exception
  {
    Gallery96859 activity = launch();
    assertEquals("Rangoli Designs", ((Toolbar)activity.findViewById(R.id.toolbar)).getTitle().toString());

    RecyclerView recycler = activity.findViewById(R.id.recycler);
    String[] names = activity.getResources().getStringArray(R.array.Gallery96859_photo_index_files);
    // Every photo must be laid out at once, so the grid has one child per index file.
    assertEquals(names.length, recycler.getChildCount());
    idleUntil(() -> IntStream.range(0, names.length).allMatch(i -> thumbnail(recycler, i).getDrawable() != null));
    for (int i = 0; i < names.length; i++) {
      assertEquals(assetPixel(names[i]), shownPixel(thumbnail(recycler, i)));
      // A null tag shows that ThumbnailLoadTask.onPostExecute applied its result and cleared the
      // tag.
      assertNull(thumbnail(recycler, i).getTag());
    }
  }

  @Test
  public void cachedThumbnailComesBackWithoutLoading() throws Exception
  {
    Gallery96859 activity = launch();
    RecyclerView recycler = activity.findViewById(R.id.recycler);
    idleUntil(() -> thumbnail(recycler, 0).getDrawable() != null);

    ThumbnailLoadTask task = new ThumbnailLoadTask(thumbnail(recycler, 0), FOLDER + "rangoli_1.jpg");
    // A cache hit returns the same drawable the view already shows. Because of that hit,
    // getThumbnail never executes the task, which stays PENDING.
    assertSame(thumbnail(recycler, 0).getDrawable(), ThumbnailCache.getInstance(activity).getThumbnail(FOLDER + "rangoli_1.jpg", task));
    assertEquals(AsyncTask.Status.PENDING, task.getStatus());
  }

  @Test
  public void recycledViewKeepsItsNewPhoto() throws Exception
  {
    Gallery96859 activity = launch();
    ImageView view = new ImageView(activity);
    ThumbnailLoadTask task = new ThumbnailLoadTask(view, FOLDER + "rangoli_2.jpg");
    // The tag now names a different key before the task runs, as a recycled view's would.
    // onPostExecute must therefore leave the view alone.
    view.setTag(FOLDER + "rangoli_3.jpg");
    task.execute();
    idleUntil(() -> task.getStatus() == AsyncTask.Status.FINISHED);

    assertEquals(AsyncTask.Status.FINISHED, task.getStatus());
    assertNull(view.getDrawable());
    assertEquals(FOLDER + "rangoli_3.jpg", view.getTag());
  }

  @Test
  public void tapOpensThatPhotoWithUpToTheGrid() throws Exception
  {
    Gallery96859 activity = launch();
    ((RecyclerView)activity.findViewById(R.id.recycler)).findViewHolderForAdapterPosition(1).itemView.performClick();
    Intent detail = shadowOf(activity).getNextStartedActivity();
    assertEquals(Gallery96859_Content.class.getName(), detail.getComponent().getClassName());
    assertEquals(1, detail.getIntExtra("index_position", -1));

    Gallery96859_Content content = Robolectric.buildActivity(Gallery96859_Content.class, detail).setup().get();
    assertEquals(assetPixel("rangoli_2.jpg"), shownPixel(content.findViewById(R.id.photo)));
    // The grid is one of the top screens, so it gets no Up. The content screen is not, so it does.
    assertFalse((activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
    assertTrue((content.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
    assertTrue(content.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, new RoboMenuItem(android.R.id.home)));
    // Up resolves to the grid through the parent declared for the content screen.
    assertEquals(Gallery96859.class.getName(), content.getSupportParentActivityIntent().getComponent().getClassName());
  }

  @Test
  public void longPressOffersWallpaperUnlessDisabledAndShare()
  {
    Menu menu = contextMenu(launch(), 2);
    assertEquals("Photo", ((ContextMenuBuilder)menu).getHeaderTitle().toString());
    assertEquals(2, menu.size());
    assertEquals("Set as wallpaper", menu.getItem(0).getTitle().toString());
    // These group and item ids are what onContextItemSelected tells the entries apart by. The
    // expected values pin them in place.
    assertEquals(1, menu.getItem(0).getGroupId());
    assertEquals(2, menu.getItem(0).getItemId());
    assertEquals("Share", menu.getItem(1).getTitle().toString());
    assertEquals(3, menu.getItem(1).getGroupId());
    assertEquals(2, menu.getItem(1).getItemId());

    FeatureFlags.setWallpaperDisabled(true);
    // The menu is built on each long press, so a new launch after disabling wallpaper drops that
    // entry. Share stays, and it is now first.
    menu = contextMenu(launch(), 2);
    assertEquals(1, menu.size());
    assertEquals(3, menu.getItem(0).getGroupId());
  }

  @Test
  public void shareHandsOutTheProvidersUriOfThatPhoto() throws Exception
  {
    Gallery96859 activity = launch();
    // Item 1 is Share, because the wallpaper flag is on in this test.
    assertTrue(activity.onContextItemSelected(contextMenu(activity, 1).getItem(1)));
    Intent chooser = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    assertEquals("Share using", chooser.getStringExtra(Intent.EXTRA_TITLE));
    Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, share.getAction());
    assertEquals("image/jpeg", share.getType());

    Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
    assertEquals("image/jpeg", activity.getContentResolver().getType(stream));
    // Reads the shared URI back through the ContentResolver, which goes through
    // FileAssetProvider.openAssetFile. The bytes must equal the asset at position 1.
    byte[] shared = activity.getContentResolver().openInputStream(stream).readAllBytes();
    assertArrayEquals(activity.getAssets().open(FOLDER + "rangoli_2.jpg").readAllBytes(), shared);
  }
}
