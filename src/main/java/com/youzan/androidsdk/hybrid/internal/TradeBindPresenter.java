/*
 * Decides whether the page should ask the user to bind an account, using two chained network
 * requests. It first fetches the app config, sending the user-agent client id. Only if that config
 * reports account binding as enabled does it send the trade-list bind check. When binding is
 * disabled, the view is told no binding is needed. If either request fails, the failure is only
 * logged and the view is left as it was.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;

import com.youzan.androidsdk.YouzanException;
import com.youzan.androidsdk.YouzanLog;
import com.youzan.androidsdk.loader.http.Http;
import com.youzan.androidsdk.model.config.OpenAppConfigModel;
import com.youzan.androidsdk.query.OpenAppConfigQuery;
import com.youzan.androidsdk.query.TradeListCheckBindQuery;
import com.youzan.androidsdk.tool.UserAgent;

public class TradeBindPresenter implements TradeBindContract.PagePresenter {

    private TradeBindContract.Page view;

    public TradeBindPresenter(TradeBindContract.Page view) {
        this.view = view;
    }

    @Override
    public void checkBindStatus(final Context context) {
        Http
                .attach(context)
                .put("ua", UserAgent.clintId)
                .intercept(new RequestInterceptor(true))
                .with(new OpenAppConfigQuery() {
                    @Override
                    protected void onSuccess(@NonNull OpenAppConfigModel data) {
                        if (data.getBindYzAccount()) {
                            // The second request is skipped when the hosting activity is already
                            // finishing, so its callback never reaches a page that is closing.
                            if (context instanceof Activity && ((Activity) context).isFinishing()) {
                                return;
                            }
                            Http
                                    .attach(context)
                                    .intercept(new RequestInterceptor(true))
                                    .with(new TradeListCheckBindQuery() {
                                        @Override
                                        protected void onSuccess(@NonNull Boolean data) {
                                            // The check returns true when the user is already
                                            // bound, so the flag is negated: true gives
                                            // setNeedBind(false), and false gives
                                            // setNeedBind(true).
                                            view.setNeedBind(!data);
                                        }

                                        @Override
                                        protected void onFailure(@NonNull YouzanException error) {
                                            YouzanLog.e("check bind user failed:" + error);
                                        }
                                    });
                        } else {
                            view.setNeedBind(false);
                        }
                    }

                    @Override
                    protected void onFailure(@NonNull YouzanException error) {
                        YouzanLog.e("open app config query failed");
                    }
                });
    }
}
