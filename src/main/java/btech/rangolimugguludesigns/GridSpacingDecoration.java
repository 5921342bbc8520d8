package btech.rangolimugguludesigns;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Spaces the grid's cells: half of grid_spacing on each side, a whole spacing between two cells. */
public class GridSpacingDecoration
extends RecyclerView.ItemDecoration
{
  private final int halfSpacing;

  public GridSpacingDecoration(Context context)
  {
    this.halfSpacing = context.getResources().getDimensionPixelSize(R.dimen.grid_spacing) / 2;
  }

  public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
  {
    outRect.set(this.halfSpacing, this.halfSpacing, this.halfSpacing, this.halfSpacing);
  }
}
