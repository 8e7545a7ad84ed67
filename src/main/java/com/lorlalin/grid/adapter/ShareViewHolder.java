/*
 * Binds one tile of the share grid. The label's background shows whether the tile is before, at or
 * after adapter.currentIndex, and the label counts down from totalCount. The tile image is decoded
 * from its crop file.
 */
package com.lorlalin.grid.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlalin.grid.task.OutputFiles;

import cut.grid.R;

public class ShareViewHolder extends RecyclerView.ViewHolder {
  final ShareAdapter adapter;
  private ImageView imageView;
  private TextView numberText;

  public ShareViewHolder(ShareAdapter adapter, View view) {
    super(view);
    this.adapter = adapter;
    imageView = (ImageView)view.findViewById(R.id.img_share);
    numberText = (TextView)view.findViewById(R.id.tv_number);
  }

  public void bind(final int position) {

    if (position < adapter.currentIndex) {
      numberText.setBackgroundColor(adapter.emptyColor);
    }

    if (position > adapter.currentIndex) {
      numberText.setBackgroundColor(adapter.orangeColor);
    }

    if (position == adapter.currentIndex) {
      numberText.setBackgroundColor(adapter.greenColor);
    }

    // Labels run opposite to positions: with 9 tiles, position 0 shows 9 and position 8 shows 1.
    numberText.setText((adapter.totalCount - position) + "");

    // The whole file is decoded on every bind on the calling thread. If decoding fails it returns
    // null, which clears the image view.
    Bitmap bitmap = BitmapFactory.decodeFile(OutputFiles.cropFiles[position].getAbsolutePath());
    imageView.setImageBitmap(bitmap);
  }
}
