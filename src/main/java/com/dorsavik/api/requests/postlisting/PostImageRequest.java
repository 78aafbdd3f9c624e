/*
 * Uploads an image to S3-compatible storage and returns the stored object's URL. The constructor
 * builds a client from keys in the app settings, each falling back to AWSCredentials.create(), and
 * points it at the configured endpoint with path-style access. doWork saves the image to a file,
 * uploads it to the credentials' bucket under the same name, and passes the object URL to
 * onSuccess. Any exception is wrapped in an Error carrying its message.
 */
package com.dorsavik.api.requests.postlisting;

import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.S3ClientOptions;
import com.amazonaws.services.s3.model.ObjectMetadata;
import com.amazonaws.services.s3.model.PutObjectRequest;
import com.dorsavik.api.models.postlisting.AWSCredentials;
import com.dorsavik.api.models.postlisting.AWSImage;
import com.dorsavik.api.models.settings.Settings;
import com.dorsavik.api.requests.abs.AbstractRequest;
import com.dorsavik.core.controller.DeviceController;
import com.dorsavik.core.mock.WorkerCallback;
import com.dorsavik.helpers.ImageHelper;
import com.dorsavik.main.BackendSettings;
import com.dorsavik.main.RenterApplication;

import java.io.File;
import java.io.FileInputStream;

public class PostImageRequest extends AbstractRequest<String> {
    private final AmazonS3Client s3Client;
    private final AWSImage image;
    private final AWSCredentials credentials;

    public PostImageRequest(WorkerCallback<String> wc, AWSImage image) {
        super(wc);
        this.credentials = AWSCredentials.create();
        this.image = image;

        // The keys come from the settings the splash screen fetched; until then the fixed ones.
        Settings settings = RenterApplication.getApplication().getSettings();
        // Each key falls back on its own, so a settings access key may be paired with the fixed
        // secret key.
        String accessKey = settings.getAWSAccessKey() != null ? settings.getAWSAccessKey() : credentials.accessKey;
        String secretKey = settings.getAWSS3SecretKey() != null ? settings.getAWSS3SecretKey() : credentials.secretKey;
        BasicAWSCredentials basicCredentials = new BasicAWSCredentials(accessKey, secretKey);
        this.s3Client = new AmazonS3Client(basicCredentials);
        this.s3Client.setEndpoint(BackendSettings.get("s3.endpoint"));
        // Path-style access puts the bucket in the URL path, giving endpoint/bucket/key rather
        // than bucket.endpoint/key.
        this.s3Client.setS3ClientOptions(S3ClientOptions.builder().setPathStyleAccess(true).build());
    }

    @Override
    public void doWork() {
        try {
            ObjectMetadata metadata = new ObjectMetadata();
            metadata.setContentType(image.contentType);

            // The name joins the device ID and the current milliseconds, so a device ID d1 gives
            // d1_ followed by the time; it serves both as the local file name and as the object
            // key.
            String fileName = DeviceController.getDeviceId() + "_" + System.currentTimeMillis();

            File file = ImageHelper.saveToFile(image.uri, fileName);
            PutObjectRequest awsImage = new PutObjectRequest(credentials.bucket, fileName, new FileInputStream(file), metadata);

            // Setting the length after the request is built still takes effect, because the
            // request holds this same metadata object; it makes the declared size match the saved
            // file.
            metadata.setContentLength(file.length());

            s3Client.putObject(awsImage);
            String url = s3Client.getUrl(credentials.bucket, fileName).toString();
            onSuccess(url);
        } catch (Exception e) {
            final com.dorsavik.api.models.Error error = new com.dorsavik.api.models.Error(e.getMessage());
            onError(error);
        }
    }
}
