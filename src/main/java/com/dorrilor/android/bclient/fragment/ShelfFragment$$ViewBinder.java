/*
 * Wires a ShelfFragment to its inflated layout: bind looks up the required g_shelf_add view,
 * stores it in addLL and sends its clicks to add() through a debouncing listener, and unbind
 * clears addLL.
 */
package com.dorrilor.android.bclient.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dorrilor.android.bclient.R;

public class ShelfFragment$$ViewBinder<T extends com.dorrilor.android.bclient.fragment.ShelfFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with this description if the layout has no g_shelf_add view.
        view = finder.findRequiredView(source, R.id.g_shelf_add, "field 'addLL' and method 'add'");
        target.addLL = finder.castView(view, R.id.g_shelf_add, "field 'addLL'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.add();
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.addLL = null;
    }
}
