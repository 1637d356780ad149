/*
 * Shows a three-page swipeable picture intro and, once the user drags far enough left on the last
 * page, opens the next screen chosen by an intent extra and closes itself. initData builds the
 * image views, and initView then hands them to the pager through an adapter that adds and removes
 * those same views. The activity also listens to the pager's touches to measure the drag.
 */
package com.android.ukelili.putong.ucenter.launch;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.ukelili.putong.BaseActivity;
import com.android.ukelili.putong.R;
import com.android.ukelili.putong.info.HomeActivity;
import com.android.ukelili.view.drapgrid.Configure;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class WelcomeActivity extends BaseActivity implements View.OnTouchListener {

    @ViewInject(R.id.viewpager)
    private ViewPager viewpager;
    /**
     * Page order is the insertion order in initData: welcome3, then welcome1, then welcome2. The
     * adapter reads pages from this list by position.
     */
    private List<ImageView> imgs = new ArrayList<ImageView>();
    private MyAdapter adapter;
    /**
     * How far the finger has moved left since the last press, in raw screen pixels; positive means
     * leftward.
     */
    private int delX = 0;
    /**
     * Raw x at the last ACTION_DOWN, -1 until the first press.
     */
    private int lastX = -1;
    /**
     * Read from the launching intent. -1 leads to HomeActivity, -2 to RegisterActivity, and any
     * other value just finishes this screen.
     */
    private int nextPage ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        ViewUtils.inject(this);

        // initData must run first because the adapter's page count comes from imgs.
        initData();
        initView();
    }

    private void initData() {
        // The launching intent must carry an extras bundle; a missing "nextPage" key reads as 0.
        nextPage = getIntent().getExtras().getInt("nextPage");
        ImageView img3 = new ImageView(this);
        img3.setScaleType(ImageView.ScaleType.CENTER_CROP);
        img3.setImageResource(R.drawable.welcome3);
        imgs.add(img3);

        ImageView img1 = new ImageView(this);
        img1.setImageResource(R.drawable.welcome1);
        img1.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imgs.add(img1);

        ImageView img2 = new ImageView(this);
        img2.setScaleType(ImageView.ScaleType.CENTER_CROP);
        img2.setImageResource(R.drawable.welcome2);
        imgs.add(img2);
    }

    private void initView() {
        adapter = new MyAdapter();
        viewpager.setAdapter(adapter);
        viewpager.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Log.i("Huskar", "event:x=" + event.getRawX() + "-->y=" + event.getRawY());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = (int) event.getRawX();
                break;
            case MotionEvent.ACTION_UP:

                break;
            case MotionEvent.ACTION_MOVE:
                // swiping left on the last page leaves the welcome screen
                if (viewpager.getCurrentItem() == imgs.size() - 1) {
                    // Example: a press at x=900 moved to x=500 gives delX=400. If
                    // Configure.screenWidth is 1080 the threshold is 270, so the screen is left.
                    delX = (int) (lastX - event.getRawX());
                    // The isFinishing check stops later MOVE events in the same drag from starting
                    // the next activity again after finish() was called.
                    if (delX > Configure.screenWidth / 4 && !isFinishing()) {
                        if(nextPage == -1){
                            startActivity(new Intent(this,HomeActivity.class));
                        }else if (nextPage == -2){
                            startActivity(new Intent(this,RegisterActivity.class));
                        }
                        finish();
                    }
                }
                break;
        }
        // Returning false leaves the event to the ViewPager, so paging still works while the drag
        // is being measured.
        return false;
    }

    class MyAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imgs.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key is the ImageView itself, so identity comparison is enough.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removing the stored view lets instantiateItem add it again when the user pages back;
            // a view cannot sit in two parents at once.
            container.removeView(imgs.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView img = imgs.get(position);
            container.addView(img);
            return img;
        }
    }
}
