/*
 * Retrofit endpoints that POST a request body to the report server and return the raw response
 * body for the caller to read.
 */
package com.prirovia.sitemanager.api;

import okhttp3.ResponseBody;

import com.prirovia.sitemanager.model.TaskDownloadBody;
import com.prirovia.sitemanager.model.TransactionDownloadBody;

import retrofit2.http.POST;
import retrofit2.Call;

public interface DownloadService {

    /**
     * The leading slash resolves the path from the host root of the base URL.
     */
    @POST("/utils/transaction")
    Call<ResponseBody> fetchTransactions(@retrofit2.http.Body TransactionDownloadBody body);

    @POST("/utils/task")
    Call<ResponseBody> fetchTask(@retrofit2.http.Body TaskDownloadBody body);
}
