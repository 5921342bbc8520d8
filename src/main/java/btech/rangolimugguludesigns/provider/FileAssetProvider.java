/*
 * Lets other apps open this app's assets through content URIs. The URI path is mapped to an asset
 * path, and the asset is returned as a file descriptor. Every other provider operation does
 * nothing.
 */
package btech.rangolimugguludesigns.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Serves the app's assets to other apps: content://btech.rangolimugguludesigns.provider.FileAssetProvider/<asset path>
 * opens the asset at that path. Only opening is supported.
 */
public class FileAssetProvider
extends ContentProvider
{
  public boolean onCreate()
  {
    // There is nothing to set up; true reports that the provider loaded.
    return true;
  }

  public AssetFileDescriptor openAssetFile(Uri uri, String mode)
    throws FileNotFoundException
  {
    try {
      // The substring drops the path's leading slash, so ".../Gallery96859/x.jpg" becomes the
      // asset path "Gallery96859/x.jpg". openFd works only for assets stored uncompressed in the
      // package.
      return getContext().getAssets().openFd(uri.getPath().substring(1));
    }
    catch (IOException ex) {
      // ContentResolver callers expect FileNotFoundException, so the IOException is rethrown as
      // one, keeping the URI for the message.
      throw new FileNotFoundException(uri + ": " + ex.getMessage());
    }
  }

  public String getType(Uri uri)
  {
    // Every URI is reported as JPEG, whatever its path names.
    return "image/jpeg";
  }

  public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
  {
    return null;
  }

  public Uri insert(Uri uri, ContentValues values)
  {
    return null;
  }

  public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
  {
    return 0;
  }

  public int delete(Uri uri, String selection, String[] selectionArgs)
  {
    return 0;
  }
}
