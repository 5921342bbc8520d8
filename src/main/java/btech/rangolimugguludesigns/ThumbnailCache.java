package btech.rangolimugguludesigns;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

/** The app's thumbnails by asset path, in memory; one cache per application. */
public class ThumbnailCache
{
  private static ThumbnailCache instance;

  private final Context application;
  private final LruCache<String, BitmapDrawable> cache;

  private ThumbnailCache(Context application)
  {
    this.application = application;
    // An eighth of the heap, counted in kilobytes.
    this.cache = new LruCache<String, BitmapDrawable>((int)(Runtime.getRuntime().maxMemory() / 1024 / 8)) {
      protected int sizeOf(String key, BitmapDrawable value) {
        return value.getBitmap().getByteCount() / 1024;
      }
    };
  }

  public static synchronized ThumbnailCache getInstance(Context context)
  {
    Context application = context.getApplicationContext();
    if ((instance == null) || (instance.application != application)) {
      instance = new ThumbnailCache(application);
    }
    return instance;
  }

  /** The cached thumbnail for key; when there is none, starts task to load it and returns null. */
  public BitmapDrawable getThumbnail(String key, ThumbnailLoadTask task)
  {
    BitmapDrawable drawable = this.cache.get(key);
    if (drawable == null) {
      task.execute();
    }
    return drawable;
  }

  void putThumbnail(String key, BitmapDrawable drawable)
  {
    this.cache.put(key, drawable);
  }
}
