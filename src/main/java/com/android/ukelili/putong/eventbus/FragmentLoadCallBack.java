package com.android.ukelili.putong.eventbus;

import com.android.ukelili.putong.ConstantPool;

public class FragmentLoadCallBack implements ConstantPool {
    private int mPage;


    /**
     * Stores the page number unchanged; no range check is made.
     */
    public FragmentLoadCallBack(int page){
        this.mPage = page;
    }

    /**
     * Leaves mPage at its default of 0.
     */
    public FragmentLoadCallBack(){

    }

    public int getmPage() {
        return mPage;
    }
}
