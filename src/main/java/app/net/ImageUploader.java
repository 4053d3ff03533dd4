/*
 * Uploads a local file as a multipart POST to the fixed upload URL and reports the server's string
 * result through a ResultCallback. uploadFile builds a file name from the user's t_id, the current
 * time and the path's extension, then creates an UploadTask and starts it before returning it. The
 * callback gets m_object on success and null on a request error or a missing file. A response with
 * m_istatus other than 1 or a null m_object calls no callback at all.
 */
package app.net;

import com.gxguoding.encounter.base.AppManager;
import com.gxguoding.encounter.base.BaseResponse;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;

import config.ApiConstants;

import callback.ResultCallback;

import okhttp3.Call;

public class ImageUploader {

    public static UploadTask uploadFile(String path, ResultCallback<String> callback) {
        // Used when path is null or its file name has no dot; otherwise the extension keeps its
        // dot, e.g. "/a/b.png" gives ".png".
        String ext = ".jpg";
        try {
            int dot = path.lastIndexOf(".");
            // The dot must follow the last slash, so "/a.b/c" keeps ".jpg" instead of taking
            // ".b/c". With neither a dot nor a slash, -1 > -1 is false.
            if (dot > path.lastIndexOf("/")) {
                ext = path.substring(dot);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        // For t_id 42 and extension ".png", this gives "android42_<millis>.png". The timestamp
        // separates repeat uploads by the same user.
        String fileName = "android" + AppManager.getInstance().getUserInfo().t_id + "_" + System.currentTimeMillis() + ext;
        UploadTask uploadTask = new UploadTask(path, fileName, callback);
        // The upload starts before the task is returned, so with a null or missing path the
        // callback has already run by the time the caller gets the task.
        uploadTask.upload();
        return uploadTask;
    }

    public static class UploadTask {

        private String uploadUrl;
        private String filePath;
        private String fileName;
        private ResultCallback<String> callback;

        /**
         * The URL comes from ApiConstants when the task is built, not from the caller.
         */
        UploadTask(String filePath, String fileName, ResultCallback<String> callback) {
            this.filePath = filePath;
            this.uploadUrl = ApiConstants.UPLOAD_URL;
            this.callback = callback;
            this.fileName = fileName;
        }

        private void upload() {
            File file = filePath == null ? null : new File(filePath);
            if (file == null || !file.exists()) {
                // A null path or a missing file reports null at once, without any request.
                callback.execute(null);
            } else {
                OkHttpUtils.post()
                        .url(uploadUrl)
                        .tag(this)
                        .addFile("file", fileName, file)
                        .addHeader("Content-Type", "multipart/form-data;")
                        .build()
                        .execute(new ResponseCallback<BaseResponse<String>>() {
                            @Override
                            public void onResponse(BaseResponse<String> response, int id) {
                                if (response != null && response.m_istatus == 1 && response.m_object != null && callback != null)
                                    callback.execute(response.m_object);
                            }

                            @Override
                            public void onError(Call call, Exception e, int id) {
                                if (callback != null) callback.execute(null);
                            }

                            @Override
                            public void inProgress(float progress, long total, int id) {
                            }
                        });
            }
        }
    }
}
