package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youzan.androidsdk.YouzanLog;
import com.youzan.androidsdk.basic.WebUtil;
import com.youzan.androidsdk.event.AbsChooserEvent;
import com.youzan.androidsdk.event.Event;
import com.youzan.androidsdk.hybrid.R;
import com.youzan.androidsdk.hybrid.image.ImageStub;

/**
 * 上传文件view
 */
final class UploadImageView extends RelativeLayout implements View.OnClickListener, Event, UploadContracts.UploadView {
    private UploadContracts.UploadPresenter presenter;
    private ImageStub imageStub;
    private TextView hintView, pickButton;
    private SpannableString hintContent;
    private boolean uploading = false;
    private String imageUrl;
    /**
     * The initial 16 is replaced in init by a generated id; that id keys both the chooser request
     * and the subscription name.
     */
    private Integer requestId = 16;

    public UploadImageView(Context context) {
        super(context);
        init(context);
        initLayouts(context);
    }

    public UploadImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        initLayouts(context);
    }

    /**
     * Must run before initLayouts, which ends by calling reset, and reset uses both presenter and
     * hintContent.
     */
    private void init(Context context) {
        requestId = WebUtil.generateRequestId();
        presenter = new ImageUploader(this);
        hintContent = buildHintText(context);
    }

    private void initLayouts(Context context) {
        final int corner = UiKit.DimenUtil.dp(2);
        final int gapV = UiKit.DimenUtil.GAP_SMALL;
        final int gapH = UiKit.DimenUtil.GAP_MEDIUM;
        final int size = UiKit.DimenUtil.dp(64);
        pickButton = new TextView(context);
        pickButton.setOnClickListener(this);
        pickButton.setId(UiKit.ScrollUtils.newViewId());
        pickButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        pickButton.setClickable(true);
        pickButton.setGravity(Gravity.CENTER);
        pickButton.setPadding(gapH, gapV, gapH, gapV);
        pickButton.setSingleLine();
        pickButton.setTextColor(0xff333333);
        pickButton.setBackgroundDrawable(
                UiKit.Drawables.roundedBackground(corner, UiKit.DimenUtil.BORDER_WIDTH));

        // The button is pinned top-left and gets an id first, because the thumbnail and the hint
        // lay themselves out relative to that id.
        LayoutParams controllerLp = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        controllerLp.setMargins(0, UiKit.DimenUtil.GAP_SMALL, 0, UiKit.DimenUtil.GAP_SMALL);
        controllerLp.addRule(ALIGN_PARENT_TOP);
        controllerLp.addRule(ALIGN_PARENT_LEFT);
        pickButton.setLayoutParams(controllerLp);

        imageStub = new ImageStub(context);
        imageStub.setId(UiKit.ScrollUtils.newViewId());
        LayoutParams displayLp = new LayoutParams(size, size);
        // The thumbnail is a 64dp square under the button, with their left edges aligned.
        displayLp.addRule(RelativeLayout.BELOW, pickButton.getId());
        displayLp.addRule(RelativeLayout.ALIGN_LEFT, pickButton.getId());
        displayLp.setMargins(0, 0, 0, gapV);
        imageStub.setLayoutParams(displayLp);

        hintView = new TextView(context);
        hintView.setId(UiKit.ScrollUtils.newViewId());
        hintView.setSingleLine(false);
        hintView.setText(R.string.yzappsdk_upload_hint);
        hintView.setGravity(Gravity.CENTER);
        hintView.setTextColor(0xff999999);
        hintView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);

        LayoutParams hintLp = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The hint sits to the right of the button, on the same text baseline.
        hintLp.addRule(ALIGN_BASELINE, pickButton.getId());
        hintLp.addRule(RIGHT_OF, pickButton.getId());
        hintLp.setMargins(gapH, 0, gapH, 0);
        hintView.setLayoutParams(hintLp);

        // Only the button is added here; attachViews adds and removes the thumbnail and the hint
        // later.
        addView(pickButton);
        reset();
    }

    /**
     * build hint text
     *
     * @param context context's
     * @return builded SpannableString
     */
    private SpannableString buildHintText(Context context) {
        final String camera = getResources().getString(R.string.yzappsdk_input_camera);
        final String gallery = getResources().getString(R.string.yzappsdk_input_gallery);
        final String or = getResources().getString(R.string.yzappsdk_input_or);
        // The text is two spaces, the camera word, a space, the "or" word, three spaces, then the
        // gallery word. Index 0 takes the camera icon, and the gallery icon takes index
        // cameraLength + 4 + orLength, the middle of the three spaces. For example, "Camera" (6)
        // and "or" (2) give index 12 in "  Camera or   Gallery". A null string counts as length 0.
        final String text = String.format("  %s %s   %s", camera, or, gallery);
        final int cameraLength = null != camera ? camera.length() : 0;
        final int orLength = null != or ? or.length() : 0;
        final SpannableString ss = new SpannableString(text);
        Drawable cameraDrawable = getResources().getDrawable(R.drawable.yzappsdk_icon_camera);
        Drawable galleryDrawable = getResources().getDrawable(R.drawable.yzappsdk_icon_gallery);
        // If either drawable is missing, the plain text is returned without icons.
        if (cameraDrawable != null && galleryDrawable != null) {
            // DynamicDrawableSpan measures and draws from the drawable's bounds, so the bounds are
            // set to its intrinsic size.
            cameraDrawable.setBounds(0, 0, cameraDrawable.getIntrinsicWidth(),
                    cameraDrawable.getIntrinsicHeight());
            galleryDrawable.setBounds(0, 0, galleryDrawable.getIntrinsicWidth(),
                    galleryDrawable.getIntrinsicHeight());
            DynamicDrawableSpan dysCamera = new DynamicDrawableSpan(ImageSpan.ALIGN_BASELINE) {
                @Override
                public Drawable getDrawable() {
                    return cameraDrawable;
                }
            };
            DynamicDrawableSpan dysGallery = new DynamicDrawableSpan(ImageSpan.ALIGN_BASELINE) {
                @Override
                public Drawable getDrawable() {
                    return galleryDrawable;
                }
            };
            ss.setSpan(dysCamera, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(dysGallery, cameraLength + 4 + orLength,
                    cameraLength + 5 + orLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ss;
    }

    private void attachViews(boolean attach) {
        toggleChild(imageStub, attach);
        toggleChild(hintView, attach);
    }

    private void toggleChild(View child, boolean show) {
        // For an ImageStub, the view that is added or removed is its inner image view when it has
        // one, otherwise the stub itself.
        if (child instanceof ImageStub) {
            View imageView = ((ImageStub) child).getImageView();
            if (null != imageView) {
                child = imageView;
            }
        }
        // A child is added only when it has no parent, so repeated show calls do not throw; hiding
        // removes it from whichever ViewGroup holds it.
        if (show) {
            if (child.getParent() == null) {
                addView(child);
            }
        } else {
            if (null != child.getParent()) {
                ViewParent parent = child.getParent();
                if (parent instanceof ViewGroup)
                    ((ViewGroup) parent).removeView(child);
            }
        }
    }

    @Override
    public void onUploadError(Exception e) {
        // Clearing imageUrl makes getData return null after a failure, and re-enabling the button
        // allows another try.
        attachViews(true);
        imageUrl = null;
        uploading = false;
        pickButton.setEnabled(true);
        pickButton.setText(R.string.yzappsdk_upload_picture_again);
        hintView.setText(R.string.yzappsdk_upload_picture_failed);
        YouzanLog.i(e.getMessage());
    }

    @Override
    public void onUploadSuccess(String url) {
        // getData returns this URL from now on, and the thumbnail switches from the local file to
        // the uploaded URL.
        this.imageUrl = url;
        uploading = false;
        pickButton.setEnabled(true);
        pickButton.setText(R.string.yzappsdk_upload_picture_again);
        hintView.setText(R.string.yzappsdk_upload_hint);
        imageStub.setImageURI(url);
    }

    @Override
    public void onUploadStart(String url) {
        // The url here is the local file's Uri from ImageUploader. The button stays disabled until
        // success, error or reset enables it again, so no second pick can start mid-upload.
        attachViews(true);
        uploading = true;
        hintView.setText("");
        pickButton.setEnabled(false);
        pickButton.setText(R.string.yzappsdk_upload_picture_in_progress);
        imageStub.setImageURI(url);
    }

    /**
     * init data
     */
    public void reset() {
        // Returns the control to idle: thumbnail and hint detached, URL cleared, any in-flight
        // HTTP request cancelled, and the button showing the icon hint text.
        attachViews(false);
        uploading = false;
        imageUrl = null;
        presenter.cancel();
        pickButton.setEnabled(true);
        pickButton.setText(hintContent);
    }

    private void openFileChooser(Context context) {
        AbsChooserEvent.Meta meta = new AbsChooserEvent.Meta();
        meta.acceptType = "image/*";
        meta.requestId = requestId;
        EventCenter.instance.publish("showFileChooser", meta.toJSON());
    }

    @Override
    public void onEvent() {
    }

    private void subscribeChooser() {
        // Runs on every click, after the chooser event is published; the subscription key comes
        // from subscribe().
        EventCenter.instance.subscribe(this);
    }

    public String subscribe() {
        // For example, request id 5 gives "showFileChooser5".
        return "showFileChooser" + requestId;
    }

    public void call(Context context, String params) {
        // Null or empty params are ignored; otherwise they are parsed as a Uri, which starts the
        // presenter's load, token and upload chain.
        if (!TextUtils.isEmpty(params)) {
            presenter.uploadUri(Uri.parse(params));
        }
    }

    public String getData() {
        return imageUrl;
    }

    @Override
    public void onClick(View v) {
        if (v == pickButton) {
            openFileChooser(getContext());
            subscribeChooser();
        }
    }

    /**
     * True from onUploadStart until the next success, error or reset.
     */
    public boolean isInProgress() {
        return uploading;
    }
}
