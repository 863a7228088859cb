/*
 * Supplies rows for an XMarqueeView from a list of NewsInfo items. Each row is inflated from
 * marquee_item and filled with the item's title, its publish time plus source, and a channel icon;
 * tapping it opens the item's link in MoudleWebActivity. The base class holds the list as mDatas,
 * and the context passed in is kept only to launch that activity.
 */
package com.talrolia.intelligenceportal.view.marqueen;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolia.intelligenceportal.activity.pronunciation.MoudleWebActivity;
import com.talrolia.intelligenceportal.model.city.NewsInfo;
import com.talrolia.intelligenceportal.view.xmarqueeview.XMarqueeView;
import com.talrolia.intelligenceportal.view.xmarqueeview.XMarqueeViewAdapter;
import com.talrolia.intelligenceportal_jiangning.R;

import java.util.List;

public class MarqueeViewAdapter extends XMarqueeViewAdapter<NewsInfo> {
    /**
     * Used only to build and start the click intent; inflation uses the parent's context instead.
     */
    private Context mContext;


    public MarqueeViewAdapter(List<NewsInfo> mDatas, Context mContext) {
        super(mDatas);
        this.mContext = mContext;

    }


    @Override
    public View onCreateView(XMarqueeView parent) {
        // A null root returns the row unattached, so layout parameters on its root element are not
        // resolved against a parent.
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.marquee_item, null);
    }

    @Override
    public void onBindView(View parent, View convertView, int position) {
        // A null or empty list leaves the view untouched; position is not range-checked against
        // the list.
        if (mDatas == null || mDatas.size() <= 0) {
            return;
        }
        final NewsInfo newsInfo = mDatas.get(position);

        RelativeLayout rel = (RelativeLayout) convertView.findViewById(R.id.rel);

        ImageView imgBg = (ImageView) convertView.findViewById(R.id.img_bg);


        TextView tvTitle = (TextView) convertView.findViewById(R.id.tv_title);

        TextView tvTime = (TextView) convertView.findViewById(R.id.tv_time);

        rel.setVisibility(View.VISIBLE);
        String channelId = newsInfo.getChannelId();
        tvTitle.setText(newsInfo.getTitle());
        // A null publish time or source is printed as the text "null".
        tvTime.setText(newsInfo.getPublishTime() + " 来源：" + newsInfo.getArticleFrom());
        // This is the same channel-to-icon mapping as ComplexViewMF. channelId must not be null,
        // and other ids clear the image.
        if (channelId.equals("27121")) {
            //推荐头条
            imgBg.setImageResource(R.drawable.news_tj_icon);
        } else if (channelId.equals("27125")) {
            //本地新闻
            imgBg.setImageResource(R.drawable.news_local_icon);
        } else if (channelId.equals("27123")) {
            //热点资讯
            imgBg.setImageResource(R.drawable.news_hot_icon);
        } else {
            // Clearing is needed because a reused convertView could still show the previous row's
            // icon.
            imgBg.setImageDrawable(null);
        }
        rel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String href = newsInfo.getHref();
                Intent intent = new Intent(mContext, MoudleWebActivity.class);
                // Prefixing "" stores a null href as the string "null" rather than a null extra.
                intent.putExtra("url", "" + href);
                intent.putExtra("title", newsInfo.getTitle());
                mContext.startActivity(intent);
            }
        });
    }
}
