/*
 * Builds the views for a scrolling news marquee in which each item is a list of NewsInfo shown as
 * up to two rows of one inflated layout. For each of the first two entries it fills the title, a
 * time-and-source line and a channel icon, shows the row, and adds a tap handler that opens
 * MoudleWebActivity with that entry's link and title. showImgBg loads a remote image into an
 * ImageView through Volley and falls back to showDefaultAd.
 */
package com.talrolia.intelligenceportal.view.marqueen;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.activity.pronunciation.MoudleWebActivity;
import com.talrolia.intelligenceportal.model.city.NewsInfo;
import com.talrolia.intelligenceportal.net.CacheManager;
import com.talrolia.intelligenceportal_jiangning.R;

import java.util.List;

// MarqueeFactory 就是我们自定义的MarqueeView布局, 注意和View区分
public class ComplexViewMF extends MarqueeFactory<View, List<NewsInfo>> {
    private LayoutInflater inflater;
    private Context mContext;

    public ComplexViewMF(Context mContext) {
        super(mContext);
        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public View generateMarqueeItemView(List<NewsInfo> data) {
        // Each call inflates a fresh copy of the two-row layout, so no view is shared between
        // marquee items.
        View mView = inflater.inflate(R.layout.complex_view, null);

        RelativeLayout rel1 = (RelativeLayout) mView.findViewById(R.id.rel1);
        RelativeLayout rel2 = (RelativeLayout) mView.findViewById(R.id.rel2);

        ImageView imgBg1 = (ImageView) mView.findViewById(R.id.img_bg1);
        ImageView imgBg2 = (ImageView) mView.findViewById(R.id.img_bg2);

        TextView tvTitle1 = (TextView) mView.findViewById(R.id.tv_title1);
        TextView tvTitle2 = (TextView) mView.findViewById(R.id.tv_title2);

        TextView tvTime1 = (TextView) mView.findViewById(R.id.tv_time1);
        TextView tvTime2 = (TextView) mView.findViewById(R.id.tv_time2);

        // The first row is filled only when the list has at least one entry. A null or empty list
        // returns a view with neither row filled or clickable.
        if (data != null && data.size() > 0) {
            final NewsInfo newsInfo = data.get(0);

            rel1.setVisibility(View.VISIBLE);
            String channelId = newsInfo.getChannelId();
            tvTitle1.setText(newsInfo.getTitle());
            tvTime1.setText(newsInfo.getPublishTime() + " 来源：" + newsInfo.getArticleFrom());
            // The channel id picks the icon. An id other than the three listed leaves imgBg1
            // unchanged.
            if (channelId.equals("27121")) {
                //推荐头条
                imgBg1.setImageResource(R.drawable.news_tj_icon);
            } else if (channelId.equals("27125")) {
                //本地新闻
                imgBg1.setImageResource(R.drawable.news_local_icon);
            } else if (channelId.equals("27123")) {
                //热点资讯
                imgBg1.setImageResource(R.drawable.news_hot_icon);
            }
            // The listener captures this entry. A tap passes its href as the "url" extra and its
            // title as the "title" extra, and starts the screen from the constructor's context.
            rel1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String href = newsInfo.getHref();
                    Intent intent = new Intent(mContext, MoudleWebActivity.class);
                    intent.putExtra("url", "" + href);
                    intent.putExtra("title", newsInfo.getTitle());
                    mContext.startActivity(intent);
                }
            });
        }

        // The second row mirrors the first for index 1. Entries past index 1 are ignored: a list
        // of three news items shows the first two and drops the third.
        if (data != null && data.size() > 1) {
            final NewsInfo newsInfo = data.get(1);

            rel2.setVisibility(View.VISIBLE);
            String channelId = newsInfo.getChannelId();
            tvTitle2.setText(newsInfo.getTitle());
            tvTime2.setText(newsInfo.getPublishTime() + " 来源：" + newsInfo.getArticleFrom());
            if (channelId.equals("27121")) {
                //推荐头条
                imgBg2.setImageResource(R.drawable.news_tj_icon);
            } else if (channelId.equals("27125")) {
                //本地新闻
                imgBg2.setImageResource(R.drawable.news_local_icon);
            } else if (channelId.equals("27123")) {
                //热点资讯
                imgBg2.setImageResource(R.drawable.news_hot_icon);
            }
            rel2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String href = newsInfo.getHref();
                    Intent intent = new Intent(mContext, MoudleWebActivity.class);
                    intent.putExtra("url", "" + href);
                    intent.putExtra("title", newsInfo.getTitle());
                    mContext.startActivity(intent);
                }
            });
        }
        return mView;
    }

    /**
     * Builds a new Volley ImageLoader on each call, using the application's shared request queue
     * and bitmap cache, then sets the fetched bitmap on img. A null or empty url, a failed request
     * and a response without a bitmap all go to showDefaultAd instead.
     */
    private void showImgBg(final ImageView img, String url) {

        if (url != null && !"".equals(url)) {
            ImageLoader imageLoader = new ImageLoader(IpApplication.getHttpQueues(), CacheManager.getBitmapCacheInstance());
            imageLoader.get(url, new ImageLoader.ImageListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    showDefaultAd(img);
                }

                @Override
                public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                    // Volley's ImageLoader can call onResponse right away with an empty container
                    // when the image is not cached yet. A null bitmap is therefore handled as not
                    // available.
                    if (img != null) {
                        Bitmap bitmap = response.getBitmap();
                        if (bitmap != null) {
                            img.setImageBitmap(bitmap);
                        } else {
                            showDefaultAd(img);
                        }
                    }
                }
            });
        } else {
            showDefaultAd(img);
        }

    }

    private void showDefaultAd(ImageView imageView) {
    }
}
