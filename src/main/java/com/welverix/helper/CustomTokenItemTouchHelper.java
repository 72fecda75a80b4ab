package com.welverix.helper;

import android.graphics.Canvas;
import android.os.Build;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.welverix.adapter.WalletAdapter;

import d.i.n.p;
import d.u.c_2;
import d.u.e.o;
import d.u.e.s;

/**
 * Swipe and drag move only the foreground layer of a wallet row, so the background stays in place
 * beneath it. Every view holder passed in must be a WalletAdapter.MyViewHolder, or the casts throw
 * ClassCastException.
 */
public class CustomTokenItemTouchHelper extends o.g_2 {
    public RecyclerItemTouchHelperListener listener;
    public RecyclerView.d0 viewHolder;

    public CustomTokenItemTouchHelper(int dragDirs, int swipeDirs, RecyclerItemTouchHelperListener listener) {
        super(dragDirs, swipeDirs);
        this.listener = listener;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.d0 viewHolder, RecyclerView.d0 target) {
        // Every move is accepted, and no reordering happens here.
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.d0 viewHolder, int direction) {
        // Passes on the adapter position as it is when the swipe completes.
        listener.onSwiped(viewHolder, direction, viewHolder.getAdapterPosition());
    }

    @Override
    public int convertToAbsoluteDirection(int flags, int layoutDirection) {
        return super.convertToAbsoluteDirection(flags, layoutDirection);
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.d0 viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {

        final View foregroundView = ((WalletAdapter.MyViewHolder) viewHolder).view_foreground;

        s defaultUIUtil = (s) o.d_2.getDefaultUIUtil();
        if (defaultUIUtil == null) {
            throw null;
        } else {
            // Elevation exists only from API 21, so older devices just translate the view.
            if (Build.VERSION.SDK_INT >= 21) {
                if (isCurrentlyActive) {
                    // The tag ensures the original elevation is saved only once per gesture. Later
                    // frames find the tag and skip this step.
                    Object originalElevation = foregroundView.getTag(c_2.item_touch_helper_previous_elevation);
                    if (originalElevation == null) {
                        originalElevation = p.n(foregroundView);
                        // Raising the view one above its highest sibling keeps the dragged item
                        // drawn on top.
                        float newElevation = 1.0F + findMaxElevation(recyclerView, foregroundView);
                        p.d0(foregroundView, newElevation);
                        foregroundView.setTag(c_2.item_touch_helper_previous_elevation, originalElevation);
                    }
                }
            }
            // Only the foreground moves, which leaves the row background visible under it.
            foregroundView.setTranslationX(dX);
            foregroundView.setTranslationY(dY);
        }
    }

    private float findMaxElevation(RecyclerView recyclerView, View itemView) {
        int childCount = recyclerView.getChildCount();
        float max = 0.0F;

        for (int i = 0; i < childCount; ++i) {
            View child = recyclerView.getChildAt(i);
            // The dragged view is skipped so that its own raised elevation is not counted.
            if (child != itemView) {
                float elevation = p.n(child);
                if (elevation > max) {
                    max = elevation;
                }
            }
        }
        return max;
    }

    @Override
    public void onChildDrawOver(Canvas c, RecyclerView recyclerView, RecyclerView.d0 viewHolder,
                                float dX, float dY, int actionState, boolean isCurrentlyActive) {
        final RelativeLayout foregroundView = ((WalletAdapter.MyViewHolder) viewHolder).view_foreground;
        if ((s) o.d_2.getDefaultUIUtil() == null) {
            throw null;
        }
    }

    @Override
    public void onSelectedChanged(RecyclerView.d0 viewHolder, int actionState) {
        if (viewHolder != null) {
            final WalletAdapter.MyViewHolder holder = (WalletAdapter.MyViewHolder) viewHolder;
            if ((s) o.d_2.getDefaultUIUtil() == null) {
                throw null;
            }
        }
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.d0 viewHolder) {
        final View foregroundView = ((WalletAdapter.MyViewHolder) viewHolder).view_foreground;
        if ((s) o.d_2.getDefaultUIUtil() == null) {
            throw null;
        }
        // Restore the elevation saved while the item was being dragged
        if (Build.VERSION.SDK_INT >= 21) {
            Object originalElevation = foregroundView.getTag(c_2.item_touch_helper_previous_elevation);
            if (originalElevation instanceof Float) {
                p.d0(foregroundView, (Float) originalElevation);
            }
            // Clearing the tag lets the next gesture save a fresh elevation.
            foregroundView.setTag(c_2.item_touch_helper_previous_elevation, null);
        }
        // Resets the offset so that a recycled view holder is not shown shifted.
        foregroundView.setTranslationX(0.0F);
        foregroundView.setTranslationY(0.0F);
    }

    public interface RecyclerItemTouchHelperListener {
        void onSwiped(RecyclerView.d0 viewHolder, int direction, int position);
    }
}
