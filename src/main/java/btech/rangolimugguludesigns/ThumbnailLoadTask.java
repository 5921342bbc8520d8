package btech.rangolimugguludesigns;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes the asset at key, scaled down to about the size of the ImageView, off the main thread and
 * caches it. The view gets it only while its tag still names key: a recycled view may be waiting
 * for another photo by then.
 */
public class ThumbnailLoadTask
extends AsyncTask<Void, Void, BitmapDrawable>
{
  private final ImageView imageView;
  private final String key;
  private final Context context;
  private final int targetSize;

  public ThumbnailLoadTask(ImageView imageView, String key)
  {
    this.imageView = imageView;
    this.key = key;
    this.context = imageView.getContext().getApplicationContext();
    this.targetSize = (imageView.getLayoutParams() != null) ? imageView.getLayoutParams().width : 0;
  }

  protected BitmapDrawable doInBackground(Void... params)
  {
    try {
      BitmapFactory.Options options = new BitmapFactory.Options();
      options.inJustDecodeBounds = true;
      decode(options);
      // The largest power of two that keeps both sides at least targetSize.
      int sampleSize = 1;
      while ((this.targetSize > 0) && (options.outWidth / (sampleSize * 2) >= this.targetSize)
          && (options.outHeight / (sampleSize * 2) >= this.targetSize)) {
        sampleSize *= 2;
      }
      options.inJustDecodeBounds = false;
      options.inSampleSize = sampleSize;
      Bitmap bitmap = decode(options);
      if (bitmap == null) {
        return null;
      }
      BitmapDrawable drawable = new BitmapDrawable(this.context.getResources(), bitmap);
      ThumbnailCache.getInstance(this.context).putThumbnail(this.key, drawable);
      return drawable;
    }
    catch (IOException ex) {
      ex.printStackTrace();
      return null;
    }
  }

  private Bitmap decode(BitmapFactory.Options options)
    throws IOException
  {
    InputStream inputStream = this.context.getAssets().open(this.key);
    try {
      return BitmapFactory.decodeStream(inputStream, null, options);
    }
    finally {
      inputStream.close();
    }
  }

  protected void onPostExecute(BitmapDrawable drawable)
  {
    if ((drawable != null) && this.key.equals(this.imageView.getTag())) {
      this.imageView.setImageDrawable(drawable);
      this.imageView.setTag(null);
    }
  }
}
