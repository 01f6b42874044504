package com.belmebex.android.services;

/**
 * File upload service on the default Retrofit. Nothing in the app calls it yet, so it declares no
 * endpoints.
 */
public interface UploadFileService {
}
