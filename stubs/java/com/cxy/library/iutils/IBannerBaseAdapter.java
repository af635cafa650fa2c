// Stand-in for the banner library com.cxy.library (outside code not served here).
package com.cxy.library.iutils;

import android.widget.ImageView;

import com.cxy.library.entity.BannerEntity;

import java.util.List;

public interface IBannerBaseAdapter {

    void loadImage(String url, ImageView imageView);

    int setItemCount();

    List<BannerEntity> setData();

    void onItemClick(int position);
}
