/*
 * Inflates a tag card (photo, name, follower count, description and follow button) into itself and
 * fills it from a SearchTagEntity. The inflated root is kept in v, and every setter looks up its
 * child views through it; each constructor runs initView first so v is never null afterwards. The
 * card's laid-out pixel height is caught by a one-shot global layout listener and published in the
 * public height field, which stays -1 until the first layout pass.
 */
package com.android.ukelili.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.ukelili.putong.R;
import com.android.ukelili.putongdomain.response.tag.SearchTagEntity;
import com.android.ukelili.utils.XUtilsImageLoader;

public class CardView extends LinearLayout {

	private View v;
    public int height = -1;
	public boolean followState = false;

	public CardView(Context context) {
		super(context);
		initView();
	}
	
	public CardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }
	
	public CardView(Context context, AttributeSet attrs, int defStyle) {
	        super(context, attrs, defStyle);
	        initView();
	}
	
	private void initView(){
		v = LayoutInflater.from(getContext()).inflate(R.layout.layout_tags_card, null);
        addView(v);
        // The listener removes itself after its first callback, so height records one layout and
        // later relayouts leave it alone.
        getViewTreeObserver().addOnGlobalLayoutListener( new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                height = getHeight();
                getViewTreeObserver().removeGlobalOnLayoutListener( this );
            }
        } );
	}

    /**
     * Despite its name it returns nothing. It re-arms the one-shot listener so height is refreshed
     * on the next layout pass, and callers read height after that.
     */
    public void getCardHeight(){
        getViewTreeObserver().addOnGlobalLayoutListener( new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                height = getHeight();
                getViewTreeObserver().removeGlobalOnLayoutListener( this );
            }
        } );
    }
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}
	

	public boolean isFollowState() {
		return followState;
	}

	/**
	 * The field and the button background change together: true shows the unfollow background,
	 * false shows the follow background.
	 */
	public void setFollowState(boolean followState) {
		this.followState = followState;
		TextView follow = (TextView) v.findViewById(R.id.follow);
		if( followState == true ){
			follow.setBackgroundResource( R.drawable.unfollow );
		}else{
			follow.setBackgroundResource( R.drawable.follow );
		}
	}

    public View getCardView(){
        return v;
    }

	public void hideCard(){
        v.findViewById( R.id.cardViewLayout ).setVisibility(View.GONE);
	}

    public void showCard(){
        v.findViewById( R.id.cardViewLayout ).setVisibility(View.VISIBLE);
    }
	

	/**
	 * getTagCount must hold a base-10 integer string, or Integer.parseInt throws
	 * NumberFormatException (null included) before the description and follow state are set. A
	 * count of 0 shows an invitation to follow; any other count is shown with a followers suffix.
	 */
	public void initCardData( SearchTagEntity resp ) {
		ImageView portrait = (ImageView) v.findViewById(R.id.portrait);
		TextView nickName = (TextView) v.findViewById(R.id.nickName);
		TextView tagCountTv = (TextView) v.findViewById(R.id.tagCountTv);
		TextView view = (TextView) v.findViewById(R.id.follow);
		TextView detailTv = (TextView) v.findViewById(R.id.detailTv);

		XUtilsImageLoader.getInstance( getContext() ).display(portrait, resp.getTagPhoto());
		nickName.setText(resp.getTagName());
		int count = Integer.parseInt(resp.getTagCount());

		if (count == 0) {
			tagCountTv.setText("快来关注我吧！");
		} else {
			tagCountTv.setText(resp.getTagCount() + "人关注");
		}

		detailTv.setText( resp.getTagContent() );

		// Only the exact string "yes" counts as followed; null or any other value shows the follow
		// button.
		if( "yes".equals( resp.getFollowState() ) ){
			setFollowState( true );
		}else{
			setFollowState( false );
		}
	}

	public void setFollowOnClick( OnClickListener listener){
		TextView follow = (TextView) v.findViewById(R.id.follow);
        follow.setOnClickListener( listener );
	}
}
