/*
 * Turns a picked content Uri into an uploaded image URL in three asynchronous steps. FileLoader
 * resolves the Uri to a local File, an UploadTokenQuery fetches a token, and an UploadQiniuQuery
 * sends the token and the file and returns the URL. The view hears of each stage: onUploadStart
 * with the local file's Uri, onUploadSuccess with the URL, or onUploadError on any failure. The
 * resolved file waits in pendingFile between the first and second steps, and both HTTP calls are
 * kept so cancel can abort whichever one is in flight.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.youzan.androidsdk.YouzanException;
import com.youzan.androidsdk.YouzanLog;
import com.youzan.androidsdk.loader.http.Http;
import com.youzan.androidsdk.loader.http.interfaces.HttpCall;
import com.youzan.androidsdk.query.UploadQiniuQuery;
import com.youzan.androidsdk.query.UploadTokenQuery;

import java.io.File;

final class ImageUploader implements UploadContracts.UploadPresenter {
    private UploadContracts.UploadView view;
    private HttpCall tokenCall, uploadCall;
    /**
     * Written just before requestUploadToken so that the token callback can read it; a later
     * uploadUri overwrites it.
     */
    private File pendingFile;

    public ImageUploader(UploadContracts.UploadView view) {
        this.view = view;
    }

    @Override
    public void uploadUri(Uri uri) {
        final Context context = view.getContext();
        FileLoader.getInstance(context).load(uri, new FileLoader.FileCallback() {
            @Override
            public void onResult(@Nullable File data, @Nullable Exception e) {
                // Only a non-null file starts the request chain; otherwise the loader's exception
                // goes straight to the view and no HTTP call is made.
                if (data != null) {
                    view.onUploadStart(Uri.fromFile(data).toString());
                    // Must be set before requestUploadToken, because the token callback uploads
                    // whatever pendingFile holds when the token arrives.
                    pendingFile = data;
                    requestUploadToken();
                } else {
                    view.onUploadError(e);
                }
            }
        });
    }

    @Override
    public void cancel() {
        if (tokenCall != null) {
            tokenCall.cancel();
            tokenCall = null;
        }
        if (uploadCall != null) {
            uploadCall.cancel();
            uploadCall = null;
        }
    }

    @Override
    public void start() {

    }

    private void requestUploadToken() {
        // The token response arrives as an Object, is cast to String and is passed on with
        // pendingFile as the upload's input.
        tokenCall = Http.attach(view.getContext())
                .with(new UploadTokenQuery() {
                    public void onSuccess(@NonNull Object data) {
                        onTokenData((String) data);
                    }

                    public void onTokenData(@NonNull String data) {
                        uploadFile(data, pendingFile);
                    }

                    public void onFailure(@NonNull YouzanException e) {
                        view.onUploadError(e);
                        YouzanLog.i(e.getMessage());
                    }
                });
    }

    private void uploadFile(String token, File file) {
        // The token and the file are sent as the "token" and "file" parameters; the String
        // response is treated as the image URL for the view.
        uploadCall = Http.attach(view.getContext())
                .put("token", token)
                .put("file", file)
                .with(new UploadQiniuQuery() {
                    public void onSuccess(@NonNull Object data) {
                        onUrlData((String) data);
                    }

                    public void onUrlData(@NonNull String data) {
                        view.onUploadSuccess(data);
                    }

                    public void onFailure(@NonNull YouzanException e) {
                        view.onUploadError(e);
                        YouzanLog.i(e.getMessage());
                    }
                });
    }
}
