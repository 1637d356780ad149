package com.android.ukelili.putong.show;

import com.android.ukelili.putong.BaseActivity;

/**
 * 帖子详情页
 */
public class PostDetailActivity extends BaseActivity {
}
