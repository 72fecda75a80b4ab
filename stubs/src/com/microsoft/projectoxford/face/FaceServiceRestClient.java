package com.microsoft.projectoxford.face;

/**
 * Stand-in for the face-recognition cloud REST client (the cloud service can't be had here):
 * it only keeps the endpoint and key it is given and talks to nothing.
 */
public class FaceServiceRestClient implements FaceServiceClient {

    public final String endpoint;
    public final String subscriptionKey;

    public FaceServiceRestClient(String endpoint, String subscriptionKey) {
        this.endpoint = endpoint;
        this.subscriptionKey = subscriptionKey;
    }
}
