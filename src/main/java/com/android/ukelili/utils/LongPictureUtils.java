/*
 * Builds one tall PNG from picture URLs: optional centered title, price and time text, then up to
 * six pictures scaled to one width, then a fixed trailing picture at its own size. After
 * construction, startOwntoyTask fetches each URL; every finished or failed fetch marks its
 * BitmapInfo complete, and once checkLoad sees all of them done, drawOwntoyBitmap runs on a new
 * thread. That method sizes and draws the canvas, writes it to a putong folder on external
 * storage, asks the media scanner to index it and posts a CommentEvent with the saved path.
 */
package com.android.ukelili.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Environment;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.android.ukelili.putong.eventbus.CommentEvent;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LongPictureUtils {
    private SaveStateListener listener;
    private List<String> urls = new ArrayList<>();
    private List<BitmapInfo> infos = new ArrayList<>();
    private Context context;
    private LongPictureConfig config = new LongPictureConfig();
    private String fileName = null;
    private String price = null;
    private String title = null;
    private String time = null;

    /**
     * Pixel sizes for the output bitmap. marginLeft is computed once, when the config is created,
     * as (750 − 600) / 2 = 75, so changing maxWidth or imgWidth later does not recenter the
     * pictures.
     */
    public class LongPictureConfig {
        public double scale = 1.0;
        public int maxWidth = 750;
        public int imgWidth = 600;
        public int marginLeft = (maxWidth - imgWidth) / 2;
        public int marginTop = 63;
        public int marginButtom = 75;
        /**
         * Gap drawn above the last picture; it is also counted once in the canvas height.
         */
        public int urlImgMargin = 55;
        public int textSize = 31;
        public int textColor = Color.parseColor("#000000");
        public int textMarginLine = 21;
    }

    /**
     * Delegates URL setup to the three-argument constructor, then stores the text lines drawn
     * above the pictures; null or empty values are left out.
     */
    public LongPictureUtils(Context context, List<String> bitmaps, String fileName, String title, String price,
            String time) {
        this(context, bitmaps, fileName);
        this.price = price;
        this.time = time;
        this.title = title;
        listener = listener;
    }

    /**
     * Keeps only the first six URLs. With fewer than six, urls is the caller's own list, so the
     * fixed URL appended below also appears in that list.
     */
    public LongPictureUtils(Context context, List<String> bitmaps, String fileName) {
        this.context = context;
        this.fileName = fileName;
        infos.clear();
        if (bitmaps.size() < 6) {
            urls = bitmaps;
        } else {
            urls = new ArrayList<>();
            for (int i = 0; i < 6; i++) {
                urls.add(bitmaps.get(i));
            }
        }
        String QRcodePicUrl = "https://cdn.toyshop.example/2017-03-24_58d50110cadef.png";
        // The fixed URL is appended only when absent, so it is normally last. If it was already
        // among the first six it stays where it was, and whichever picture ends the list gets the
        // last-picture handling when drawing.
        boolean flag = false;
        for (int i = 0; i < urls.size(); i++) {
            if (QRcodePicUrl.equals(urls.get(i))) {
                flag = true;
                break;
            }
        }
        if (!flag) {
            urls.add(QRcodePicUrl);
        }
        // One BitmapInfo per URL at the same index, none loaded yet; loading and drawing both rely
        // on this index match.
        for (int i = 0; i < urls.size(); i++) {
            BitmapInfo info = new BitmapInfo(urls.get(i), null, false);
            infos.add(info);
        }
    }

    /**
     * Starts the asynchronous loads and returns at once; the result arrives later as a
     * CommentEvent, not as a return value.
     */
    public void startOwntoyTask() {
        loadOwnToyBitmap();
    }

    public interface SaveStateListener {
        public void onSuccess(String path);
        public void onFails();
    }

    /**
     * Pairs one URL with its fetched bitmap and a completion flag; width and height hold the
     * target size set during drawing.
     */
    public class BitmapInfo {
        String url;
        Bitmap bitmap;
        boolean loadComplete = false;
        int width = 0;     //所属的长图调整后的宽度
        int height = 0;    //所属的长图调整后的高度

        /**
         * Replaces the bitmap with one scaled and center-cropped to exactly width × height, so
         * both must be set first.
         */
        public void resetBitmap() {
            bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height);
            Log.i("dddd", "c");
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public BitmapInfo(String url, Bitmap bitmap, boolean loadState) {
            this.url = url;
            this.bitmap = bitmap;
            this.loadComplete = loadState;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }

        public void setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        public boolean isLoadComplete() {
            return loadComplete;
        }

        public void setLoadComplete(boolean loadComplete) {
            this.loadComplete = loadComplete;
        }
    }

    /**
     * Each load targets a throwaway ImageView, and only the callbacks matter. Callbacks can arrive
     * in any order, and a failure also counts as finished, so a missing picture leaves its bitmap
     * null and does not hold up the drawing.
     */
    private void loadOwnToyBitmap() {
        XUtilsImageLoader utils = XUtilsImageLoader.getInstance(context);
        for (int i = 0; i < urls.size(); i++) {
            final BitmapInfo info = infos.get(i);
            utils.display(new ImageView(context), urls.get(i), new BitmapLoadCallBack<View>() {

                @Override
                public void onLoadFailed(View container, String uri, Drawable drawable) {
                    Log.i("Huskar", "onLoadFailed -------- uri = " + uri);
                    loaded();
                }

                @Override
                public void onLoadCompleted(View container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
                    info.setBitmap(bitmap);
                    Log.i("Huskar", "onLoadCompleted -------- uri = " + uri);
                    loaded();
                }

                /** Marks this picture done, loaded or not; the last one to finish draws the long picture. */
                private void loaded() {
                    info.setLoadComplete(true);
                    if (checkLoad()) {
                        new Thread() {
                            @Override
                            public void run() {
                                drawOwntoyBitmap();
                            }
                        }.start();
                    }
                }
            });
        }
    }

    private void drawOwntoyBitmap() {
        Log.i("Huskar", "---------------------drawBitmap!");
        // Created below with mkdir only if missing, so the storage root itself must already exist.
        String diskPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/putong";

        int totalHight = 0;

        TextPaint textPaint = new TextPaint();
        textPaint.setColor(config.textColor);
        textPaint.setTextSize(config.textSize);
        textPaint.setAntiAlias(true);

        StaticLayout titleLayout = null;
        StaticLayout priceLayout = null;
        StaticLayout timeLayout = null;

        // Each text line wraps at imgWidth (600) and is centered; its height plus textMarginLine
        // (21) is added, so a null or empty string takes no space.
        if (!TextUtils.isEmpty(title)) {
            titleLayout = new StaticLayout(title, textPaint, config.imgWidth, Layout
                    .Alignment.ALIGN_CENTER, 1.0F, 0.0F, true);
            totalHight += titleLayout.getHeight();
            totalHight += config.textMarginLine;
        }

        if (!TextUtils.isEmpty(price)) {
            priceLayout = new StaticLayout(price, textPaint, config.imgWidth, Layout
                    .Alignment.ALIGN_CENTER, 1.0F, 0.0F, true);
            totalHight += priceLayout.getHeight();
            totalHight += config.textMarginLine;
        }

        if (!TextUtils.isEmpty(time)) {
            timeLayout = new StaticLayout(time, textPaint, config.imgWidth, Layout
                    .Alignment.ALIGN_CENTER, 1.0F, 0.0F, true);
            totalHight += timeLayout.getHeight();
            totalHight += config.textMarginLine;
        }
        // Sizing pass: every picture except the last is scaled to imgWidth with its aspect kept,
        // e.g. 1200×900 becomes 600 wide and (600.0 / 1200) × 900 = 450 high; the last keeps its
        // loaded size, and failed loads add nothing.
        for (int i = 0; i < infos.size(); i++) {
            if (infos.get(i).getBitmap() == null) continue;
            if (i != infos.size() - 1) {
                BitmapInfo tempInfo = infos.get(i);
                // Adding 0.00 forces floating-point division; with ints, 600 / 1200 would be 0 and
                // so would the height.
                tempInfo.setHeight((int) ((config.imgWidth + 0.00) / tempInfo.getBitmap()
                        .getWidth() * tempInfo.getBitmap().getHeight()));
                tempInfo.setWidth(config.imgWidth);
                tempInfo.resetBitmap();
                totalHight += tempInfo.getHeight();
            } else {
                BitmapInfo tempInfo = infos.get(i);
                totalHight += tempInfo.bitmap.getHeight();
            }
        }
        // Added whether or not the last picture loaded. Example: a title layout 40 high, the
        // 1200×900 picture and a 200×200 last picture give 40 + 21 + 450 + 200 + 55 = 766, so the
        // canvas is 750 × (63 + 766 + 75) = 904.
        totalHight += config.urlImgMargin;

        Bitmap bitmap = Bitmap.createBitmap(config.maxWidth, (config.marginTop + totalHight + config
                .marginButtom), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(2);
        paint.setTextSize(config.textSize);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setColor(config.textColor);
        canvas.drawColor(Color.parseColor("#fffffb"));
        // 画标题文字
        int cursorY = config.marginTop;   //文字渲染的基准位置
        if (titleLayout != null) {
            cursorY += drawTextOnCanvase(titleLayout, config.marginLeft, cursorY, textPaint, canvas);
            cursorY += config.textMarginLine;
        }

        if (priceLayout != null) {
            cursorY += drawTextOnCanvase(priceLayout, config.marginLeft, cursorY, textPaint, canvas);
            cursorY += config.textMarginLine;
        }

        if (timeLayout != null) {
            cursorY += drawTextOnCanvase(timeLayout, config.marginLeft, cursorY, textPaint, canvas);
            cursorY += config.textMarginLine;
        }

        // This pass must match the sizing pass in order, null skips and last-picture rule, or the
        // content runs past the canvas bottom or leaves a gap.
        for (int i = 0; i < infos.size(); i++) {
            if (infos.get(i).getBitmap() == null) continue;
            if (i != infos.size() - 1) {
                canvas.drawBitmap(infos.get(i).getBitmap(), config.marginLeft, cursorY, paint);
                cursorY += infos.get(i).getBitmap().getHeight();
            } else {
                // Centers the last picture: a 200-wide bitmap goes at (750 − 200) / 2 = 275, and
                // one wider than 750 gets a negative x and is clipped on both sides.
                int margintLeft = (config.maxWidth - infos.get(i).bitmap.getWidth()) / 2;
                cursorY += config.urlImgMargin;
                canvas.drawBitmap(infos.get(i).getBitmap(), margintLeft, cursorY, paint);
                cursorY += infos.get(i).getBitmap().getHeight();
            }
        }
        //保存canvas
        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();
        //保存图片到本地
        File mfile = new File(diskPath);
        if (!mfile.exists()) {
            mfile.mkdir();
        }
        // On an IO error only a stack trace is printed, and neither the media scan nor the
        // CommentEvent follows.
        try {
            FileOutputStream fos = new FileOutputStream(mfile + "/" + fileName);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
            // 发送广播，通知刷新图库的显示
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(new File(mfile + "/" + fileName));
            intent.setData(uri);
            context.sendBroadcast(intent);

            // Subscribers on the default EventBus receive the full saved path as the event's name.
            CommentEvent event = new CommentEvent();
            event.setName(mfile + "/" + fileName);
            EventBus.getDefault().post(event);
            Log.i("Huskar", "保存到路径" + diskPath);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Draws the layout with its top-left at (x, y) by shifting the canvas and shifting it back, so
     * later draws use unshifted coordinates; the returned height moves the caller's cursor.
     */
    private int drawTextOnCanvase(StaticLayout layout, int x, int y, TextPaint paint, Canvas canvas) {
        canvas.translate(x, y);
        layout.draw(canvas);
        canvas.translate(-x, -y);
        return layout.getHeight();
    }

    /**
     * True only when every BitmapInfo is marked complete, whether its load succeeded or failed.
     */
    private boolean checkLoad() {
        boolean flag = true;
        for (int i = 0; i < infos.size(); i++) {
            if (!infos.get(i).isLoadComplete()) {
                flag = false;
                break;
            }
        }
        return flag;
    }

    /**
     * @return the price
     */
    public String getPrice() {
        return price;
    }

    /**
     * @param price the price to set
     */
    public void setPrice(String price) {
        // Title, price and time are read when drawing starts on the background thread, so a value
        // set after the last load finishes does not reach the picture.
        this.price = price;
    }

    /**
     * @return the title
     */
    public String getTitle() {
        return title;
    }

    /**
     * @param title the title to set
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * @return the time
     */
    public String getTime() {
        return time;
    }

    /**
     * @param time the time to set
     */
    public void setTime(String time) {
        this.time = time;
    }

    public String getFileName() {
        return fileName;
    }

    /**
     * Used both as the file name inside the putong folder and in the path sent with the
     * CommentEvent; it is read when drawing starts.
     */
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
