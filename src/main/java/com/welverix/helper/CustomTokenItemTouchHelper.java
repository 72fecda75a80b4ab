/*
 * Swipe handling for a list whose rows are WalletAdapter.MyViewHolder. A finished swipe goes to
 * the listener with the holder, direction and adapter position. Drawing, selection and clearing
 * act only on the row's view_foreground, so that view slides while the rest of the row stays
 * behind it. onMove reports every move as accepted without reordering anything.
 */
package com.welverix.helper;

import android.graphics.Canvas;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.welverix.adapter.WalletAdapter;

public class CustomTokenItemTouchHelper extends ItemTouchHelper.SimpleCallback {
    public RecyclerItemTouchHelperListener listener;
    public RecyclerView.ViewHolder viewHolder;

    /**
     * dragDirs and swipeDirs are ItemTouchHelper direction flags such as LEFT or RIGHT; listener
     * must be non-null because onSwiped calls it directly.
     */
    public CustomTokenItemTouchHelper(int dragDirs, int swipeDirs, RecyclerItemTouchHelperListener listener) {
        super(dragDirs, swipeDirs);
        this.listener = listener;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // getAdapterPosition returns RecyclerView.NO_POSITION (-1) if the item was removed or the
        // adapter changed before layout, so the listener must handle that value.
        listener.onSwiped(viewHolder, direction, viewHolder.getAdapterPosition());
    }

    @Override
    public int convertToAbsoluteDirection(int flags, int layoutDirection) {
        return super.convertToAbsoluteDirection(flags, layoutDirection);
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {

        // The cast ties this callback to WalletAdapter.MyViewHolder; any other holder type throws
        // ClassCastException here and in the other draw and clear methods.
        final View foregroundView = ((WalletAdapter.MyViewHolder) viewHolder).view_foreground;

        // Offsetting only the foreground by dX and dY reveals whatever sits behind it in the row
        // layout during a swipe.
        getDefaultUIUtil().onDraw(c, recyclerView, foregroundView, dX, dY, actionState, isCurrentlyActive);
    }

    @Override
    public void onChildDrawOver(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                                float dX, float dY, int actionState, boolean isCurrentlyActive) {
        final RelativeLayout foregroundView = ((WalletAdapter.MyViewHolder) viewHolder).view_foreground;
        getDefaultUIUtil().onDrawOver(c, recyclerView, foregroundView, dX, dY, actionState, isCurrentlyActive);
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // ItemTouchHelper passes a null holder when a selection ends, so the cast is guarded.
        if (viewHolder != null) {
            final WalletAdapter.MyViewHolder holder = (WalletAdapter.MyViewHolder) viewHolder;
            getDefaultUIUtil().onSelected(holder.view_foreground);
        }
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        final View foregroundView = ((WalletAdapter.MyViewHolder) viewHolder).view_foreground;
        // Restores the elevation and resets the offset, so that a recycled view holder is not
        // shown shifted.
        getDefaultUIUtil().clearView(foregroundView);
    }

    public interface RecyclerItemTouchHelperListener {
        void onSwiped(RecyclerView.ViewHolder viewHolder, int direction, int position);
    }
}
