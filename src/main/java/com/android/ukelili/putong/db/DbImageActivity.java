/*
 * Shows the image list passed in the launching intent as a grid and lets the user move one image
 * to the front through a bottom popup. The code treats index 0 as a placeholder: taps on it are
 * ignored, and each rebuild puts the string "head" there. A result for request code 22 replaces
 * the images. Pressing back, by key or button, returns the current list to the caller with result
 * code 200.
 */
package com.android.ukelili.putong.db;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.ukelili.adapter.db.ImgAdapter;
import com.android.ukelili.putong.BaseActivity;
import com.android.ukelili.putong.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;

public class DbImageActivity extends BaseActivity {

    @ViewInject(R.id.gridView)
    private GridView gridView;

    /**
     * The initial empty list is replaced in initArgument by the intent's "imgList" extra.
     */
    private ArrayList<String> imgList = new ArrayList<String>();
    private ImgAdapter adapter;
    private PopupWindow pop;
    /**
     * Set by a grid tap and read by the popup's set-first button. The tap handler only ever stores
     * values above 0.
     */
    private int currentPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_db_img);
        ViewUtils.inject(this);
        initArgument();
        initPop();
    }

    private void initArgument() {
        imgList = getIntent().getStringArrayListExtra("imgList");
        adapter = new ImgAdapter(imgList, this);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the placeholder, so it never opens the popup.
                if (position != 0) {
                    currentPosition = position;
                    pop.showAtLocation(gridView, Gravity.BOTTOM, 0, 0);
                }
            }
        });
    }

    private void initPop() {
        View layout = LayoutInflater.from(this).inflate(R.layout.pop_publish_db, null);
        pop = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // A background drawable, even an empty one, is what lets outside touches dismiss the
        // popup.
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setTouchable(true);
        pop.setOutsideTouchable(true);
        View mask = layout.findViewById(R.id.mask);
        TextView setFirstBtn = (TextView) layout.findViewById(R.id.setFirstBtn);
        TextView cancel = (TextView) layout.findViewById(R.id.cancel);
        View.OnClickListener cancelListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        };
        // The mask and the cancel button share one listener that only dismisses the popup.
        mask.setOnClickListener(cancelListener);
        cancel.setOnClickListener(cancelListener);
        setFirstBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Worked example: with [head, a, b, c] and currentPosition 2, tempStr is b. The
                // list shrinks to [head, a, c], then to [a, c], and the rebuilt list is [head, b,
                // a, c].
                String tempStr = imgList.get(currentPosition);
                ArrayList<String> tempList = new ArrayList<String>();
                // The chosen index is removed before index 0; removing 0 first would shift it down
                // by one and remove the wrong image.
                imgList.remove(currentPosition);
                imgList.remove(0);
                tempList.add("head");
                tempList.add(tempStr);
                tempList.addAll(imgList);
                imgList = tempList;
                // imgList now points to a new list, so it has to be handed to the adapter again.
                adapter.setList(imgList);
                adapter.notifyDataSetChanged();
                pop.dismiss();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 22:
                if (data != null) {
                    ArrayList<String> mSelectPath = data.getStringArrayListExtra("select_result");
                    if (mSelectPath != null && mSelectPath.size() != 0) {
                        // Contents are replaced in place, with the placeholder restored first, so
                        // the adapter is not handed a new list.
                        imgList.clear();
                        imgList.add("head");
                        imgList.addAll(mSelectPath);
                        adapter.notifyDataSetChanged();
                    } else {
                        // A missing or empty selection returns early, skipping both the list
                        // change and super.onActivityResult.
                        return;
                    }
                } else {
                    return;
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The result is set before super handles the key, so the caller receives the list when
        // back finishes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            setActivityResult();
        }
        return super.onKeyDown(keyCode, event);
    }

    @OnClick(R.id.back)
    public void back(View v) {
        setActivityResult();
        finish();
    }

    private void setActivityResult() {
        Intent intent = new Intent();
        // The "key" extra is the size as a string and counts the placeholder; for example, head
        // plus three images gives "4".
        intent.putExtra("key", imgList.size() + "");
        intent.putStringArrayListExtra("imgList", imgList);
        // Callers must check for result code 200, not RESULT_OK.
        setResult(200, intent);
    }
}
