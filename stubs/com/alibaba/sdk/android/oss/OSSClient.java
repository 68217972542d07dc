package com.alibaba.sdk.android.oss;

import android.content.Context;

import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Stand-in for Alibaba Cloud OSS's client (no registry serves the SDK): an outside storage service. An
 * upload is a multipart POST of the file to {@code <endpoint>/<bucket>/<key>}, made on a worker thread;
 * the callback then gets success for a 2xx answer, else the failure.
 */
public class OSSClient {

    private final String endpoint;
    private final OSSStsTokenCredentialProvider credentials;
    private final OkHttpClient http = new OkHttpClient();

    /**
     * Context and configuration are ignored, so ClientConfiguration timeouts and retries have no
     * effect, unlike the OSS SDK.
     */
    public OSSClient(Context context, String endpoint, OSSStsTokenCredentialProvider credentials, ClientConfiguration conf) {
        this.endpoint = endpoint.endsWith("/") ? endpoint.substring(0, endpoint.length() - 1) : endpoint;
        this.credentials = credentials;
    }

    public OSSAsyncTask<PutObjectResult> asyncPutObject(PutObjectRequest request,
                                                       OSSCompletedCallback<PutObjectRequest, PutObjectResult> callback) {
        File file = new File(request.getUploadFilePath());
        // The OSS SDK uploads with a signed HTTP PUT of the raw file; this stub sends a multipart
        // POST carrying only the STS token header.
        Request http = new Request.Builder()
                .url(endpoint + "/" + request.getBucketName() + "/" + request.getObjectKey())
                .header("x-oss-security-token", credentials.getSecurityToken())
                .post(new MultipartBody.Builder().setType(MultipartBody.FORM)
                        .addFormDataPart("file", file.getName(), RequestBody.create(file, MediaType.get("application/octet-stream")))
                        .build())
                .build();
        OSSAsyncTask<PutObjectResult> task = new OSSAsyncTask<>(this.http.newCall(http));
        new Thread(() -> {
            try (Response response = task.call.execute()) {
                if (response.isSuccessful()) {
                    callback.onSuccess(request, new PutObjectResult());
                } else {
                    callback.onFailure(request, null, new ServiceException(response.code(), response.message()));
                }
            } catch (IOException e) {
                callback.onFailure(request, new ClientException(e.getMessage()), null);
            }
        }, "oss-upload").start();
        return task;
    }
}
