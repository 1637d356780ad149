/*
 * Holds public references to the views of one info list row (tag area with follow and cancel
 * controls, title and time, price and image, and the comment, praise and want counters) so code
 * filling a row can set them directly.
 */
package com.android.ukelili.viewholder;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class InfoListViewHolder {
    public LinearLayout tagLayout;
    public TextView tagTv;
    public TextView tagFollowTv, tagCancelFollow;
    public ImageView tagIconIv;

    public TextView infoTitleTv;
    public TextView infoTimeTagTv;

    public TextView priceTv;
    public ImageView infoIv;

    public LinearLayout commentLayout, praiseLayout, wantLayout;
    public TextView iconDes, wantTv, likeCountTv;
    public TextView wantIcon, praiseIcon;

    public TextView commentIcon, commentCountTv;
}
