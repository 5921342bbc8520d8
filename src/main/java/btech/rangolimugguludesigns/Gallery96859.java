/*
 * Shows the gallery's bundled image assets as thumbnails and offers three actions on each one: tap
 * to open a detail screen, or long-press for a context menu that can set the image as wallpaper or
 * share it. Each context menu item carries the adapter position as its item id and the action as
 * its group id, and onContextItemSelected routes on them. The wallpaper action may need storage
 * permission first; pendingItemId and permissionRequestCode hold the request until
 * onRequestPermissionsResult resumes it. setAsWallpaper copies the asset into the public Pictures
 * folder, finds or creates its MediaStore row, and offers an ATTACH_DATA chooser, or sets the
 * wallpaper directly from the asset. The wallpaperSetPending flag is shared with a
 * WALLPAPER_CHANGED receiver; onCreate registers that receiver and onDestroy unregisters it, and
 * it shows a success toast only for changes this activity started.
 */
package btech.rangolimugguludesigns;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery96859
extends AndromoActivity
{
  /**
   * Static, so every instance shares it; isParentReachable asks it about the "material" parent.
   */
  private static AndromoActivity.ParentNavigator navigationHelper = new AndromoActivity.ParentNavigator();
  private boolean shareEnabled = true;
  /**
   * Read once in the constructor from FeatureFlags. It gates the wallpaper menu item, the context
   * menu listener and every branch of setAsWallpaper.
   */
  private boolean wallpaperEnabled;
  /**
   * Set true just before WallpaperManager.setStream and cleared on failure or by the receiver
   * after its toast, so only wallpaper changes started here produce the success message.
   */
  private boolean wallpaperSetPending = false;

  public Gallery96859()
  {
    this.wallpaperEnabled = (!FeatureFlags.isWallpaperDisabled());
  }

  private Uri saveAssetToPictures(int position, boolean isWallPaperImage)
  {
    String assetPath = getAssetPath(position);
    if (assetPath != "") {
      Uri assetUri = Uri.parse(assetPath);
      if (assetUri != null) {
        String filename = assetUri.getLastPathSegment();
        // The extension keeps its dot: "rose.png" gives ".png".
        String extension = filename.substring(filename.lastIndexOf("."));
        if (isWallPaperImage) {
          if ((filename == null) || ("".equals(filename))) {
            filename = "wallpaper";
            extension = ".jpg";
          } else {
            extension = filename.substring(filename.lastIndexOf("."));
            filename = "wallpaper";
          }
        }
        else if ((filename == null) || ("".equals(filename))) {
          filename = "image";
          extension = ".jpg";
        }

        File savePath = null;
        // On API 8 and later the public Pictures directory is used; older builds form the same
        // folder by hand under the external storage root.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
          savePath = new File(Environment.getExternalStoragePublicDirectory("Pictures"), File.separator + "Muggulu Rangavalli");
        else {
          savePath = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Muggulu Rangavalli");
        }

        if (!savePath.exists()) {
          savePath.mkdirs();
        }
        String destinationFolderPath = savePath.getAbsolutePath();

        if (destinationFolderPath != null) {
          destinationFolderPath = buildUniqueFilePath(destinationFolderPath, filename, extension);
        }

        Uri destinationFileUri = null;
        File destinationFile = null;
        if (destinationFolderPath != null) {
          destinationFileUri = Uri.parse(destinationFolderPath);
          if (destinationFileUri != null)
            destinationFile = new File(destinationFileUri.getPath());
        }
        if (destinationFile != null)
          try {
            // AssetManager.openFd only works for assets stored uncompressed in the package;
            // otherwise it throws, and the catch below deletes the destination.
            copyAssetToFile(getResources().getAssets().openFd(assetPath), destinationFile);
            // Lets the media scanner index the copy. An IOException from the copy skips this
            // broadcast and deletes what was written, so no partial file is offered; the Uri below
            // is still returned.
            sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", destinationFileUri));
        }
        catch (IOException ex) {
          ex.printStackTrace();
          destinationFile.delete();
        }
        // Returned even when the copy failed, so callers get a path that may not exist.
        return destinationFileUri;
      }
    }
    return null;
  }

  /**
   * Maps an adapter position to an asset path through the photo_files array. The adapter counts
   * and keys its items from photo_index_files, so index i in both arrays must name the same image.
   * A position outside the array throws ArrayIndexOutOfBoundsException.
   */
  private String getAssetPath(int position) {
    String assetProviderFilename = "";
    String[] photoFiles = getResources().getStringArray(R.array.Gallery96859_photo_files);
    if (photoFiles[position] != "") {
      assetProviderFilename = "Gallery96859/gallery_642175_333508_96859/" + photoFiles[position];
    }
    return assetProviderFilename;
  }

  // Appends a counter to the name until no file with that name exists.
  private static String buildUniqueFilePath(String path, String name, String extension)
  {
    String filename = name + extension;
    File newFile = new File(path, filename);
    int index = 0;
    while (newFile.exists()) {
      index++;
      filename = name + index + extension;
      newFile = new File(path, filename);
    }
    return "file://" + path + File.separator + filename;
  }

  /**
   * Streams the asset into the file through an 8 KB buffer. Every IOException is logged and
   * rethrown, so the caller can delete the partly written file.
   */
  private static void copyAssetToFile(AssetFileDescriptor afd, File destinationFile)
    throws IOException
  {
    InputStream inputStream = null;
    OutputStream outputStream = null;
    try {
      byte[] buffer = new byte[8192];
      try {
        inputStream = new BufferedInputStream(afd.createInputStream());
        outputStream = new BufferedOutputStream(new FileOutputStream(destinationFile));

        int length = -1;
        // read returns -1 at the end of the data; only length bytes are written because the last
        // chunk is usually shorter than the buffer.
        while ((length = inputStream.read(buffer)) != -1)
          outputStream.write(buffer, 0, length);
      }
      catch (IOException ex) {
        ex.printStackTrace();
        throw ex;
      }
      // Closing the buffered output flushes its last bytes, so a failed write can surface here
      // instead of inside the loop.
      try {
        if (inputStream != null) {
          inputStream.close();
        }

        if (outputStream != null)
          outputStream.close();
      }
      catch (IOException ex) {
        ex.printStackTrace();
        throw ex;
      }
    }
    finally
    {
      // Runs on every exit, including after the close above; by the Closeable contract a second
      // close has no effect. An exception thrown here replaces one already in flight.
      try
      {
        if (inputStream != null) {
          inputStream.close();
        }

        if (outputStream != null)
          outputStream.close();
      }
      catch (IOException ex) {
        ex.printStackTrace();
        throw ex;
      }
    }
  }

  public void onBackPressed()
  {
    super.onBackPressed();
  }

  /**
   * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired, because
   * unregistering a receiver that is not registered throws IllegalArgumentException.
   */
  private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

  /**
   * itemId is an adapter position. On API 9 and later, or when WallpaperSupport asks for the
   * chooser, the image is copied to storage and offered to other apps. If no activity can take it,
   * WallpaperSupport's fallback is launched or the wallpaper is set directly; older devices always
   * set it directly.
   */
  private void setAsWallpaper(int itemId) {
    if (this.wallpaperEnabled) {
      if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) || (WallpaperSupport.useChooser()))
      {
        if (this.wallpaperEnabled) {
          String assetProviderImagePath = getAssetPath(itemId);
          if (assetProviderImagePath != "") {
            Uri attachmentUri = saveAssetToPictures(itemId, this.wallpaperEnabled);

            File photoFile = new File(attachmentUri.getPath());
            String absolutePath = photoFile.getAbsolutePath();

            // Looks up the MediaStore row whose _data column equals the copy's absolute path; a
            // match with _id 42 gives the content Uri EXTERNAL_CONTENT_URI/42.
            Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { "_id" }, "_data=? ", new String[] { absolutePath }, null);
            Uri imageUri = null;
            if ((cursor != null) && (cursor.moveToFirst())) {
              int id = cursor.getInt(cursor.getColumnIndex("_id"));
              imageUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
            }
            else if (photoFile.exists()) {
              ContentValues values = new ContentValues();

              values.put("_data", absolutePath);
              imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
            if (cursor != null) {
              cursor.close();
            }

            if (imageUri != null) {
              // ATTACH_DATA with an image type lets other apps offer their "set as" handlers,
              // shown through a chooser started in a new task.
              Intent intent = new Intent("android.intent.action.ATTACH_DATA");
              intent.setDataAndType(imageUri, "image/*");
              intent.putExtra("mimeType", "image/*");
              Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
              chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
              try {
                startActivity(chooserIntent);
              } catch (ActivityNotFoundException e) {
                if (WallpaperSupport.hasFallback())
                {
                  WallpaperSupport.launchFallback(this);
                } else
                  try {
                    if (assetProviderImagePath != "") {
                      try {
                        // Set before setStream so that the WALLPAPER_CHANGED broadcast it triggers
                        // finds the flag set.
                        this.wallpaperSetPending = true;
                        InputStream is_wallpaper = getResources().getAssets().open(assetProviderImagePath);
                        WallpaperManager.getInstance(this).setStream(is_wallpaper);
                        is_wallpaper.close();
                      }
                      catch (IOException ex) {
                        // Cleared so that a later unrelated wallpaper change does not show the
                        // success toast.
                        this.wallpaperSetPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                      }
                    }
                  }
                  catch (NullPointerException ex)
                  {
                  }
              }
            }
          }
        }
      }
      else if (this.wallpaperEnabled) {
        // Older devices without chooser support set the wallpaper straight from the asset stream,
        // without copying it to storage.
        String assetProviderImagePath = getAssetPath(itemId);
        if (assetProviderImagePath != "") {
          try {
            this.wallpaperSetPending = true;
            InputStream is_wallpaper = getResources().getAssets().open(assetProviderImagePath);
            WallpaperManager.getInstance(this).setStream(is_wallpaper);
            is_wallpaper.close();
          }
          catch (IOException ex) {
            this.wallpaperSetPending = false;
            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
          }
        }
      }
    }
  }

  protected String getActivityTypeForAnalytics()
  {
    // Label this screen reports to analytics.
    return "Photo Index";
  }

  protected boolean getHandleCustomWindowColor()
  {
    return false;
  }

  public String[] getParentClassNamesArray()
  {
    return getResources().getStringArray(R.array.activity_000_classes);
  }

  protected boolean isDetailActivity()
  {
    return false;
  }

  protected boolean isParentReachable()
  {
    // Asks the shared navigator whether the "material" parent can be reached from here.
    return navigationHelper.isReachable(this, "material");
  }

  protected boolean isToolbarEnabled()
  {
    return true;
  }

  /**
   * Group 1 is wallpaper, group 3 is share, and group 2 is consumed with no action; any other
   * group goes to the superclass.
   */
  public boolean onContextItemSelected(MenuItem item)
  {
    int itemId = item.getItemId();
    // Menu item ids carry the adapter position. A holder without a position gives NO_POSITION, and
    // such items go to the superclass.
    if (itemId == RecyclerView.NO_POSITION) {
      return super.onContextItemSelected(item);
    }
    int groupId = item.getGroupId();
    switch (groupId) {
    case 1:
      if (this.wallpaperEnabled)
      {
        // Stored so the dialog listener and onRequestPermissionsResult can resume the same item
        // after the permission prompt.
        this.permissionRequestCode = 2;
        this.pendingItemId = itemId;
        // If the permission is already granted, this falls through to setAsWallpaper at once;
        // otherwise it shows a rationale dialog or requests directly, then breaks and waits for
        // the permission callback.
        if (android.support.v4.content.ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
          if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE"))
          {
            String explanation = getString(R.string.file_save_permission_request);

            DialogInterface.OnClickListener confirmationListener = new DialogInterface.OnClickListener()
            {
              public final void onClick(DialogInterface dialog, int which) {
                switch (which) {
                // Only the positive button requests the permission.
                case DialogInterface.BUTTON_POSITIVE:
                  ActivityCompat.requestPermissions(Gallery96859.this, new String[] { "android.permission.WRITE_EXTERNAL_STORAGE" }, Gallery96859.this.permissionRequestCode);
                  break;
                case DialogInterface.BUTTON_NEGATIVE:
                  break;
                }
              }
            };
            new android.support.v7.app.AlertDialog.Builder(this).setMessage(explanation).setPositiveButton(android.R.string.ok, confirmationListener).setNegativeButton(android.R.string.cancel, confirmationListener).create().show();
          }
          else {
            // Request code 2 matches the case handled in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, new String[] { "android.permission.WRITE_EXTERNAL_STORAGE" }, 2); } break;
        }
        // Reached only when the storage permission was already granted.
        setAsWallpaper(this.pendingItemId);
      } break;
    case 2:
      break;
    case 3:
      if (this.shareEnabled) {
        Intent shareIntent = null;
        if (this.shareEnabled) {
          shareIntent = new Intent("android.intent.action.SEND");
          shareIntent.setType("image/jpeg");
          String assetProviderImagePath = getAssetPath(itemId);
          if (assetProviderImagePath != "") {
            // The stream points at the app's asset provider with the asset path appended, so
            // sharing needs no file copy and no storage permission.
            shareIntent.putExtra("android.intent.extra.STREAM", Uri.parse("content://btech.rangolimugguludesigns.provider.FileAssetProvider/" + assetProviderImagePath));
            shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
          } else {
            shareIntent = null;
          }
        }
        if (shareIntent != null) {
          startActivity(shareIntent);
        }
      }
      break;
    default:
      return super.onContextItemSelected(item);
    }

    // true marks the menu item as handled.
    return true;
  }

  /**
   * Registers the wallpaper receiver, resolves the theme, sizes the thumbnails, builds the list
   * and loads the ad.
   */
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    IntentFilter filter = new IntentFilter("android.intent.action.WALLPAPER_CHANGED");
    registerReceiver(this.wallpaperReceiver, filter);

    if (this.themeId == -1) {
      this.themeId = ThemeHelper.getThemeId(this);
    }

    setToolbarTitle(R.string.Gallery96859_activity_title);

    this.recyclerView = findViewById(R.id.recycler);
    if (this.recyclerView != null) {
      WindowManager wm = (WindowManager)getSystemService("window");
      Display display = wm.getDefaultDisplay();

      // Fit at least three thumbnails across the shorter screen side.
      int smallestDimension = Math.min(display.getWidth() / 3, display.getHeight() / 3);
      // Example: 1080x1920 gives min(360, 640) = 360, so 1080 / 360 = 3 columns of 360 px. In
      // landscape, 1920x1080 gives 360, so 1920 / 360 = 5; 5 is less than 5.33, so 6 columns of
      // 320 px.
      this.spanCount = (display.getWidth() / smallestDimension);
      if (this.spanCount < (double) display.getWidth() / smallestDimension) {
        this.spanCount += 1;
      }

      // Square thumbnail side in pixels, read by each ThumbnailHolder. It must be set before the
      // adapter creates holders.
      this.thumbnailSize = (display.getWidth() / this.spanCount);
      this.recyclerView.setHasFixedSize(true);

      // layoutMode is initialized to 1 and not reassigned in this class, so the grid branch is the
      // one that runs.
      switch (this.layoutMode)
      {
      case 0:
        this.layoutManager = new LinearLayoutManager(this);

        break;
      case 1:
        this.layoutManager = new GridLayoutManager(this, this.spanCount);

        break;
      default:
        this.layoutManager = new LinearLayoutManager(this);
      }

      this.recyclerView.setLayoutManager(this.layoutManager);

      this.photoAdapter = new PhotoAdapter(this);
      if (this.layoutMode == 1) {
        // Spacing between cells is added only in grid mode.
        this.recyclerView.addItemDecoration(new GridSpacingDecoration(this));
      }
      this.recyclerView.setAdapter(this.photoAdapter);
    }

    AdLoader.loadAd(this, findViewById(R.id.contentAdLayout));
  }

  public boolean onCreateOptionsMenu(Menu menu)
  {
    return super.onCreateOptionsMenu(menu);
  }

  public void onDestroy()
  {
    super.onDestroy();

    unregisterReceiver(this.wallpaperReceiver);
  }

  public boolean onOptionsItemSelected(MenuItem item)
  {
    return super.onOptionsItemSelected(item);
  }

  protected void onPause()
  {
    super.onPause();
  }

  /**
   * Resumes the wallpaper action deferred in onContextItemSelected; other request codes go to the
   * superclass.
   */
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
  {
    switch (requestCode) {
    case 2:
      // An empty result array means the request was interrupted. A first result other than
      // PERMISSION_GRANTED means it was denied. Either way nothing is set.
      if (grantResults.length <= 0) {
        return;
      }
      if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
        return;
      }

      // Uses the item stored before the permission request was made.
      setAsWallpaper(this.pendingItemId);
      return;
    }

    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
  }

  protected void onResume()
  {
    super.onResume();
  }

  protected void onStart()
  {
    super.onStart();
  }

  protected void onStop()
  {
    super.onStop();
  }

  protected void setContentView()
  {
    setContentView(R.layout.photo_index_main);
  }

  /**
   * Package-private so the dialog listener can read it when it issues the request.
   */
  int permissionRequestCode;
  private int pendingItemId;
  /**
   * -1 means the theme is not resolved yet; onCreate fills it from ThemeHelper.
   */
  int themeId = -1;
  private int cachedId = -1;

  private int thumbnailSize = 0;
  private int spanCount = 0;
  private int layoutMode = 1;
  protected RecyclerView recyclerView;
  protected RecyclerView.LayoutManager layoutManager;
  PhotoAdapter photoAdapter;

  /**
   * Reacts to system WALLPAPER_CHANGED broadcasts while the activity is alive.
   */
  private final class WallpaperReceiver extends BroadcastReceiver {
    private WallpaperReceiver() {
    }

    public final void onReceive(Context context, Intent intent) {
      // The toast appears only if this activity started a setStream, and the flag is reset so it
      // shows once.
      if (Gallery96859.this.wallpaperSetPending) {
        Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
        Gallery96859.this.wallpaperSetPending = false;
      }
    }
  }

  /**
   * Reads the thumbnail file name array once, in the constructor; the item count is that array's
   * length.
   */
  public final class PhotoAdapter extends RecyclerView.Adapter
  {
    private ThumbnailCache imageCache = null;
    private Context context;
    private final LayoutInflater inflater;
    String[] fileNames;
    int arrayResId = R.array.Gallery96859_photo_index_files;

    /**
     * Field initializers run before the constructor body, so resources is already set when the
     * constructor reads fileNames.
     */
    Resources resources = getResources();

    public final int getItemCount() {
      return this.fileNames.length;
    }

    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      ThumbnailHolder thumbnailHolder = (ThumbnailHolder)holder;
      if ((thumbnailHolder != null) && (thumbnailHolder.thumbnail != null)) {
        // The cache key is the asset path and is also stored as the view's tag while loading. On a
        // cache hit the drawable is set at once and the tag is cleared; on a miss (null) the view
        // keeps its tag.
        String cacheKey = "Gallery96859/gallery_642175_333508_96859/" + this.fileNames[position];

        ThumbnailLoadTask loadTask = new ThumbnailLoadTask(thumbnailHolder.thumbnail, cacheKey);
        thumbnailHolder.thumbnail.setTag(cacheKey);
        BitmapDrawable drawable = this.imageCache.getThumbnail(cacheKey, loadTask);
        if (drawable != null) {
          thumbnailHolder.thumbnail.setImageDrawable(drawable);
          thumbnailHolder.thumbnail.setTag(null);
        }
      }
    }

    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
      return new ThumbnailHolder(view);
    }

    public PhotoAdapter(Context context) {
      this.context = context;
      this.inflater = LayoutInflater.from(context);
      this.imageCache = ThumbnailCache.getInstance(context);

      this.fileNames = this.resources.getStringArray(this.arrayResId);
    }

    public final class ThumbnailHolder extends RecyclerView.ViewHolder
      implements View.OnClickListener, View.OnCreateContextMenuListener
    {
      ImageView thumbnail = null;

      public final void onClick(View v) {
        // The adapter position is passed to the detail screen as index_position; that screen's
        // class is resolved by name at click time.
        int adapterPosition = getAdapterPosition();
        try
        {
          String targetClassName = "btech.rangolimugguludesigns.Gallery96859_Content";
          Class targetClass = Class.forName(targetClassName);
          Intent detailIntent = new Intent(Gallery96859.this, targetClass);
          // FLAG_ACTIVITY_CLEAR_TOP: if the detail activity is already in the task, the activities
          // above it are finished instead of a new one being stacked.
          detailIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

          detailIntent.putExtra("index_position", adapterPosition);

          IntentLauncher.launch(Gallery96859.this, detailIntent);
        } catch (ClassNotFoundException e) {
        }
      }

      public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo)
      {
        int position = getAdapterPosition();

        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (Gallery96859.this.wallpaperEnabled) {
          // The item id is the adapter position and the group matches the cases in
          // onContextItemSelected; a holder with no position gives NO_POSITION, which that method
          // passes on.
          menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
        }
        if (Gallery96859.this.shareEnabled)
          menu.add(3, position, 0, R.string.photo_context_menu_share);
      }

      public ThumbnailHolder(View v)
      {
        super(v);

        v.setOnClickListener(this);
        // With both actions disabled no listener is attached, so a long press shows no menu.
        if ((Gallery96859.this.wallpaperEnabled) || (Gallery96859.this.shareEnabled)) {
          v.setOnCreateContextMenuListener(this);
        }
        this.thumbnail = v.findViewById(R.id.thumbnail);
        if (this.thumbnail != null)
          this.thumbnail.setLayoutParams(new LinearLayout.LayoutParams(Gallery96859.this.thumbnailSize, Gallery96859.this.thumbnailSize));
      }
    }
  }
}
