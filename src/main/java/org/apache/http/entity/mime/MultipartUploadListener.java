package org.apache.http.entity.mime;

/**
 * Interface for progress listening whilst uploading content
 */
public interface MultipartUploadListener {

    /**
     * Called when bytes are uploaded
     *
     * @param uploaded uploaded bytes count, total uploaded bytes count will be passed.
     */
    void onUploaded(long uploaded);

}
