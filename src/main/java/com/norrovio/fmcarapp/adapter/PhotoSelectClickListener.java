/*
 * Handles a tap on a photo cell in the grid picker. In select mode it keeps the shared selectPaths
 * list within a quota of 9 minus the adapter's existingCount. An unselected photo is added while
 * room remains, a listed photo can be removed at any time, and a refused add shows a toast and
 * returns. In change mode changePaths holds at most one path, which only the same photo clears.
 * Each accepted change updates the cell's tag, the overlay and the Contact's selected flag, then
 * sends the new list size as the handler message's what value.
 */
package com.norrovio.fmcarapp.adapter;

import android.view.View;
import android.widget.Toast;

import com.norrovio.fmcarapp.R;
import com.norrovio.fmcarapp.domain.Contact;

class PhotoSelectClickListener implements View.OnClickListener {
    final GridPhotoAlbumAdapter adapter;

    private final String path;

    private final Contact item;

    private final GridPhotoAlbumAdapter.ViewHolder holder;

    PhotoSelectClickListener(GridPhotoAlbumAdapter adapter,
            GridPhotoAlbumAdapter.ViewHolder holder, String path, Contact item) {
        this.adapter = adapter;
        this.holder = holder;
        this.path = path;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // 判断是否为选择模式
        if ("select".equals(adapter.mode)) {
            // 已经选择了的图片张数
            int localTemp = GridPhotoAlbumAdapter.selectPaths.size();

            // Example: with existingCount 3 the quota is 6. Below 6 listed paths a tap may add or
            // remove; at 6 only removal is accepted. With existingCount 9 or more this branch is
            // never taken.
            if (localTemp < (9 - adapter.existingCount)) {

                // An empty list cannot hold this path, so it is added without searching.
                if (localTemp == 0) {

                    // 如果现在一张图片都没有选择
                    holder.tagView
                            .setImageResource(R.drawable.tag_preview_selected);
                    holder.overlayView.setBackgroundColor(0x77FFFFFF);
                    GridPhotoAlbumAdapter.selectPaths.add(path);
                    item.selected = true;
                } else if (localTemp > 0) {
                    // List里已经有东西了，判断有无一样的
                    for (int i = 0; i < localTemp; i++) {
                        String temp = GridPhotoAlbumAdapter.selectPaths.get(i);
                        if (temp.equals(path)) {
                            // 找到相同的存在不用添加了。
                            adapter.matchFound = 1;
                            adapter.matchIndex = i;
                        }

                    }
                    // matchFound starts at 0 and is set to 1 only by a match, then reset after the
                    // removal, so a click with no match sees 0; matchIndex is only read when
                    // matchFound is 1.
                    if (adapter.matchFound == 1) {
                        // 已被选择，取消选择
                        this.holder.tagView.setImageResource(0xFFFFFFFF);
                        this.holder.overlayView.setBackgroundColor(0);
                        // remove with an int argument removes by index, not by value.
                        GridPhotoAlbumAdapter.selectPaths.remove(adapter.matchIndex);
                        item.selected = false;
                        adapter.matchFound = 0;

                    } else {
                        // 还没被选中的话，标记为选中
                        holder.tagView
                                .setImageResource(R.drawable.tag_preview_selected);
                        holder.overlayView.setBackgroundColor(0x77FFFFFF);
                        GridPhotoAlbumAdapter.selectPaths.add(path);
                        item.selected = true;
                    }
                }
            }

            else if (localTemp >= (9 - adapter.existingCount)) {
                // 当已经选择了相等或大于 能选择的总数时，只允许取消已选的图片
                for (int i = 0; i < localTemp; i++) {
                    String temp = GridPhotoAlbumAdapter.selectPaths.get(i);
                    if (temp.equals(path)) {
                        // 找到相同的存在不用添加了。
                        adapter.matchFound = 1;
                        adapter.matchIndex = i;
                    }
                }
                if (adapter.matchFound == 1) {
                    holder.tagView.setImageResource(0xFFFFFFFF);
                    holder.overlayView.setBackgroundColor(0);
                    GridPhotoAlbumAdapter.selectPaths.remove(adapter.matchIndex);
                    item.selected = false;
                    adapter.matchFound = 0;
                } else {
                    // The refused tap returns before the handler call, so no count message is
                    // sent.
                    Toast.makeText(
                            adapter.context,
                            "最多选取" + (9 - adapter.existingCount)
                                    + "张图片", Toast.LENGTH_SHORT).show();
                    return;
                }

            }
            // Example: adding a fourth photo sends what = 4.
            adapter.handler.sendEmptyMessage(GridPhotoAlbumAdapter.selectPaths.size()); // 通知已选图片数量
        }
        else if ("change".equals(adapter.mode)) {

            // Change mode allows one pick: an empty list takes this path, a list holding this path
            // is emptied, and any other path is refused with a toast.
            int localTemp = GridPhotoAlbumAdapter.changePaths.size();
            if (localTemp < 1) {
                GridPhotoAlbumAdapter.changePaths.add(path);
                holder.tagView
                        .setImageResource(R.drawable.tag_preview_selected);
                holder.overlayView.setBackgroundColor(0x77FFFFFF);
                item.selected = true;
            } else if (localTemp >= 1) {
                if (GridPhotoAlbumAdapter.changePaths.get(0).equals(path)) {
                    GridPhotoAlbumAdapter.changePaths.remove(0);
                    holder.tagView.setImageResource(0xFFFFFFFF);
                    holder.overlayView.setBackgroundColor(0);
                    item.selected = false;
                } else {
                    Toast.makeText(adapter.context, "最多选取1张图片", Toast.LENGTH_SHORT)
                            .show();
                    return;
                }

            }
            // Sends 1 after a pick and 0 after the pick is cleared.
            adapter.handler.sendEmptyMessage(GridPhotoAlbumAdapter.changePaths.size());
        }

    }
}
