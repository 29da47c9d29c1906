/*
 * Builds a pop-up from a LinearLayout of TextViews laid out in the given orientation. Each added
 * item becomes one view, and a click dismisses the window and then reports the item's position and
 * id to the listener. The listener field is read only when a click happens, so it can be set
 * before or after the items are added.
 */
package br.com.dalvelio.realdrumfree.menu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A pop-up menu shown at an anchor view: LinearLayout.VERTICAL is a vertical list of icons with
 * titles, HORIZONTAL a horizontal row of icons. A click tells the listener and closes the menu.
 */
public class ActionMenu {
    public interface OnActionItemClickListener {
        void onItemClick(ActionMenu source, int pos, int actionId);
    }

    private Context context;
    private LinearLayout track;
    private PopupWindow window;
    private OnActionItemClickListener listener;

    public ActionMenu(Context context, int orientation) {
        this.context = context;
        track = new LinearLayout(context);
        track.setOrientation(orientation);
        track.setBackgroundColor(Color.DKGRAY);
        // The last argument makes the pop-up window focusable. Together with setOutsideTouchable
        // below, it concerns how touches outside the menu are handled.
        window = new PopupWindow(track, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setBackgroundDrawable(new ColorDrawable(Color.DKGRAY));
        window.setOutsideTouchable(true);
    }

    public void addActionItem(final ActionItem item) {
        // The position is taken before addView, so positions count from 0 in the order items were
        // added: the third item gets 2.
        final int pos = track.getChildCount();
        TextView view = new TextView(context);
        view.setText(item.getTitle());
        view.setTextColor(Color.WHITE);
        view.setCompoundDrawablesWithIntrinsicBounds(item.getIcon(), null, null, null);
        view.setCompoundDrawablePadding(12);
        view.setPadding(16, 16, 16, 16);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu is dismissed before the listener runs, so whatever the listener opens
                // does not appear with this menu still showing.
                window.dismiss();
                // With no listener set, a click only closes the menu.
                if (listener != null) {
                    listener.onItemClick(ActionMenu.this, pos, item.getActionId());
                }
            }
        });
        track.addView(view);
    }

    public void setOnActionItemClickListener(OnActionItemClickListener listener) {
        this.listener = listener;
    }

    public void show(View anchor) {
        // Shows the menu as a drop-down attached to the anchor view.
        window.showAsDropDown(anchor);
    }
}
