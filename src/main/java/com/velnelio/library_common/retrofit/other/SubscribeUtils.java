/*
 * Connects Retrofit observables to NetListeren callbacks. subscribe turns the reply body into the
 * bean class and hands it, or a failure, to the listener. toNetException turns any failure into a
 * NetException with a numeric code, so listeners deal with one exception type.
 */
package com.velnelio.library_common.retrofit.other;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import okhttp3.ResponseBody;
import retrofit2.HttpException;

/**
 * describe：请求订阅
 */

public class SubscribeUtils {
    private static final String TAG = "SubscribeUtils";

    /**
     * Runs the request on an io thread and parses the body with fastjson there; the listener is
     * called on the main thread. onStart comes first, onEnd last after success or error. A code
     * other than 200 goes to onError as a NetException carrying the server's msg.
     */
    public static <T> void subscribe(Observable<ResponseBody> observable, final Class<T> beanClass, final NetListeren<T> listeren) {
        observable.subscribeOn(Schedulers.io())
                .map(new Function<ResponseBody, T>() {
                    @Override
                    public T apply(ResponseBody body) throws Exception {
                        // string() reads the whole reply into memory; the text is then parsed
                        // twice, first loosely to read code and then into beanClass.
                        String json = body.string();
                        JSONObject object = JSON.parseObject(json);
                        // getIntValue gives 0 when code is missing, so such a reply fails with
                        // code 0.
                        int code = object.getIntValue("code");
                        if (code != 200) {
                            throw new NetException(code, object.getString("msg"));
                        }
                        return JSON.parseObject(json, beanClass);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<T>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // onSubscribe is not moved by observeOn, so onStart runs on the thread
                        // that called subscribe, before the request starts.
                        listeren.onStart();
                    }

                    @Override
                    public void onNext(T bean) {
                        try {
                            listeren.onSuccess(bean);
                        } catch (Exception e) {
                            // A bad answer that the caller fails on goes to the error path.
                            Log.e(TAG, "onSuccess failed", e);
                            // The exception goes in as thrown, not through toNetException, so the
                            // default NetListeren.onError shows the message for code 5000;
                            // onComplete still follows and calls onEnd.
                            listeren.onError(e);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        listeren.onError(toNetException(e));
                        // onComplete never follows an error, so onEnd runs exactly once per
                        // request in either case.
                        listeren.onEnd();
                    }

                    @Override
                    public void onComplete() {
                        listeren.onEnd();
                    }
                });
    }

    private static NetException toNetException(Throwable e) {
        if (e instanceof NetException) {
            return (NetException) e;
        }
        Log.e(TAG, "request failed", e);
        // For an HTTP error status the status itself, such as 404, becomes the code.
        if (e instanceof HttpException) {
            return new NetException(((HttpException) e).code());
        }
        // Order matters: SocketTimeoutException, ConnectException and UnknownHostException are all
        // IOExceptions, so they must be checked before the IOException case.
        if (e instanceof SocketTimeoutException) {
            return new NetException(5002);
        }
        if (e instanceof ConnectException || e instanceof UnknownHostException) {
            return new NetException(5001);
        }
        if (e instanceof IOException) {
            return new NetException(5003);
        }
        return new NetException(5000);
    }
}
