/*
 * Checks the long-press "Set as wallpaper" entry in Robolectric against permission states and
 * resolvable activities. With the permission granted, the photo is saved, a media scan is
 * requested, and an ATTACH_DATA chooser starts. Without a taker, the photo is set directly or the
 * system picker opens. Without the permission, a request, or a rationale dialog, comes first.
 */
package btech.rangolimugguludesigns;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** "Set as wallpaper" from the gallery's long-press menu: save, chooser, fallbacks and the storage permission. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = WallpaperTest.WallpaperStore.class)
public class WallpaperTest
{
  /**
   * Robolectric 4.18.1's own WallpaperManager shadow names android.app.wallpaper.WallpaperDescription,
   * which SDK 35 lacks, so WallpaperManager can't load with it: this one keeps what setStream is given.
   */
  @Implements(WallpaperManager.class)
  public static class WallpaperStore
  {
    /**
     * Holds the last bitmap handed to setStream, so a test can check which photo became the
     * wallpaper.
     */
    static Bitmap wallpaper;

    @Implementation
    protected int setStream(InputStream stream, Rect visibleCropHint, boolean allowBackup, int which)
    {
      wallpaper = BitmapFactory.decodeStream(stream);
      // A nonzero result stands for success, so the calling code treats the set as having worked.
      return 1;
    }
  }

  private static final String PERMISSION = "android.permission.WRITE_EXTERNAL_STORAGE";
  private Gallery96859 activity;

  @Before
  public void launch()
  {
    // Each test starts from a freshly launched gallery.
    this.activity = Gallery96859Test.launch();
  }

  @After
  public void disableFallback()
  {
    // The flag is static, so it is reset to keep the picker out of later tests.
    WallpaperSupport.setFallbackEnabled(false);
  }

  private void chooseWallpaper(int position)
  {
    // Item 0 is "Set as wallpaper", because the wallpaper flag is on in these tests.
    assertTrue(this.activity.onContextItemSelected(Gallery96859Test.contextMenu(this.activity, position).getItem(0)));
  }

  private static File saved(String name)
  {
    // Where the activity is expected to save the photo, under the public Pictures directory.
    return new File(Environment.getExternalStoragePublicDirectory("Pictures"), "Muggulu Rangavalli/" + name);
  }

  private byte[] asset(String name) throws Exception
  {
    return this.activity.getAssets().open(Gallery96859Test.FOLDER + name).readAllBytes();
  }

  private void wallpaperChanged()
  {
    this.activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
    // Idling delivers the broadcast to the activity's receiver, which decides whether to show the
    // success toast.
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test
  public void grantedSavesThePhotoAndOffersSetAs() throws Exception
  {
    shadowOf(this.activity.getApplication()).grantPermissions(PERMISSION);
    chooseWallpaper(1);
    assertArrayEquals(asset("rangoli_2.jpg"), Files.readAllBytes(saved("wallpaper.jpg").toPath()));
    // The media scan request is expected to be the first broadcast the app sends.
    Intent scan = shadowOf(this.activity.getApplication()).getBroadcastIntents().get(0);
    assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
    assertEquals(saved("wallpaper.jpg").getPath(), scan.getData().getPath());

    Intent chooser = shadowOf(this.activity).getNextStartedActivity();
    assertEquals("Set as", chooser.getStringExtra(Intent.EXTRA_TITLE));
    Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
    assertTrue(attach.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/"));

    chooseWallpaper(1);
    // A second save takes the name wallpaper1.jpg, so the earlier file is not overwritten.
    assertArrayEquals(asset("rangoli_2.jpg"), Files.readAllBytes(saved("wallpaper1.jpg").toPath()));
  }

  @Test
  public void withoutSetAsAppTheFallbackOrTheAssetSetsIt() throws Exception
  {
    shadowOf(this.activity.getApplication()).grantPermissions(PERMISSION);
    // With checking on, startActivity throws when no activity resolves the intent. That forces the
    // path where the asset is set directly.
    shadowOf(this.activity.getApplication()).checkActivities(true);
    chooseWallpaper(1);
    assertEquals(Gallery96859Test.assetPixel("rangoli_2.jpg"),
        WallpaperStore.wallpaper.getPixel(0, 0));
    wallpaperChanged();
    assertEquals("Wallpaper set successfully", ShadowToast.getTextOfLatestToast());
    wallpaperChanged();
    // Two wallpaper-change broadcasts give a single toast, so only the first change after a set is
    // announced.
    assertEquals(1, ShadowToast.shownToastCount());

    ComponentName picker = new ComponentName("android", "WallpaperPicker");
    shadowOf(this.activity.getPackageManager()).addActivityIfNotPresent(picker);
    IntentFilter filter = new IntentFilter(Intent.ACTION_SET_WALLPAPER);
    filter.addCategory(Intent.CATEGORY_DEFAULT);
    // Registers a picker that accepts ACTION_SET_WALLPAPER. Once the fallback is enabled, that
    // intent resolves and is started instead.
    shadowOf(this.activity.getPackageManager()).addIntentFilterForActivity(picker, filter);
    WallpaperSupport.setFallbackEnabled(true);
    chooseWallpaper(2);
    assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(this.activity).getNextStartedActivity().getAction());
  }

  @Test
  public void missingPermissionIsRequestedAndOnlyAGrantSetsIt()
  {
    chooseWallpaper(1);
    PermissionsRequest request = shadowOf(this.activity).getLastRequestedPermission();
    // 2 is the request code the activity passes when it asks for the permission.
    assertEquals(2, request.requestCode);
    assertArrayEquals(new String[] { PERMISSION }, request.requestedPermissions);
    // Drains any activity that was started, so the null check below sees only starts caused by the
    // permission results.
    shadowOf(this.activity).getNextStartedActivity();

    // -1 is PackageManager.PERMISSION_DENIED. The empty arrays model a cancelled request, and
    // neither may save or start anything.
    this.activity.onRequestPermissionsResult(2, new String[] { PERMISSION }, new int[] { -1 });
    this.activity.onRequestPermissionsResult(2, new String[0], new int[0]);
    assertFalse(saved("wallpaper.jpg").exists());
    assertNull(shadowOf(this.activity).getNextStartedActivity());

    // 0 is PERMISSION_GRANTED. Only now is the photo saved and the chooser started.
    this.activity.onRequestPermissionsResult(2, new String[] { PERMISSION }, new int[] { 0 });
    assertTrue(saved("wallpaper.jpg").exists());
    assertEquals(Intent.ACTION_CHOOSER, shadowOf(this.activity).getNextStartedActivity().getAction());
  }

  @Test
  public void rationaleDialogsPositiveButtonRequestsThePermission()
  {
    // With a rationale due, the activity must show its explanation dialog first and hold back the
    // permission request.
    shadowOf(this.activity.getPackageManager()).setShouldShowRequestPermissionRationale(PERMISSION, true);
    chooseWallpaper(1);
    AlertDialog dialog = (AlertDialog)ShadowDialog.getLatestDialog();
    assertEquals(this.activity.getString(R.string.file_save_permission_request),
        ((TextView)dialog.findViewById(android.R.id.message)).getText().toString());
    assertNull(shadowOf(this.activity).getLastRequestedPermission());

    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    // Runs the click's posted work, which makes the permission request.
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(2, shadowOf(this.activity).getLastRequestedPermission().requestCode);
  }
}
