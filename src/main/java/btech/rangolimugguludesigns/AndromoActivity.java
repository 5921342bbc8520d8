package btech.rangolimugguludesigns;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

import java.util.Arrays;

/**
 * Base of the app's screens: sets the subclass's layout, then makes its toolbar the action bar,
 * with Up shown when the screen has a parent to go up to.
 */
public abstract class AndromoActivity
extends AppCompatActivity
{
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView();

    if (isToolbarEnabled()) {
      setSupportActionBar(findViewById(R.id.toolbar));
      ActionBar actionBar = getSupportActionBar();
      if (actionBar != null) {
        actionBar.setDisplayHomeAsUpEnabled(isParentReachable());
      }
    }
  }

  protected void setToolbarTitle(int titleId)
  {
    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setTitle(titleId);
    }
  }

  /** Sets the screen's layout; called by onCreate before the toolbar is looked up. */
  protected abstract void setContentView();

  /** The class names of the app's top screens, which have no parent. */
  public abstract String[] getParentClassNamesArray();

  protected abstract boolean isParentReachable();

  protected abstract boolean isToolbarEnabled();

  public static class ParentNavigator
  {
    /**
     * True when the activity is not one of the top screens that getParentClassNamesArray names,
     * so Up leads somewhere. The answer rests on the class names alone, whatever the navigation style.
     */
    public boolean isReachable(AndromoActivity activity, String navigationStyle)
    {
      return !Arrays.asList(activity.getParentClassNamesArray()).contains(activity.getClass().getName());
    }
  }
}
