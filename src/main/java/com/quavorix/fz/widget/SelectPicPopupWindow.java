/*
 * Shows a focusable, full-width choice popup built from popup_select_list: a title, a RecyclerView
 * of text rows fed by the private ItemAdapter, and a cancel row that dismisses it. Taps and long
 * taps on a row go to the caller's MultiItemTypeAdapter listener with the row's current adapter
 * position. A row tap does not dismiss the popup.
 */
package com.quavorix.fz.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quavorix.fz.R;
import com.quavorix.fz.adapter.RecycleAdapter.MultiItemTypeAdapter;

import java.util.List;

/**
 * Choice popup: a title, one row per item and a cancel row. A tapped row reaches the
 * listener with its position; the listener dismisses the popup when it is done.
 */
public class SelectPicPopupWindow extends PopupWindow {

    public SelectPicPopupWindow(Activity context, List<String> items,
                                final MultiItemTypeAdapter.OnItemClickListener listener, String title) {
        // Inflating with a null root drops the layout root's own size params, so width and height
        // come only from MATCH_PARENT and WRAP_CONTENT here. The last argument makes the popup
        // focusable, so it receives key events such as back.
        super(LayoutInflater.from(context).inflate(R.layout.popup_select_list, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        View view = getContentView();
        ((TextView) view.findViewById(R.id.select_title)).setText(title);
        RecyclerView list = (RecyclerView) view.findViewById(R.id.select_list);
        list.setLayoutManager(new LinearLayoutManager(context));
        // ItemAdapter keeps the caller's list object itself and reads it at bind time.
        list.setAdapter(new ItemAdapter(items, listener));
        view.findViewById(R.id.select_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // A background lets a tap outside or the back key close the popup.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setOutsideTouchable(true);
    }

    private static class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private final List<String> items;
        private final MultiItemTypeAdapter.OnItemClickListener listener;

        ItemAdapter(List<String> items, MultiItemTypeAdapter.OnItemClickListener listener) {
            this.items = items;
            this.listener = listener;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Passing the parent with attachToRoot false gives the row RecyclerView layout params,
            // while leaving RecyclerView to attach it.
            View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.popup_select_item, parent, false);
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is enough to
            // hold the row.
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView.findViewById(R.id.select_item_text)).setText(items.get(position));
            // The listeners are set again on every bind and read getAdapterPosition at tap time
            // rather than the bound position, so a recycled or moved holder reports where it is
            // now. During pending adapter changes that position can be RecyclerView.NO_POSITION.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(v, holder, holder.getAdapterPosition());
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The listener's return value decides whether the long press is consumed.
                    return listener.onItemLongClick(v, holder, holder.getAdapterPosition());
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
