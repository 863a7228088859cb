/*
 * Shows a banner pager with one ImageView per NewsEntity, or a single default page when the list
 * is empty. A relative image URL is prefixed with Constants.URLPRE_New. The URL is loaded through
 * a Volley ImageLoader on the shared CacheManager cache, passed through BitmapOper and set as the
 * view's background. A failed load or null bitmap shows ad_default. Tapping a page opens its
 * module through SwitchFunctionManager when it has a key, and otherwise opens MoudleWebActivity
 * with the entry's url and title.
 */
package com.talrolia.intelligenceportal_demo.adapter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.activity.pronunciation.MoudleWebActivity;
import com.talrolia.intelligenceportal.constants.Constants;
import com.talrolia.intelligenceportal.net.CacheManager;
import com.talrolia.intelligenceportal.utils.BitmapOper;
import com.talrolia.intelligenceportal.utils.OnClickUtil;
import com.talrolia.intelligenceportal.utils.xmpp.SwitchFunctionManager;
import com.talrolia.intelligenceportal_demo.entity.NewsEntity;
import com.talrolia.intelligenceportal_jiangning.R;

import java.util.List;

public class ViewPageAdapter extends PagerAdapter {

    private BaseActivity mBaseActivity;
    private List<NewsEntity> listNews;
    private RequestQueue requestQueue;

    public ViewPageAdapter(BaseActivity baseActivity, List<NewsEntity> listNews) {
        this.mBaseActivity = baseActivity;
        this.listNews = listNews;
        requestQueue = Volley.newRequestQueue(baseActivity);
    }

    @Override
    public int getCount() {
        // An empty list still yields one page, which showBitmap fills with the default ad.
        return listNews.size() == 0 ? 1 : listNews.size();
    }

    /**
     * 实例化一个PageView
     */
    @Override
    public Object instantiateItem(View container, int position) {
        ImageView imageView = new ImageView(mBaseActivity);
        // 设置ImageView充满父控件
        imageView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // The image and click handler are bound before the view is added to the pager.
        showBitmap(position, imageView);
        ((ViewPager) container).addView(imageView);
        return imageView;
    }

    private void showBitmap(int position, final ImageView mImageView) {
        // With an empty list, position 0 is the placeholder page and gets no click handler.
        if (listNews.size() == 0) {
            showDefaultAd(mImageView);
        } else {
            String imgUrl;
            // Any URL containing "http", which includes "https", is used as is; anything else is
            // treated as a path under the prefix.
            if (!listNews.get(position).getImgURL().contains("http")) {
                imgUrl = Constants.URLPRE_New + listNews.get(position).getImgURL();
            } else {
                imgUrl = listNews.get(position).getImgURL();
            }
            if (imgUrl != null && !"".equals(imgUrl)) {
                // A new loader is built per page, but all loaders share this adapter's request
                // queue and the global bitmap cache.
                ImageLoader imageLoader = new ImageLoader(requestQueue, CacheManager.getBitmapCacheInstance());
                imageLoader.get(imgUrl, new ImageLoader.ImageListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        showDefaultAd(mImageView);
                    }

                    @Override
                    public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                        // Volley's ImageLoader first answers right away with a null bitmap on a
                        // cache miss, so the default ad shows as a placeholder until the real
                        // bitmap arrives in a second call.
                        if (response.getBitmap() != null) {
                            Bitmap bitmap = BitmapOper.getInstance(mBaseActivity).operBitmap(response.getBitmap());
                            BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
                            // Set as the background, so the processed bitmap is stretched to the
                            // view's bounds.
                            mImageView.setBackgroundDrawable(bitmapDrawable);
                        } else {
                            showDefaultAd(mImageView);
                        }
                    }
                });
            } else {
                showDefaultAd(mImageView);
            }

            // Read once per page so that the click handler keeps this position's values.
            final String moduleKey = listNews.get(position).getKey();
            final String title = listNews.get(position).getTitle();
            final String url = listNews.get(position).getUrl();
            mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Whenever OnClickUtil.isMostPosts returns true, the tap is ignored.
                    if (OnClickUtil.isMostPosts()) {
                        return;
                    }
                    // A non-empty module key takes precedence over the web URL.
                    if (moduleKey != null && !moduleKey.equals("")) {
                        SwitchFunctionManager.getInstance().switchFunctionWithVerify(mBaseActivity, moduleKey, mImageView.getId());
                    } else if (!"".equals(url) && url != null) {
                        Intent intent = new Intent(mBaseActivity, MoudleWebActivity.class);
                        intent.putExtra("url", url);
                        intent.putExtra("title", title);
                        mBaseActivity.startActivity(intent);
                    }
                }
            });
        }
    }

    private void showDefaultAd(ImageView mImageView) {
        // Fallback shown for an empty list, a failed load or a null bitmap.
        Drawable bitmapDrawable = mBaseActivity.getResources().getDrawable(R.drawable.ad_default);
        mImageView.setBackgroundDrawable(bitmapDrawable);
    }

    /**
     * 销毁一个PageView
     */
    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key returned by instantiateItem is the ImageView itself.
        return view == object;
    }

}
