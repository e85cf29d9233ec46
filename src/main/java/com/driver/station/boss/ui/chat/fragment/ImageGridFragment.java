/*
 * Reads the paths of the device's pictures from MediaStore once, and shows each path with Glide in
 * a three-column grid. The list of path strings is both what the grid shows and what a tap sends
 * back. A tap sets RESULT_OK with that path on the host activity and finishes it, so the caller
 * gets the path in its result.
 */
package com.driver.station.boss.ui.chat.fragment;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.driver.station.boss.R;
import com.driver.station.boss.base.BaseFragment;
import com.driver.station.boss.ui.chat.CommonPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片网格: the device's pictures, newest first, three to a row. Tapping one returns its file path
 * to the host activity as the "path" extra and closes it.
 */
public class ImageGridFragment extends BaseFragment<CommonPresenter> {

    private RecyclerView mRv;
    private BaseQuickAdapter<String, BaseViewHolder> mAdapter;

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_image_grid;
    }

    @Override
    protected CommonPresenter createPresenter() {
        // No presenter; the fragment makes no requests.
        return null;
    }

    @Override
    protected void initView() {
        mRv = findViewById(R.id.rv);
        mRv.setLayoutManager(new GridLayoutManager(mContext, 3));
        mAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_image_grid) {
            @Override
            protected void convert(BaseViewHolder holder, String path) {
                // Each path is loaded as a local file; centerCrop fills the cell without
                // stretching the picture.
                Glide.with(mContext).load(path).centerCrop().into((ImageView) holder.getView(R.id.iv));
            }
        };
        mRv.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        List<String> paths = new ArrayList<>();
        // Only the DATA column, the file path, is requested, so getString(0) reads it. DATE_ADDED
        // DESC puts the newest pictures first.
        Cursor cursor = mContext.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        // 没有读取权限或没有相册时 cursor 为 null
        if (cursor != null) {
            while (cursor.moveToNext()) {
                paths.add(cursor.getString(0));
            }
            // Closed once every row has been read.
            cursor.close();
        }
        // When there is no cursor or no pictures, the list is empty and the grid stays blank.
        mAdapter.setList(paths);
    }

    @Override
    protected void initListener() {
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Taps only come while the fragment is shown, so requireActivity has a host to return.
            Activity activity = requireActivity();
            activity.setResult(Activity.RESULT_OK, new Intent().putExtra("path", mAdapter.getData().get(position)));
            activity.finish();
        });
    }
}
