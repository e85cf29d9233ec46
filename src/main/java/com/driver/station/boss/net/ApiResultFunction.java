/*
 * RxJava map step that unwraps a ResultData. A "error" state is logged with the request parameters
 * and stack trace, then thrown as an ApiException carrying the server code and message. Any other
 * state, null included, returns data.
 */
package com.driver.station.boss.net;

import android.text.TextUtils;
import android.util.Log;

import com.driver.station.boss.utils.log.Logc;

import io.reactivex.functions.Function;

public class ApiResultFunction<T> implements Function<ResultData<T>, T> {
    private String params;
    private String stackTrace;

    public ApiResultFunction() {
    }

    public ApiResultFunction(String params, String stackTrace) {
        this.params = params;
        this.stackTrace = stackTrace;
        Log.i("requestData----", params.toString());
    }

    @Override
    public T apply(ResultData<T> resultData) throws ApiException {
        // TextUtils.equals treats a null state as different from "error", so such a response
        // passes through as success.
        if (TextUtils.equals(resultData.state, "error")) {
            Logc.e("ResponseState Error: ", "\n" + resultData + "\nparams:" + params + "\n" + stackTrace);
            throw new ApiException(resultData.code, resultData.msg);
        }
        return resultData.data;
    }

}
