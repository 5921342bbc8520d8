/*
 * Loads the gallery photo at the intent's grid position from the app's assets and shows it full
 * size, under a toolbar whose Up button returns to the grid. AndromoActivity.onCreate sets the
 * layout and toolbar first. The photo is then decoded straight into the photo view.
 */
package btech.rangolimugguludesigns;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/** The full photo at the grid position that the intent's "index_position" names. */
public class Gallery96859_Content
extends AndromoActivity
{
  /**
   * Shared by every instance. It keeps no state, so one copy serves them all.
   */
  private static AndromoActivity.ParentNavigator navigationHelper = new AndromoActivity.ParentNavigator();

  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    // A missing extra falls back to 0, the first photo. The position must lie within the
    // photo-file array, or the lookup below throws.
    int position = getIntent().getIntExtra("index_position", 0);
    String[] photoFiles = getResources().getStringArray(R.array.Gallery96859_photo_files);
    try {
      // The folder prefix has to match where the photos sit under assets/. The tests build the
      // same paths from their own FOLDER constant.
      InputStream inputStream = getAssets().open("Gallery96859/gallery_642175_333508_96859/" + photoFiles[position]);
      try {
        ((ImageView)findViewById(R.id.photo)).setImageBitmap(BitmapFactory.decodeStream(inputStream));
      }
      finally {
        // The finally closes the stream even when decoding throws.
        inputStream.close();
      }
    }
    catch (IOException ex) {
      // On a failed open the photo view is left empty and the screen still appears.
      ex.printStackTrace();
    }
  }

  public String[] getParentClassNamesArray()
  {
    return getResources().getStringArray(R.array.activity_000_classes);
  }

  protected boolean isParentReachable()
  {
    return navigationHelper.isReachable(this, "material");
  }

  protected boolean isToolbarEnabled()
  {
    return true;
  }

  protected void setContentView()
  {
    setContentView(R.layout.photo_content_main);
  }
}
