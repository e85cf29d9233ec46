/*
 * Drives a publish entry screen with four picture tiles, a square video player and a history link.
 * initView binds the views, and initData and initListener both rely on that binding having run
 * first. initData sizes the video box and asks the presenter for the publish config, which comes
 * back asynchronously in onGet_publish_config. That callback fills the tiles from the config's
 * four button entries and stores the video list. The stored list and videoIndex are shared by
 * startVideo and the left and right arrow listeners, which step through the videos in a loop.
 */
package com.driver.station.boss.ui.release;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.driver.station.boss.R;
import com.driver.station.boss.base.BaseFragment;
import com.driver.station.boss.bean.PublishConfigData;
import com.driver.station.boss.utils.ScreenUtil;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoaderInterface;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.ArrayList;
import java.util.List;

public class ReleaseFragment extends BaseFragment<ReleaseActivityPresenter> implements ReleaseActivityView.View, OnBannerListener {

    private LinearLayout mStatusBar;
    /**
     * Tiles, titles and tips are numbered one to four; they take button entries 0 to 3 of the
     * config and open tabs 1 to 4.
     */
    ImageView task_detail_rl_one, task_detail_rl_two, task_detail_rl_three, task_detail_rl_four;
    TextView title_one, title_two, title_three, title_four;
    TextView tips_one, tips_two, tips_three, tips_four;
    private TextView mHistoryTv;
    JCVideoPlayerStandard player_list_video;
    RelativeLayout rl_video;
    private TextView tv_left, tv_right;
    /**
     * Video URLs from the config. This stays null until the first config arrives, so every reader
     * checks for null or empty first.
     */
    private List<String> videoList;
    private Banner banner;

    @Override
    protected ReleaseActivityPresenter createPresenter() {
        // This fragment is passed as the view, so the presenter's results come back through
        // onGet_publish_config and onError.
        return new ReleaseActivityPresenter(mContext, this);
    }

    @Override
    protected void initView() {
        player_list_video = findViewById(R.id.player_list_video);
        rl_video = findViewById(R.id.rl_video);
        tv_left = findViewById(R.id.tv_left);
        tv_right = findViewById(R.id.tv_right);
        task_detail_rl_one = findViewById(R.id.task_detail_rl_one);
        task_detail_rl_two = findViewById(R.id.task_detail_rl_two);
        task_detail_rl_three = findViewById(R.id.task_detail_rl_three);
        task_detail_rl_four = findViewById(R.id.task_detail_rl_four);
        title_one = findViewById(R.id.title_one);
        title_two = findViewById(R.id.title_two);
        title_three = findViewById(R.id.title_three);
        title_four = findViewById(R.id.title_four);
        tips_one = findViewById(R.id.tips_one);
        tips_two = findViewById(R.id.tips_two);
        tips_three = findViewById(R.id.tips_three);
        tips_four = findViewById(R.id.tips_four);
        mHistoryTv = findViewById(R.id.history_tv);
    }

    @Override
    protected void initData() {
        // Square video area: screen width minus 30dp of margins
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rl_video.getLayoutParams();
        // For example, if the display width is 1080 and dip2px(30) returns 90, the box becomes 990
        // by 990.
        int windowWidth = ScreenUtil.getDisplayWidth();
        windowWidth = windowWidth - ScreenUtil.dip2px(30);
        layoutParams.width = layoutParams.height = windowWidth;
        rl_video.setLayoutParams(layoutParams);

        // Nothing in the tiles or player changes until the presenter calls back with the config.
        mPresenter.getPublishConfig();
    }

    @Override
    protected void initListener() {
        // The history link is handled by this fragment's onClick override rather than by an inner
        // listener.
        mHistoryTv.setOnClickListener(this);
        // The tile's position, from 1 to 4, is sent in the "tab" extra; each of the four listeners
        // differs only in that number.
        task_detail_rl_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, ReleaseActivity.class);
                intent.putExtra("tab", 1);
                mContext.startActivity(intent);
            }
        });

        task_detail_rl_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, ReleaseActivity.class);
                intent.putExtra("tab", 2);
                mContext.startActivity(intent);
            }
        });
        task_detail_rl_three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, ReleaseActivity.class);
                intent.putExtra("tab", 3);
                mContext.startActivity(intent);
            }
        });
        task_detail_rl_four.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, ReleaseActivity.class);
                intent.putExtra("tab", 4);
                mContext.startActivity(intent);
            }
        });
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The arrows do nothing before a config has loaded or when it has no videos.
                if (videoList == null || videoList.isEmpty()) {
                    return;
                }
                // Wraps forward: with three videos, index 2 goes to 3, which is reset to 0.
                videoIndex++;
                if (videoIndex >= videoList.size()) {
                    videoIndex = 0;
                }
                startVideo();
            }
        });
        tv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (videoList == null || videoList.isEmpty()) {
                    return;
                }
                // Wraps backward: with three videos, index 0 goes to -1, which becomes 2.
                videoIndex--;
                if (videoIndex < 0) {
                    videoIndex = videoList.size() - 1;
                }
                startVideo();
            }
        });
    }

    @Override
    public void onClick(View view) {
        // The base class handles the click first; only history_tv is handled here.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.history_tv:
                startActivity(new Intent(mContext, RHistoryActivity.class));
                break;
        }
    }

    /**
     * Index into videoList of the video now loaded. The arrows keep it within 0..size-1, and each
     * new config resets it to 0.
     */
    int videoIndex = 0;

    @Override
    public void onGet_publish_config(PublishConfigData publishConfigData) {
        // The tiles are filled before the list is replaced. setReleaseData may return early, but
        // the video still loads.
        setReleaseData(publishConfigData);
        videoList = new ArrayList<>();
        // The list is replaced by the config's own list, which may be null; startVideo checks for
        // that.
        videoList = publishConfigData.getData().getVideo();
        // The index is reset because a new list may be shorter than the old one, and a stale index
        // could run past its end.
        videoIndex = 0;
        startVideo();
    }

    private void startVideo() {
        if (videoList == null || videoList.isEmpty()) {
            return;
        }
        // The player gets the list layout and an empty title; the same URL is then passed to Glide
        // for the thumbnail view.
        player_list_video.setUp(videoList.get(videoIndex)
                , JCVideoPlayer.SCREEN_LAYOUT_LIST, "");

        Glide.with(getContext()).load(videoList.get(videoIndex)).into(player_list_video.thumbImageView);
    }

    private void setReleaseData(PublishConfigData publishConfigData) {
        // The config must have exactly four buttons. With any other count, all tiles, titles and
        // tips keep their current content.
        if (publishConfigData.getData().getButton1().size() != 4) {
            return;
        }
        title_one.setText(publishConfigData.getData().getButton1().get(0).getName());
        title_two.setText(publishConfigData.getData().getButton1().get(1).getName());
        title_three.setText(publishConfigData.getData().getButton1().get(2).getName());
        title_four.setText(publishConfigData.getData().getButton1().get(3).getName());

        tips_one.setText(publishConfigData.getData().getButton1().get(0).getTag());
        tips_two.setText(publishConfigData.getData().getButton1().get(1).getTag());
        tips_three.setText(publishConfigData.getData().getButton1().get(2).getTag());
        tips_four.setText(publishConfigData.getData().getButton1().get(3).getTag());

        // These options are shared by the four image loads: a corner radius of 10 and a 600 by 300
        // size override.
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(10)).override(600, 300);
        // ic_avatar is shown while the tile's img URL loads and stays if the load fails.
        Glide.with(mContext).load(R.mipmap.ic_avatar)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .apply(options)
                .placeholder(R.mipmap.ic_avatar)
                .error(R.mipmap.ic_avatar)
                .load(publishConfigData.getData().getButton1().get(0).getImg()).into(task_detail_rl_one);

        Glide.with(mContext).load(R.mipmap.ic_avatar)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .apply(options)
                .placeholder(R.mipmap.ic_avatar)
                .error(R.mipmap.ic_avatar)
                .load(publishConfigData.getData().getButton1().get(1).getImg()).into(task_detail_rl_two);
        Glide.with(mContext).load(R.mipmap.ic_avatar)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .apply(options)
                .placeholder(R.mipmap.ic_avatar)
                .error(R.mipmap.ic_avatar)
                .load(publishConfigData.getData().getButton1().get(2).getImg()).into(task_detail_rl_three);
        Glide.with(mContext).load(R.mipmap.ic_avatar)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .apply(options)
                .placeholder(R.mipmap.ic_avatar)
                .error(R.mipmap.ic_avatar)
                .load(publishConfigData.getData().getButton1().get(3).getImg()).into(task_detail_rl_four);

    }

    /**
     * A failed config request leaves the tiles and player as they were.
     */
    @Override
    public void onError(String e) {

    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_release;
    }


    /**
     * Stops any playing video when the fragment is destroyed. Exceptions are caught so that
     * destruction still completes.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            JCVideoPlayerStandard.releaseAllVideos();
        } catch (Exception e) {
        }
    }

    /**
     * displayImage casts the view to ImageView, so the view passed in must be an ImageView.
     */
    private class MyImageLoader implements ImageLoaderInterface {

        @Override
        public void displayImage(Context context, Object path, View imageView) {
            Glide.with(context).load(path).into((ImageView) imageView);
        }

        @Override
        public View createImageView(Context context) {
            return null;
        }
    }


    /**
     * Banner clicks have no effect.
     */
    @Override
    public void OnBannerClick(int position) {

    }
}
