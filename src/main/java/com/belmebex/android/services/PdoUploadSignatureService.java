package com.belmebex.android.services;

import com.belmebex.android.model.UploadResponse;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * Uploads a trip signature image on the "signatureRetrofit" (api host). The session is passed
 * explicitly as a Cookie header ("kid=...") because the signing dealer may differ from the
 * current one.
 */
public interface PdoUploadSignatureService {

    /**
     * partName names the multipart field that holds the file ("uploadFile"). The reply carries the
     * URL of the stored file.
     */
    @Multipart
    @POST("rest/file/upload")
    Call<UploadResponse> uploadPdoSignature(@Query("partName") String partName,
                                            @Part MultipartBody.Part file,
                                            @Header("Cookie") String authCookie);
}
