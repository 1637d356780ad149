/*
 * Pairs the upload view callbacks, implemented by UploadImageView, with the presenter, implemented
 * by ImageUploader, which reports results back through UploadView.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.net.Uri;

@SuppressWarnings("unused")
interface UploadContracts {
    interface UploadView extends UploadCallback {
        void onUploadError(Exception e);

        void onUploadSuccess(String url);

        void onUploadStart(String url);
    }

    interface UploadPresenter extends Cancelable {
        void cancel();

        void uploadUri(Uri uri);
    }

}
