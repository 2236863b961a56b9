// Stand-in for the maker's picture watcher (not rebuilt): told of a long press on the picture at a position.
package com.calbedor.picutrewatcher.listener;

public interface onLongClickListener {
    void onLongClick(int position);
}
