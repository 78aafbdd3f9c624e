/*
 * Bundles a bucket name with two fixed key strings; create() fills the bucket from
 * Api.getAWSBucket(), while the plain constructor leaves it null.
 */
package com.dorsavik.api.models.postlisting;

import com.dorsavik.api.Api;

public class AWSCredentials {
    public String bucket;

    public final String accessKey = "YOUR_AWS_ACCESS_KEY";
    public final String secretKey = "YOUR_AWS_SECRET_KEY";

    public AWSCredentials() {
        super();
    }

    public static AWSCredentials create() {
        AWSCredentials creds = new AWSCredentials();
        creds.bucket = Api.getAWSBucket();
        return creds;
    }
}
