/*
 * Supplies a grid with one ImageView per name in items, whose picture ImageLoader fetches from the
 * assets Thumbs folder using the given display options. getCount treats a null array as empty, and
 * each position doubles as its id. getView reuses a recycled ImageView when the grid passes one.
 * Otherwise it creates one that fills the cell's width and keeps the image's aspect ratio.
 */
package com.merrychristmaswallpaper.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Grid cells for the gallery: one image per thumbnail name, loaded from assets/Thumbs.
 */
public class GridAdapter extends BaseAdapter {
  private final Activity activity;
  private final String[] items;
  private final DisplayImageOptions options;

  public GridAdapter(Activity activity, String[] items, DisplayImageOptions options) {
    this.activity = activity;
    this.items = items;
    this.options = options;
  }

  @Override
  public int getCount() {
    return items == null ? 0 : items.length;
  }

  @Override
  public Object getItem(int position) {
    return items[position];
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ImageView iv = (ImageView) convertView;
    if (iv == null) {
      iv = new ImageView(activity);
      iv.setLayoutParams(new AbsListView.LayoutParams(
          AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
      iv.setAdjustViewBounds(true);
    }
    ImageLoader.getInstance().displayImage("assets://Thumbs/" + items[position], iv, options);
    return iv;
  }
}
