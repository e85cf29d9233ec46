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
    public T apply(ResultData<T> hookResultData) throws ApiException {
        if (TextUtils.equals(hookResultData.state, "error")) {
            Logc.e("ResponseState Error: ", "\n" + hookResultData + "\nparams:" + params + "\n" + stackTrace);
            throw new ApiException(hookResultData.code, hookResultData.msg);
        }
        return hookResultData.data;
    }

}
